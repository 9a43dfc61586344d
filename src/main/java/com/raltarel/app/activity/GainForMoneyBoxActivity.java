/*
 * Shows an earnings-detail screen with four tab buttons, each switching one content fragment into
 * the R.id.ll_content area. initView wires the buttons and picks the starting tab from the
 * "whereComeIn" intent extra, and click handles later taps. Each tab change calls changeTab to
 * recolor the buttons and then submitFragment, which hides every fragment created so far and adds
 * or reshows the chosen one in a single transaction. The four fragment fields are filled lazily
 * and then kept, so each fragment is added at most once and keeps its state while hidden.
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
import com.raltarel.app.fragment.AllFragment;
import com.raltarel.app.fragment.GainForMoneyBoxFragment;
import com.raltarel.app.fragment.MoneyBoxSwitchInFragment;
import com.raltarel.app.fragment.MoneyBoxSwitchOutFragment;
import com.raltarel.app.util.ActivityManager;
import com.umeng.analytics.MobclickAgent;

/**
* @ClassName: GainForMoneyBoxActivity
* @Description: 收益明细界面
*/
public class GainForMoneyBoxActivity extends BaseFragmentActivity {
	private LinearLayout llContainer;
	private FragmentManager fragmentManager;
	private Button btAll,btGain,btSwithcIn,btSwithcOut;
	/**
	 * Null until its tab is first shown; submitFragment and hideFragment test these four fields
	 * for null to choose between add, show and hide.
	 */
	private AllFragment allFragment;
	private GainForMoneyBoxFragment gainForMoneyBoxFragment;
	private MoneyBoxSwitchInFragment moneyBoxSwitchInFragment;	
	private MoneyBoxSwitchOutFragment moneyBoxSwitchOutFragment;
	/**
	 * Intent extra naming the screen that opened this one; only "rl_moneyBox" changes the start
	 * tab, and any other value or a missing extra falls back to tab 0.
	 */
	private String whereComeIn;
	@Override
	protected void initView() {
		setContentView(R.layout.gain_for_money_box);
		ActivityManager.addActivity(GainForMoneyBoxActivity.this);
		tvTitle.setText("收益明细");
		llContainer = (LinearLayout) findViewById(R.id.ll_birthGold);
		llContainer.addView(view);
		btAll = (Button) findViewById(R.id.bt_all);
		btAll.setOnClickListener(this);
		btGain = (Button) findViewById(R.id.bt_gain);
		btGain.setOnClickListener(this);
		btSwithcIn = (Button) findViewById(R.id.bt_swithcIn);
		btSwithcIn.setOnClickListener(this);
		btSwithcOut = (Button) findViewById(R.id.bt_swithcOut);
		btSwithcOut.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		whereComeIn = getIntent().getStringExtra("whereComeIn");
        // Calling equals on the literal keeps a missing extra from throwing; coming from
        // "rl_moneyBox" opens tab 2 (switch-in) titled 转入转出, while the "tv_yesterdayGold" branch
        // does exactly what the default branch does.
        if("rl_moneyBox".equals(whereComeIn)){//收益宝
        	tvTitle.setText("转入转出");
        	changeTab(2);
        	//提交当前的fragment
    		submitFragment(2);
        }else if("tv_yesterdayGold".equals(whereComeIn)){//昨日佣金
        	tvTitle.setText("全部");
        	changeTab(0);
        	//提交当前的fragment
    		submitFragment(0);
        }else{
        	tvTitle.setText("全部");
        	changeTab(0);
        	//提交当前的fragment
    		submitFragment(0);
        }
        
	}

	@Override
	protected void getData() {
		
	}
	@Override
	protected void click(View v) {
		// Each case logs an event under category 收益明细, sets the title, then recolors the tabs and
		// swaps the fragment with the same index, so the two calls must keep matching numbers. The
		// switch-in and switch-out buttons share the title and event label 转入转出 but open different
		// fragments, 2 and 3.
		switch (v.getId()) {
		case R.id.bt_all://全部
			MyApplication.onEvent(this, "收益明细", "全部");
			tvTitle.setText("全部");
			changeTab(0);
			//提交当前的fragment
    		submitFragment(0);
			break;
		case R.id.bt_gain://收益金
			MyApplication.onEvent(this, "收益明细", "收益明细");
			tvTitle.setText("收益明细");
			changeTab(1);
			//提交当前的fragment
    		submitFragment(1);
			break;
		case R.id.bt_swithcIn://转入
			MyApplication.onEvent(this, "收益明细", "转入转出");
			tvTitle.setText("转入转出");
			changeTab(2);		
			//提交当前的fragment
    		submitFragment(2);
			break;
		case R.id.bt_swithcOut://转出
			MyApplication.onEvent(this, "收益明细", "转入转出");
			tvTitle.setText("转入转出");
			changeTab(3);
			//提交当前的fragment
    		submitFragment(3);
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
		// Exactly one button gets the payColor background with white text and the other three get
		// the inverse; an index outside 0 to 3 leaves all colors unchanged.
		if(viewId==0){
		btAll.setBackgroundColor(getResources().getColor(R.color.payColor));
		btAll.setTextColor(getResources().getColor(R.color.white));
		btGain.setBackgroundColor(getResources().getColor(R.color.white));
		btGain.setTextColor(getResources().getColor(R.color.payColor));
		btSwithcIn.setBackgroundColor(getResources().getColor(R.color.white));
		btSwithcIn.setTextColor(getResources().getColor(R.color.payColor));
		btSwithcOut.setBackgroundColor(getResources().getColor(R.color.white));
		btSwithcOut.setTextColor(getResources().getColor(R.color.payColor));
		}else if(viewId==1){
			btAll.setBackgroundColor(getResources().getColor(R.color.white));
			btAll.setTextColor(getResources().getColor(R.color.payColor));
			btGain.setBackgroundColor(getResources().getColor(R.color.payColor));
			btGain.setTextColor(getResources().getColor(R.color.white));
			btSwithcIn.setBackgroundColor(getResources().getColor(R.color.white));
			btSwithcIn.setTextColor(getResources().getColor(R.color.payColor));
			btSwithcOut.setBackgroundColor(getResources().getColor(R.color.white));
			btSwithcOut.setTextColor(getResources().getColor(R.color.payColor));
		}else if(viewId==2){
			btAll.setBackgroundColor(getResources().getColor(R.color.white));
			btAll.setTextColor(getResources().getColor(R.color.payColor));
			btGain.setBackgroundColor(getResources().getColor(R.color.white));
			btGain.setTextColor(getResources().getColor(R.color.payColor));
			btSwithcIn.setBackgroundColor(getResources().getColor(R.color.payColor));
			btSwithcIn.setTextColor(getResources().getColor(R.color.white));
			btSwithcOut.setBackgroundColor(getResources().getColor(R.color.white));
			btSwithcOut.setTextColor(getResources().getColor(R.color.payColor));
		}else if(viewId==3){
			btAll.setBackgroundColor(getResources().getColor(R.color.white));
			btAll.setTextColor(getResources().getColor(R.color.payColor));
			btGain.setBackgroundColor(getResources().getColor(R.color.white));
			btGain.setTextColor(getResources().getColor(R.color.payColor));
			btSwithcIn.setBackgroundColor(getResources().getColor(R.color.white));
			btSwithcIn.setTextColor(getResources().getColor(R.color.payColor));
			btSwithcOut.setBackgroundColor(getResources().getColor(R.color.payColor));
			btSwithcOut.setTextColor(getResources().getColor(R.color.white));
		}
	}
	/** 
	 * submitFragment(点击哪个条目切换哪个Fragment)
	 * @param viewId
	 * @return void  
	 */
	private void submitFragment(int viewId) {
		// Hiding and then adding or showing happen in one transaction, so only the chosen fragment
		// is visible after the commit.
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		//先隐藏所有已添加的Fragment
		hideFragment(fragmentTransaction);
		if(viewId==0){
			// The first visit creates and adds the fragment, and later visits only show the kept
			// instance, so it is never added twice. An index outside 0 to 3 commits a transaction
			// that only hides, leaving the content area blank.
			if (allFragment == null) {
				allFragment = new AllFragment();
                fragmentTransaction.add(R.id.ll_content, allFragment);
			}else{
	        	fragmentTransaction.show(allFragment);
			}
		}else if(viewId==1){
			if (gainForMoneyBoxFragment == null) {
				gainForMoneyBoxFragment = new GainForMoneyBoxFragment();
                fragmentTransaction.add(R.id.ll_content, gainForMoneyBoxFragment);
			}else{
	        	fragmentTransaction.show(gainForMoneyBoxFragment);
			}
		}else if(viewId==2){
			if (moneyBoxSwitchInFragment == null) {
				moneyBoxSwitchInFragment = new MoneyBoxSwitchInFragment();
                fragmentTransaction.add(R.id.ll_content, moneyBoxSwitchInFragment);
			}else{
	        	fragmentTransaction.show(moneyBoxSwitchInFragment);
			}
		}else if(viewId==3){
			if (moneyBoxSwitchOutFragment == null) {
				moneyBoxSwitchOutFragment = new MoneyBoxSwitchOutFragment();
                fragmentTransaction.add(R.id.ll_content, moneyBoxSwitchOutFragment);
			}else{
	        	fragmentTransaction.show(moneyBoxSwitchOutFragment);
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
		// Only fragments already created are hidden; the one about to be shown is hidden too and
		// then re-shown within the same transaction.
		if(allFragment!=null){
			fragmentTransaction.hide(allFragment);
		}
		if(gainForMoneyBoxFragment!=null){
			fragmentTransaction.hide(gainForMoneyBoxFragment);
		}
		if(moneyBoxSwitchInFragment!=null){
			fragmentTransaction.hide(moneyBoxSwitchInFragment);
		}
		if (moneyBoxSwitchOutFragment != null) {
            fragmentTransaction.hide(moneyBoxSwitchOutFragment);
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume after super.onResume and is paired with the flush call in
		// onDestroy.
		a_2.getInstance().init(this);
		//友盟统计方法
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}
	@Override
	protected void onPause() {
		// The Umeng pause call balances the resume call in onResume, so each visible period is
		// tracked as one session span.
		super.onPause();
		 //友盟统计方法
		MobclickAgent.onPause(this);
	}
}
