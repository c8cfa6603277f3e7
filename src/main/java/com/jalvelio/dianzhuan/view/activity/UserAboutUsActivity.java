/*
 * A static about-us screen: it sets its layout and a title from string resources and loads no
 * data.
 */
package com.jalvelio.dianzhuan.view.activity;

import com.jalvelio.dianzhuan.R;

public class UserAboutUsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_about_us;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.user_about_us));
    }

    @Override
    public void initData() {

    }
}
