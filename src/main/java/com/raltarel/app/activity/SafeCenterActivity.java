/*
 * Shows a signed-in user's security settings: the masked phone number and name, the bound bank
 * card, a gesture-lock switch, and rows for changing passwords. initView restores the gesture
 * switch from the local gesture table, registers the bind-card broadcast receiver and fetches
 * asset totals. getData loads the user profile, stores it as JSON and fills the labels through
 * setViewData. A gesture change goes from the switch or the row to the login-password dialog, then
 * checkLoginPwd, then GestureActivity, whose result code onActivityResult turns into row
 * visibility and switch state. Unbinding a card goes through a transaction-password dialog and
 * cancleBind, which reloads the profile on success.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.GestureInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyGoldInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.db.GestureBeanDao;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.SwitchButton;
import com.raltarel.app.widget.BindCardDialog;
import com.raltarel.app.widget.ClearCardMegDialog;
import com.raltarel.app.widget.HandPwdDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Listens to its own gesture switch, so the same callback sees user taps and the setChecked calls
 * made in initView, the cancel listener and onActivityResult, if SwitchButton reports those.
 */
public class SafeCenterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Profile from the last successful getData or bind-card broadcast; it is null before either,
     * and the bind-card click reads it for its checks.
     */
    UserInfo userInfo;
    @ViewInject(id = R.id.tv_acount)
    TextView tvAcount;
    @ViewInject(id = R.id.iv_goTrueName)
    ImageView ivTrueName;
    @ViewInject(id = R.id.tv_name)
    TextView tvName;
    @ViewInject(id = R.id.tv_card)
    TextView tvCard;
    @ViewInject(id = R.id.ll_safe)
    LinearLayout llContainer;
    @ViewInject(id = R.id.ll_content)
    LinearLayout llContent;
    @ViewInject(id = R.id.ll_refreah)
    LinearLayout llRefresh;

    TextView tvRefresh;
    ProgressBar progressBar;
    @ViewInject(id = R.id.switch_btn)
    SwitchButton sbSwitch;
    /**
     * Rebuilt by each showLogPwd call; checkLoginPwd closes whichever one is current.
     */
    HandPwdDialog handPwdDialog;
    /**
     * Password dialog for unbinding, kept in a field so cancleBind's success callback can close
     * it.
     */
    BindCardDialog commonDialog;

    @ViewInject(id = R.id.rl_updateGesture, click = "click")
    RelativeLayout rlUpdateGesture;
    @ViewInject(id = R.id.rl_bandCard, click = "click")
    RelativeLayout rlBandCard;
    @ViewInject(id = R.id.rl_name, click = "click")
    RelativeLayout rlName;
    @ViewInject(id = R.id.rl_updateLoginPwd, click = "click")
    RelativeLayout rlUpdateLoginPwd;
    @ViewInject(id = R.id.rl_businessPwd, click = "click")
    RelativeLayout rlUpBusinessPwd;

    /**
     * Request code for the gesture flow: 0 when enabling from the switch, 1 when changing from the
     * row; it goes to GestureActivity both as request code and in its bundle, and the cancel
     * listener reads it.
     */
    int myRequestCode;
    /**
     * Latched true after a correct login password; see the cancel listener in showLogPwd.
     */
    boolean handPwd;
    /**
     * Total assets and balance strings from getTotal; they stay null until that request succeeds
     * with results, and the bind-card click uses them to decide whether unbinding is offered.
     */
    String total;
    String balance;
    @Override
    protected void initView() {
        setContentView(R.layout.safe_center);
        ActivityManager.addActivity(this);
        progressDialog = CommonUtil.createLoadingDialogWithoutText(context);
        tvTitle.setText("安全中心");
        llContainer.addView(view);
        // Fallback label put into llRefresh when getData fails; tapping llRefresh retries the
        // request.
        tvRefresh = new TextView(this);
        tvRefresh.setText("点我刷新");
        tvRefresh.setTextSize(30);
        tvRefresh.setGravity(Gravity.CENTER);
        tvRefresh.setTextColor(getResources().getColor(R.color.text_gray_two));
        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        progressBar = new ProgressBar(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60,60);
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminateDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // The listener is set before the stored state is applied below; fristEenter is still false
        // here, so if setChecked(true) reaches onCheckedChanged it only sets the flag instead of
        // asking for the login password.
        sbSwitch.setOnCheckedChangeListener(this);
        String uid = ExpandShareUtil.getUserInfo(context).getUid();
        GestureBeanDao gestureBeanDao = new GestureBeanDao();
        GestureInfo gestureInfo = gestureBeanDao.
                findGestuerByUid(this,uid);
        // Gesture status 0 means enabled (switch on, change row shown); any other status, or no
        // stored record, leaves the row hidden. Status 1 is what switching off writes.
        if (gestureInfo != null) {
            if (gestureInfo.getStatus() == 0) {
                sbSwitch.setChecked(true);
                rlUpdateGesture.setVisibility(View.VISIBLE);
            } else {
                sbSwitch.setChecked(false);
                rlUpdateGesture.setVisibility(View.GONE);
            }
        } else {
            rlUpdateGesture.setVisibility(View.GONE);
        }

        // From here on, a checked change made by the user opens the password dialog.
        fristEenter = true;
        // Registered here and unregistered in onDestroy; the receiver refreshes labels from the
        // stored profile JSON.
        myReceiverBandCard= new MyReceiverBandCard();
        IntentFilter intentFilterBandCard = new IntentFilter(
                Constant.CLOSE_ACTIVITY_BANDCARD);
        registerReceiver(myReceiverBandCard, intentFilterBandCard);
        // Loads totals once per screen creation; the profile itself comes from getData.
        getTotal();
    }

    @Override
    protected void getData() {
        // Only a response with code 1 is used: results are parsed into userInfo, saved as the
        // stored profile JSON that the broadcast receiver reads back, then rendered. Other codes
        // leave the screen unchanged.
        AjaxParams params = new AjaxParams();
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.example//api-userInfo", params,
                new HttpCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String t) {
                        if(JsonUtil.getCode( t) == 1){
                                userInfo = JsonUtil.jsonToObject(
                                        JsonUtil.getResults(context,t), UserInfo.class);
                                String str = JsonUtil.ObjectToString(userInfo, null);
                                ExpandShareUtil.saveUserInfo_JSONString(
                                        SafeCenterActivity.this, str);
                                setViewData();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                           String strMsg) {
                        // Clears llRefresh and shows the tap-to-refresh label so the user can call
                        // getData again.
                        llRefresh.removeAllViews();
                        llRefresh.addView(tvRefresh);
                    }
                },null, true);
    }

    /**
     * 获取总资产和余额
     */
    private void getTotal() {
        // Without connectivity only a toast is shown, and total and balance keep their previous
        // values.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(SafeCenterActivity.this, getString(R.string.net_exception));
            return;
        }
        AjaxParams params = new AjaxParams();
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(SafeCenterActivity.this);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.example//?s=user-mygold", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // Code 1 with no usable results shows a no-data toast; other codes are
                        // ignored.
                        if (JsonUtil.getCode(t) == 1) {
                            if (JsonUtil.checkedResults(SafeCenterActivity.this,t)) {
                                MyGoldInfo myGoldInfo = JsonUtil.jsonToObject(
                                        JsonUtil.getResults(SafeCenterActivity.this, t), MyGoldInfo.class);
                                total = myGoldInfo.getTotal();
                                balance = myGoldInfo.getBalance();
                            }else {
                                ToastUtil.showToast(SafeCenterActivity.this,getString(R.string.notget_data));
                            }
                        }
                    }
                },null, true);
    }

    /**
     * Runs after userInfo is set by getData; it ends by hiding llRefresh and showing llContent,
     * the only place this file shows the content.
     */
    final void setViewData() {
        String acount = userInfo.getMobile();
        // Keeps the first three characters and those from the ninth on, e.g. 12345678901 becomes
        // 123*****901.
        String replace = acount.replace(acount.substring(3,8),"*****");
        tvAcount.setText(replace);
        if ("1".equals(userInfo.getIs_verified())) {
        }
        // An empty real name turns the name row into a prompt; click matches that exact text to
        // open TrueNameActivity.
        if (TextUtils.isEmpty(userInfo.getTname())) {
            ivTrueName.setVisibility(View.VISIBLE);
            tvName.setText("去实名认证");
        }else {
            ivTrueName.setVisibility(View.GONE);
            String name = userInfo.getTname();
            // Two-character names keep the first character (AB becomes A*), three-character names
            // also keep only the first (ABC becomes A**); longer names are shown unmasked.
            if (name.length() == 2) {
                name = name.replace(name.substring(1, 2), "*");
            }
            if (name.length() == 3) {
                name = name.replace(name.substring(1, 3), "**");
            }
            tvName.setText(name);
        }
        // Is_binding "0" shows the bind prompt, which click also compares against to choose
        // BindBankThreeActivity; otherwise the bank name and stored card number are shown.
        if ("0".equals(userInfo.getIs_binding())) {
            tvCard.setText("去绑卡");
        } else {
            tvCard.setText(userInfo.getBank_name() + "(尾号"
                    + userInfo.getCard_no() + ")");
        }
        llRefresh.setVisibility(View.GONE);
        hideProDlg();
        llContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void click(View v) {
        // Dispatches the clickable rows wired through ViewInject with click = "click".
        switch (v.getId()) {
            case R.id.rl_name:
                if ("去实名认证".equals(tvName.getText().toString().trim())) {
                    IntentUtil.startActivityForResult(SafeCenterActivity.this, TrueNameActivity.class, null, true, 2);
                }
                break;
            // Checks run in order: an unverified user goes to BindBankActivity, an empty
            // transaction password to BindBankTwoActivity, an unbound card to
            // BindBankThreeActivity; a bound card with any positive total or balance only gets the
            // change-bank help dialog, otherwise unbinding is offered.
            case R.id.rl_bandCard:
                MobclickAgent.onEvent(this,"33101");
                MyApplication.onEvent(SafeCenterActivity.this,"安全中心", "银行卡");
                if ("0".equals(userInfo.getIs_verified())) {
                    ToastUtil.showToast(SafeCenterActivity.this,
                            getString(R.string.please_trueName));
                    startActivity(BindBankActivity.class, null, true);
                } else {
                    if ("".equals(userInfo.getXxpasswd())) {
                        ToastUtil.showToast(SafeCenterActivity.this,"请设置交易密码");
                        IntentUtil.startActivityForResult(this, BindBankTwoActivity.class, null, true, 2);
                    } else {
                        if ("去绑卡".equals(tvCard.getText().toString().trim())) {
                            IntentUtil.startActivityForResult(this, BindBankThreeActivity.class, null, true, 2);
                        } else {
                            if (StrUtil.strToDouble(total) > 0
                                    || StrUtil.strToDouble(balance) > 0) {
                                    final ClearCardMegDialog dialog = new ClearCardMegDialog(this, R.style.MyDialog, "");
                                    dialog.setCanceledOnTouchOutside(false);
                                    // The confirm listener only closes this dialog; the cancel
                                    // listener closes it and opens the help page with from set to
                                    // BINDCARD.
                                    dialog.setOkCancleListener(new TransSureInter() {
                                        @Override
                                        public void sure(String str) {
                                            dialog.cancel();
                                        }
                                    }, new DialogCancleInter() {
                                        @Override
                                        public void cancle() {
                                            dialog.cancel();

                                            Bundle bundle = new Bundle();
                                            bundle.putString("from", "BINDCARD");
                                            bundle.putString("url", "https://login.example//mhelp-changeBank.html");
                                            IntentUtil.startActivity(SafeCenterActivity.this, HelpCenterActivity.class, bundle, true);
                                        }
                                    });
                                    dialog.show();
                            } else {
                                commonDialog = new BindCardDialog(this, R.style.MyDialog);
                                commonDialog.setOkCancleListener(new TransSureInter() {
                                    @Override
                                    public void sure(String str) {
                                        // An empty password keeps the dialog open with a toast;
                                        // otherwise cancleBind runs and closes the dialog only on
                                        // success.
                                        if (TextUtils.isEmpty(str)) {
                                            ToastUtil.showToast(SafeCenterActivity.this,"交易密码不能为空");
                                        } else {
                                            cancleBind(str);
                                        }
                                    }
                                }, new DialogCancleInter() {
                                    @Override
                                    public void cancle() {
                                        commonDialog.cancel();
                                    }
                                });
                                commonDialog.show();
                            }
                        }
                    }
                }
                break;
            case R.id.rl_updateLoginPwd:
                MobclickAgent.onEvent(this,"33102");
                MyApplication.onEvent(SafeCenterActivity.this,"安全中心", "修改登录");
                startActivity(UpLoginPwdActivity.class, null, true);
                break;
            case R.id.rl_businessPwd:
                MobclickAgent.onEvent(this,"33103");
                MyApplication.onEvent(SafeCenterActivity.this,"安全中心", "修改交易密码");
                startActivity(UpBusPwdActivity.class, null, true);
                break;
            case R.id.rl_updateGesture:
                MobclickAgent.onEvent(this,"33104");
                MyApplication.onEvent(SafeCenterActivity.this,"安全中心", "手势密码");
                // Code 1 marks a change of the existing gesture rather than enabling it.
                myRequestCode = 1;
                showLogPwd();
                break;
            // Only records the two events; nothing else is done here.
            case R.id.tv_textBack:
                MobclickAgent.onEvent(this,"33105");
                MyApplication.onEvent(SafeCenterActivity.this,"安全中心", "返回");
                break;
            default:
                break;
        }
    }

    /**
     * 解除绑定
     *
     * @param str
     */
    final void cancleBind(String str) {
        // Posts the transaction password with the user's key and id; code 1 closes the bind dialog
        // and reloads the profile so the card label reflects the new binding, while other codes
        // leave the dialog open.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        progressDialog = CommonUtil.createLoadingDialog(this, "正在解绑,请稍后");
        AjaxParams params = new AjaxParams();
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        params.put("xpassword", str);
        AfinalNetTask.getDataByPost(this, "https://login.example//?s=api-userUnBinding", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        if (JsonUtil.getCode(t) == 1) {
                                ToastUtil.showToast(SafeCenterActivity.this, "解绑成功");
                                commonDialog.cancel();
                                getData();
                        }
                    }
                },null, true);
    }

    // 手势密钥登录密码
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking on: the first callback after creation only arms fristEenter; later ones ask for
        // the login password with request code 0 before GestureActivity opens.
        if (isChecked) {
            if (!fristEenter) {
                fristEenter = true;
            } else {
                myRequestCode = 0;
                showLogPwd();
            }

        } else {
            // Switching off hides the change row and writes status 1 to the stored record; with no
            // record nothing is written.
            rlUpdateGesture.setVisibility(View.GONE);
            String uid = ExpandShareUtil.getUserInfo(context).getUid();
            GestureBeanDao gestureBeanDao = new GestureBeanDao();
            GestureInfo gestureInfo = gestureBeanDao.
                    findGestuerByUid(this,uid);
            if (gestureInfo != null) {
                gestureInfo.setStatus(1);
                gestureInfo.setUid(uid);
                gestureBeanDao.updateGestureStatus(this, gestureInfo);
            }
        }
    }
    private void showLogPwd() {
        // A fresh dialog on each call; its confirm rejects empty input, and any cancel, including
        // the ones from checkLoginPwd, runs the switch logic below.
        handPwdDialog = new HandPwdDialog(this, R.style.MyDialog);
        handPwdDialog.setOkCancleListener(new TransSureInter() {
            @Override
            public void sure(String str) {
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToast(SafeCenterActivity.this, "登录密码不能为空");
                } else {
                    checkLoginPwd(str);
                }
            }
        }, new DialogCancleInter() {
            @Override
            public void cancle() {
                handPwdDialog.cancel();
            }
        });
        handPwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // handPwd is set only by a successful check in checkLoginPwd and is never cleared
                // here. Once true, every later cancel keeps the switch on. A cancel from the
                // gesture change row also keeps it on. Before that, a cancel while enabling from
                // the switch, including the one from a failed request, turns the switch off and
                // so disables the stored gesture.
                if (handPwd || myRequestCode == 1) {
                    sbSwitch.setChecked(true);
                } else {
                    sbSwitch.setChecked(false);
                }
            }
        });
        handPwdDialog.show();
    }

    final void checkLoginPwd(String str) {
        // Without connectivity only a toast is shown and the password dialog stays open.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        // Sends the entered password, the stored user name as mobile, and the key and id. Code 1
        // closes the dialog, latches handPwd and opens GestureActivity; other codes leave the
        // dialog open for another try.
        progressDialog = CommonUtil.createLoadingDialog(this, "验证登录中,请稍后");
        AjaxParams params = new AjaxParams();
        params.put("password", str);
        params.put("mobile", ExpandShareUtil.getUserName(context));
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.example//?s=api-updateGestures", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        Log.i("YAO4","t ==? " + t);
                        if (JsonUtil.getCode(t) == 1) {
                            handPwdDialog.cancel();
                            handPwd = true;
                            Bundle bundle = new Bundle();
                            bundle.putInt("myRequestCode", myRequestCode);
                            IntentUtil.startActivityForResult(SafeCenterActivity.this,GestureActivity.class,bundle,true, myRequestCode);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        // Closing here fires the dialog's cancel listener, which then decides the
                        // switch state.
                        handPwdDialog.cancel();
                    }
                },null, true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branches on resultCode, not requestCode: 0 set done, 1 change done, 3 change
        // cancelled, 5 set cancelled, 6 and 7 reload user info. 0 is also
        // Activity.RESULT_CANCELED, which any activity started for a result returns when it
        // finishes without setting one, so the real-name and bind-card screens use request
        // code 2 and case 0 acts only for request code 0.
        switch (resultCode){
            case 0:
                if (requestCode != 0) {
                    break;
                }
                rlUpdateGesture.setVisibility(View.VISIBLE);
                ToastUtil.showToast(this, "手势密码设置成功");
                break;
            case 1:
                rlUpdateGesture.setVisibility(View.VISIBLE);
                ToastUtil.showToast(this, "手势密码修改成功");
                break;
            case 3:
                ToastUtil.showToast(this, "修改取消");
                break;
            case 5:
                // Turning the switch off here also goes through onCheckedChanged, which stores
                // status 1 if the switch reports the change.
                sbSwitch.setChecked(false);
                ToastUtil.showToast(this, "设置取消");
                break;
            case 6:
                getData();
                break;
            case 7:
                getData();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * False until the first checked callback or the end of initView; see onCheckedChanged.
     */
    private boolean fristEenter;
    /**
     * Re-reads the stored profile JSON that getData saves and refreshes the name and card labels
     * with the same masking as setViewData; the account label and loading views are left alone,
     * and a null parse changes nothing.
     */
    class MyReceiverBandCard extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            UserInfo result = JsonUtil.jsonToObject(
                    ExpandShareUtil
                            .getUserInfo_JSONString(context),
                    UserInfo.class);
            if (result != null) {
                userInfo = result;
                if (TextUtils.isEmpty(userInfo.getTname())) {
                    ivTrueName.setVisibility(View.VISIBLE);
                    tvName.setText("去实名认证");
                }else {
                    ivTrueName.setVisibility(View.GONE);
                    String name = userInfo.getTname();
                    if (name.length() == 2) {
                        name = name.replace(name.substring(1, 2), "*");
                    }
                    if (name.length() == 3) {
                        name = name.replace(name.substring(1, 3), "**");
                    }
                    tvName.setText(name);
                }
                if ("0".equals(result.getIs_binding())) {
                    tvCard.setText("去绑卡");
                } else {
                    tvCard.setText(result.getBank_name() + "(尾号" + result.getCard_no() + ")");
                }
            }
        }
    }
    private MyReceiverBandCard myReceiverBandCard;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(myReceiverBandCard);
        a_2.getInstance().flush(this);
    }

     @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        // Page start and resume pair with the page end and pause calls in onPause under the same
        // page name.
        MobclickAgent.onPageStart("SafeCenterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SafeCenterActivity");
        MobclickAgent.onPause(this);
    }
}
