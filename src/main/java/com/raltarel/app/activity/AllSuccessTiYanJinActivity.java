/*
 * Shows the success screen after real-name verification for trial gold, reusing the all_success
 * layout with the bank card row hidden and fixed title and message. On creation it always requests
 * the user's profile with the stored ukey and uid. On a response code of 1 it saves the profile as
 * JSON and fills in the name and ID. The finish button and the back key both broadcast
 * CLOSE_ACTIVITY_REGISTER_TIYANJIN before finishing. Only the button also records an analytics
 * event.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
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
 *体验金实名认证成功页面
 * 
 */
public class AllSuccessTiYanJinActivity extends BaseActivity {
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
	@ViewInject(id = R.id.ll_bankCard)
	LinearLayout llBankCard;
	private String form;

	@Override
	protected void getData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.all_success);
		ActivityManager.addActivity(this);
		tvTitle.setText("体验金实名认证");
		tvSuccessText.setText("实名认证和交易密码设置成功！");
		// Hides the card number row because this flow shows only the name and ID.
		llBankCard.setVisibility(View.GONE);
		// Called on every creation; without a connection it only shows the network error toast and
		// the name and ID stay blank.
		getuserInfo();

		llContainer.addView(view);

	}

	UserInfo info;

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
							// Codes other than 1 are ignored, so nothing is saved or shown.
							if (JsonUtil.getCode(t) == 1) {

								info = JsonUtil.jsonToObject(
										JsonUtil.getResults(context, t),
										UserInfo.class);
								// The refreshed profile overwrites the stored user info JSON, so
								// later screens read the updated real-name data.
								String json = JsonUtil.ObjectToString(info, null);
								ExpandShareUtil
										.saveUserInfo_JSONString(
												AllSuccessTiYanJinActivity.this,
												json);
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
		// a_2 init here pairs with flush in onDestroy. Umeng page timing starts here and ends in
		// onPause.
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

			MyApplication.onEvent(this, "体验金绑卡成功页", "确定");

			// Sent before finish so listening registration screens can close along with this one.
			sendBroadcast(new Intent(
					com.raltarel.app.util.Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN));
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the flow like the button but records no analytics event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent(com.raltarel.app.util.Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN));
			finish();
			return true;
	    }else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
