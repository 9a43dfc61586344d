/*
 * Builds a customer-service screen. initView sets the layout, registers the activity with
 * ActivityManager and creates the shared Tencent instance once. getData posts to a site-settings
 * endpoint and, on a success code, maps the results to a CustomInfo that setViewData writes into
 * the contact views. The afinal ViewInject annotations bind each field to its view and send taps
 * to click. click logs analytics events, then copies a contact string, launches another app, opens
 * a QQ conversation, opens the feedback or help screen, or shows the call dialog.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.CustomInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.widget.CallPhoneDialog;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class CustomActivity extends BaseActivity
{

	@ViewInject(id = R.id.ll_custom)
	LinearLayout llContainer;

	// 微信
	@ViewInject(click = "click", id = R.id.rl_weixin)
	RelativeLayout rlWeiXin;

	@ViewInject(id = R.id.tv_weixin)
	TextView tvWeiXin;

	// qq
	@ViewInject(click = "click", id = R.id.rl_qq)
	RelativeLayout rlQq;

	@ViewInject(id = R.id.tv_qq)
	TextView tvQq;

	// 新浪微博
	@ViewInject(click = "click", id = R.id.rl_sina)
	RelativeLayout rlSina;

	@ViewInject(id = R.id.tv_sinaweibo)
	TextView tvSinaWeibo;

	// 客服邮箱
	@ViewInject(click = "click", id = R.id.rl_email)
	RelativeLayout rlEmail;

	@ViewInject(id = R.id.tv_email)
	TextView tvEmail;

	// 客服咨询
	@ViewInject(click = "click", id = R.id.rl_suggestion)
	RelativeLayout rlSuggesstion;

	// 理财问答
	@ViewInject(click = "click", id = R.id.rl_help)
	RelativeLayout rlHelp;

	// 客户热线
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;

	// 服务时间
	@ViewInject(id = R.id.tv_serviceTime)
	TextView tvServiceTime;

	// 拨打客服
	@ViewInject(click = "click", id = R.id.bt_call)
	Button btCall;

	/**
	 * Hotline from the last successful settings response, passed to CallPhoneDialog as its number;
	 * it stays null until setViewData runs with a non-null CustomInfo.
	 */
	private String phoneNumber;

	/**
	 * Static, so it is shared by every instance of this activity: it is created by the first
	 * initView that finds it null and is then reused by the QQ tap handler.
	 */
	public static Tencent mTencent;

	/**
	 * Read only inside Tencent.createInstance, so changing it after mTencent exists has no effect
	 * on the shared instance.
	 */
	public static String mAppid;

	@Override
	protected void initView()
	{
		setContentView(R.layout.custom);
		ActivityManager.addActivity(this);
		tvTitle.setText("客户服务");
		llContainer.addView(view);
		// An exception from createInstance is swallowed and leaves mTencent null; the QQ branch in
		// click has its own try/catch that absorbs the failure this causes later.
		try
		{
			if (mTencent == null)
			{
				mTencent = Tencent.createInstance(mAppid, CustomActivity.this);
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void getData()
	{
		AfinalNetTask.getDataByPost(CustomActivity.this,
				"https://login.service.example//?s=object-siteset", new AjaxParams(),
				new HttpCallBack()
				{

					@Override
					public void onSuccess(String jsonString)
					{
						int code = JsonUtil.getCode(jsonString);
						// Only code 1 continues, and checkedResults is a second gate before
						// parsing; in any other case the views keep their layout defaults.
						if (code == 1)
						{
							if (JsonUtil.checkedResults(CustomActivity.this,
									jsonString))
							{
								String resultsString = JsonUtil.getResults(
										CustomActivity.this, jsonString);
								CustomInfo customInfo = JsonUtil
										.jsonToObject(resultsString,
												CustomInfo.class);
								// A null parse result is tolerated, because setViewData then
								// changes nothing.
								setViewData(customInfo);
							}

						}

					}
				}, null, false);
	}

	@Override
	public void click(View v)
	{
		switch (v.getId())
		{
		// This branch only records analytics events.
		case R.id.tv_textBack:
			MobclickAgent.onEvent(this, "336013");
			MyApplication.onEvent(this, "客户服务页", "客户服务-返回");
			break;

		// 客服咨询
		case R.id.rl_suggestion:
			Intent intent = new Intent();
			intent.setClass(CustomActivity.this, FeedBack.class);
			startActivity(intent);
			break;

		// 理财问答
		case R.id.rl_help:
			MobclickAgent.onEvent(this, "33607");
			MyApplication.onEvent(this, "客户服务页", "客户服务-理财问答");
			Bundle bundle = new Bundle();
			bundle.putString("from", "customHelp");
			IntentUtil.startActivity(CustomActivity.this,
					HelpCenterActivity.class, bundle, true);
			break;

		// 微信
		case R.id.rl_weixin:
			MobclickAgent.onEvent(this, "33602");
			MyApplication.onEvent(this, "客户服务页", "客户服务-微信公共号");
			// The account text is copied before the launch attempt, so it is on the clipboard even
			// when startAPP fails and shows its toast.
			CommonUtil.copyToBorad(this, tvWeiXin.getText().toString().trim());
			String packageNameWeiXInString = "com.tencent.mm";
			startAPP(packageNameWeiXInString);
			break;

		// QQ
		case R.id.rl_qq:
			MobclickAgent.onEvent(this, "33603");
			MyApplication.onEvent(this, "客户服务页", "客户服务-QQ交流");
			try
			{
				// Uses the QQ number currently shown. Any exception, including one from a null
				// mTencent, is ignored, so in that case the tap does nothing beyond the logging
				// above.
				mTencent.startWPAConversation(this, tvQq.getText().toString().trim(), "");
			}
			catch (Exception e)
			{
			}
			break;

		// 新浪微博
		case R.id.rl_sina:
			MobclickAgent.onEvent(this, "33604");
			MyApplication.onEvent(this, "客户服务页", "客户服务-新浪微博");
			// Weibo and email taps only copy their text; no app is launched for them.
			CommonUtil.copyToBorad(this, tvSinaWeibo.getText().toString()
					.trim());
			break;

		// 客服邮箱
		case R.id.rl_email:
			MobclickAgent.onEvent(this, "33605");
			MyApplication.onEvent(this, "客户服务页", "客户服务-客服邮箱");
			CommonUtil.copyToBorad(this, tvEmail.getText().toString().trim());
			break;

		// 客服热线
		case R.id.bt_call:
			MobclickAgent.onEvent(this, "33601");
			MyApplication.onEvent(this, "客户服务页", "客户服务-拨打(客服热线)");
			goTakePhone();
			break;

		default:
			break;
		}
	}

	/** 赋值 */
	final void setViewData(CustomInfo customInfo)
	{
		// A null info leaves every view and phoneNumber unchanged.
		if (customInfo != null)
		{
			tvWeiXin.setText(customInfo.getWeixin());
			tvQq.setText(customInfo.getQq());
			tvSinaWeibo.setText(customInfo.getWeibo());
			tvEmail.setText(customInfo.getKefu());
			// With a start time of "9:00" and an end time of "18:00" the label reads "服务时间
			// 9:00~18:00".
			tvServiceTime.setText("服务时间 "
					+ customInfo.getKefustarttime() + "~"
					+ customInfo.getKefuendtime());
			tvPhone.setText(customInfo.getCustomerhotline());
			phoneNumber = customInfo.getCustomerhotline();
		}

	}

	/**
	 * 拨打电话
	 */
	private void goTakePhone()
	{
		// Both buttons close the dialog through dialog.cancel, and only the sure button starts the
		// dialer.
		final CallPhoneDialog dialog = new CallPhoneDialog(this,
				R.style.MyDialog, "", phoneNumber);
		dialog.setOkCancleListener(new DialogSureInter()
		{

			@Override
			public void sure()
			{
				MobclickAgent.onEvent(CustomActivity.this, "336011");
				MyApplication.onEvent(CustomActivity.this, "客户服务页", "客户服务-拨打(客服热线)");
				dialog.cancel();
				// The number is re-read from tvPhone instead of the phoneNumber field, then
				// trimmed and stripped of newlines, so "400\n123" becomes "400123".
				String phoneNumber = tvPhone.getText().toString().trim().replaceAll("\n", "");
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself.
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}

		}, new DialogCancleInter()
		{

			@Override
			public void cancle()
			{
				MobclickAgent.onEvent(CustomActivity.this, "336012");
				MyApplication.onEvent(CustomActivity.this, "客户服务页", "客户服务-取消");
				dialog.cancel();
			}
		});
		dialog.show();

	}

	// 启动意见反馈界面
	private void startSuggest()
	{
		// 创建反馈组件类
		FeedbackAgent agent = new FeedbackAgent(this);
		// Opens the feedback library screen, then merges the user name and UID, or "游客" for a
		// guest, into the cached contact map before saving it locally and syncing it to the
		// server.
		agent.startFeedbackActivity();
		agent.removeWelcomeInfo();
		// 获取缓存的联系方式
		UserInfo info = agent.getUserInfo();
		if (info == null)
		{
			// 说明之前没有调用过自定义联系方式接口
			info = new UserInfo();
		}
		// 再更新app user字段:
		Map<String, String> contact = info.getContact();
		if (contact == null)
		{
			contact = new HashMap<String, String>();
		}
		// Fetched before the login check, but it is dereferenced only in the logged-in branch.
		LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
		if (ExpandShareUtil.getLoginStatus(this))
		{
			contact.put("用户名", userInfo.getUserName());
			contact.put("UID", userInfo.getUid());

		}
		else
		{
			contact.put("用户名", "游客");
		}
		// 更新联系方式信息
		info.setContact(contact);
		// 更新本地缓存的个人信息
		agent.setUserInfo(info);
		// 向服务器同步联系方式
		agent.updateUserInfo();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.d.a.b.a_2.getInstance().init(this);
		// Paired with onPageEnd in onPause, so the page duration in analytics covers the time the
		// screen is in the foreground.
		MobclickAgent.onPageStart("CustomActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		com.d.a.b.a_2.getInstance().flush(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("CustomActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	public void startAPP(String appPackageName)
	{
		try
		{
			// Any exception from the lookup or the launch shows the toast; this includes the one
			// raised by a null intent when the package is not installed.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					appPackageName);
			startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(this, "没有安装", Toast.LENGTH_LONG).show();
		}
	}

}
