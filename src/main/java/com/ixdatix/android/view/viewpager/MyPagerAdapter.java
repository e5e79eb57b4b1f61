package com.ixdatix.android.view.viewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Base adapter of the pages shown in {@link MyCourseDetailViewPager}; adds nothing to PagerAdapter.
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
