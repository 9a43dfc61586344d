/*
 * Confirms a bank-card binding by posting the SMS code the user typed, together with a ticket
 * taken from the launching Intent and the saved login credentials. initView injects the layout and
 * reads the Intent extras into fields. click routes the submit button to checkedCode, which checks
 * the input and the network before sending the request. When the response code is 1, the screen
 * closes and a success screen opens carrying a congratulation message.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BandingInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证短信码
 *
 */
public class BindCardCodeActivity extends BaseActivity {

	/**
	 * The click attribute names the method the injector calls on a tap, so renaming click breaks
	 * the submit button silently.
	 */
	@ViewInject(id = R.id.bt_submitCode, click = "click")
	Button btSubmit;
	@ViewInject(id = R.id.ll_bandcard_inputcode)
	LinearLayout llContainer;
	@ViewInject(id = R.id.et_validate)
	EditText etValidate;

	/**
	 * Read once in initView from the "ticket" extra and sent unchanged as the request's ticket
	 * parameter; it stays null if the launcher did not supply that extra.
	 */
	private String ticket;

	private String card_no;

	private String phone;

	private String bank_type;


	@Override
	protected void initView() {
		setContentView(R.layout.bandcard_inputcode);
		ActivityManager.addActivity(this);
		tvTitle.setText("绑定银行卡");
		llContainer.addView(view);
		
		// Extras are read after the layout is set; each missing extra leaves its field null.
		ticket = getIntent().getStringExtra("ticket");
		card_no = getIntent().getStringExtra("card_no");
		phone = getIntent().getStringExtra("phone");
		bank_type = getIntent().getStringExtra("bank_type");
	}

	@Override
	protected void getData() {
		
	}

	@Override
	public void click(View view) {
		switch (view.getId()) {
		case R.id.bt_submitCode:
			checkedCode();
			break;
		default:
			break;
		}
	}

	private void checkedCode() {
		// Trimmed so that a code made only of spaces counts as empty and never reaches the server.
		String validCode = etValidate.getText().toString().trim();
		if (TextUtils.isEmpty(validCode)) {
			ToastUtil.showToast(this, "验证码不能为空");
			etValidate.requestFocus();
		} else {


			// The network check comes after the empty check, so an empty field shows the
			// empty-code message even when offline, and no loading dialog is created when offline.
			if (!WifiUtil.isConnectivity(this)) {
				ToastUtil.showToast(this, getString(R.string.net_exception));
				return;
			}
			progressDialog = CommonUtil.createLoadingDialog(this, "正在验证");
			AjaxParams params = new AjaxParams();
			params.put("ticket", ticket);
			params.put("valid_code", validCode);
			
			// 添加登录验证
			LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
			// Every request carries the saved ukey and uid; loginInfo is dereferenced directly, so
			// a login must already be stored.
			String ukey = loginInfo.getUkey();
			params.put(Constant.UKEY, ukey);
			String uid = loginInfo.getUid();
			params.put(Constant.UID, uid);
			
			AfinalNetTask.getDataByPost(
					this,
					"https://login.goldpay.example//mob-QuickPay-quickPayToSavingPot",
					params, new HttpCallBack() {
						@Override
						public void onSuccess(String response) {
							// Only code 1 is acted on; any other code leaves the screen open with
							// the typed code kept, so the user can retry.
							switch (JsonUtil.getCode(response)) {
							case 1:
								Bundle bundle = new Bundle();
								bundle.putString("content", "恭喜您,成功绑定银行卡");
								finish();
								startActivity(AllSuccessActivity.class, bundle, true);
								etValidate.setText("");
								break;
							default:
								break;
							}
						}

					}, null, true);
		}
	}

	/** 重发验证码 */
	@SuppressWarnings("unused")
	private void restartValidate() {
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("card_no", card_no);
		params.put("phone", phone);
		params.put("bank_type", bank_type);
		params.put("spec_from", "vip9999");
		
		// 添加登录验证
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
		String ukey = loginInfo.getUkey();
		params.put(Constant.UKEY, ukey);
		String uid = loginInfo.getUid();
		params.put(Constant.UID, uid);
		
		AfinalNetTask.getDataByPost(
				this,
				"https://login.goldpay.example//mob-QuickPay-quickPayAdvance",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String response) {
						switch (JsonUtil.getCode(response)) {
						case 1:
							String result = JsonUtil.getResults(BindCardCodeActivity.this,response);
							BandingInfo band = JsonUtil.jsonToObject(result, BandingInfo.class);
							break;
						default:
							break;
						}
					}

				}, null, false);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("BindCardCodeActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindCardCodeActivity");
		MobclickAgent.onPause(this);
	}
}
