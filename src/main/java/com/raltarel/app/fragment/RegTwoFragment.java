/*
 * Handles the second registration step, where the phone number, token and password arrive as
 * fragment arguments and the user types the SMS code. Pressing next posts the code, token and
 * channel to the register endpoint. When that reply has code 1, it logs in with the phone and
 * password, stores the login data and several flags, and sends the push registration ID to the
 * backend. It then binds the push alias and tells the host activity to advance. A help dialog
 * explains what to do when no code arrives, and analytics events record each action.
 */
package com.raltarel.app.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.RegisterInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.BundJiGuang;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;
import cn.jpush.android.api.JPushInterface;
import net.tsz.afinal.http.AjaxParams;

public class RegTwoFragment extends BaseFragment implements View.OnClickListener {
	private TextView tvNotReceiveIdentifying;
	private TextView tvPhoneNumber;
	private EditText etValidate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.register_two, container, false);
		initView(view);
		// Created once here and shown or dismissed by checkedValidate's callbacks; goLogin later
		// replaces it with a dialog carrying the login message.
		progressDialog = CommonUtil.createLoadingDialog(getActivity(), "正在验证");

		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		tvNotReceiveIdentifying = (TextView) view.findViewById(R.id.tv_notReceiveIdentifying);
		tvNotReceiveIdentifying.setOnClickListener(this);
		//电话号
		tvPhoneNumber = (TextView) view.findViewById(R.id.tv_phoneNumber);
		// The arguments bundle must hold "phone", and the later requests also read "token" and
		// "password" from it.
		tvPhoneNumber.setText(getArguments().getString("phone"));
		//输入验证码
		etValidate = (EditText) view.findViewById(R.id.et_validate);
		//下一步
		view.findViewById(R.id.bt_next).setOnClickListener(this);
		// An event is reported each time the field gains focus, so focusing it repeatedly counts
		// more than once.
		etValidate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					MobclickAgent.onEvent(getActivity(), "31203");
				//统计友盟
				MyApplication.onEvent(getActivity().getApplicationContext(),"注册(第二页)", "输入验证码");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_textBack:
			MobclickAgent.onEvent(getActivity(), "31205");
		//统计友盟
		MyApplication.onEvent(getActivity().getApplicationContext(),"注册(第二页)", "返回");
		case R.id.tv_notReceiveIdentifying:
			// Both dialog buttons only cancel the dialog; changing the number means going back a
			// step as the message says.
			final PromptDialog dialog = new PromptDialog(getActivity(), R.style.MyDialog, "", "如您收不到验证码，请确认手机号是否正确，返回上一步可以修改手机号重新获取验证码");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkCancleListener(new TransSureInter() {

				@Override
				public void sure(String content) {
					dialog.cancel();
				}
			}, new DialogCancleInter() {

				@Override
				public void cancle() {
					dialog.cancel();
				}
			});
			dialog.show();
			break;
		case R.id.bt_next:
			MobclickAgent.onEvent(getActivity(), "31204");
		//统计友盟
		MyApplication.onEvent(getActivity().getApplicationContext(),"注册(第二页)", "下一步");
			checkedValidate();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证验证码
	 */
	private void checkedValidate() {
		String validate = etValidate.getText().toString().trim();
		// A code that is empty after trimming never reaches the server, and the trimmed value is
		// what gets sent.
		if (!TextUtils.isEmpty(validate)) {
			AjaxParams params = new AjaxParams();
			params.put("code", validate);
			params.put("token", getArguments().getString("token"));
			try {
				// The channel comes from the manifest's UMENG_CHANNEL meta-data. If the lookup
				// throws, for example a NullPointerException when metaData is null, the exception
				// is only logged and the request goes out without a "from" field.
				params.put("from", getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AfinalNetTask.getDataByPost(getActivity(), "https://api.example//user-register",
					params, new HttpCallBack() {

						@Override
						public void onStart() {
							// The dialog is shown when the request starts and dismissed on both
							// success and failure.
							progressDialog.show();
						}

						@Override
						public void onSuccess(String t) {
							progressDialog.dismiss();
							// Only code 1 continues to login; for other codes this callback does
							// nothing beyond closing the dialog.
							if (JsonUtil.getCode(t) == 1) {
								goLogin();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							progressDialog.dismiss();
						}
					}, null, false);
		} else {
			ToastUtil.showToast(getActivity(), "验证码不能为空");
		}
	}

	/**
	 * 直接登陆
	 */
	final void goLogin(){
		// A fresh dialog replaces the verification one so the login progress shows its own
		// message.
		progressDialog = CommonUtil.createLoadingDialog(getActivity(), "验证成功,正在登录");
		AjaxParams params = new AjaxParams();
		params.put("mobile", getArguments().getString("phone"));
		params.put("passwd", getArguments().getString("password"));
		params.put("from", "android");
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api-applogin", params, new HttpCallBack() {

			@Override
			public void onStart() {
				showProDlg();
			}

			@Override
			public void onSuccess(String t) {
				hideProDlg();
				// Both the success code and the results check must pass before parsing, so a reply
				// without usable results skips all of the login bookkeeping below.
				if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(getActivity(), t)) {
					LoginInfo info = JsonUtil.jsonToObject(
							JsonUtil.getResults(getActivity(), t),
							LoginInfo.class);
					ExpandShareUtil.saveUserInfo(getActivity(),
							info);
					ExpandShareUtil.saveUserName(getActivity(),
							getArguments().getString("phone"));
					ExpandShareUtil.saveIsNotNewUser(context, true);
					//保存登录状态
					ExpandShareUtil.updateLoginStatus(getActivity(), true);
					//刷新我的
					ExpandShareUtil.upateRefreshMeFlag(getActivity(), true);
					//刷新首页
					ExpandShareUtil.upateRefresTotalFlag(getActivity(), true);
					// Together with the login status and the refresh flags for the home and me
					// pages, this resets the first trial-fund flag for the newly logged-in user.
					ExpandShareUtil.saveFirstTiYanJin(getActivity(), false);
					//通知后台用户注册ID
					String registrationID = JPushInterface.getRegistrationID(context);
					// The push registration reply is ignored, and a failure there does not stop
					// the step change below.
					NotifyBackGroundRegister(registrationID,info);
					//将极光id和用户id绑定
					BundJiGuang.setAlias(context, info);
					// After the toast, the host activity is cast to RegisterInter and told to
					// advance with step 2, so it must implement that interface or the cast throws.
					ToastUtil.showToast(getActivity(), "登录成功");
					((RegisterInter)getActivity()).next(2, "", "", "");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideProDlg();
			}
		}, null, false);
		
	}

	/**
	 * 向后台传送uid与极光id组成键值对
	 */
	final void NotifyBackGroundRegister(String deviceId,LoginInfo info) {
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		params.put("rId", deviceId);
		// The push ID is sent as rId together with a fixed deviceType value and the user's uid and
		// ukey.
		params.put("deviceType", "1");
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api4-notify-register",
				params, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						if(JsonUtil.getCode(t) == 1){
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				}, null, false, false, null);
	}
	/*************************************************************
	 * 
	 * 生命周期
	 * 
	 * ***********************************************************
	 */
	@Override
	public void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onPageStart("RegTwoFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegTwoFragment");
	}
}
