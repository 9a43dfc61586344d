/*
 * Provides startup and navigation for screens without a bottom tab bar. onCreate inflates and
 * wires the title labels, builds a tap-to-reload label and a progress bar, then runs initView and
 * getData in that order. The back label and the back key both finish the screen with a slide-right
 * animation. Unlike BaseActivity, the back label sends no CLOSE_ACTIVITY broadcast and only calls
 * the close hook first. Each restart resets the shared flags in Constant.
 */
package com.raltarel.app.activity.base;

import net.tsz.afinal.FinalActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.LogUtil;
import com.umeng.message.PushAgent;

/**
 * 没有底部标签的activity
 */
public abstract class BaseNoBoradActivity extends FinalActivity implements View.OnClickListener {
    protected TextView tvTitle;
    protected TextView tvRight;
    public Context context;
    protected View view;
    protected TextView tvTextBack;
    protected ProgressBar progressBar;
    protected TextView refreshText;
    protected PopupWindow popupWindow;
    /**
     * Not created here; subclasses assign it.
     */
    public Dialog progressDialog;
    public TextView tvRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        PushAgent.getInstance(context).onAppStart();
        // Inflated without a parent; this class does not attach it to the window.
        view = View.inflate(BaseNoBoradActivity.this, R.layout.title, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTextBack = (TextView) view.findViewById(R.id.tv_textBack);
        tvTextBack.setOnClickListener(this);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        // Built in code at text size 30; a tap calls the refreshClick hook, which is empty unless
        // overridden.
        tvRefresh = new TextView(this);
        tvRefresh.setText("点我刷新");
        tvRefresh.setTextSize(30);
        tvRefresh.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvRefresh.setTextColor(getResources().getColor(R.color.text_gray_two));
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshClick();
            }
        });
        progressBar = new ProgressBar(this);
        // Sized at 100 by 100 raw pixels with no density scaling, so it appears smaller on denser
        // screens.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Run last, so all fields above are set; getData starts only after initView returns.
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


    /**
     * Protected here, so unlike the public versions in the other bases, only subclasses and
     * classes in this package can call it.
     */
    protected void startActivity(Class<?> cls, Bundle extras, boolean finish) {
        IntentUtil.startActivity(this, cls, extras, finish);
    }
    @Override
    public void onClick(View v) {
        // click runs first for every tap. For the back label, close then runs while the activity
        // is still alive, before finish and the slide animation.
        click(v);
        if (v.getId() == R.id.tv_textBack) {
            close();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }
    }
    protected void close(){

    }
    protected void refreshClick() {

    }
    /**
     * 点击事件处理
     */
    protected void click(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the back-label animation and still forwards the key event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断手机是不是按了返回
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Clears the shared run flag and home timestamp. If TIMESHIW_GES is set, it logs, broadcasts
     * SHOW_GES once and clears the flag.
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
