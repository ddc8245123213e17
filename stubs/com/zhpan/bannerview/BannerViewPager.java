// Stand-in for com.zhpan.bannerview.BannerViewPager (bannerviewpager library, not served): a banner on a
// ViewPager2 with an optional IndicatorView. The app calls three of its methods under scrambled names, kept here:
// νλ turns looping on or off, φαά turns auto-play on or off, and αλάιφφάά hands over the items to show (the call
// that builds the pages, after setAdapter). Page callbacks and setCurrentItem use item positions, not page
// positions, also while looping.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import libs.banner.adapter.AdError2;

public class BannerViewPager extends FrameLayout implements DefaultLifecycleObserver {

    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final ViewPager2 viewPager;
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private AdError2<?> adapter;
    private IndicatorView indicatorView;
    private int normalColor;
    private int checkedColor;
    private boolean canLoop;
    private boolean autoPlay;
    /** True while the pages are built: the start page is then no page change to report. */
    private boolean building;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                    callback.onPageScrolled(itemPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) indicatorView.onPageSelected(itemPosition(position));
                if (building) return;
                for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                    callback.onPageSelected(itemPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    /** Loops the pages: after the last item comes the first again. */
    public void νλ(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Turns to the next page every few seconds while the lifecycle is resumed. */
    public void φαά(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAdapter(AdError2<?> adapter) {
        this.adapter = adapter;
    }

    /** Shows the items: builds the pages, sizes the indicator and starts at the first item. */
    public void αλάιφφάά(List<?> items) {
        building = true;
        adapter.setCanLoop(canLoop);
        adapter.setData(items);
        viewPager.setAdapter(adapter);
        if (indicatorView != null) {
            indicatorView.setSliderColor(normalColor, checkedColor);
            indicatorView.setPageSize(items.size());
        }
        setCurrentItem(0, false);
        building = false;
        startAutoPlay();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int first = adapter.isLooping() ? adapter.getItemCount() / 2 - adapter.getItemCount() / 2 % adapter.getListSize() : 0;
        viewPager.setCurrentItem(first + item, smoothScroll);
    }

    private int itemPosition(int page) {
        return adapter == null || adapter.getListSize() == 0 ? page : page % adapter.getListSize();
    }

    private void startAutoPlay() {
        removeCallbacks(nextPage);
        if (autoPlay && adapter != null && adapter.getListSize() > 1) postDelayed(nextPage, AUTO_PLAY_INTERVAL);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        startAutoPlay();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        removeCallbacks(nextPage);
    }
}
