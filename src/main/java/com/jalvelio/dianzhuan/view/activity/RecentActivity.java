/*
 * Shows a web page whose URL comes from the RECENTURL intent extra, with JavaScript and DOM
 * storage enabled. A loading indicator appears when loading starts and the chrome client hides it
 * at full progress. Back steps through the WebView history first, and onDestroy detaches the
 * WebView and destroys it.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;

public class RecentActivity extends BaseActivity {
    @BindView(R.id.wv_recent)
    WebView wvRecent;
    String url;
    @BindView(R.id.ll_recent)
    LinearLayout llrecent;

    WebSettings settings;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recent;
    }

    @Override
    public void initViews() {
        setTitle("点赚红包");
        settings = wvRecent.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wvRecent.setWebChromeClient(new ProgressChromeClient());
        url = getIntent().getStringExtra("RECENTURL");
        wvRecent.loadUrl(url);
        showLoading();
        wvRecent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script calls play() on every audio element after
                // each page finishes.
                final String playAudio = "javascript:(function() " +
                        "{ var audios = document.getElementsByTagName('audio');" +
                        " for(var i=0;i<audios.length;i++){audios[i].play();}})()";
                view.loadUrl(playAudio);
            }
        });

    }

    @Override
    public void initData() {

    }

    private class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100, and only the value 100 hides the loading indicator.
            if(newProgress == 100){
                hideLoading();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, back goes one page back and consumes the key. With no history,
        // the default key handling runs instead.
        if(keyCode == KeyEvent.KEYCODE_BACK && wvRecent.canGoBack()){
            wvRecent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its parent layout before destroy is called on it.
        llrecent.removeView(wvRecent);
        wvRecent.destroy();
    }
}
