/*
 * Shows income details as two tabs, seven-day annualized yield and hundred-gram gold beans, each
 * backed by a fragment placed in ll_content. The launching Intent's "position" extra picks the
 * first tab: "Gold" opens tab 0, and any other value or no extra opens tab 1. Each switch calls
 * changeTab to swap the two buttons' colors and submitFragment to show the chosen fragment.
 * submitFragment creates a fragment on first use and afterwards only shows or hides it. Button
 * clicks also log an analytics event naming the tab.
 */
package com.raltarel.app.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.fragment.GainJinDouPerHundredGram;
import com.raltarel.app.fragment.LiveGainPerYearFragment;
import com.raltarel.app.util.ActivityManager;
import com.umeng.analytics.MobclickAgent;

/***
 * 收益明细
 */
public class LiveGainPerYear extends BaseFragmentActivity {

    private FragmentManager fragmentManager;
    /**
     * Holds the raw "position" extra and is only compared against "Gold"; a null value falls
     * through to tab 1.
     */
    private String Position;
    private LinearLayout llContainer;
    private LiveGainPerYearFragment liveGainPerYearFragment;
    private GainJinDouPerHundredGram gainJinDouPerHundredGram;
    private Button btGainSevenDayPerYear, btGainJindouPerHundredGram;

    @Override
    protected void initView() {
        setContentView(R.layout.live_gain_per_year);
        ActivityManager.addActivity(this);
        tvTitle.setText("收益明细");
        llContainer = (LinearLayout) findViewById(R.id.ll_birthGold);
        llContainer.addView(view);

        Position = getIntent().getStringExtra("position");

        btGainSevenDayPerYear = (Button) findViewById(R.id.bt_gain_seven_day_per_year); //七日年化收益
        btGainSevenDayPerYear.setOnClickListener(this);
        btGainJindouPerHundredGram = (Button) findViewById(R.id.bt_gain_jindou_per_hundred_gram); //百克金豆
        btGainJindouPerHundredGram.setOnClickListener(this);

        // Must be assigned before the first submitFragment call just below, which begins a
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        if ("Gold".equals(Position)) {
            changeTab(0);
            submitFragment(0);
        } else {
            changeTab(1);
            submitFragment(1);
        }
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void click(View view) {

        switch (view.getId()) {
            case R.id.bt_gain_seven_day_per_year:
                changeTab(0);
                submitFragment(0);
                MyApplication.onEvent(LiveGainPerYear.this, "收益明细页", "七日年化收益");
                break;
            case R.id.bt_gain_jindou_per_hundred_gram:
                changeTab(1);
                submitFragment(1);
                MyApplication.onEvent(LiveGainPerYear.this, "收益明细页", "百克生金豆");
                break;
        }
    }

    /**
     * The selected button gets a payColor background with white text and the other gets the
     * inverse; an index other than 0 or 1 leaves both unchanged.
     */
    private void changeTab(int index) {
        if (index == 0) {  //点击的七日年化

            btGainSevenDayPerYear.setBackgroundColor(getResources().getColor(
                    R.color.payColor));
            btGainSevenDayPerYear.setTextColor(getResources().getColor(
                    R.color.white));
            btGainJindouPerHundredGram.setBackgroundColor(getResources().getColor(
                    R.color.white));
            btGainJindouPerHundredGram.setTextColor(getResources().getColor(
                    R.color.payColor));

        } else if (index == 1) {  //点击的百克生金豆
            btGainSevenDayPerYear.setBackgroundColor(getResources().getColor(
                    R.color.white));
            btGainSevenDayPerYear.setTextColor(getResources().getColor(
                    R.color.payColor));
            btGainJindouPerHundredGram.setBackgroundColor(getResources().getColor(
                    R.color.payColor));
            btGainJindouPerHundredGram.setTextColor(getResources().getColor(
                    R.color.white));

        }
    }

    /**
     * Any position other than 0 selects the gold-bean fragment. Both existing fragments are hidden
     * first, so after commit only the chosen one is visible. Example: with tab 0 already created,
     * a first tap on tab 1 hides the tab 0 fragment and adds a new GainJinDouPerHundredGram.
     */
    private void submitFragment(int position) {
        FragmentTransaction ft = fragmentManager
                .beginTransaction();
        hideFragment(ft);
        if (position == 0) {  //七日年化收益
            if (liveGainPerYearFragment == null) {
                liveGainPerYearFragment = new LiveGainPerYearFragment();
                ft.add(R.id.ll_content, liveGainPerYearFragment);
            } else {
                ft.show(liveGainPerYearFragment);
            }

        } else {  //百克生金豆
            if (gainJinDouPerHundredGram == null) {
                gainJinDouPerHundredGram = new GainJinDouPerHundredGram();
                ft.add(R.id.ll_content, gainJinDouPerHundredGram);
            } else {
                ft.show(gainJinDouPerHundredGram);
            }
        }
        // commit schedules the transaction on the main thread rather than applying it immediately.
        ft.commit();
    }

    /**
     * The null checks are needed because fragments are created lazily; on the first call nothing
     * exists yet and nothing is hidden.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (liveGainPerYearFragment != null) {
            ft.hide(liveGainPerYearFragment);
        }
        if (gainJinDouPerHundredGram != null) {
            ft.hide(gainJinDouPerHundredGram);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, while the matching flush runs only once, in onDestroy.
        com.d.a.b.a_2.getInstance().init(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.d.a.b.a_2.getInstance().flush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
