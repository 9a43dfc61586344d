/*
 * Shows a success screen after binding a bank card or submitting a gold withdrawal, chosen by
 * intent extras. A non-empty "title" extra switches to the withdrawal wording. A "form" of
 * "bindSuccess" shows the bound-card block and fetches the user's profile from the server to fill
 * in the name and ID. The finish button and the back key both broadcast CLOSE_ACTIVITY_BANDCARD
 * and then close this screen. For a withdrawal, the finish button first opens
 * SubmitOrderDetailActivity with the order id.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *绑卡、提金成功页面
 * 
 */
public class AllSuccessActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_successText)
	TextView tvSuccessText;
	@ViewInject(id = R.id.tv_okTextBelow)
	TextView tvBelow;
	@ViewInject(id = R.id.ll_container)
	LinearLayout llContainer;
	@ViewInject(click = "click", id = R.id.bt_finish)
	Button btFinish;
	@ViewInject(id = R.id.ll_bandSuccess)
	LinearLayout llBand;
	@ViewInject(id = R.id.tv_name)
	TextView tvName;
	@ViewInject(id = R.id.tv_card)
	TextView tvCard;
	@ViewInject(id = R.id.tv_bankCard)
	TextView tvBankCard;
	@ViewInject(id = R.id.tv_twoText)
	TextView tvTwoText;
	/**
	 * Holds the "form" extra; click reads it again later to choose between the bind-card and
	 * order-detail paths.
	 */
	private String form;

	@Override
	protected void getData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.all_success);
		ActivityManager.addActivity(this);
		String content = getIntent().getStringExtra("content");
		tvSuccessText.setText(content);
		String title = getIntent().getStringExtra("title");
		form = getIntent().getStringExtra("form");

		llBand.setVisibility(View.GONE);

		tvBelow.setVisibility(View.VISIBLE);

		// Default title for the bind-card case, replaced below whenever a non-empty title extra
		// was passed.
		tvTitle.setText("绑定银行卡");
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTwoText.setVisibility(View.VISIBLE);
			tvTwoText
					.setText(Html
							.fromHtml("<html><font color=\"#374052\">您可以在提金明细中查看申请进度。</font><br><br><font color=\"#374052\">为确保安全,我们将电话联系您核对提金信息。</font></html>"));
			tvBelow.setVisibility(View.GONE);
		}
		if ("bindSuccess".equals(form)) {

			llBand.setVisibility(View.VISIBLE);
			// The name and ID fields are filled asynchronously by this request, while the card
			// number comes straight from the "bankCard" extra.
			getuserInfo();

			tvBankCard.setText(getIntent().getStringExtra("bankCard"));

		}

		llContainer.addView(view);

	}

	UserInfo info;

	/**
	 * Does nothing beyond a toast when offline. Otherwise it posts the stored ukey and uid. Only a
	 * response code of 1 is handled: the results are parsed into UserInfo, stored as JSON in
	 * shared preferences and shown. Any other code leaves the fields empty.
	 */
	private void getuserInfo() {

		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			AjaxParams ajaxParams = new AjaxParams();
			LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
			ajaxParams.put(Constant.UKEY, loginInfo.getUkey());
			ajaxParams.put(Constant.UID, loginInfo.getUid());
			AfinalNetTask.getDataByPost(this, "https://login.service-host.example//api-userInfo", ajaxParams,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							if (JsonUtil.getCode(t) == 1) {

								info = JsonUtil.jsonToObject(
										JsonUtil.getResults(context, t),
										UserInfo.class);
								String json = JsonUtil.ObjectToString(info, null);
								ExpandShareUtil
										.saveUserInfo_JSONString(
												AllSuccessActivity.this, json);
								tvName.setText(info.getTname());
								tvCard.setText(info.getId_card_crypted());
							}
						}

					}, null, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	@Override
	public void click(View v) {
		if (v.getId() == R.id.bt_finish) {
			// The bind-card path only records analytics. Every other path opens the order detail
			// screen for the "orderId" extra.
			if ("bindSuccess".equals(form)) {
				MobclickAgent.onEvent(this, "33313");
				MyApplication.onEvent(this, "绑卡成功页", "确定");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("orderId", getIntent().getStringExtra("orderId"));
				startActivity(SubmitOrderDetailActivity.class, bundle,true);
				
			}
			
			// Sent before finish so screens listening for this action can react while this one
			// closes.
			sendBroadcast(new Intent(com.raltarel.app.util.Constant.CLOSE_ACTIVITY_BANDCARD));
			finish();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the finish button's shared steps, the broadcast and finish, but skips
		// the analytics and the order detail screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent(com.raltarel.app.util.Constant.CLOSE_ACTIVITY_BANDCARD));
			finish();
			return true;
	    }else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
