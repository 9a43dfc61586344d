/*
 * Shows a gold-earnings detail screen with three tabs (cumulative, last week, last month), each
 * backed by its own fragment inside one container. Every tab switch calls changeTab and
 * submitFragment with the same index. changeTab restyles the three buttons. submitFragment hides
 * every fragment created so far, then either adds the chosen one on first use or shows it again,
 * so each fragment is built at most once and keeps its state. A guide overlay stays visible until
 * it is tapped, and the tap stores a flag so later visits skip it.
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
import com.raltarel.app.fragment.AddBirthFragment;
import com.raltarel.app.fragment.NearAmonthFragment;
import com.raltarel.app.fragment.NearAweekFragment;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ExpandShareUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 生金明细
 * 
 */
public class BirGoDetailActivity extends BaseFragmentActivity {
	private Button btAddup, btNearAweek, btNearAmonth;
	private LinearLayout llContainer;
	private FragmentManager fragmentManager;
	/**
	 * Created lazily on the first selection of its tab and reused afterwards; null means the tab
	 * was never opened, which both hideFragment and submitFragment rely on.
	 */
	private AddBirthFragment addBirthFragment;
	private NearAweekFragment nearAweekFragment;
	private NearAmonthFragment nearAmonthFragment;
	private ImageView ivKnow;

	@Override
	protected void initView() {
		setContentView(R.layout.birth_gold_detail);
		ActivityManager.addActivity(this);
		tvTitle.setText("生金明细");
		llContainer = (LinearLayout) findViewById(R.id.ll_birthGold);
		llContainer.addView(view);

		// 引导页
		ivKnow = (ImageView) findViewById(R.id.iv_know);
		ivKnow.setOnClickListener(this);

		// The stored flag becomes true once the overlay has been dismissed, so the guide appears
		// only until the first tap.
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

		// Must be assigned before submitFragment(0) below, which begins a transaction on it.
		fragmentManager = getSupportFragmentManager(); // 获取管理器
		// Index 0 makes the cumulative tab the one selected and shown when the screen opens.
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
			MyApplication.onEvent(this, "生金明细页", "累计生金豆");
			changeTab(0);
			submitFragment(0);
			break;
		case R.id.bt_nearAWeek:
			MyApplication.onEvent(this, "生金明细页", "近一周");
			changeTab(1);
			submitFragment(1);
			break;
		case R.id.bt_nearAMonth:
			MyApplication.onEvent(this, "生金明细页", "近一个月");
			changeTab(2);
			submitFragment(2);
			break;
		case R.id.iv_know:
			// 右上角的引导页
			ivKnow.setVisibility(View.GONE);
			// Saving true here makes getFirstBirthGuide return true on later visits, keeping the
			// overlay hidden.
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
		// The selected button gets the tab drawable and the other two the flat colour; an index
		// outside 0 to 2 changes nothing.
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
		// Hiding first keeps only one fragment visible; for example, going from tab 0 to tab 1
		// hides the cumulative fragment, then adds the week fragment the first time or shows it on
		// later visits.
		hideFragment(transaction);
		if (position == 0) {
			if (addBirthFragment == null) {
				addBirthFragment = new AddBirthFragment();
				transaction.add(R.id.ll_content, addBirthFragment);
			} else {
				transaction.show(addBirthFragment);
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
		// commit only schedules the transaction, so the fragment change happens on the main thread
		// shortly after, not inside this call.
		transaction.commit();

	}

	/**
	 * 全部隐藏Fragment
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// Each fragment is hidden only if it has already been created, since hide needs a fragment
		// that was added.
		if (addBirthFragment != null) {
			transaction.hide(addBirthFragment);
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
		MobclickAgent.onPageStart("BirGoDetailActivity");
		MobclickAgent.onResume(this);

		// Paired with the onPause call in onPause so the push tracking matches the activity's
		// visible span.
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
		MobclickAgent.onPageEnd("BirGoDetailActivity");
		MobclickAgent.onPause(this);

		JPushInterface.onPause(this);
	}
}
