/*
 * First registration step. It fetches a device token when the view is created, shows a captcha
 * image tied to that token if the server asks for one, and checks phone number, password and
 * agreement before requesting a verification code. getDeviceToken fills DeviceToken and
 * isNeedCaptcha, which DisplayImageValidate and checkedPwd then read; until the token arrives, the
 * next button does nothing. When the code request succeeds, the phone, token and password go to
 * the hosting activity through RegisterInter.next with step 1, so the host must implement that
 * interface or the cast fails. progressDialog is shown and dismissed around both requests.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.HfiveActivity;
import com.raltarel.app.interfaces.RegisterInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @des 注册第一步
 */
public class RegOneFragment extends BaseFragment implements View.OnClickListener {

    private EditText etPhoneNumber; // 手机号码
    private EditText againLoginPwd; // 登陆密码
    private CheckBox cbShow; // 复选框
    private TextView tvServicePro; // 查看服务协议
    private ImageView ivShowPassword; // 显示隐藏密码
    private ImageView ivImgValidate;//显示图片验证码
    private TextView tvChangeValidate;//刷新验证码
    private EditText etImgValidate;//图片验证码

    private boolean showPassword = false;
    /**
     * Empty until the token request succeeds. While it is empty, checkedPwd returns without any
     * message. The captcha image address is built from it.
     */
    String DeviceToken = "";
    /**
     * Starts as true and is overwritten by the token reply. It decides both whether the captcha
     * row is shown and whether a captcha value is sent.
     */
    boolean isNeedCaptcha = true;
    /**
     * Set by checkedPwd and read again inside the verification code callback, so next receives the
     * values that were checked, not whatever the fields hold when the reply arrives.
     */
    String loginPwdAgainStr = "";
    String phone = "";
    private DisplayImageOptions imageOptions;
    RelativeLayout rlImgValidate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.register_one, container, false);
        initView(view);
        progressDialog = CommonUtil.createLoadingDialog(getActivity(), "请稍候..");
        imageOptions = CommonUtil.getImgLoaderOption();
        return view;
    }

    private void initView(View view) {
        rlImgValidate=(RelativeLayout)view.findViewById(R.id.rl_imgValidate);
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phoneNumber);
        againLoginPwd = (EditText) view.findViewById(R.id.et_loginPwd_again);
        etImgValidate=(EditText)view.findViewById(R.id.et_imgValidate);
        view.findViewById(R.id.bt_stepTwo_next).setOnClickListener(this);
        cbShow = (CheckBox) view.findViewById(R.id.cb_show);
        tvServicePro = (TextView) view.findViewById(R.id.tv_servicePro);
        tvServicePro.setOnClickListener(this);
        ivShowPassword = (ImageView) view.findViewById(R.id.iv_showPassword);
        ivShowPassword.setOnClickListener(this);

        //显示验证图片
        ivImgValidate=(ImageView)view.findViewById(R.id.iv_imgValidate);
        tvChangeValidate=(TextView)view.findViewById(R.id.tv_changeValidate);
        tvChangeValidate.setOnClickListener(this);
        // Logs analytics each time the password field gains focus; no checks happen here.
        againLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "31207");
                    MyApplication.onEvent(getActivity().getApplicationContext(), "注册(第一页)", "设置登录密码");
                }
            }
        });
        getDeviceToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_servicePro:
                // Opens the registration agreement in HfiveActivity, with from set to service.
                Bundle bundle2 = new Bundle();
                bundle2.putString("from", "service");
                bundle2.putString("url", "http://www.app.example/mhelp-protocol.html?con=register.html");
                IntentUtil.startActivity(getActivity(), HfiveActivity.class, bundle2, true);
                break;
            case R.id.iv_showPassword://设置密码显示隐藏
                // Moves the cursor to the end of the password before the input type changes.
                againLoginPwd.setSelection(againLoginPwd.getText().length());
                // Each tap flips showPassword and swaps both the field's input type and the eye
                // icon, alternating between the two numeric input types.
                if (showPassword) {
                    showPassword = false;
                    againLoginPwd.setInputType(144);
                    ivShowPassword.setImageResource(R.drawable.show_password);
                } else {
                    showPassword = true;
                    againLoginPwd.setInputType(129);
                    ivShowPassword.setImageResource(R.drawable.dismiss_password);
                }
                break;
            // Loads the captcha image again for the current token.
            case R.id.tv_changeValidate:
                DisplayImageValidate();
                break;
            case R.id.bt_stepTwo_next:
                MobclickAgent.onEvent(getActivity(), "31208");
                MyApplication.onEvent(getActivity().getApplicationContext(), "注册(第一页)", "下一步");
                checkedPwd();
                break;
            // Only logs analytics; no navigation happens in this fragment for this id.
            case R.id.tv_textBack:
                MobclickAgent.onEvent(getActivity(), "31209");
                MyApplication.onEvent(getActivity().getApplicationContext(), "注册(第一页)", "返回");
                break;
        }
    }

    private void getDeviceToken() {
        // Called once from initView with no parameters. A reply with code 1 and valid results
        // stores the token and captcha flag, shows or hides the captcha row to match, and loads
        // the captcha image. Any other reply, or a failure, only closes the dialog and leaves
        // DeviceToken empty.
        AfinalNetTask.getDataByPost(getActivity(), "https://login.app.example//user-getToken", new AjaxParams(),
                new HttpCallBack() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        progressDialog.dismiss();
                        if (1 == JsonUtil.getCode(t)) {
                            if (JsonUtil.checkedResults(getActivity(), t)) {
                                TokenInfo tokenInfo = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), TokenInfo.class);
                                DeviceToken = tokenInfo.getToken();
                                isNeedCaptcha = tokenInfo.isNeedCaptcha();
                                if (isNeedCaptcha) {
                                    rlImgValidate.setVisibility(View.VISIBLE);
                                } else {
                                    rlImgValidate.setVisibility(View.GONE);
                                }
                                //设置图片验证码
                                DisplayImageValidate();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        progressDialog.dismiss();
                    }
                }, null, true);
    }

    /**
     * Loads the captcha picture for the current DeviceToken into ivImgValidate through
     * ImageLoader. It is called after the token arrives and again from the refresh link.
     */
    final void DisplayImageValidate() {
        View viewM = View.inflate(getContext(), R.layout.play_view_item, null);
        ImageView imageViewPlay = (ImageView) viewM.findViewById(R.id.mPlayImage);
        TextView tvLoading = (TextView) viewM.findViewById(R.id.tv_load);
        ImageLoader.getInstance().displayImage("https://login.app.example//user-captcha-token-" + DeviceToken, ivImgValidate);
    }

    /**
     * 检查密码
     */
    private void checkedPwd() {
        // The checks run in order and stop at the first failure, each with a toast: empty phone,
        // phone not exactly 11 characters, empty password, StrUtil.checkPasswordStrength returning
        // 0, agreement unchecked, then no connectivity. For example, a 10-digit phone stops at the
        // length check and nothing is sent.
        if (!TextUtils.isEmpty(DeviceToken)) {
            loginPwdAgainStr = againLoginPwd.getText().toString().trim();

            phone= etPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getActivity(), "用户名不能为空");
                etPhoneNumber.requestFocus();
            } else if (11 != phone.length()) {
                ToastUtil.showToast(getActivity(), "手机号码不正确");
            } else if (TextUtils.isEmpty(loginPwdAgainStr)) {
                ToastUtil.showToast(getActivity(), "登陆密码不能为空");
                againLoginPwd.requestFocus();
            } else if (0 == StrUtil.checkPasswordStrength(loginPwdAgainStr)) {
                ToastUtil.showToast(getActivity(), "密码太弱,建议使用6位数以上数字、字母组合");
                againLoginPwd.requestFocus();
            } else if (!cbShow.isChecked()) {
                ToastUtil.showToast(getActivity(), "请先同意服务协议");
            } else if (!WifiUtil.isConnectivity(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.net_exception));
            } else {
                AjaxParams params = new AjaxParams();
                params.put("token", DeviceToken);
                // The captcha text is sent only when the server asked for one, and it is not
                // checked for emptiness here.
                if (isNeedCaptcha) {
                    params.put("captcha", etImgValidate.getText().toString().trim());
                }
                params.put("mobile", phone);
                params.put("password", loginPwdAgainStr);

                AfinalNetTask.getDataByPost(getActivity(), "https://login.app.example//user-getVerifyCode", params,
                        new HttpCallBack() {
                            @Override
                            public void onStart() {
                                progressDialog.show();
                            }
                            @Override
                            public void onSuccess(String t) {
                                progressDialog.dismiss();
                                // On code 1, the server message is shown and the activity moves to
                                // the next step. Any other code only closes the dialog, with no
                                // message.
                                if (1 == JsonUtil.getCode(t)) {
                                    ToastUtil.showToast(context, JsonUtil.getMessage(t));
                                    ((RegisterInter) getActivity()).next(1, phone, DeviceToken, loginPwdAgainStr);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                progressDialog.dismiss();
                            }
                        }, null, true);
            }
        }
    }

    /**
     * Holds the token reply that JsonUtil.jsonToObject builds in getDeviceToken: the token string
     * and whether a captcha is required.
     */
    static class TokenInfo {
        private String token;
        private boolean needCaptcha;

        private TokenInfo() {
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public boolean isNeedCaptcha() {
            return needCaptcha;
        }

        public void setNeedCaptcha(boolean needCaptcha) {
            this.needCaptcha = needCaptcha;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for analytics page timing.
        MobclickAgent.onPageStart("RegOneFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegOneFragment");
    }
}
