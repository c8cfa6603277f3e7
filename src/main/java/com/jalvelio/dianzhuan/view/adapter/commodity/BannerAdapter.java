/*
 * Feeds banner images into a recycling pager and sends each tap to a screen chosen by the banner's
 * jump type. When loop is on, getCount reports Integer.MAX_VALUE and getRealPosition folds every
 * page index back into the list by modulo, so the pager can keep scrolling in one direction.
 * getView loads the first focus picture of the mapped banner with Glide and attaches a
 * BannerClickListener that holds the same list index. setBanners only swaps the list, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.commodity.BannerEntity;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.activity.RecentActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.ViewFinder;
import com.jalvelio.dianzhuan.view.widget.RecyclingPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {

    private Context context;//上下文
    private List<BannerEntity> banners;//数据集合
    /**
     * True by default; when false the pager shows exactly banners.size() pages.
     */
    private boolean loop;//是否循环展示

    public BannerAdapter(Context context, List<BannerEntity> data) {
        this.context = context;
        this.banners = data;
        this.loop = true;
    }

    public void setBanners(List<BannerEntity> data) {
        this.banners = data;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the pager keep scrolling past the last banner without
        // jumping back to page zero.
        return loop == true ? Integer.MAX_VALUE : banners.size();
    }

    /**
     * @param position 当前item的位置
     */
    private int getRealPosition(int position) {
        // Maps a virtual page to a list index, e.g. with 5 banners page 12 becomes 12 % 5 = 2.
        return position % banners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Reuses the recycled view when one is passed in and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.banner_imge_item, container, false);
        }
        ImageView iv = ViewFinder.findViewCached(convertView, R.id.iv_banner);
        Glide.with(context)
                .load(banners.get(getRealPosition(position)).getFocus_pic().get(0))
                .placeholder(R.drawable.default_goods_vp)
                .crossFade()
                .into(iv);
        iv.setOnClickListener(new BannerClickListener(getRealPosition(position)));
        return convertView;
    }

    public boolean getLoop() {
        return loop;
    }

    /**
     * Returns this so the call can be chained, as in vpBanner.setAdapter(adapter.setLoop(...)).
     */
    public BannerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    private class BannerClickListener implements View.OnClickListener {

        private int position;

        public BannerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the banner from the list held at click time, not the one held at bind time.
            BannerEntity banner = banners.get(position);
            // Every branch casts context to BaseActivity, so the adapter must be built with such
            // an activity; jump types other than 1 to 4 do nothing.
            switch (banner.getJump_type()) {
                case 1:
                    Bundle mBundle = new Bundle();
                    mBundle.putString("commodity", banner.getGoods_id());
                    ((BaseActivity) context).openActivityWithExtras(CommodityDetailActivity.class, mBundle);
                    break;
                case 2:
                    ((BaseActivity) context).openActivity(UserOrderActivity.class);
                    break;
                case 3:
                    // A type 3 banner with an empty URL ignores the tap.
                    if (!TextUtils.isEmpty(banner.getJump_url())) {
                        Bundle recentBundle = new Bundle();
                        recentBundle.putString("RECENTURL", banner.getJump_url());
                        ((BaseActivity) context).openActivityWithExtras(RecentActivity.class, recentBundle);
                    }
                    break;
                case 4:
                    ((BaseActivity) context).openActivity(FriendInviteActivity.class);
                    break;
            }
        }
    }
}
