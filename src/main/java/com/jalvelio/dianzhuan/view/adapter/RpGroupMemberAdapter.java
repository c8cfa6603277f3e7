/*
 * Feeds a grid with team members, each cell showing a round avatar and a nickname. Members come
 * from the constructor or from updateMembers, and getView reads them by position. Cells are
 * recycled, and their child views are found through ViewFinder, which keeps its lookup cache in
 * the cell's tag, so that tag must not hold anything else. Avatars load asynchronously through
 * Glide as bitmaps, cropped to the center and rounded once the load delivers.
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
import com.jalvelio.dianzhuan.model.redpackage.RPGroupMemberListEntity;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包组队成员
 */
public class RpGroupMemberAdapter extends BaseAdapter {
    List<RPGroupMemberListEntity.GroupMemberEntity> members;
    Context context;
    /**
     * Leaves members and context unset. Both must be supplied before the grid binds, because
     * getCount and getView read them directly.
     */
    public RpGroupMemberAdapter(){}

    public RpGroupMemberAdapter(List<RPGroupMemberListEntity.GroupMemberEntity> members, Context context) {
        this.members = members;
        this.context = context;
    }

    public void updateMembers(ArrayList<RPGroupMemberListEntity.GroupMemberEntity> members){
        // Only a non-empty list replaces the data and refreshes the grid. A null or empty list
        // leaves the current members as they are.
        if (members==null|| members.size()==0){
            return;
        }
        this.members=members;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            // Passing the parent without attaching lets the cell take layout params from the grid
            // while the grid still adds the cell itself.
            convertView=LayoutInflater.from(context).inflate(R.layout.item_gridview_rpgroupmate,parent,false);
        }
       final   RPGroupMemberListEntity.GroupMemberEntity memberEntity=members.get(position);
        final  ImageView imageView=ViewFinder.findViewCached(convertView,R.id.mate_img);
        TextView textView=ViewFinder.findViewCached(convertView,R.id.mate_user_name);
        // The default user image shows while the avatar loads, and a new target is made on each
        // bind for this cell's image view.
        Glide.with(context).load(memberEntity.getUser_icon()).asBitmap().centerCrop().placeholder(R.drawable.default_user).into(new BitmapImageViewTarget(imageView){
            @Override
            protected void setResource(Bitmap resource) {
                // The plain bitmap is set first and then replaced by a circular drawable built
                // from the same bitmap, so the avatar ends up round.
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        textView.setText(memberEntity.getNick_name());
        return convertView;
    }
}
