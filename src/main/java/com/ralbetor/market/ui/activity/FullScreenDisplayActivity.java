/*
 * The pager adapter builds one ImageView per page on demand and removes it when the pager lets the
 * page go. As a result, only the pages the pager keeps alive exist at any one time.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.util.tools.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the "image_urls" images full screen in a pager, starting at "position". A tap on an image
 * closes the screen.
 */
public class FullScreenDisplayActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_display);
        // Declared final so the anonymous adapter can read it; the list is not copied, so getCount
        // follows its size.
        final ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_urls");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.loadImage(FullScreenDisplayActivity.this, imageUrls.get(position), imageView, R.drawable.default_img);
                // Added with both dimensions set to MATCH_PARENT, so each image fills the pager
                // page.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added; without this, the container
                // would keep every page ever shown.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter. ViewPager clamps the index to the page range, so a position
        // past the end shows the last image and a missing extra starts at the first.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
