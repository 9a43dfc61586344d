/*
 * Changes the trading password in a single form. `getData` loads the user's bound phone from
 * `Config.TRUENAME_PASS` into `userInfo` and shows it masked. The code request and the final
 * submit both post to `Config.UPDATE_LOGIN_BUS_PWD` with types "sendcode" and "xpassword" built by
 * `userParams`. Both actions need `userInfo` to be loaded first, and the resend countdown works as
 * on the login-password page.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改（找回）交易密码：身份证号和发到绑定手机的验证码确认身份后设置新的交易密码
 */
public class UpBusPwdActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_upbus_pwd)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(id = R.id.et_idCard)
	EditText etIdCard;
	@ViewInject(id = R.id.et_validate)
	EditText etValidate;
	@ViewInject(id = R.id.tv_getValidate, click = "click")
	TextView tvGetValidate;
	@ViewInject(id = R.id.et_newPwd)
	EditText etNewPwd;
	@ViewInject(id = R.id.et_newPwdAgain)
	EditText etNewPwdAgain;
	@ViewInject(id = R.id.bt_submit, click = "click")
	Button btSubmit;

	/**
	 * Null until the `getData` response arrives; `click` and `submit` check it before `userParams`
	 * dereferences it.
	 */
	UserInfo userInfo;
	/**
	 * Seconds left before another code request; put back to 60 when the countdown ends.
	 */
	int timer = 60;
	final Handler handler = new Handler();
	/**
	 * Same timing as on the login-password page: the label reads 60 down to 1, and the link is
	 * enabled again after about 60 seconds.
	 */
	final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			if (timer <= 0) {
				timer = 60;
				tvGetValidate.setEnabled(true);
				tvGetValidate.setText("重新获取");
			} else {
				tvGetValidate.setText(timer + "秒后重发");
				timer--;
				// Re-posts itself until the reset branch runs or `onDestroy` removes it.
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.update_bus_pwd);
		ActivityManager.addActivity(this);
		tvTitle.setText("修改交易密码");
		llContainer.addView(view);
	}

	@Override
	protected void getData() {
		// 取绑定的手机号
		LoginInfo info = ExpandShareUtil.getUserInfo(this);
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		// Posts only the ukey and uid; the reply supplies the mobile number used in later
		// requests.
		AfinalNetTask.getDataByPost(this, Config.TRUENAME_PASS, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(context, t), UserInfo.class);
					String phone = userInfo.getMobile();
					// Shows the first three and the last digits with the middle hidden, for
					// example "12345678901" becomes "123****8901". `substring(7)` keeps everything
					// from index 7 on.
					tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
				}
			}
		}, null, false);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_getValidate:
			MyApplication.onEvent(this, "修改交易密码", "获取验证码");
			// Until the phone has loaded, requesting a code does nothing but show this toast.
			if (userInfo == null) {
				ToastUtil.showToast(this, "未取得用户信息,请稍后重试");
			} else if (!WifiUtil.isConnectivity(this)) {
				ToastUtil.showToast(this, getString(R.string.net_exception));
			} else {
				// The code is sent to the mobile number from `userInfo`, not to anything the user
				// typed.
				AfinalNetTask.getDataByPost(this, Config.UPDATE_LOGIN_BUS_PWD, userParams("sendcode"), new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						if (JsonUtil.getCode(t) == 1) {
							ToastUtil.showToast(UpBusPwdActivity.this, JsonUtil.getMessage(t));
							tvGetValidate.setEnabled(false);
							// The countdown runs only after a response with code 1, so the link
							// stays usable after a failed send.
							handler.post(countDown);
						}
					}
				}, null, true);
			}
			break;
		case R.id.bt_submit:
			MyApplication.onEvent(this, "修改交易密码", "提交");
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Must be called only after `userInfo` is set, since it reads the mobile number from it.
	 */
	private AjaxParams userParams(String type) {
		LoginInfo info = ExpandShareUtil.getUserInfo(this);
		AjaxParams params = new AjaxParams();
		params.put("type", type);
		params.put("mobile", userInfo.getMobile());
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		return params;
	}

	/**
	 * Checks run in order and stop at the first failure: user info, ID presence, ID format, code,
	 * new password, match, strength, then connectivity. Each field failure focuses its field.
	 */
	private void submit() {
		String idCard = etIdCard.getText().toString().trim();
		String code = etValidate.getText().toString().trim();
		String newPwd = etNewPwd.getText().toString().trim();
		String newPwdAgain = etNewPwdAgain.getText().toString().trim();
		if (userInfo == null) {
			ToastUtil.showToast(this, "未取得用户信息,请稍后重试");
		} else if (TextUtils.isEmpty(idCard)) {
			ToastUtil.showToast(this, "身份证号不能为空");
			etIdCard.requestFocus();
		} else if (!StrUtil.isIDNumber(idCard)) {
			ToastUtil.showToast(this, "身份证号码格式不对");
			etIdCard.requestFocus();
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(this, "请填写短信验证码");
			etValidate.requestFocus();
		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtil.showToast(this, "交易密码不能为空");
			etNewPwd.requestFocus();
		} else if (!newPwd.equals(newPwdAgain)) {
			ToastUtil.showToast(this, "两次密码不一致");
			etNewPwdAgain.requestFocus();
		} else if (StrUtil.checkPasswordStrength(newPwd) == 0) {
			// Only a strength result of 0 is rejected here.
			ToastUtil.showToast(this, "密码太弱，需使用数字+字母组合且长度≥6位。");
			etNewPwd.requestFocus();
		} else if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			progressDialog = CommonUtil.createLoadingDialog(this, "正在提交,请稍后");
			// Same endpoint as the login-password reset, with type "xpassword" and the ukey and
			// uid added by `userParams`.
			AjaxParams params = userParams("xpassword");
			params.put("idcard", idCard);
			params.put("code", code);
			params.put("passw1", newPwd);
			params.put("passw2", newPwdAgain);
			AfinalNetTask.getDataByPost(this, Config.UPDATE_LOGIN_BUS_PWD, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1) {
						ToastUtil.showToast(UpBusPwdActivity.this, "交易密码修改成功");
						// Closes only on code 1; otherwise the form keeps its input for another
						// try.
						finish();
					}
				}
			}, null, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("UpBusPwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpBusPwdActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so it does not touch `tvGetValidate` after destruction.
		handler.removeCallbacks(countDown);
		a_2.getInstance().flush(this);
	}
}
