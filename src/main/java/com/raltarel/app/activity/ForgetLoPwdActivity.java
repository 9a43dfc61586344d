/*
 * Runs the two-step recovery of a forgotten login password. Page one sends the phone and ID number
 * to `Config.UPDATE_LOGIN_BUS_PWD`, first with type "sendcode" to request an SMS code and then
 * with type "checkcode" to verify it. Page three sends the new password with type "password". The
 * same endpoint serves every step, and only the "type" parameter and the extra fields differ. A
 * shared `Handler` drives the resend countdown on `tvGetValidate`. An SMS receiver registered in
 * `initView` and unregistered in `onDestroy` fills in the code automatically.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.receiver.SMSBroadcastReceiver;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.CallPhoneDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回登录密码：第一页手机号、身份证号和短信验证码，第三页设置新密码
 */
public class ForgetLoPwdActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_forget_pwd)
	LinearLayout llContainer;
	@ViewInject(id = R.id.ll_stepOne)
	LinearLayout llStepOne;
	@ViewInject(id = R.id.ll_stepThree)
	LinearLayout llStepThree;
	@ViewInject(id = R.id.et_phone)
	EditText etPhone;
	@ViewInject(id = R.id.et_idCard)
	EditText etIdCard;
	@ViewInject(id = R.id.et_validate)
	EditText etValidate;
	@ViewInject(id = R.id.tv_getValidate, click = "click")
	TextView tvGetValidate;
	@ViewInject(id = R.id.bt_next, click = "click")
	Button btNext;
	@ViewInject(id = R.id.et_newPwd)
	EditText etNewPwd;
	@ViewInject(id = R.id.et_newPwdAgain)
	EditText etNewPwdAgain;
	@ViewInject(id = R.id.bt_submit, click = "click")
	Button btSubmit;
	@ViewInject(id = R.id.ll_bottom)
	LinearLayout llCall;

	/**
	 * Created and registered in `initView` and unregistered in `onDestroy`, so the two calls must
	 * stay paired for the activity's lifetime.
	 */
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/** 验证通过的手机号、身份证号和验证码，第三页提交时一起发送 */
	String phone, idCard, code;
	/**
	 * Seconds left before the code can be requested again; `countDown` lowers it and puts it back
	 * to 60 when the wait ends.
	 */
	int timer = 60;
	final Handler handler = new Handler();
	/**
	 * Runs once a second on the main thread through `handler`. Starting from 60, the label reads
	 * "60秒后重发" down to "1秒后重发". One second later `timer` is 0, so the link is enabled again about
	 * 60 seconds after the first post.
	 */
	final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			// Restores 60 here so the next successful "sendcode" starts a full countdown without
			// any other reset.
			if (timer <= 0) {
				timer = 60;
				tvGetValidate.setEnabled(true);
				tvGetValidate.setText("重新获取");
			} else {
				tvGetValidate.setText(timer + "秒后重发");
				timer--;
				// Re-posts itself; this chain stops only in the reset branch above or through
				// `removeCallbacks` in `onDestroy`.
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.forget_login_pwd);
		ActivityManager.addActivity(this);
		tvTitle.setText("找回登录密码");
		llContainer.addView(view);
		// Only page one shows at start; page three appears after the server accepts the code.
		llStepThree.setVisibility(View.GONE);
		llCall.setOnClickListener(new CallClick(this));
		etPhone.setOnFocusChangeListener(new PhoneFocus(this));
		etIdCard.setOnFocusChangeListener(new IdCardFocus(this));
		etValidate.setOnFocusChangeListener(new ValidateFocus(this));
		etNewPwdAgain.setOnFocusChangeListener(new NewPwdAgainFocus(this));
		// 自动填入短信验证码
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(SMSBroadcastReceiver.SMS_RECEIVED_ACTION);
		// Gives this dynamically registered receiver the highest priority for the ordered SMS
		// broadcast, so it sees the message before lower-priority receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SmsCodeListener(this));
	}

	@Override
	protected void getData() {
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_getValidate:
			MyApplication.onEvent(this, "找回登陆密码页(第一页)", "获取验证码");
			// Passing false skips the code check, because the code has not been sent yet at this
			// point.
			if (checkStepOne(false)) {
				AjaxParams params = stepOneParams("sendcode");
				AfinalNetTask.getDataByPost(this, Config.UPDATE_LOGIN_BUS_PWD, params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						// The countdown starts only on a response code of 1, so a failed send
						// leaves the link enabled for another try.
						if (JsonUtil.getCode(t) == 1) {
							ToastUtil.showToast(ForgetLoPwdActivity.this, JsonUtil.getMessage(t));
							tvGetValidate.setEnabled(false);
							// `post` runs the first tick immediately, so the label changes to
							// "60秒后重发" at once.
							handler.post(countDown);
						}
					}
				}, null, true);
			}
			break;
		case R.id.bt_next:
			MyApplication.onEvent(this, "找回登陆密码页(第一页)", "下一步");
			if (checkStepOne(true)) {
				AjaxParams params = stepOneParams("checkcode");
				// Carries the code typed or auto-filled from SMS, together with the phone and ID
				// number from `stepOneParams`.
				params.put("code", etValidate.getText().toString().trim());
				AfinalNetTask.getDataByPost(this, Config.UPDATE_LOGIN_BUS_PWD, params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						// 验证通过才进入设置新密码页
						if (JsonUtil.getCode(t) == 1) {
							// Keeps the values the server accepted, so `resetPwd` sends exactly
							// these even if the hidden page-one fields are edited later.
							phone = etPhone.getText().toString().trim();
							idCard = etIdCard.getText().toString().trim();
							code = etValidate.getText().toString().trim();
							llStepOne.setVisibility(View.GONE);
							llStepThree.setVisibility(View.VISIBLE);
						}
					}
				}, null, true);
			}
			break;
		case R.id.bt_submit:
			MyApplication.onEvent(this, "找回登陆密码页(第三页)", "提交");
			resetPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查第一页的输入，withCode 为 true 时也检查验证码
	 */
	private boolean checkStepOne(boolean withCode) {
		// Checks run in a fixed order and stop at the first failure, which shows a toast and
		// focuses the offending field. Connectivity is tested only after every field passes.
		String mobile = etPhone.getText().toString().trim();
		String id = etIdCard.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showToast(this, "手机号不能为空");
			etPhone.requestFocus();
		} else if (!StrUtil.isMobileNO(this, mobile)) {
			// This branch shows no toast of its own here; it only moves focus back to the phone
			// field.
			etPhone.requestFocus();
		} else if (TextUtils.isEmpty(id)) {
			ToastUtil.showToast(this, "身份证号不能为空");
			etIdCard.requestFocus();
		} else if (!StrUtil.isIDNumber(id)) {
			ToastUtil.showToast(this, "身份证号码格式不对");
			etIdCard.requestFocus();
		} else if (withCode && TextUtils.isEmpty(etValidate.getText().toString().trim())) {
			ToastUtil.showToast(this, "请填写短信验证码");
			etValidate.requestFocus();
		} else if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Builds the page-one request from the current field text, trimmed, with the given "type"
	 * value.
	 */
	private AjaxParams stepOneParams(String type) {
		AjaxParams params = new AjaxParams();
		params.put("type", type);
		params.put("mobile", etPhone.getText().toString().trim());
		params.put("idcard", etIdCard.getText().toString().trim());
		return params;
	}

	/**
	 * Validates the two new-password fields in order: not empty, then equal, then strong enough,
	 * then online. Only after all four pass does it submit the phone, ID number and code saved in
	 * page one's success callback.
	 */
	private void resetPwd() {
		String newPwd = etNewPwd.getText().toString().trim();
		String newPwdAgain = etNewPwdAgain.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			ToastUtil.showToast(this, "新密码不能为空");
			etNewPwd.requestFocus();
		} else if (!newPwd.equals(newPwdAgain)) {
			ToastUtil.showToast(this, "两次密码不一致");
			etNewPwdAgain.requestFocus();
		} else if (StrUtil.checkPasswordStrength(newPwd) == 0) {
			ToastUtil.showToast(this, "密码太弱,建议使用6位数以上数字、字母组合");
			etNewPwd.requestFocus();
		} else if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
		} else {
			progressDialog = CommonUtil.createLoadingDialog(this, "正在提交,请稍后");
			AjaxParams params = new AjaxParams();
			params.put("type", "password");
			// These are the snapshotted fields, not the page-one `EditText`s, so they hold what
			// `checkcode` verified.
			params.put("mobile", phone);
			params.put("idcard", idCard);
			params.put("code", code);
			params.put("passw1", newPwd);
			params.put("passw2", newPwdAgain);
			AfinalNetTask.getDataByPost(this, Config.UPDATE_LOGIN_BUS_PWD, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1) {
						ToastUtil.showToast(ForgetLoPwdActivity.this, "密码重置成功,请重新登录");
						// Closes the screen only on code 1; on any other code the user stays on
						// page three with the input intact.
						finish();
					}
				}
			}, null, true);
		}
	}

	void goTakePhone() {// 拨打客服电话
		// The dialog cancels itself on both buttons; only "sure" goes on to the dialer.
		final CallPhoneDialog builder = new CallPhoneDialog(this, R.style.MyDialog);
		builder.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				builder.cancel();
				// `ACTION_DIAL` opens the dialer with the number filled in and leaves placing the
				// call to the user.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				builder.cancel();
			}
		});
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("ForgetLoPwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForgetLoPwdActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so it does not post again after the views are gone.
		handler.removeCallbacks(countDown);
		// Balances the `registerReceiver` in `initView`; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(mSMSBroadcastReceiver);
		a_2.getInstance().flush(this);
	}

	/**
	 * This class and the ones below are static and keep an explicit reference to the activity,
	 * forwarding each event to it. `PhoneFocus`, `IdCardFocus`, `ValidateFocus` and
	 * `NewPwdAgainFocus` each log both an Umeng event and a `MyApplication` event.
	 */
	static class CallClick
	  implements View.OnClickListener
	{
	  final ForgetLoPwdActivity activity;

	  CallClick(ForgetLoPwdActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View view)
	  {
	    this.activity.goTakePhone();
	  }
	}

	static class PhoneFocus
	  implements View.OnFocusChangeListener
	{
	  final ForgetLoPwdActivity activity;

	  PhoneFocus(ForgetLoPwdActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onFocusChange(View view, boolean hasFocus)
	  {
	    // Events fire only when the phone number field gains focus; losing focus records nothing.
	    if (hasFocus)
	    {
	      MobclickAgent.onEvent(this.activity, "33401");
	      MyApplication.onEvent(this.activity, "找回登陆密码页(第一页)", "输入手机号");
	    }
	  }
	}

	static class IdCardFocus
	  implements View.OnFocusChangeListener
	{
	  final ForgetLoPwdActivity activity;

	  IdCardFocus(ForgetLoPwdActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onFocusChange(View view, boolean hasFocus)
	  {
	    // Events fire only when the ID number field gains focus; losing focus records nothing.
	    if (hasFocus)
	    {
	      MobclickAgent.onEvent(this.activity, "33402");
	      MyApplication.onEvent(this.activity, "找回登陆密码页(第一页)", "输入身份证");
	    }
	  }
	}

	static class ValidateFocus
	  implements View.OnFocusChangeListener
	{
	  final ForgetLoPwdActivity activity;

	  ValidateFocus(ForgetLoPwdActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onFocusChange(View view, boolean hasFocus)
	  {
	    // Events fire only when the verification code field gains focus; losing focus records nothing.
	    if (hasFocus)
	    {
	      MobclickAgent.onEvent(this.activity, "33404");
	      MyApplication.onEvent(this.activity, "找回登陆密码页(第一页)", "输入验证码");
	    }
	  }
	}

	static class NewPwdAgainFocus
	  implements View.OnFocusChangeListener
	{
	  final ForgetLoPwdActivity activity;

	  NewPwdAgainFocus(ForgetLoPwdActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onFocusChange(View view, boolean hasFocus)
	  {
	    // Events fire only when the repeat-password field on page three gains focus, never on blur.
	    if (hasFocus)
	    {
	      MobclickAgent.onEvent(this.activity, "33408");
	      MyApplication.onEvent(this.activity, "找回登陆密码页(第三页)", "重复登录密码");
	    }
	  }
	}

	static class SmsCodeListener
	  implements SMSBroadcastReceiver.MessageListener
	{
	  final ForgetLoPwdActivity activity;

	  SmsCodeListener(ForgetLoPwdActivity activity)
	  {
	    this.activity = activity;
	  }

	  // Puts the text delivered by the SMS receiver into the validation code field.
	  public void onReceived(String message)
	  {
	    // Replaces whatever the user already typed; the message is used exactly as passed.
	    this.activity.etValidate.setText(message);
	  }
	}
}
