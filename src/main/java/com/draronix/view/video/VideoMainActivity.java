/*
 * Shows three tabbed pages. Each page is a ViewMainFragment that gets its tab title as the "title"
 * argument. onCreate builds the fragments once into mFragments. The pager adapter serves them by
 * index, and the sliding tab layout follows the ViewPager. The activity receives the layout's tab
 * events but takes no action on them.
 */
package com.draronix.view.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.fragment.ViewMainFragment;

import java.util.ArrayList;

import zzsk.com.basic_module.utils.tablelayout.SlidingTabLayout;
import zzsk.com.basic_module.utils.tablelayout.listener.OnTabSelectListener;

/**
 * Description : 商学院
 */
public class VideoMainActivity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.stl_video)
    SlidingTabLayout stlVideo;
    @BindView(R.id.vp_video)
    ViewPager vpVideo;

    /**
     * Kept index-aligned with mTitles, because the adapter reads both lists by the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "商家操作指南", "采购操作指南", "APP操作指南"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        ButterKnife.bind(this);
        setToolBar("商学院");

        // One fragment is made per title, so the page count equals the length of mTitles, which is
        // 3.
        for (String title : mTitles) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            ViewMainFragment fragment = ViewMainFragment.instance();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpVideo.setAdapter(pagerAdapter);
        // Ties the tab strip to the pager that got its adapter on the line above.
        stlVideo.setViewPager(vpVideo);
        stlVideo.setOnTabSelectListener(this);
    }

    /**
     * Selecting a tab needs no extra work here, because the tab layout is already linked to the
     * pager.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Pages live in the FragmentManager once created, so getItem is called only for a position
     * that the manager does not already hold.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return mFragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so each title matches its fragment.
            return mTitles[position];
        }
    }

}
