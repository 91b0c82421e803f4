/*
 * Shows the user's vouchers in two swipeable tabs, one fragment per tab, under a title bar with a
 * back button. onCreate builds the two localized tab titles and reads the token extra. initData
 * then creates one MyVoucherFragment per title plus the pager adapter, and initView attaches that
 * adapter to the ViewPager and its indicator. initData must run first because initView uses
 * mAdapter.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.MGPViewPagerIndicator;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的代金券
 */

public class MyVoucherActivity extends BaseActivity {

    private List<String> mTitles;
    private ViewPager mViewPager;
    private ContentFragmentAdapter mAdapter;
    private MGPViewPagerIndicator mViewPagerIndicator;

    private List<Fragment> mContentFragments = new ArrayList<>();
    private View titleView;
    /**
     * Replaced in onCreate by the intent's token extra, which is null when the extra is missing,
     * and passed unchanged to each voucher fragment.
     */
    private String mToken = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("mgp_sdk_3_0_activity_myvoucher"));
        mTitles = Arrays.asList(getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_left_title")),
                getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_right_title")));
        Intent intent = getIntent();
        mToken = intent.getStringExtra("token");
        // Must come before initView, which hands mAdapter to the ViewPager; reversing the calls
        // would set a null adapter.
        initData();
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_viewpager"));
        mViewPagerIndicator = (MGPViewPagerIndicator) findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_viewpager_indicator"));
        mViewPager.setAdapter(mAdapter);
        //设置缓存页面
        mViewPager.setOffscreenPageLimit(1);
        // The tab titles come from the same list the adapter counts, so tabs and pages line up by
        // position.
        mViewPagerIndicator.setTabItemTitles(mTitles);
        // The indicator starts on page 0, the left-title tab.
        mViewPagerIndicator.setViewPager(mViewPager, 0);

        titleView = findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_title"));
        NotchUtil.setTitleViewHeight(this,titleView);
        TextView textView = (TextView) titleView.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        ImageButton ibtn_left = (ImageButton) titleView.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        NotchUtil.setTitleLeftButtonMargins(this,ibtn_left,60,38);
        textView.setText(getResources().getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_title")));
        ibtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        // Starts at 0 and is set for each title by comparing it with the two localized strings; a
        // title matching neither keeps the previous value. Title 0 is the left string and gets
        // TITLE_LEFT, title 1 gets TITLE_RIGHT, but if both strings are equal, both pages get
        // TITLE_LEFT.
        int voucherType = 0;
        for (int i = 0; i < mTitles.size(); i++) {
            MyVoucherFragment fragment = null;
            if (mTitles.get(i).equals(getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_left_title")))) {
                voucherType = Contants.VouchersParams.TITLE_LEFT;
            } else if (mTitles.get(i).equals(getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_right_title")))) {
                voucherType = Contants.VouchersParams.TITLE_RIGHT;
            }
            fragment = MyVoucherFragment.newInstance(mToken, voucherType);
            mContentFragments.add(fragment);
        }
        // All fragments are created before the adapter, which only returns them by position.
        mAdapter = new ContentFragmentAdapter(getSupportFragmentManager());
    }

    class ContentFragmentAdapter extends FragmentPagerAdapter {

        public ContentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Uses the title count, which equals the size of mContentFragments because initData
            // adds exactly one fragment per title.
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter asks for it only when the
            // fragment manager has no fragment for that position yet.
            return mContentFragments.get(position);
        }
    }

    /**
     * The body is empty and does not call super, so this two-argument variant adds nothing to
     * either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }
}
