/*
 * Shows a two-tab detail screen for yield figures: one tab for the recent one-month average yield
 * and one for per-ten-thousand earnings, each in its own fragment placed in R.id.ll_content.
 * initView always starts on tab 0. click maps each button to an index, logs an analytics event,
 * updates the title and then calls changeTab and submitFragment with that index. submitFragment
 * hides both existing fragments and then adds the chosen one on first use or reshows the kept
 * instance, all in one committed transaction.
 */
package com.raltarel.app.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.fragment.GainPerSevenDayFragment;
import com.raltarel.app.fragment.GainPerTenThousandFragment;
import com.raltarel.app.util.ActivityManager;
import com.umeng.analytics.MobclickAgent;

/**
* @ClassName: GainPerSevenDayDetailActivity
* @Description: 获取近一个月平均收益率
*/
public class GainPerSevenDayDetailActivity extends BaseFragmentActivity {
	private LinearLayout llContainer;
	private FragmentManager fragmentManager;
	private Button btSevenDay,btTenThousand;
	/**
	 * Created lazily on first selection and kept afterward, so switching tabs reuses the same
	 * instance and its loaded state.
	 */
	private GainPerSevenDayFragment gainPerSevenDayFragment;
	private GainPerTenThousandFragment gainPerTenThousandFragment;
	@Override
	protected void initView() {
		setContentView(R.layout.gain_per_seven_day_detail);
		ActivityManager.addActivity(GainPerSevenDayDetailActivity.this);
		tvTitle.setText("近一月平均收益率");
		llContainer = (LinearLayout) findViewById(R.id.ll_birthGold);
		llContainer.addView(view);
		btSevenDay = (Button) findViewById(R.id.bt_sevenDay);
		btSevenDay.setOnClickListener(this);
		btTenThousand = (Button) findViewById(R.id.bt_tenThousand);
		btTenThousand.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// Tab 0 is set up directly here rather than through click, so no analytics event is logged
		// for the initial view.
		changeTab(0);
		//提交当前的fragment
		submitFragment(0);
	}

	@Override
	protected void getData() {
		
	}
	@Override
	protected void click(View v) {
		switch (v.getId()) {
		case R.id.bt_sevenDay://近一个月平均收益
			// Event label and title match the tab; for example, tapping the second button logs
			// 万份收益明细, sets that title and selects index 1.
			MyApplication.onEvent(this, "近一月平均收益率", "近一月平均收益率");
			tvTitle.setText("近一月平均收益率");
			changeTab(0);
			//提交当前的fragment
    		submitFragment(0);
			break;
		case R.id.bt_tenThousand://万份收益
			MyApplication.onEvent(this, "近一月平均收益率", "万份收益明细");
			tvTitle.setText("万份收益明细");
			changeTab(1);
			//提交当前的fragment
    		submitFragment(1);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * changeTab(切换tab上字体或者背景颜色的改变)
	 * @param viewId
	 * @return void  
	 */
	private void changeTab(int viewId) {
		// The selected button takes the payColor background with white text and the other takes
		// the inverse; indices other than 0 or 1 change nothing.
		if(viewId==0){
			btSevenDay.setBackgroundColor(getResources().getColor(R.color.payColor));
			btSevenDay.setTextColor(getResources().getColor(R.color.white));
			btTenThousand.setBackgroundColor(getResources().getColor(R.color.white));
			btTenThousand.setTextColor(getResources().getColor(R.color.payColor));
		}else if(viewId==1){
			btSevenDay.setBackgroundColor(getResources().getColor(R.color.white));
			btSevenDay.setTextColor(getResources().getColor(R.color.payColor));
			btTenThousand.setBackgroundColor(getResources().getColor(R.color.payColor));
			btTenThousand.setTextColor(getResources().getColor(R.color.white));
		}
	}
	/** 
	 * submitFragment(点击哪个条目切换哪个Fragment)
	 * @param viewId
	 * @return void  
	 */
	private void submitFragment(int viewId) {
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		//先隐藏所有已添加的Fragment
		hideFragment(fragmentTransaction);
		if(viewId==0){
			// The null check decides between add and show, so each fragment is added to the
			// manager only once.
			if (gainPerSevenDayFragment == null) {
				gainPerSevenDayFragment = new GainPerSevenDayFragment();
                fragmentTransaction.add(R.id.ll_content, gainPerSevenDayFragment);
			}else{
	        	fragmentTransaction.show(gainPerSevenDayFragment);
			}
		}else if(viewId==1){
			if (gainPerTenThousandFragment == null) {
				gainPerTenThousandFragment = new GainPerTenThousandFragment();
                fragmentTransaction.add(R.id.ll_content, gainPerTenThousandFragment);
			}else{
	        	fragmentTransaction.show(gainPerTenThousandFragment);
			}
		}
		//提交事务
		fragmentTransaction.commit();		
	}

	/** 
	 * hideFragment(隐藏所有已添加的Fragment)
	 * @param fragmentTransaction
	 * @return void  
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		// Both created fragments are hidden before the chosen one is shown, leaving only one
		// visible after the commit.
		if(gainPerSevenDayFragment!=null){
			fragmentTransaction.hide(gainPerSevenDayFragment);
		}
		if(gainPerTenThousandFragment!=null){
			fragmentTransaction.hide(gainPerTenThousandFragment);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计方法
		MobclickAgent.onResume(this);
		// Paired with the flush call in onDestroy.
		a_2.getInstance().init(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 //友盟统计方法
		MobclickAgent.onPause(this);
	}
}
