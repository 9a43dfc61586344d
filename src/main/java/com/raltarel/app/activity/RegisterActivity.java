/*
 * Runs a three-step registration flow by swapping fragments into one container. Each fragment
 * reports progress through the RegisterInter callback next(), which shows the requested fragment
 * and records the phone number and the current step. The "comeFrom" extra decides, once at
 * startup, which fragment fills the third step. Two broadcast receivers finish the screen when
 * their actions arrive. Leaving at step 2 also sends CLOSE_ACTIVITY, which reaches this activity's
 * own receiver too.
 */
package com.raltarel.app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.fragment.RegOneFragment;
import com.raltarel.app.fragment.RegThreeFragment;
import com.raltarel.app.fragment.RegThreeFragmentTiYanJin;
import com.raltarel.app.fragment.RegTwoFragment;
import com.raltarel.app.interfaces.RegisterInter;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener,
		RegisterInter {
	/**
	 * Step fragments in order, indexed by step number 0 to 2; filled once in initView and never
	 * changed afterwards.
	 */
	private List<Fragment> fragLists;// 存放Fragment的集合
	/**
	 * Index of the fragment on screen; only next() changes it, and both back paths check it for 2.
	 */
	private int step = 0;// 当前进行到哪一步
	/**
	 * Assigned by next() after changeFragment has run, so the step 2 toast shows the phone from
	 * the previous call: next(1, "p", ...) stores "p", then next(2, ...) shows "p".
	 */
	private String phoneNumber;// 手机号码
	private String comeFrom;
	private Dialog progressDialog;// 进度条对话框
	private FragmentManager fragmentManager;
	private MyReceiver myReceiver;
	private MyReceiverTiYanJin myReceiverTiYanJin;
	
	
	
	/**
	 * Finishes the screen when CLOSE_ACTIVITY_REGISTER_TIYANJIN is broadcast.
	 */
	class MyReceiverTiYanJin extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}
	}

	/**
	 * Finishes the screen when CLOSE_ACTIVITY is broadcast, including the one this activity sends
	 * from step 2.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ActivityManager.addActivity(this);
		myReceiver = new MyReceiver();
		// Both receivers stay registered until onDestroy unregisters them.
		registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY));
		myReceiverTiYanJin = new MyReceiverTiYanJin();
		registerReceiver(myReceiverTiYanJin, new IntentFilter(Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN));
		this.initView();
	}

	protected void initView() {
		progressDialog = CommonUtil.createLoadingDialog(this, "正在注册");
		fragmentManager = getSupportFragmentManager();
		findViewById(R.id.tv_textBack).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		comeFrom = getIntent().getStringExtra("comeFrom");
		fragLists = new ArrayList<Fragment>();
		RegOneFragment regOneFragment = new RegOneFragment();
		RegTwoFragment regTwoFragment = new RegTwoFragment();
		RegThreeFragment regThreeFragment = new RegThreeFragment();
		RegThreeFragmentTiYanJin regThreeFragmentTiYanJin = new RegThreeFragmentTiYanJin();
		fragLists.add(regOneFragment);
		fragLists.add(regTwoFragment);
		
		// Only an exact "TiYanJin" value selects the alternate third fragment; null or any other
		// value gets RegThreeFragment.
		if("TiYanJin".equals(comeFrom)){
			fragLists.add(regThreeFragmentTiYanJin);
		}else{
			fragLists.add(regThreeFragment);
		}
		
		// With step 0 and blank strings, neither the step 1 nor the step 2 branch runs, so only
		// the first fragment is shown.
		changeFragment(step, "", "", "");// 一进来执行第一个fragment
	}

	/**
	 * 跳转不同的Fragment
	 */
	private void changeFragment(int i, String phone, String token,
			String password) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Arguments are attached only for step 1 with non-empty phone and token. Otherwise the
		// step 1 fragment keeps whatever arguments it already had.
		if (i == 1 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(token)) {
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putString("token", token);
			bundle.putString("password", password);
			fragLists.get(i).setArguments(bundle);
		} else if (i == 2) {
			ToastUtil.showToast(RegisterActivity.this, "注册的手机号码为 "
					+ phoneNumber);

			// At step 2, the phone is saved under "userInfo_Name" in "mySP"; commit writes
			// synchronously.
			SharedPreferences sp = getSharedPreferences("mySP",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userInfo_Name", phoneNumber);
			editor.commit();

		}
		// No back-stack entry is added, so the back key never returns to an earlier step;
		// onKeyDown closes the whole screen instead.
		transaction.replace(R.id.ll_content, fragLists.get(i));
		transaction.commit();
	}

	@Override
	public void next(int i, String phone, String token, String password) {
		// The fragment swap happens before phoneNumber and step are updated, which is why step 2
		// reads the earlier phone.
		changeFragment(i, phone, token, password);
		this.phoneNumber = phone;
		this.step = i;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_textBack:
			// Leaving from the final step broadcasts CLOSE_ACTIVITY so every screen registered for
			// it finishes too.
			if (step == 2) {
				sendBroadcast(new Intent(Constant.CLOSE_ACTIVITY));
			}
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (step == 2) {
				sendBroadcast(new Intent(Constant.CLOSE_ACTIVITY));
			}
			this.finish();
			// Returning true consumes the back key, so the default back handling never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.b.a_2.getInstance().init(this);
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
		// Checked before unregistering, although onCreate always assigns it.
		if(myReceiverTiYanJin!=null){
			unregisterReceiver(myReceiverTiYanJin);
		}		
		// Paired with the init call made in onResume.
		com.d.a.b.a_2.getInstance().flush(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}
}
