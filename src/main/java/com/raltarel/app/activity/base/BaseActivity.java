/*
 * Serves as an abstract base for screens that share a title bar. onCreate inflates the title
 * layout, binds its views to onClick, builds a tap-to-reload label and a density-scaled progress
 * bar, then calls the subclass hooks initView and getData in that order. Every tap goes through
 * onClick, which hands the view to the click hook before handling the back label. A progress
 * dialog that subclasses assign is shown and hidden on the UI thread. A banner countdown runs on a
 * worker thread, while a main-thread Handler updates and hides the banner, and each restart resets
 * static flags in Constant.
 */
package com.raltarel.app.activity.base;

import net.tsz.afinal.FinalActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltarel.app.R;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.LogUtil;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends FinalActivity implements View.OnClickListener {
    /**
     * Resolved when the instance is created from the runtime class, so each subclass logs under
     * its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    public TextView tvTitle;
    protected TextView tvRight;
    public Context context;
    protected View view;
    protected TextView tvTextBack;
    protected ProgressBar progressBar;
    protected TextView refreshText;
    protected RelativeLayout rlActivitTitle;
    protected PopupWindow popupWindow;
    protected DisplayImageOptions imageOptions;
    protected ImageView ivActivity;
    protected ImageView ivLoad;
    protected ImageView ivLoadTwo;

    protected TextView tvClose;
    /**
     * 剩余时间
     */
    protected TextView tvLeftTime;
    /**
     * 用户名
     */
    public TextView tvUserName;
    /**
     * Never created here; subclasses assign it, and showProDlg and hideProDlg do nothing while it
     * is null.
     */
    public Dialog progressDialog;

    private boolean switchToActivity = false;
    public TextView tvRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field initializer further down runs at construction and sets 0; this overwrites it
        // with the current time in milliseconds.
        pressHomeTime = new Date().getTime();
        context = this;
        // Reports the app start to the push agent before any view work.
        PushAgent.getInstance(context).onAppStart();
        // Inflated with no parent; this class never attaches it to the window.
        view = View.inflate(BaseActivity.this, R.layout.title, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTextBack = (TextView) view.findViewById(R.id.tv_textBack);
        // Each clickable title view reports to this activity's onClick, which forwards it to click
        // before checking for the back label.
        tvTextBack.setOnClickListener(this);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        ivLoad = (ImageView) view.findViewById(R.id.iv_load);
        ivLoad.setOnClickListener(this);
        ivLoadTwo = (ImageView) view.findViewById(R.id.iv_load_two);
        ivLoadTwo.setOnClickListener(this);
        ivActivity = (ImageView) view.findViewById(R.id.iv_activity_title);
        rlActivitTitle = (RelativeLayout) view.findViewById(R.id.rl_activity_title);
        rlActivitTitle.setOnClickListener(this);
        tvLeftTime = (TextView) view.findViewById(R.id.tv_leftTime);
        tvUserName = (TextView) view.findViewById(R.id.tv_userName);
        tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);

        // Built in code rather than taken from the title layout; a tap calls the refreshClick
        // hook, which does nothing unless a subclass overrides it.
        tvRefresh = new TextView(this);
        tvRefresh.setText("点我刷新");
        tvRefresh.setTextSize(25);
        tvRefresh.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvRefresh.setTextColor(getResources().getColor(R.color.text_gray_two));
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshClick();
            }
        });
        progressBar = new ProgressBar(this);
        progressBar.setBackgroundResource(R.drawable.loading_bg);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts 60 density-independent pixels to pixels: at density 2.0 the bar is 120 by 120
        // pixels, at 1.5 it is 90 by 90.
        int size = (int) (60 * dm.density);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.publicloading));
        // Both hooks run last, after every field above is set, and getData runs only after
        // initView has returned.
        initView();
        getData();
    }

    /**
     * Delegates to IntentUtil with this activity as the origin, passing the finish flag through
     * unchanged.
     */
    public void startActivity(Class<?> cls, Bundle extras, boolean finish) {
        IntentUtil.startActivity(this, cls, extras, finish);
    }

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 获取数据
     */
    protected abstract void getData();

    @Override
    public void onClick(View v) {
        // The subclass hook sees every tap first, including the back label, before this method may
        // finish the activity.
        click(v);
        if (v.getId() == R.id.tv_textBack) {
            // Broadcasts CLOSE_ACTIVITY, runs the close hook, then finishes with a slide-right
            // transition; overridePendingTransition follows finish so it applies to this exit.
            Intent intent = new Intent(Constant.CLOSE_ACTIVITY);
            sendBroadcast(intent);
            close();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    protected void close() {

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
        // On the back key the activity finishes with the same slide animation as the back label,
        // and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断手机是不是按了返回
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the shared run flag and home timestamp each time the screen returns from stopped. If
     * TIMESHIW_GES is set, SHOW_GES is broadcast and the flag is cleared, so a later restart does
     * not send it again.
     */
    protected void onRestart() {
        Constant.isRun = false;
        Constant.homeTime = 0;
        if (Constant.TIMESHIW_GES) {
            sendBroadcast(new Intent(Constant.SHOW_GES));
            Constant.TIMESHIW_GES = false;
        }


        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Hops from a new thread back onto the UI thread, so it can be called from any thread. The
     * dialog is shown only if it exists, is not already showing and the activity is not finishing.
     */
    public void showProDlg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != context && !((Activity) context).isFinishing()) {
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Mirrors showProDlg: it posts to the UI thread and cancels the dialog only when it exists, is
     * showing, and the activity is not finishing.
     */
    public void hideProDlg() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != context && !((Activity) context).isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Scans running processes for one whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for only the top running task and reports true when its top activity belongs to another
     * package; an empty task list gives false.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void loadActivity() {
        imageOptions = CommonUtil.getImgLoaderOption();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loads the banner into ivActivity with memory and disk caching and RGB_565 bitmaps; the
        // callbacks below decide when the handler hides the banner.
        ImageLoader.getInstance().displayImage("http://images.example/index/app/16-pics-newyear_run3.jpg", ivActivity, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load hides the banner after a one-second delay.
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A successful load starts the three-second countdown instead of hiding at once.
                activityTimeDeal();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load hides the banner immediately.
                handler.sendEmptyMessage(0);
            }
        });

    }

    /**
     * Seconds elapsed in the banner countdown; the worker thread in activityTimeDeal writes it and
     * the handler on the main thread reads it.
     */
    int loadImgTime = 0;

    /**
     * 活动页剩余时长处理
     *
     */
    final void activityTimeDeal() {
        // Runs three one-second ticks. Each tick posts message 1 and then sleeps and increments,
        // so the label shows 3 minus the count as read when handled, typically 3, 2, then 1. After
        // the third sleep the count reaches 3, is reset to 0, and message 0 hides the banner. An
        // interrupt ends the loop without sending message 0.
        new Thread() {
            public void run() {
                super.run();
                for (int i = 0; i < 3; i++) {
                    try {
                        handler.sendEmptyMessage(1);
                        sleep(1000);
                        loadImgTime++;
                        if (loadImgTime == 3) {
                            loadImgTime = 0;
                            LogUtil.i("xiao", "3秒未加载完，跳过活动页");
                            handler.sendEmptyMessage(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * 压黑时间
     */
    private long pressHomeTime = 0;

    /**
     * Created during construction on the main thread, so both messages are handled where the views
     * may be touched. Message 0 hides the banner and sets a zoom transition. Message 1 writes the
     * remaining seconds; for example, loadImgTime 1 gives "2 秒".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                rlActivitTitle.setVisibility(View.GONE);
                overridePendingTransition(R.anim.zoomout, R.anim.zoomin);
            } else if (msg.what == 1) {
                int leftTime = 3 - loadImgTime;
                tvLeftTime.setText(leftTime + " 秒");
            }
        }
    };
}
