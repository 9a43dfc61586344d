/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's view is added when it is
 * instantiated and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.raltarel.app.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class SplashVpAdapter extends PagerAdapter {

    private List<View> views;

    public SplashVpAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Removes the view at position from the list rather than the passed object; both are the same
     * view because instantiateItem returns it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // Returning the view itself as the page object lets isViewFromObject match by identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }
}
