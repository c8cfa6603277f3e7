/*
 * A full-screen image viewer that pages through URLs passed in the intent, starting at a given
 * index, with a row of dot indicators. onCreate reads the extras, then setupPages builds one
 * zoomable view per URL and attaches the adapter. setupPager then adds the page listener and
 * builds the dots. Each dot's id equals its position, which is how updateIndicator finds it, and
 * currentIndicator holds the id of the dot last marked current. A tap on a page or on the outer
 * layout closes the activity.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.widget.TouchImageView;

public class TurntableImageActivity extends Activity {

    private RelativeLayout adLayout;
    private ViewPager viewPager;
    private ArrayList<String> imageUrls;
    private List<View> pageViews;
    private LinearLayout indicatorLayout;
    private MyPagerAdapter pagerAdapter;
    private TextView titleText;
    private int startIndex;
    private int  currentIndicator;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_bigmapmodel);

        adLayout = (RelativeLayout) findViewById(R.id.prize_ad_rel);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.prize_ad_text_rel);

        // Both extras are read from the bundle: index is the start page and imgurls must hold an
        // ArrayList of image URLs.
        startIndex = getIntent().getExtras().getInt("index");
        imageUrls = (ArrayList<String>) getIntent().getExtras().get("imgurls");
        //初始化viewPager
        setupPages();
        //设置viewPger滑动监听
        setupPager();
    }

    private void setupPages() {
        pageViews = new ArrayList<View>();
        for (String url : imageUrls) {
            TouchImageView imageView = new TouchImageView(getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            );
            imageView.setLayoutParams(layoutParams);
            // Each image is loaded through the application context and decoded at no more than 720
            // by 1280 via override.
            Glide.with(getApplicationContext())
                    .load(url)
                    .asBitmap()
                    .override(720, 1280)
                    .into(imageView);

            pageViews.add(imageView);
        }
        pagerAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // This jump happens before setupPager adds its listener, so onPageSelected does not see
        // it. setupPager marks the start dot by calling updateIndicator(startIndex) directly.
        viewPager.setCurrentItem(startIndex, true);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurntableImageActivity.this.finish();
            }
        });
    }


    private void setupPager(){

        currentIndicator = startIndex;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        createIndicators(imageUrls.size());
        updateIndicator(startIndex);
    }

    private void updateIndicator(int position) {
        if(imageUrls != null && imageUrls.size() > 1){
            // The modulo keeps the index within the dot ids: with 3 images, position 4 gives 1.
            // With one image or none, nothing changes.
            int index = position % imageUrls.size();
            // Every dot starts with banner_img_selected. This step puts the previous dot back to
            // that drawable and gives the new one banner_img_default. On the first call both
            // lookups find the same dot, which ends as banner_img_default.
            ImageView imageView = (ImageView) indicatorLayout.findViewById(currentIndicator);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.banner_img_selected));
            imageView = (ImageView) indicatorLayout.findViewById(index);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.banner_img_default));
            currentIndicator = index;
        }
    }

    private void createIndicators(int size) {
        // A single image hides the row. An empty list adds no dots and leaves the row visible.
        if(size == 1){
            indicatorLayout.setVisibility(View.GONE);
        }else{
            for(int i = 0; i < size ; i++){
                ImageView imageView = new ImageView(this);
                // setId(i) gives each dot the id that updateIndicator looks up with findViewById.
                imageView.setId(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(
                        ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT
                );
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(5,5,10,5);
                imageView.setImageResource(R.drawable.banner_img_selected);
                indicatorLayout.addView(imageView);
            }

        }
    }

    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Holds the same list as pageViews. The views are created once and reused whenever the
         * pager adds them back.
         */
        public List<View> views = null;

        public MyPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        /**
         * Removes the stored view from the pager without discarding it, so instantiateItem can add
         * it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Adds the page's view at child index 0 and returns that view as the page key, which
         * isViewFromObject matches by identity. Each call also sets a click listener that closes
         * the activity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            View view = views.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TurntableImageActivity.this.finish();
                }
            });
            return view;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }
}
