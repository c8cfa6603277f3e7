// Stand-in for the WeChat SDK's WXAPIFactory: payments answer unpaid (cancelled) unless a test calls setPaid(true).
// A paid answer also plays WeChat's pay server: it tells the shop's server (the "dianzhuan.api" setting) that the
// order of the PayReq's prepay id is paid, before the app hears of it.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wx_pay_err_code";
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    private static volatile boolean paid;

    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is ignored, and no WeChat app is contacted, unlike the SDK's factory.
        return new LocalWXAPI(context);
    }

    /** Sends a payment straight to the app's own WXPayEntryActivity, as WeChat does once it is done. */
    private static class LocalWXAPI implements IWXAPI {

        private final Context context;

        LocalWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only PayReq is handled. Other requests return false, where the SDK would pass them
            // to WeChat.
            if (!(req instanceof PayReq)) {
                return false;
            }
            if (paid) {
                // The notice is sent before the result activity starts, so the shop's server
                // already marks the order paid when the app asks.
                notifyPaid(((PayReq) req).prepayId);
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            // Any request gets ERR_OK when paid and ERR_USER_CANCEL otherwise. Other SDK error
            // codes never occur here.
            intent.putExtra(EXTRA_ERR_CODE, paid ? ERR_OK : ERR_USER_CANCEL);
            context.startActivity(intent);
            return true;
        }

        /** WeChat's pay server's notice to the shop's server. */
        private static void notifyPaid(String prepayId) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dianzhuan.api", "http://127.0.0.1:8686/")
                        + "wxpay/notify").openConnection();
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("prepay_id=" + URLEncoder.encode(String.valueOf(prepayId), "UTF-8") + "&result_code=SUCCESS").getBytes("UTF-8"));
                }
                // Reading the response code makes the request actually go out. A failure is only
                // printed, so the payment still reports ERR_OK.
                c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only intents carrying this class's own extra are taken. The SDK reads the extras of
            // WeChat's reply instead.
            if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            // Only errCode is set, so errStr stays null.
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
