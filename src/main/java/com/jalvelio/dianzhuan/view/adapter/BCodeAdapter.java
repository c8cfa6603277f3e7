/*
 * Backs a ListView with a list of BCode entries, inflating an item_goods_benqi row for each one.
 * Each row gets a click listener that reads that entry's codes. When there are codes, the listener
 * formats them in columns with CommonUtils and shows them in a lucky-number popup. When there are
 * none, it shows a plain message popup instead. The row's child views are not filled here;
 * clicking is the only per-entry behaviour.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.BCode;
import com.jalvelio.dianzhuan.view.util.CommonUtils;
import com.jalvelio.dianzhuan.view.widget.PopupDialogs;

import java.util.ArrayList;
import java.util.List;

public class BCodeAdapter extends BaseAdapter {

    Context context;

    List<BCode> bCodes;

    public BCodeAdapter(Context context, List<BCode> bCodes) {
        this.context = context;
        this.bCodes = bCodes;
    }

    /**
     * A null or empty list is ignored, so the rows set earlier stay on screen and no refresh is
     * triggered.
     */
    public void setBCodes(List<BCode> bCodes) {
        if (bCodes == null || bCodes.size() == 0) {
            return;
        }
        this.bCodes = bCodes;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list from the constructor or setBCodes, because size() is called
        // directly.
        return bCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return bCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since nothing in the layout is set from the entry;
        // only the click listener changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_benqi, null);
        }

        final BCode bCode = bCodes.get(position);

        // The listener captures this position's entry. Each bind replaces the previous listener,
        // so a click always acts on the entry the row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> codes = bCode.getCode();

                if (codes.size() > 0) {
                    String msg = CommonUtils.formatInColumns(codes);
                    PopupDialogs.show(context, PopupDialogs.TYPE_LUCKY_NUMBER, msg, false);
                } else {
                    PopupDialogs.show(context, PopupDialogs.TYPE_MESSAGE, "您好,现在您还没有购买幸运号码", false);
                }
            }
        });

        return convertView;
    }

    class BCodeViewHolder {
        ImageView iconView;
        TextView numberText;
        TextView codeText;
        TextView statusText;
        TextView countText;
    }
}
