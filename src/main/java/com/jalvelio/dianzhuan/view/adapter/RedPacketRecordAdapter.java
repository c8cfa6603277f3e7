/*
 * Shows RPRecordEntity records in a ListView, one item_hongbao row each. A row holds the user icon
 * cropped to a circle, the nick name, the cash amount and the formatted creation time. Child views
 * are found through ViewFinder.findViewCached on the row, not through a holder object. Before any
 * list is set, getCount reports zero.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.redpackage.RPRecordEntity;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class RedPacketRecordAdapter extends BaseAdapter {

    Context context;

    List<RPRecordEntity> records;

    public RedPacketRecordAdapter(Context context) {
        this.context = context;
    }

    public RedPacketRecordAdapter(Context context, List<RPRecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * A null or empty list is ignored, leaving the previous rows on screen without a refresh.
     */
    public void setRecords(List<RPRecordEntity> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;

        if (convertView == null)
            row = LayoutInflater.from(context).inflate(R.layout.item_hongbao, parent, false);
        else
            row = convertView;

        RPRecordEntity entity = records.get(position);

        // Declared final because the Glide target callback below uses it after the bitmap has
        // loaded.
        final ImageView userImage = ViewFinder.findViewCached(row, R.id.hongbao_user_img);
        TextView userName = ViewFinder.findViewCached(row, R.id.hongbao_user_name);
        TextView timeText = ViewFinder.findViewCached(row, R.id.hongbao_time);
        TextView redBalance = ViewFinder.findViewCached(row, R.id.hongbao_balance);

        Glide.with(context).load(entity.getIcon()).asBitmap().centerCrop()

                .placeholder(R.drawable.default_user).into(new BitmapImageViewTarget(userImage) {
            // super.setResource first puts the square bitmap in the view. It is then replaced by a
            // circular RoundedBitmapDrawable built from the same bitmap.
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                userImage.setImageDrawable(circularBitmapDrawable);
            }
        });

        // Formats to two decimals in the default locale, so a cash value of 3.5 shows as 3.50.
        redBalance.setText(String.format("%.2f", entity.getCash()));
        userName.setText(entity.getNick_name());
        // create_time is a string parsed to a long before formatting; a value that is not numeric
        // makes Long.parseLong throw NumberFormatException.
        timeText.setText(CommonUtils.formatMinute(Long.parseLong(entity.getCreate_time())));

        return row;
    }
}
