/*
 * Lets the user submit a real name and ID-card number for verification. The validate button first
 * runs local checks (name not empty, number not empty, number passes StrUtil.isIDNumber) and then
 * a connectivity check. It then logs analytics events and posts the stored login ukey and uid plus
 * both values to the user-save endpoint. On response code 1 it sets result 6 and finishes. Leaving
 * by the title back view or the hardware back key sets result 10, so the caller can tell the two
 * outcomes apart.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.CallPhoneDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证
 */
public class TrueNameActivity extends BaseActivity {

	@ViewInject(id = R.id.et_trueName)
	EditText trueName;
	@ViewInject(id = R.id.et_nameNumber)
	EditText nameNumber;
	@ViewInject(click = "click", id = R.id.bt_validate)
	Button btValidate;
	@ViewInject(click = "click", id = R.id.ll_bottom)
	LinearLayout llCall;

	/**
	 * Container that receives the base class's shared view during initView.
	 */
	@ViewInject(id = R.id.ll_trueName)
	LinearLayout llContainer;

	@Override
	protected void initView() {
		setContentView(R.layout.true_name);
		ActivityManager.addActivity(this);
		tvTitle.setText("实名认证");
		// view comes from BaseActivity and is added after setContentView, which inflates the
		// layout holding llContainer.
		llContainer.addView(view);
		progressDialog = CommonUtil.createLoadingDialog(this, "正在认证");
		//设置返回键
		tvTextBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 10 marks leaving without verifying; onKeyDown sets the same code, so both
				// back paths report alike.
				setResult(10);
				TrueNameActivity.this.finish();
			}
		});

	}

	@Override
	protected void getData() {

	}

	@Override
	public void click(View v) {
		// Both views route here through the click attribute of ViewInject, so dispatch is by view
		// id.
		if (v.getId() == R.id.bt_validate) {
			validateDegree();
		} else if (v.getId() == R.id.ll_bottom) {
			goTakePhone();
		}
	}

	/**
	 * 身份验证
	 */
	public void validateDegree() {
		String _trueName = trueName.getText().toString().trim();
		String _NameNumber = nameNumber.getText().toString().trim();

		// Checks run in order and stop at the first failure, moving focus to that field; a blank
		// name is reported even when the number is also blank.
		if (TextUtils.isEmpty(_trueName)) {
			ToastUtil.showToast(TrueNameActivity.this, "姓名不能为空");
			trueName.requestFocus();
		} else if (TextUtils.isEmpty(_NameNumber)) {
			ToastUtil.showToast(TrueNameActivity.this, "身份证号不能为空");
			nameNumber.requestFocus();
		} else if (!StrUtil.isIDNumber(_NameNumber)) {
			ToastUtil.showToast(TrueNameActivity.this, "身份证号码格式不对");
			nameNumber.requestFocus();
		} else {
			// Without connectivity only a toast is shown: no events are logged and no request is
			// sent.
			if (!WifiUtil.isConnectivity(TrueNameActivity.this)) {
				ToastUtil.showToast(TrueNameActivity.this, getString(R.string.net_exception));
			} else {

				// These events are logged once per submitted attempt, only after local validation
				// has passed, not as the user types.
				MobclickAgent.onEvent(this, "33201");
				MobclickAgent.onEvent(this, "33202");
				MobclickAgent.onEvent(this, "33203");


				MyApplication.onEvent(this,"实名认证(第一页)","输入姓名");
				MyApplication.onEvent(this,"实名认证(第一页)","输入身份证号");
				MyApplication.onEvent(this,"实名认证(第一页)","立即认证");

				// The request pairs the logged-in user's ukey and uid from ExpandShareUtil with
				// the typed name and ID number.
				AjaxParams params = new AjaxParams();
				LoginInfo login = ExpandShareUtil.getUserInfo(TrueNameActivity.this);
				params.put(Constant.UKEY, login.getUkey());
				params.put(Constant.UID, login.getUid());
				params.put("tname", _trueName);
				params.put("id_card_crypted", _NameNumber);//身份证号
				AfinalNetTask.getDataByPost(TrueNameActivity.this,
						"https://login.app.example//api-usersave", params, new HttpCallBack() {

							@Override
							public void onSuccess(String result) {
								// Only code 1 counts as success; any other code leaves the screen
								// open with the inputs intact and no message from this callback.
								if (JsonUtil.getCode(result) == 1) {
									ToastUtil.showToast(TrueNameActivity.this,
											"实名认证成功");
									// Result 6 tells the caller that verification succeeded.
									setResult(6);
									finish();
								}
							}
						}, null, true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key finishes with result 10; auto-repeat events
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(10);
			TrueNameActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void goTakePhone() {
		// The dialog is final so both listeners can cancel it; both buttons dismiss it, and only
		// confirm starts the call intent.
		final CallPhoneDialog dialog = new CallPhoneDialog(this,
				R.style.MyDialog);
		dialog.setOkCancleListener(new DialogSureInter() {
			@Override
			public void sure() {
				dialog.cancel();
				// ACTION_CALL dials at once instead of opening the dialer, and the platform
				// requires the call-phone permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:000-00000000"));
				startActivity(intent);

			}
		}, new DialogCancleInter() {
			@Override
			public void cancle() {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	// 统计时长
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the flush call in onDestroy.
		a_2.getInstance().init(this);
		// Page timing starts here and ends in onPause, so only time in the foreground is counted.
		MobclickAgent.onPageStart("TrueNameActivity");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TrueNameActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
