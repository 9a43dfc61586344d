/*
 * Lets a user in the trial-fund registration flow set a transaction password, or move on when the
 * passed-in UserInfo says one is already set. initView builds the page, reads the "userInfo"
 * extra, and swaps the input area for a notice when getXxpasswd() is "1". It also registers a
 * receiver for the close broadcast, which onDestroy unregisters. click sends the next button
 * either straight to AllSuccessTiYanJinActivity or to setXpassword, which validates the entry,
 * posts it with the stored ukey and uid, and on a response code of 1 opens the same success page.
 * Back navigation returns result 8 to the caller, and the close broadcast returns 7.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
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
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 体验金注册流程中设置交易密码的页面.
 */
public class TrueNameTiYanJinTwo extends BaseActivity {

    @ViewInject(id = R.id.ll_trueName)
    LinearLayout llContainer;

    @ViewInject(id = R.id.tv_selectCard)
    TextView tvSelectView;

    /**
     * Tapping this icon runs the show/hide branch of click, which flips showPassword and the
     * field's input type together.
     */
    @ViewInject(click = "click", id = R.id.iv_showPassword)
    ImageView ivShowPassword;

    @ViewInject(id = R.id.tv_againXpassword)//再次输入交易密码
            EditText etAgainXpassword;

    @ViewInject(id = R.id.ll_xpasswordContent)
    LinearLayout llXpasswordContent;

    @ViewInject(click = "click", id = R.id.bt_next)//下一步
            Button bandCard;

    /**
     * Kept in a field so onDestroy unregisters the same instance that initView registered.
     */
    private MyReceiverTiYanJin myReceiverTiYanJin;

    //是否在显示交易密码
    private boolean showPassword = false;


    /**
     * May be null when the "userInfo" extra is absent, so each getXxpasswd check tests for null
     * first; it is forwarded unchanged to the success page.
     */
    UserInfo info;

    @Override
    protected void initView() {

        setContentView(R.layout.true_name_tiyanjin_two);

        tvTitle.setText("设置交易密码");

        llContainer.addView(view);

        //跳转带交易密码
        info = (UserInfo) getIntent().getSerializableExtra("userInfo");

        ActivityManager.addActivity(this);

        //如果不需要设置交易密码,说明已经设置过了.这里让设置控件不可见
        if (info!=null && "1".equals(info.getXxpasswd())){

            // The password inputs are removed, so etAgainXpassword is no longer on screen; click
            // then never reaches setXpassword for this user.
            llXpasswordContent.removeAllViews();
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            textView.setText("您已经设置了交易密码");
            textView.setTextColor(getResources().getColor(R.color.text_gray_two));
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);

            textView.setLayoutParams(layoutParams);

            llXpasswordContent.addView(textView);

        }


        //返回按钮
        tvTextBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 8 tells the caller the user backed out, unlike the 7 sent when the close
                // broadcast arrives; onKeyDown uses the same 8.
                setResult(8);
                finish();
            }
        });

        //收到关闭页面的广播时结束当前页面
        myReceiverTiYanJin = new MyReceiverTiYanJin();
        // Only the CLOSE_ACTIVITY_REGISTER_TIYANJIN action reaches the receiver, so one broadcast
        // can close this page along with other pages listening for it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN);
        //注册广播
        registerReceiver(myReceiverTiYanJin, myIntentFilter);

    }


    //收到广播后关闭页面
    class MyReceiverTiYanJin extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Result 7 is set before finishing, so the caller can tell a flow-wide close from a
            // user back press.
            TrueNameTiYanJinTwo.this.setResult(7);
            finish();
        }
    }

    /**
     * No request is made on entry; the only network call happens when the next button is tapped.
     */
    @Override
    protected void getData() {
    }

    @Override
    public void click(View view) {

        switch (view.getId()) {

            case R.id.bt_next://下一步

                //如果不需要输入交易密码
                if (info!=null && "1".equals(info.getXxpasswd())) {

                    // Already-set case: the same UserInfo goes to the success page and the method
                    // returns before setXpassword, so nothing is sent.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", info);
                    startActivity(AllSuccessTiYanJinActivity.class,bundle,true);

                    return;
                }

                setXpassword();
                break;

            case R.id.iv_showPassword://显示/隐藏密码

                if (!showPassword) {
                    showPassword = true;
                    // The two input-type values are paired with the show and dismiss icons;
                    // setSelection then puts the cursor after the last character, for example at 8
                    // for an 8-character entry.
                    etAgainXpassword.setInputType(0x00000090);
                    ivShowPassword.setImageResource(R.drawable.show_password);
                    etAgainXpassword.setSelection(etAgainXpassword.getText().toString().length());
                } else {
                    showPassword = false;
                    etAgainXpassword.setInputType(0x00000081);
                    ivShowPassword.setImageResource(R.drawable.dismiss_password);
                    etAgainXpassword.setSelection(etAgainXpassword.getText().toString().length());
                }
                break;

        }

    }

    /**
     * 设置交易密码
     */
    private void setXpassword() {

        // Connectivity is checked before any validation, so an offline user gets a toast and never
        // sees a validation dialog.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, this.getString(R.string.net_exception));
            return;
        }

        // Leading and trailing spaces are dropped, so "  abc123 " is checked and sent as "abc123".
        String xPassword = etAgainXpassword.getText().toString().trim();

        if (TextUtils.isEmpty(xPassword)) {
            showDialog("交易密码不能为空");
            etAgainXpassword.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(xPassword)) {
            showDialog("重复密码不能为空");
            etAgainXpassword.requestFocus();
            return;
        }

        if (!xPassword.equals(xPassword)) {
            showDialog("两次密码不一致");
            return;
        }

        // A strength result of 0 rejects the entry; any other value lets it through to the
        // request.
        if (StrUtil.checkPasswordStrength(xPassword) == 0) {//    如果为0. 说明没有通过校验.
            showDialog("密码太弱，需使用数字+字母组合且长度≥6位。");
            etAgainXpassword.requestFocus();
            return;
        }

        // The loading dialog is stored in the inherited progressDialog field before the request
        // starts.
        progressDialog = CommonUtil.createLoadingDialog(this, "正在设置交易密码");
        AjaxParams params = new AjaxParams();
        // The ukey and uid come from the stored login info; the single entry is sent as both
        // xxpasswd and xxpasswd2.
        LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        params.put("xxpasswd", xPassword);
        params.put("xxpasswd2", xPassword);

        AfinalNetTask.getDataByPost(this, "https://login.service.example//?s=user-setXXpasswd", params, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // Only a response code of 1 moves on to the success page; any other code leaves
                // the user on this page.
                if (JsonUtil.getCode(json) == 1) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", info);
                    startActivity(AllSuccessTiYanJinActivity.class,bundle,true);

                }
            }
        }, null, true);

    }

    /**
     * 页面销毁时,取消广播接收
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView, so the receiver stops getting
        // broadcasts once the page is gone.
        unregisterReceiver(myReceiverTiYanJin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrueNameTiYanJinTwo");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TrueNameTiYanJinTwo");
        MobclickAgent.onPause(this);
    }

    /**
     * 手机自带返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key acts, so result 8 and
        // finish run once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(8);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 显示dialog
     */
    private void showDialog(String str) {

        // The dialog has an empty title and cannot be dismissed by touching outside; both its
        // confirm and cancel buttons just cancel it.
        final PromptDialog dialog = new PromptDialog(this, R.style.MyDialog, "", str);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkCancleListener(new TransSureInter() {
            @Override
            public void sure(String str) {
                dialog.cancel();
            }
        }, new DialogCancleInter() {
            @Override
            public void cancle() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
