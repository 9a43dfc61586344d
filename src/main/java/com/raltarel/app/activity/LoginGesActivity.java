/*
 * Unlocks the app with a drawn gesture. initView loads the current user's stored pattern once, and
 * onComplete compares each completed pattern with it. Five wrong entries in a row lock gesture
 * login. The lockout path and both text links share dealAfterGesFive, which marks the stored
 * gesture with status 1 and clears the saved login before sending the user to password login. A
 * result code of 10 from that login reopens gesture setup, and Back must be pressed twice within
 * two seconds to end the whole process.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.GestureInfo;
import com.raltarel.app.db.GestureBeanDao;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.view.LocusPassWordView;
import com.raltarel.app.widget.GestureCommonDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势登陆
 * 
 */
public class LoginGesActivity extends BaseActivity implements LocusPassWordView.OnCompleteListener{

    @ViewInject(id = R.id.lp_gesture)
    LocusPassWordView lpGesture;
    @ViewInject(id=R.id.ll_gesture)
    LinearLayout llContainer;
    @ViewInject(id=R.id.tv_forgetGesPwd,click="click")
    TextView tvForgetPwd;
    @ViewInject(id=R.id.tv_otherLogin,click="click")
    TextView tvOtherLogin;
    @ViewInject(id = R.id.tv_titleText)
    TextView tvTitleText;
    /**
     * Public static flag for other code to read; this class only ever sets it to false, in
     * dealAfterGesFive and onDestroy.
     */
    public static boolean isStart = false;
    
    /**
     * Remaining-tries counter, decremented after each wrong pattern. The lockout branch runs when
     * a wrong pattern arrives with it already at 0, so starting from 4 the first four misses show
     * 4, 3, 2, 1 and the fifth locks.
     */
    private int errCount=4;
    /**
     * Stored pattern of the logged-in user, loaded once in initView; while it is null, onComplete
     * ignores every entry.
     */
    private GestureInfo gestureBean;
    /**
     * Time of the last Back press that showed the exit toast; starting at 0 means the first press
     * always falls outside the two second window.
     */
    private long exitTime=0;
    /**
     * Request code passed by the launcher; 3 means a successful unlock must also open
     * IndexActivity, while any other value just finishes.
     */
    private int myRequestCode;
    
    @Override
    protected void initView() {
        setContentView(R.layout.login_gesture);
        ActivityManager.addActivity(this);
        tvTitle.setText("手势密码");
        llContainer.addView(view);
        lpGesture.setOnCompleteListener(this);
        String uid = ExpandShareUtil.getUserInfo(context).getUid();
        // Looked up by the uid from the saved user info, so that info must already be saved when
        // this screen opens.
        gestureBean = new GestureBeanDao().findGestuerByUid(this,uid);
        tvTextBack.setVisibility(View.INVISIBLE);
        myRequestCode = getIntent().getIntExtra("myRequestCode", 0);
    }

    @Override
    protected void getData() {
        
    }

    @Override
    public void onComplete(String passWord) {
        if(gestureBean!=null){
            // Plain string comparison of the drawn pattern against the stored one.
            if(passWord.equals(gestureBean.getGesturepass())){
                //手势正确
                setResult(0);
                if(myRequestCode==3){
                    IntentUtil.startActivity(this, IndexActivity.class, null, false);
                }
                finish();
            }else{
                // errCount is 0 only after four earlier misses, so this branch handles the fifth
                // wrong pattern in a row.
                if(errCount==0){
                    //输入错误5次
                    tvTitleText.setText("密码错了，还可以输入"+errCount+"次");
                    tvTitleText.setTextColor(Color.parseColor("#ff3b3b"));
                    lpGesture.clearPassword();
                    // Touch stays disabled, so the dialog's confirm button is the only way
                    // forward.
                    lpGesture.disableTouch();
                    dealAfterGesFive();
                    // Swallows the first Back press so the non-cancelable dialog cannot be
                    // dismissed with the back key; other keys fall through to the system.
                    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                        
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            LogUtil.i("xiao", "进了onkeyListener count:"+event.getRepeatCount());
                            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
                                //返回键，不响应
                                LogUtil.i("xiao", "进了true");
                                return true;
                            } else {
                                //其他按键，让系统处理
                                LogUtil.i("xiao", "进了else");
                                return false;
                            }
                        }
                    };
                    GestureCommonDialog dialog = new GestureCommonDialog(this,R.style.MyDialog,"你已连续错误5次手势，手势解锁已关闭，请重新登录");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(keyListener);
                    // Confirm opens password login tagged as coming from gesture login, then
                    // closes this screen.
                    dialog.setOkCancleListener(new DialogSureInter() {
                        
                        @Override
                        public void sure() {
                            Bundle b = new Bundle();
                            b.putString("from", "loginGes");
                            startActivity(LoginActivity.class, b, true);
                            finish();
                        }
                    });
                    dialog.show();
                }else{
                    tvTitleText.setText("密码错了，还可以输入"+errCount+"次");
                    tvTitleText.setTextColor(Color.parseColor("#ff3b3b"));
                    lpGesture.clearPassword();
                    // Decremented after the message is shown, so the displayed count is the number
                    // of tries left before the lockout attempt.
                    errCount--;
                }
            }
        }
    }

    /**
     * 错了5次之后
     */
    private void dealAfterGesFive() {
        // Re-reads the gesture record instead of reusing gestureBean and sets status 1 on it if
        // present. It then wipes the saved user info, user name and login flag and raises the
        // refresh flag, so the user is logged out even when no gesture record exists.
        isStart = false;
        String uid = ExpandShareUtil.getUserInfo(context).getUid();
        GestureBeanDao gestureDao = new GestureBeanDao();
        GestureInfo gestureInfo = gestureDao.findGestuerByUid(this,uid);
        if(gestureInfo!=null){
            gestureInfo.setStatus(1);
            gestureInfo.setUid(uid);
            gestureDao.updateGestureStatus(this, gestureInfo);
        }
        //关闭手势密码加密时的处理：退出登陆状态 清除用户信息
        ExpandShareUtil.saveUserInfo(context, null);
        ExpandShareUtil.saveUserName(context, "");
        ExpandShareUtil.updateLoginStatus(context, false);
        ExpandShareUtil.upateRefreshMeFlag(context, true);
    }
    
    @Override
    public void click(View v) {
        switch (v.getId()) {
        // Forgot pattern: logs out first, then opens password login for a result with request code
        // 3 so onActivityResult can act on what comes back.
        case R.id.tv_forgetGesPwd:
            Bundle b2 = new Bundle();
            b2.putInt("hide", 0);
            dealAfterGesFive();
            IntentUtil.startActivityForResult(this, LoginActivity.class, b2, true, 3);
            break;
        // Switching login method logs out the same way but opens password login without waiting
        // for a result.
        case R.id.tv_otherLogin:
            Bundle b = new Bundle();
            b.putInt("hide", 13);
            dealAfterGesFive();
            IntentUtil.startActivity(this, LoginActivity.class, b, true);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 from password login opens gesture setup with request code 11 and closes this
        // screen; any other result is only passed on to the base class.
        if(resultCode==10){
            Bundle b = new Bundle();
            b.putInt("myRequestCode", 11);
            IntentUtil.startActivity(this, GestureActivity.class, b, true);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // Example: a press at 10000 ms after one at 9000 ms gives a gap of 1000, which
                    // is not over 2000, so the app exits. A press 3000 ms after the last toast
                    // only shows the toast again and restarts the window.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                                            .show();
                            exitTime = System.currentTimeMillis();
                    } else {
                            finish();
                            // Clears the tracked activities and notifies the analytics agent
                            // before System.exit ends the process.
                            ActivityManager.clearActivity();
                            MobclickAgent.onKillProcess(this);
                            System.exit(0);
                    }
                    return true;
            }
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void close() {
        // Result 4 distinguishes leaving through close() from a successful unlock, which reports
        // 0.
        setResult(4);
        finish();
    }

    @Override
    protected void onDestroy() {
             isStart=false;
             super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("LoginGesActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the start calls in onResume, so the analytics page time covers only the span
        // while the screen is in the foreground.
        MobclickAgent.onPageEnd("LoginGesActivity");
        MobclickAgent.onPause(this);
    }
}
