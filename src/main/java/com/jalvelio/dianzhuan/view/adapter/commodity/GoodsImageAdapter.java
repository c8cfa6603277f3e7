/*
 * Pages through a commodity's image URLs, endlessly when loop is on, and opens a full image viewer
 * at the tapped picture. As in the banner pager, loop makes getCount report Integer.MAX_VALUE, and
 * getRealPosition folds each page back into the list by modulo. getView reuses or inflates the
 * item view, loads the URL with Glide and attaches an ImageClickListener for that list index.
 * setImageUrls does not notify the pager itself.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.TurntableImageActivity;
import com.jalvelio.dianzhuan.view.adapter.ViewFinder;
import com.jalvelio.dianzhuan.view.widget.RecyclingPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GoodsImageAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;//url 集合
    private boolean loop;//是否循环

    public GoodsImageAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.loop = true;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return loop == true ? Integer.MAX_VALUE : imageUrls.size();
    }

    /**
     * @param position 当前指定的位置
     */
    private int getRealPosition(int position) {
        // Maps a virtual page to a URL index, e.g. with 4 URLs page 9 becomes 9 % 4 = 1.
        return position % imageUrls.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Inflated without a parent, so the pager supplies the layout params when it adds the
            // view.
            convertView = LayoutInflater.from(context).inflate(R.layout.banner_imge_item, null);
        }
        ImageView iv = ViewFinder.findViewCached(convertView, R.id.iv_banner);
        Glide.with(context)
                .load(imageUrls.get(getRealPosition(position)))
                .placeholder(R.drawable.default_goods_vp)
                .crossFade()
                .into(iv);
        iv.setOnClickListener(new ImageClickListener(getRealPosition(position)));
        return convertView;
    }

    public boolean getLoop() {
        return loop;
    }

    public GoodsImageAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    private class ImageClickListener implements View.OnClickListener {

        /**
         * List index, already folded by getRealPosition, not the virtual page.
         */
        private int position;//点击的位置

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, TurntableImageActivity.class);
            // The whole URL list goes along with the tapped index, so the viewer can start at that
            // picture and page through the rest.
            intent.putStringArrayListExtra("imgurls", imageUrls);
            intent.putExtra("index", position);
            context.startActivity(intent);
        }
    }

}
