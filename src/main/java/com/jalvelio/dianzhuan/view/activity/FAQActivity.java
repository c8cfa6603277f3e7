/*
 * Shows a help page in a WebView. initViews reads the int extra "faq" and, only while the network
 * is connected, loads the question page for 1 or its section anchored at #7 for 0. Without a
 * network it shows a toast instead of loading.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.util.NetworkUtils;

public class FAQActivity extends BaseActivity {

    String url;

    @BindView(R.id.web)
    WebView web;

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.yiyuan_goods_question));
        showLoading();
        Bundle args = getIntent().getExtras();

        if (NetworkUtils.isNetworkConnected(this)) {
            int operate = args.getInt("faq");
            if (operate == 1) {
                url = "http://www.help.example/question.html";
            } else if (operate == 0) {
                url = "http://www.help.example/question.html#7";
            }
            web.loadUrl(url);
        } else {
            showToast("");
        }
        // loadUrl returns before the page has loaded, so the loading indicator comes down as soon
        // as the request is issued, not when the page appears.
        hideLoading();
    }

    @Override
    public void initData() {

    }
}
