/*
 * Gives fragment-hosting screens the same startup sequence as the other base activities. onCreate
 * inflates the title layout, wires the right and back labels to onClick, then calls initView and
 * getData in that order. Taps pass through the click hook before the back label broadcasts
 * CLOSE_ACTIVITY and finishes the screen, and each restart resets shared flags in Constant.
 */
package com.raltarel.app.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.LogUtil;
import com.umeng.message.PushAgent;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    protected TextView tvTitle;
    protected TextView tvRight;
    public Context context;
    protected View view;
    protected PopupWindow popupWindow;
    protected TextView tvTextBack;
    /**
     * Not created here; a subclass has to assign it before showing it.
     */
    protected Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        PushAgent.getInstance(context).onAppStart();
        // Inflated with no parent and not attached to the window by this class.
        view = View.inflate(BaseFragmentActivity.this, R.layout.title, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        tvTextBack = (TextView) view.findViewById(R.id.tv_textBack);
        tvTextBack.setOnClickListener(this);
        // Called last, so subclasses find context, view and the title labels already set, and
        // getData runs after initView returns.
        initView();
        getData();
    }

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void getData();


    public void startActivity(Class<?> cls, Bundle extras, boolean finish) {
        IntentUtil.startActivity(this, cls, extras, finish);
    }
    @Override
    public void onClick(View v) {
        // There is no close hook here: after click has run, the back label only broadcasts
        // CLOSE_ACTIVITY and finishes with a slide-right animation.
        click(v);
        if (v.getId() == R.id.tv_textBack) {
            Intent intent = new Intent(Constant.CLOSE_ACTIVITY);
            sendBroadcast(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * 点击事件处理
     */
    protected void click(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same animation, and the event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断手机是不是按了返回
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Resets the shared run flag and home timestamp, and logs before broadcasting SHOW_GES.
     * Clearing TIMESHIW_GES makes the broadcast fire once per setting of the flag.
     */
    protected void onRestart() {
        Constant.isRun = false;
        Constant.homeTime = 0;
        if(Constant.TIMESHIW_GES){
            LogUtil.i("xiao", "广播 TIMESHIW_GES:"+Constant.TIMESHIW_GES+" 发了");
            sendBroadcast(new Intent(Constant.SHOW_GES));
            Constant.TIMESHIW_GES = false;
        }
        super.onRestart();
    }
}
