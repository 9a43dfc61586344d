/*
 * Shows an about screen with four expandable text sections, where only one section is open at a
 * time. It also displays the installed version name. A long press on the version label reveals
 * build metadata from the manifest in a short toast. Each section tap is reported through
 * MyApplication.onEvent. Lifecycle callbacks pair a_2 init and flush with Umeng page start/end and
 * resume/pause tracking.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.util.ActivityManager;
import com.umeng.analytics.MobclickAgent;

public class AboutWeActivity extends BaseActivity {

	@ViewInject(id = R.id.textView2)
	TextView tvVersionName;
	@ViewInject(id = R.id.iv_arrowOne)
	ImageView ivArrowOne;
	@ViewInject(id = R.id.tv_one)
	TextView tvOne;
	@ViewInject(id = R.id.tv_two)
	TextView tvTwo;
	@ViewInject(id = R.id.tv_three)
	TextView tvThree;
	/**
	 * click = "click" routes taps on this row to the click method below; the other three rl_ rows
	 * are wired the same way.
	 */
	@ViewInject(click = "click", id = R.id.rl_one)
	RelativeLayout rlOne;
	@ViewInject(click = "click", id = R.id.rl_two)
	RelativeLayout rlTwo;
	@ViewInject(click = "click", id = R.id.rl_three)
	RelativeLayout rlThree;
	@ViewInject(click = "click", id = R.id.rl_four)
	RelativeLayout rlFour;
	@ViewInject(id = R.id.iv_arrowTwo)
	ImageView ivArrowTwo;
	@ViewInject(id = R.id.iv_arrowThree)
	ImageView ivArrowThree;
	@ViewInject(id = R.id.iv_arrowFour)
	ImageView ivArrowFour;
	@ViewInject(id = R.id.tv_four)
	TextView tvFour;

	@Override
	protected void getData() {

	}

	@ViewInject(id = R.id.ll_about)
	LinearLayout llContainer;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about);
		ActivityManager.addActivity(this);
		tvTitle.setText("关于我们");
		// Adds the inherited view into the ll_about container after the layout is set, since
		// llContainer exists only once setContentView has run.
		llContainer.addView(view);

		// Section one starts expanded with an upward arrow, matching the state click leaves after
		// tapping rl_one.
		tvOne.setVisibility(View.VISIBLE);
		ivArrowOne.setBackgroundResource(R.drawable.upward_arrow);

		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version name is read from the installed package info for this app.
		String versionName = info.versionName;
		tvVersionName.setText("版本号: Android " + versionName);

		tvVersionName.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ApplicationInfo appinfo = null;
						try {
							appinfo = getPackageManager()
									.getApplicationInfo(getPackageName(),
											PackageManager.GET_META_DATA);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
				// Reads the UMENG_CHANNEL, SVN_VALUE and UMENG_APPKEY meta-data entries. Only the
				// last four characters of the key are shown, e.g. a key ending "…9f3a" appears as
				// "9f3a".
				String msg = appinfo.metaData.getString("UMENG_CHANNEL");
				int svnVersion = appinfo.metaData.getInt("SVN_VALUE");
				String appkey = appinfo.metaData.getString("UMENG_APPKEY");

				Toast.makeText(AboutWeActivity.this, "渠道号： " + msg
						+ "\nSVN号： " + versionName + "." + svnVersion
						+ "   AppKey: " + appkey.substring(appkey.length() - 4)
						+ "  url: https://login.service-host.example/",
						Toast.LENGTH_SHORT).show();
				// Returning true consumes the long press, so no ordinary click is dispatched after
				// it.
				return true;
			}
		});

	}

	@Override
	public void click(View v) {
		// Collapsing every section first gives accordion behaviour. Tapping rl_three hides
		// sections one, two and four and opens three. Tapping an already open row collapses it and
		// immediately reopens it, so it stays open.
		changeNormal();
		switch (v.getId()) {
		case R.id.rl_one:
			MyApplication.onEvent(this, "关于我们", "关于金生宝");
			tvOne.setVisibility(View.VISIBLE);
			ivArrowOne.setBackgroundResource(R.drawable.upward_arrow);
			break;
		case R.id.rl_two:

			MyApplication.onEvent(this, "关于我们", "关于微财富");
			tvTwo.setVisibility(View.VISIBLE);
			ivArrowTwo.setBackgroundResource(R.drawable.upward_arrow);
			break;
		case R.id.rl_three:
			MyApplication.onEvent(this, "关于我们", "关于国金通用基金");
			tvThree.setVisibility(View.VISIBLE);
			ivArrowThree.setBackgroundResource(R.drawable.upward_arrow);
			break;
		case R.id.rl_four:
			MyApplication.onEvent(this, "关于我们", "关于金策黄金");
			tvFour.setVisibility(View.VISIBLE);
			ivArrowFour.setBackgroundResource(R.drawable.upward_arrow);
			break;

		default:
			break;
		}
	}

	/**
	 * 切换到初始状态
	 */
	private void changeNormal() {
		tvOne.setVisibility(View.GONE);
		tvTwo.setVisibility(View.GONE);
		tvThree.setVisibility(View.GONE);
		tvFour.setVisibility(View.GONE);

		ivArrowOne.setBackgroundResource(R.drawable.downward_arrow);
		ivArrowTwo.setBackgroundResource(R.drawable.downward_arrow);
		ivArrowThree.setBackgroundResource(R.drawable.downward_arrow);
		ivArrowFour.setBackgroundResource(R.drawable.downward_arrow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a_2 is initialised on every resume and flushed in onDestroy. Umeng page timing starts
		// here and ends in onPause, keyed by the class name.
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	a_2.getInstance().flush(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
