/*
 * Shows the login form, filled in with a masked copy of the last saved mobile number, and posts
 * the number and password to the login endpoint. On a successful response it saves the login data
 * and mobile number to shared preferences and fetches the user profile. It also binds push
 * aliases, stores the PHPSESSID cookie and finishes with result code 10; back and close finish
 * with 4. Intent extras read at start decide which links and back controls show and, when the
 * screen was opened from a notification, which page opens after login. A request started in
 * getData sets a flag that picks the extra passed to the register screen, and two broadcasts can
 * close the screen from elsewhere.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.bean.WhetherHaveTiYANJinInfo;
import com.raltarel.app.interfaces.SuccessBundJiGuangInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.BundJiGuang;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.SharedUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

import org.json.JSONObject;

/**
 * Login screen. Fields annotated with ViewInject are bound by the afinal view injection, and those
 * with click = "click" send their taps to the click method below.
 */
public class LoginActivity extends BaseActivity {
    @ViewInject(id = R.id.et_userName)
    EditText userNameEidt;
    @ViewInject(id = R.id.et_password)
    EditText passwordEdit;
    @ViewInject(click = "click", id = R.id.bt_login)
    Button btLogin;
    @ViewInject(click = "click", id = R.id.tv_forgetPwd)
    TextView tvForget;
    @ViewInject(click = "click", id = R.id.tv_register)
    TextView tvRegister;
    @ViewInject(click = "click", id = R.id.ll_wcfLogin)
    LinearLayout llWcfLogin;
    /**
     * Extra "from" from the starting intent. The value "loginGes" hides the back text, opens
     * IndexActivity after login and makes the back key need two presses to quit.
     */
    String from;
    /**
     * Extra "hide", which is 1 when absent. A value of 0 hides the register and forgot-password
     * links, 13 hides the back text and opens IndexActivity after login, and other values change
     * nothing.
     */
    int hide;
    @ViewInject(id = R.id.ll_login)
    LinearLayout llContainer;

    /**
     * True when the starting intent carries receive_Notification. The fields below then describe
     * the notification's target and are read by openNotificationActivity after login.
     */
    Boolean receive_Notification = false;   // 从通知栏接收过来
    private String orderId = "";             // 通知栏接收
    private String proType = "";             // 通知栏接收
    private String goto_page = "";    // 通知跳转页面
    private String uid = "";
    private String obj_id = "";
    private String can_sell_amount = "";

    /**
     * Profile filled by the getUserInfo response. It stays null until that response arrives, and
     * also when the response code is not 1.
     */
    UserInfo userInfo;


    private MyReceiver myReceiver;// 广播接收器
    private MyReceiverTiYanJin myReceiverTiYanJin;

    /**
     * Masked form of userInfo_Name that is shown in the user-name field.
     */
    private String userName_encrypt = "";
    /**
     * Full mobile number last saved under "userInfo_Name" in the "mySP" preferences. It is sent in
     * place of a masked entry and rewritten after each successful login.
     */
    String userInfo_Name = "";  //手机号


    /**
     * 是否有体验金
     */
    Boolean WhetherHaveTiYanJin = false;

    /**
     * 点击两次返回退出程序
     */
    private long exitTime = 0;


    /**
     * Sets up the screen: reads the intent extras, creates the loading dialog, attaches focus
     * listeners, applies the hide and from rules, registers both close receivers and fills in the
     * user name.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.login);
        ActivityManager.addActivity(this);   // 增加Activity

        // getStringExtra returns null when an extra is absent, so these fields can become null
        // instead of the empty strings they start with. The later equals checks put the literal
        // first, so a null value compares false.
        this.from = this.getIntent().getStringExtra("from");
        this.receive_Notification = this.getIntent().getBooleanExtra("receive_Notification", false);
        this.orderId = this.getIntent().getStringExtra("orderId");
        this.proType = this.getIntent().getStringExtra("proType");
        this.goto_page = this.getIntent().getStringExtra("goto_page");
        this.uid = this.getIntent().getStringExtra("uid");
        this.obj_id = this.getIntent().getStringExtra("obj_id");
        this.can_sell_amount = this.getIntent().getStringExtra("can_sell_amount");
        progressDialog = CommonUtil.createLoadingDialog(this, "正在登录");
        tvTitle.setText("登录");
        // Adds the view inherited from BaseActivity to the ll_login container.
        llContainer.addView(view);

        userNameEidt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing the field on focus removes the masked number, so the user must then
                    // type the full number. A masked value is only sent when the field is never
                    // focused.
                    userNameEidt.setText("");
                    MobclickAgent.onEvent(LoginActivity.this, "33701");// 友盟统计
                    MyApplication.onEvent(LoginActivity.this,"登录页","手机号");
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(LoginActivity.this, "33702");// 友盟统计
                    MyApplication.onEvent(LoginActivity.this,"登录页","密码");
                }
            }
        });


        hide = this.getIntent().getIntExtra("hide", 1);
        if (hide == 0) {
            tvRegister.setVisibility(View.GONE);
            tvForget.setVisibility(View.GONE);
        }

        if (hide == 13) {
            tvTextBack.setVisibility(View.INVISIBLE);
        }


        if ("loginGes".equals(from)) {
            tvTextBack.setVisibility(View.INVISIBLE);
        }


        // 注册广播
        myReceiver = new MyReceiver();
        // Both receivers only finish this screen; onDestroy unregisters them to match these
        // registrations.
        this.registerReceiver(myReceiver, new IntentFilter(
                Constant.CLOSE_ACTIVITY));


        // 注册广播
        myReceiverTiYanJin = new MyReceiverTiYanJin();
        this.registerReceiver(myReceiverTiYanJin, new IntentFilter(
                Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN));

        /**
         * 显示保存的账号
         */
        SharedPreferences sp2 = getSharedPreferences("mySP", 0);
        // The "mySP" preferences are opened in mode 0, the private mode. When nothing is saved the
        // field stays blank.
        userInfo_Name = sp2.getString("userInfo_Name", "");
        if (!TextUtils.isEmpty(userInfo_Name)) {
            // Masks the characters at index 3 through 7. For a saved value "12345678901" the
            // substring is "45678", so the field shows "123*****901". The saved value needs at
            // least eight characters, and replace swaps every occurrence of those five characters.
            String mobile = userInfo_Name.substring(3, 8);
            userName_encrypt = userInfo_Name.replace(mobile, "*****");
            userNameEidt.setText(userName_encrypt);
        }
    }


    /**
     * 接口：是否有体验金
     */
    private void getWhetherHaveTiYANJin() {
        // Asks the server whether trial funds are available. The flag starts false, and only a
        // response with code 1 and status "1" sets it true; every other result, failure included,
        // leaves it false.
        AfinalNetTask.getDataByPost(this, "https://api.service.example//mob-activity-simulation", new AjaxParams(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String res) {
                        if (JsonUtil.getCode(res) == 1) {
                            WhetherHaveTiYANJinInfo whetherHaveTiYanJinInfo = JsonUtil.jsonToObject(JsonUtil.getResults(
                                    LoginActivity.this, res), WhetherHaveTiYANJinInfo.class);
                            if (!TextUtils.isEmpty(whetherHaveTiYanJinInfo.getStatus())) {
                                if (whetherHaveTiYanJinInfo.getStatus().equals("1")) { //为1表示有体验金
                                    WhetherHaveTiYanJin = true;
                                } else {
                                    WhetherHaveTiYanJin = false;
                                }
                            } else {
                                WhetherHaveTiYanJin = false;
                            }
                        } else {
                            WhetherHaveTiYanJin = false;
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        WhetherHaveTiYanJin = false;
                    }
                }, null, false, false, "MeFragment");

    }

    /**
     * getData runs the trial-funds check, so a tap on register before the response arrives still
     * sees false.
     */
    @Override
    protected void getData() {
        getWhetherHaveTiYANJin();
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_forgetPwd:
                MobclickAgent.onEvent(LoginActivity.this, "33703");// 友盟统计
                MyApplication.onEvent(LoginActivity.this,"登录页","忘记密码");
                startActivity(ForgetLoPwdActivity.class, null, true);
                break;
            case R.id.bt_login:
                MobclickAgent.onEvent(LoginActivity.this, "33704");// 友盟统计
                MyApplication.onEvent(LoginActivity.this,"登录页","登录");
                goLogin();
                break;
            case R.id.tv_register:
                MobclickAgent.onEvent(LoginActivity.this, "33705");// 友盟统计
                MyApplication.onEvent(LoginActivity.this,"登录页","注册账号");

                // The flag set by getWhetherHaveTiYANJin picks the comeFrom extra: "TiYanJin" when
                // trial funds were reported, otherwise "JinShengBao".
                if (WhetherHaveTiYanJin) {
                    Bundle b2 = new Bundle();
                    b2.putString("comeFrom", "TiYanJin");
                    startActivity(RegisterActivity.class, b2, true);
                } else {
                    Bundle b3 = new Bundle();
                    b3.putString("comeFrom", "JinShengBao");
                    startActivity(RegisterActivity.class, b3, true);
                }

                break;
            case R.id.ll_wcfLogin:
                MobclickAgent.onEvent(LoginActivity.this, "33706");// 友盟统计
                MyApplication.onEvent(LoginActivity.this,"登录页","微财富");

                // Opens the help center with from set to "wfc".
                Bundle b1 = new Bundle();
                b1.putString("from","wfc");
                startActivity(HelpCenterActivity.class, b1, true);
                break;
        }
    }

    /**
     * Validates the typed number and password, then posts the login and handles its success
     * response inline. The checks run in order (empty number, number format, empty password), and
     * each one stops with a toast.
     */
    private void goLogin() {
        CommonUtil.hideSoftInputMode(this, userNameEidt);
        CommonUtil.hideSoftInputMode(this, passwordEdit);
        final String userName = userNameEidt.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (StrUtil.isEmpty(userName)) {
            ToastUtil.showToast(this, "手机号不能为空");
            userNameEidt.requestFocus();
        } else {
            // Accepts a number of at most 11 characters that starts with "1". "123*****901"
            // passes, while "2345" or a 12-character entry fails. Short strings such as "1" also
            // pass this check.
            if (!(userName.length() <= 11 && userName.substring(0, 1).equals("1"))) {
                ToastUtil.showToast(this, "手机号码错误！");
            } else {
                if (StrUtil.isEmpty(password)) {
                    ToastUtil.showToast(this, "密码不能为空");
                    passwordEdit.requestFocus();
                } else {
                    AjaxParams params = new AjaxParams();
                    // A "*" in the entry means the masked value was left untouched, so the full
                    // saved number from userInfo_Name is sent instead.
                    if (userName.indexOf("*") != -1) {    //当没改用户名密码的时候，默认传保存的参数
                        params.put("mobile", userInfo_Name);
                    } else {
                        params.put("mobile", userName);
                    }
                    params.put("passwd", password);
                    params.put("from", "android");
                    // This FinalHttp is passed to the request below and read again after success
                    // to collect cookies from its client.
                    final FinalHttp http = new FinalHttp();
                    AfinalNetTask.getDataByPost(LoginActivity.this, "https://api.service.example//api-applogin", params,
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String res) {
                                    // Only code 1 together with results that pass checkedResults
                                    // counts as success; otherwise the callback does nothing and
                                    // the screen stays open.
                                    if (JsonUtil.getCode(res) == 1) {
                                        if (JsonUtil.checkedResults(context, res)) {
                                            final LoginInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(context,
                                                    res), LoginInfo.class);
                                            // uFrom 0 marks a password login.
                                            // openNotificationActivity only opens the "016" target
                                            // when uFrom is 0.
                                            info.setuFrom(0);// 用户来源
                                            // saveUserInfo must run before getUserInfo, which
                                            // reads the login data back from storage to build its
                                            // request.
                                            ExpandShareUtil.saveUserInfo(context, info);
                                            getUserInfo();
                                            LogUtil.i("xiao", "uid:" + info.getUid() + "token:" + UmengRegistrar.getRegistrationId(context));
                                            ExpandShareUtil.saveUserName(context, info.getMobile());
                                            ExpandShareUtil.saveIsNotNewUser(context, true);
                                            // 保存用户信息
                                            SharedPreferences sp = LoginActivity.this.getSharedPreferences("mySP", 0);
                                            android.content.SharedPreferences.Editor et = sp.edit();
                                            // Repeats the mobile choice made for the request, so
                                            // the saved number is never the masked form.
                                            if (userName.indexOf("*") != -1) {
                                                et.putString("userInfo_Name", userInfo_Name);
                                            } else {
                                                et.putString("userInfo_Name", userName);
                                            }
                                            et.commit();

                                            // Sets the logged-in state, then the flags that tell
                                            // the "me" and total pages to reload.
                                            ExpandShareUtil.updateLoginStatus(context, true);
                                            //登录成功
                                            ToastUtil.showToast(context, "登录成功");

                                            // 刷新“我的”页面
                                            ExpandShareUtil.upateRefreshMeFlag(LoginActivity.this, true);
                                            ExpandShareUtil.upateRefresTotalFlag(LoginActivity.this, true);
                                            // 保存登录信息并设置Jpush推送回调接口
                                            BundJiGuang.setAlias(context, info);
                                            // The callback fires when the alias binding started by
                                            // setAlias succeeds, and then reports the push
                                            // registration id to the server.
                                            BundJiGuang.setSuccessBundJiGuangInter(new SuccessBundJiGuangInter() {
                                                @Override
                                                public void successBundJiGuang() {
                                                    String registrationID = JPushInterface
                                                            .getRegistrationID(context);
                                                    NotifyBackGroundRegister(registrationID, info);
                                                }
                                            });


                                            // A notification target replaces all of the post-login
                                            // navigation and push setup in the else branch.
                                            if (receive_Notification) {  // 当是PUSH推送过来时，跳转到相应Activity
                                                openNotificationActivity(info);
                                            } else {
                                                // hide 13 and from "loginGes" each open
                                                // IndexActivity, so when both hold the screen is
                                                // started twice.
                                                if (hide == 13) {
                                                    startActivity(IndexActivity.class, null, true);
                                                }
                                                if ("loginGes".equals(from)) {
                                                    startActivity(IndexActivity.class, null, true);
                                                }
                                                // Push is enabled on the first login after install,
                                                // and the flag is saved so later logins skip it. It
                                                // is enabled again on every login when
                                                // Constant.YOUMENG_TAG is 1, so both calls can run
                                                // in the same login.
                                                if (!ExpandShareUtil.getFirstInstall(LoginActivity.this)) {
                                                    ExpandShareUtil.saveFirstInstall(LoginActivity.this, true);
                                                    firstInstallOpenPush();    // 开通发送通知栏消息
                                                }
                                                if (1 == Constant.YOUMENG_TAG) {
                                                    firstInstallOpenPush();   // 开通发送通知栏消息
                                                }
                                            }

                                            /**
                                             * 保存 PHPSESSID 的cookie
                                             */
                                            MyApplication myApplication = (MyApplication) getApplication();
                                            // The same FinalHttp instance is passed to the login request
                                            // below, so its cookie store holds the cookies from
                                            // this response. If several PHPSESSID cookies exist,
                                            // the last one wins.
                                            org.apache.http.impl.client.DefaultHttpClient httpClient = (org.apache.http.impl.client.DefaultHttpClient) http.getHttpClient();
                                            List<org.apache.http.cookie.Cookie> cookies = httpClient.getCookieStore().getCookies();
                                            for (int i = 0; i < cookies.size(); i++) {
                                                if (cookies.get(i).getName().equals("PHPSESSID")) {
                                                    MyApplication.cookie = cookies.get(i);
                                                }
                                            }

                                            // MyApplication.cookie is static and kept across
                                            // logins, so when this response had no PHPSESSID an
                                            // earlier cookie is still written. It is stored as
                                            // "PHPSESSID=<value>; domain=<domain>" under the
                                            // "cookie" key.
                                            if (MyApplication.cookie != null) {
                                                String myCookie = MyApplication.cookie.getName() + "=" + MyApplication.cookie.getValue()
                                                        + "; domain=" + MyApplication.cookie.getDomain();
                                                SharedUtil.putString(context, "cookie", myCookie);
                                            }
                                            // Only a response that passes checkedResults reaches
                                            // here. Result 10 tells the caller the login went
                                            // through, while back and close return 4.
                                            LoginActivity.this.setResult(10);
                                            LoginActivity.this.finish();
                                        }
                                    }
                                }


                            }, http, true);
                }
            }
        }
    }

    /**
     * Method:NotifyBackGroundRegister
     * Description:通知后台注册
     */
    final void NotifyBackGroundRegister(String registrationId, LoginInfo info) {
        // Registers this device's push id for the logged-in user, with deviceType fixed at "1".
        // The response is not acted on.
        AjaxParams params = new AjaxParams();
        params.put(Constant.UKEY, info.getUkey());
        params.put(Constant.UID, info.getUid());
        params.put("rId", registrationId);
        params.put("deviceType", "1");
        AfinalNetTask.getDataByPost(this, "https://api.service.example//api4-notify-register", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String res) {
                        if (JsonUtil.getCode(res) == 1) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, int arg1, String arg2) {
                        super.onFailure(arg0, arg1, arg2);
                    }
                }, null, false, false, null);
    }


    /**
     * Method:openNotificationActivity
     * Description:通知栏消息跳转
     */
    final void openNotificationActivity(LoginInfo info) {
        // The notification is only followed when it was addressed to the user who just logged in;
        // otherwise the home screen opens.
        if (info.getUid().equals(uid)) {
            // Codes 011, 012, 013, 014, 010, 008 and 022 all pass orderId and proType. 011 to 013
            // open the switch detail page, 014 opens the submit-order detail page, and 010, 008
            // and 022 open the order detail page with comeFrom "JinShengBao".
            if ("011".equals(goto_page) || "012".equals(goto_page) || "013".equals(goto_page) || "010".equals(goto_page) || "008".equals(goto_page) || "022".equals(goto_page) || "014".equals(goto_page)) {//通知跳转到订单详情页
                Bundle b = new Bundle();
                b.putString("orderId", orderId);
                b.putString("proType", proType);
                if ("011".equals(goto_page) || "012".equals(goto_page) || "013".equals(goto_page)) {//跳转到切换页
                    IntentUtil.startActivity(this, OrderDetailActivitySwitch.class, b, true);
                    finish();
                } else if ("014".equals(goto_page)) {   // 跳转到提交购买详情页
                    IntentUtil.startActivity(this, SubmitOrderDetailActivity.class, b, true);
                    finish();
                } else {
                    b.putString("comeFrom","JinShengBao");
                    IntentUtil.startActivity(this, OrderDetailActivity.class, b, true);
                    finish();
                }
            } else if ("007".equals(goto_page)) {    //跳转到点击卖出页
                Bundle b = new Bundle();
                // For "007" the sell screen gets the notification's obj_id under the orderId key,
                // plus the sellable amount.
                b.putString("orderId", obj_id);
                b.putString("proType", proType);
                b.putString("can_sell_amount", can_sell_amount);
                IntentUtil.startActivity(this, SellGoldActivity.class, b, true);
                finish();
            } else if ("020".equals(goto_page)) {          // 跳转到金价页面
                IntentUtil.startActivity(this, GoldPriceActivity.class, null, true);
                finish();
            } else if ("009".equals(goto_page)) {
                IntentUtil.startActivity(this, TotalBusRecActivity.class, null, true);
                finish();
            } else if ("001".equals(goto_page)) {       // 跳转到首页
                // "001" opens the home screen with index_page "2".
                Bundle b = new Bundle();
                b.putString("index_page", "2");
                IntentUtil.startActivity(this, IndexActivity.class, b, true);
                finish();
            } else if ("005".equals(goto_page)) {     // 跳转到金钱包页面
                IntentUtil.startActivity(this, GoldWalletHomePageActivity.class, null, true);
                finish();
            } else if ("016".equals(goto_page)) {   // 跳转到领取金豆页面，未实名时先去实名认证
                // userInfo is filled by the getUserInfo response; until it arrives this branch
                // waits, and that response calls it again.
                if (info.getuFrom() == 0 && userInfo != null) {
                    // The try only guards the profile lookup; an exception is printed and no
                    // screen opens.
                    try {
                        if ("0".equals(userInfo.getIs_verified())) {
                            ToastUtil.showToast(this, "您需要先实名认证才能领取金豆");
                            IntentUtil.startActivity(this, TrueNameActivity.class, null, true);
                            finish();
                        } else {
                            IntentUtil.startActivity(this, ReceiveActivity.class, null, true);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("017".equals(goto_page)) {
                IntentUtil.startActivity(this, BirGoDetailActivity.class, null, true);
                finish();
            }

        } else {
            IntentUtil.startActivity(this, IndexActivity.class, null, true);
            finish();
        }
    }


    /**
     * Method:getUserInfo
     * Description:获取用户数据
     */
    final void getUserInfo() {
        // Fetches the profile of the user stored by the login. The ukey and uid are read from
        // storage rather than from the response object, so this call must follow saveUserInfo.
        AjaxParams params = new AjaxParams();
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(this);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        // This local uid hides the field of the same name, so the notification check compares it
        // with LoginActivity.this.uid.
        final String ukey = loginInfo.getUkey();
        final String uid = loginInfo.getUid();
        AfinalNetTask.getDataByPost(this, "https://api.service.example//api-userInfo", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String res) {
                        if (JsonUtil.getCode(res) == 1) {
                            userInfo = JsonUtil.jsonToObject(JsonUtil.getResults(
                                    LoginActivity.this, res), UserInfo.class);
                            // Runs the "016" target again once the profile is known, so its
                            // verification check can read is_verified.
                            if (receive_Notification && "016".equals(goto_page) && uid.equals(LoginActivity.this.uid)) {
                                openNotificationActivity(loginInfo);
                            }
                            // The profile is turned back into JSON and saved, then passed with
                            // uid, ukey, encrypted id card, name and mobile to the a_2 instance's
                            // identify call.
                            String userInfo_JSONString = JsonUtil.ObjectToString(userInfo, null);
                            ExpandShareUtil.saveUserInfo_JSONString(LoginActivity.this, userInfo_JSONString);

                            String userId = uid;
                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("uid", uid);
                                jsonObject.put("ukey", ukey);
                                jsonObject.put("身份证", userInfo.getId_card_crypted());
                                jsonObject.put("name", userInfo.getTname());
                                jsonObject.put("mobile", userInfo.getMobile());
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }

                            // 标识统计用户，属性需要JSONObject类型
                            a_2.getInstance().identify(LoginActivity.this, userId, jsonObject);

                        }
                    }


                }, null, false);
    }


    /**
     * Method:firstInstallOpenPush
     * Description:开通推送并绑定用户别名
     */
    final void firstInstallOpenPush() {
        // Enables the push agent, then on a new thread removes the user's uid alias of type
        // Constant.UID before adding it again. The UmengRegistrar call's result is discarded.
        final PushAgent instance = PushAgent.getInstance(this);
        instance.enable();
        UmengRegistrar.getRegistrationId(context);

        // Reads the login stored by goLogin, so this method must run after saveUserInfo.
        final LoginInfo userInfo2 = ExpandShareUtil.getUserInfo(context);

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    instance.removeAlias(userInfo2.getUid(), Constant.UID);
                    instance.addAlias(userInfo2.getUid(), Constant.UID);

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // initView always registers myReceiver, so it is unregistered without a check; the
        // trial-funds receiver is checked for null first.
        super.onDestroy();
        this.unregisterReceiver(myReceiver);


        if (myReceiverTiYanJin != null) {
            // 注销广播接收器
            this.unregisterReceiver(myReceiverTiYanJin);
        }



        /**
         * 一定需要在Activity结束的时候调用flush方法,避免还有数据没有发送出去
         */
        a_2.getInstance().flush(this);
    }


    /**
     * Finishes this screen when a CLOSE_ACTIVITY broadcast arrives.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginActivity.this.finish();
        }

    }

    @Override
    protected void close() {
        // Result 4 is the same code the back key returns outside gesture login.
        setResult(4);
        finish();
    }

    /**
     * 从手势登录进入时点击两次返回退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here; repeats from a held key, and all
        // other keys, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("loginGes".equals(from)) {
                // exitTime starts at 0, so the first press always shows the toast. A second press
                // within 2000 ms (for example 1500 ms later) clears all tracked activities and
                // ends the process.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    ActivityManager.clearActivity();
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }
            } else {
                setResult(4);
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returns true so the handled back press does not also run the default behaviour.
        return true;

    }


    /**
     * Finishes this screen when the CLOSE_ACTIVITY_REGISTER_TIYANJIN broadcast arrives.
     */
    class MyReceiverTiYanJin extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginActivity.this.finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session tracking start here and end in onPause under the same
        // "LoginActivity" page name.
        a_2.getInstance().init(this);

        /**
         * activity页面统计
         */
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
        /**
         * 极光推送统计
         */
        JPushInterface.onResume(this);          //极光推送
    }

    @Override
    protected void onPause() {
        // Ends the page and session tracking started in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
