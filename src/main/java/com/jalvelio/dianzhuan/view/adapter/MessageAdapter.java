/*
 * Binds a list of message entries to list rows, showing each title and its creation time to the
 * minute. The list is set at construction and swapped by updateMessages, which calls
 * notifyDataSetChanged so the list view rebinds. getCount, getItem and getView all read that same
 * messages field. Rows are recycled through a view holder kept in the row's tag, so the two text
 * views are looked up only when a row is first inflated.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.message.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *消息页面
 */
public class MessageAdapter extends BaseAdapter {

    List<MessageEntity.Msg>messages;
    Context context;
public MessageAdapter(List<MessageEntity.Msg> messages,Context context){
    this.messages=messages;
    this.context=context;
}
    public void updateMessages(ArrayList<MessageEntity.Msg> messages){
        // Only a non-empty list replaces the data and refreshes the view. A null or empty list
        // leaves the current messages as they are.
        if (messages==null|| messages.size()==0){
            return;
        }
        this.messages=messages;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder=null;
        if(convertView==null){
            holder=new MessageViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_user_msg_listview,null);
            holder.title=(TextView)convertView.findViewById(R.id.user_msg_item_title);
            holder.createTime=(TextView)convertView.findViewById(R.id.user_msg_item_create_time);
            convertView.setTag(holder);
        }else {
            holder=(MessageViewHolder) convertView.getTag();
        }
        MessageEntity.Msg msg=messages.get(position);
        holder.title.setText(msg.getTitle());
        // 时间格式化
        SimpleDateFormat simple =new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The creation time is treated as seconds and multiplied by 1000 to get the milliseconds
        // the formatter expects, so 60 becomes 60000, one minute after the epoch in the device's
        // time zone.
        String mMinuteTime=simple.format(msg.getCreate_time()*1000L);
        holder.createTime.setText(""+mMinuteTime);
        return convertView;
    }
    /**
     * Holds the two text views of one row so that a recycled row skips findViewById.
     */
    class MessageViewHolder{
        TextView title;
        TextView createTime;
    }
}
