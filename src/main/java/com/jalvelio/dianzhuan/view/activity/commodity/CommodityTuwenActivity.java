/*
 * Shows a commodity's picture description as a vertical stack of images. Each string in the
 * intent's commodity list is loaded by Glide into a new ImageView that is added to llParent.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.util.ViewUtils;
import com.jalvelio.dianzhuan.view.util.ScreenUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CommodityTuwenActivity extends BaseActivity {


    @BindView(R.id.parent)
    LinearLayout llParent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_tuwen;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.goods_intro));
    }

    @Override
    public void initData() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("commodity");
        // A missing list returns early and an empty one adds no views, leaving the screen with
        // only its title.
        if (list == null) return;
        int size = list.size();
        int width = ViewUtils.getMinScreenDimension(this);
        ImageView imageView;
        LinearLayout.LayoutParams layoutParams;
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                imageView = new ImageView(this);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);
                // Width is limited to the smaller screen side and height is capped at five times
                // that. For example, a width of 1080 gives a cap of 5400, and adjustViewBounds
                // keeps each image's aspect ratio within those limits.
                imageView.setMaxHeight(width * 5);
                imageView.setMaxWidth(width);
                // Glide decodes each image at full screen size rather than at the view's measured
                // size.
                Glide.with(this)
                        .load(list.get(i))
                        .crossFade()
                        .override(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                        .into(imageView);
                llParent.addView(imageView, layoutParams);
            }
        }
    }
}
