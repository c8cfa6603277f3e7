/*
 * Builds one Retrofit ApiService over a single OkHttpClient, and uses that same client for bare
 * picture downloads. getInstance creates the object lazily on its first call, and apiService is
 * final and ready once the constructor returns.
 */
package com.jalvelio.dianzhuan.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The one Retrofit client of the app.
 */
public class ApiClient {
    private static ApiClient instance;
    /**
     * Shared by Retrofit and loadImage, so both draw on the same connection pool.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    public final ApiService apiService;

    private ApiClient() {
        // Scalars comes first, so String bodies go out as plain text without JSON quoting; answers
        // typed as BaseEntity fall through to Gson.
        apiService = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized keeps two threads from building two clients on the first call.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Fetches a picture anew, without any cache (a fresh captcha on every call), and shows it. */
    public void loadImage(final String url, final ImageView imageView) {
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // execute() blocks, which is why the callable runs on Schedulers.io(); the result
                // is delivered on the main thread, where the view may be touched.
                Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // decodeStream gives null for bytes it cannot decode, and that null still
                    // reaches onNext.
                    return BitmapFactory.decodeStream(response.body().byteStream());
                } finally {
                    // Closing in finally frees the connection even when decoding throws.
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors end the stream silently, and the view keeps whatever it showed
                    // before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }
}
