/*
 * Shows a gold-earnings detail screen for experience funds, using the same layout and
 * three-fragment tab logic as the plain detail screen, with its own fragment for the cumulative
 * view. initView hides the ll_tab row, then selects index 0 by calling changeTab and
 * submitFragment with the same value. submitFragment hides every created fragment and then adds
 * the chosen one on first use or shows it again, so each fragment is built at most once. A guide
 * overlay stays visible until it is tapped, which stores a flag shared through the same getter and
 * setter the other detail screen uses.
 */
package com.raltarel.app.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.fragment.AddBirthTiYanJinFragment;
import com.raltarel.app.fragment.NearAmonthFragment;
import com.raltarel.app.fragment.NearAweekFragment;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ExpandShareUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 生金明细(体验金)
 * 
 */
public class BirGoDetailTiYanJinActivity extends BaseFragmentActivity {
	private Button btAddup, btNearAweek, btNearAmonth;
	private LinearLayout llContainer, llTab;
	private FragmentManager fragmentManager;
	/**
	 * Created on the first selection of index 0 and then reused; null means it has not been added
	 * yet, which hideFragment checks before hiding.
	 */
	private AddBirthTiYanJinFragment addBirthTiYanJinFragment;
	private NearAweekFragment nearAweekFragment;
	private NearAmonthFragment nearAmonthFragment;
	private ImageView ivKnow;

	@Override
	protected void initView() {
		setContentView(R.layout.birth_gold_detail);
		ActivityManager.addActivity(this);
		tvTitle.setText("生金详情");
		llContainer = (LinearLayout) findViewById(R.id.ll_birthGold);
		llContainer.addView(view);

		llTab = (LinearLayout) findViewById(R.id.ll_tab);
		// With ll_tab gone the screen opens on index 0, so the cumulative experience-fund fragment
		// is what is shown.
		llTab.setVisibility(View.GONE);
		
		// 引导页
		ivKnow = (ImageView) findViewById(R.id.iv_know);
		ivKnow.setOnClickListener(this);

		// Uses the same stored guide flag as the plain detail screen, so dismissing the overlay on
		// either screen hides it on both.
		if (ExpandShareUtil.getFirstBirthGuide(this)) {
			ivKnow.setVisibility(View.GONE);
		} else {
			ivKnow.setVisibility(View.VISIBLE);
		}

		btAddup = (Button) findViewById(R.id.bt_addUp);
		btAddup.setOnClickListener(this);
		btNearAweek = (Button) findViewById(R.id.bt_nearAWeek);
		btNearAweek.setOnClickListener(this);
		btNearAmonth = (Button) findViewById(R.id.bt_nearAMonth);
		btNearAmonth.setOnClickListener(this);

		// Must be set before submitFragment(0) below, which starts its transaction from this
		// manager.
		fragmentManager = getSupportFragmentManager(); // 获取管理器
		changeTab(0);
		submitFragment(0);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void click(View view) {
		switch (view.getId()) {
		case R.id.bt_addUp:
			// Event names carry an experience-fund prefix so these taps are counted apart from the
			// plain detail screen's events.
			MyApplication.onEvent(this, "体验金-生金明细页", "累计生金豆");
			changeTab(0);
			submitFragment(0);
			break;
		case R.id.bt_nearAWeek:
			MyApplication.onEvent(this, "体验金-生金明细页", "近一周");
			changeTab(1);
			submitFragment(1);
			break;
		case R.id.bt_nearAMonth:
			MyApplication.onEvent(this, "体验金-生金明细页", "近一个月");
			changeTab(2);
			submitFragment(2);
			break;
		case R.id.iv_know:
			// 右上角的引导页
			ivKnow.setVisibility(View.GONE);
			// Persisting true hides the overlay on this visit and on every later one, because
			// initView reads the same flag.
			ExpandShareUtil.saveFirstBirthGuide(this, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 改变当前选择的tab条目
	 */
	private void changeTab(int tab) {
		// The chosen button gets the tab drawable and the others the flat colour; an index outside
		// 0 to 2 leaves all three as they were.
		if (tab == 0) {
			btAddup.setBackgroundResource(R.drawable.tab_select_bg);
			btNearAweek.setBackgroundColor(getResources().getColor(
					R.color.birth_Gold_bg));
			btNearAmonth.setBackgroundColor(getResources().getColor(
					R.color.birth_Gold_bg));
		} else if (tab == 1) {
			btAddup.setBackgroundColor(getResources().getColor(
					R.color.birth_Gold_bg));
			btNearAweek.setBackgroundResource(R.drawable.tab_select_bg);
			btNearAmonth.setBackgroundColor(getResources().getColor(
					R.color.birth_Gold_bg));
		} else if (tab == 2) {
			btAddup.setBackgroundColor(getResources().getColor(
					R.color.birth_Gold_bg));
			btNearAweek.setBackgroundColor(getResources().getColor(
					R.color.birth_Gold_bg));
			btNearAmonth.setBackgroundResource(R.drawable.tab_select_bg);
		}
	}

	/**
	 * 根据位置提交相应的Fragment
	 */
	private void submitFragment(int position) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding before adding or showing keeps exactly one created fragment visible; with an
		// index outside 0 to 2 every fragment is hidden and nothing is shown.
		hideFragment(transaction);
		if (position == 0) {
			if (addBirthTiYanJinFragment == null) {
				addBirthTiYanJinFragment = new AddBirthTiYanJinFragment();
				transaction.add(R.id.ll_content, addBirthTiYanJinFragment);
			} else {
				transaction.show(addBirthTiYanJinFragment);
			}
		} else if (position == 1) {
			if (nearAweekFragment == null) {
				nearAweekFragment = new NearAweekFragment();
				transaction.add(R.id.ll_content, nearAweekFragment);
			} else {
				transaction.show(nearAweekFragment);
			}
		} else if (position == 2) {
			if (nearAmonthFragment == null) {
				nearAmonthFragment = new NearAmonthFragment();
				transaction.add(R.id.ll_content, nearAmonthFragment);
			} else {
				transaction.show(nearAmonthFragment);
			}
		}
		// The transaction is committed asynchronously, so the fragment change is applied on the
		// main thread after this method returns.
		transaction.commit();

	}

	/**
	 * 全部隐藏Fragment
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// Fragments never selected are still null and are skipped, since hide needs an added
		// fragment.
		if (addBirthTiYanJinFragment != null) {
			transaction.hide(addBirthTiYanJinFragment);
		}
		if (nearAweekFragment != null) {
			transaction.hide(nearAweekFragment);
		}
		if (nearAmonthFragment != null) {
			transaction.hide(nearAmonthFragment);
		}
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("BirGoDetailTiYanJinActivity");
		MobclickAgent.onResume(this);

		// Matched by the onPause call in onPause so push tracking follows the activity's visible
		// period.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BirGoDetailTiYanJinActivity");
		MobclickAgent.onPause(this);

		JPushInterface.onPause(this);
	}
}
