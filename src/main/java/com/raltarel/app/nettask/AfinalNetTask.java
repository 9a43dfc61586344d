/*
 * Sends FinalHttp form POSTs and gives every caller the same sequence: log the call, forward it to
 * the HttpCallBack, then show or hide the progress dialog of a BaseActivity. A response that
 * arrives over HTTP is still checked for its JsonUtil code. Code -2 starts a logout: it shows the
 * re-login dialog, clears the stored login flag and user name, and removes the push aliases
 * through both PushAgent and BundJiGuang. Failures are sorted by errorNo and message into toasts,
 * and then onTimeOut and onFailure are called. The two getDataByPost overloads differ only in
 * turning off error toasts and in skipping the logout for named callers.
 */
package com.raltarel.app.nettask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.raltarel.app.R;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.widget.ResetLoginDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;

/**
 * Static helpers that post a form through FinalHttp and route the result. They toast errors, handle an
 * expired token (code -2), and show or hide the progress dialog when the context is a
 * BaseActivity.
 */
public class AfinalNetTask {
    static final String TAG = AfinalNetTask.class.getSimpleName();
    /**
     * This is always true, so every request logs its URL, its params and the full response body at
     * debug level.
     */
    private static final boolean DEBUG = true;
    /**
     * This is sent as User-Agent only on clients created here; a FinalHttp passed in keeps its own
     * headers.
     */
    public static final String JSB_UA = "JinshengbaoAndrdApp";

    /**
     * It is compared by exact string equality with strMsg, and only when errorNo is 0. Any other
     * wording falls through to the errorNo checks.
     */
    private static final String HOST_EXC = "unknownHostException：can't resolve host";

    /**
     * Every argument except http must be non-null, or an IllegalArgumentException is thrown. A
     * null http gets a new client that carries the JSB_UA header. The 60-second timeout is set on
     * whichever client is used, so a shared FinalHttp passed in is changed as well. In each
     * callback, callBack runs before the dialog is shown or hidden, so callers get onSuccess while
     * the spinner is still visible.
     */
    public static void getDataByPost(final Context context, final String url, AjaxParams params, final HttpCallBack callBack, FinalHttp http, final boolean defaultDialog) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        if (params == null) {
            throw new IllegalArgumentException("params can not be null");
        }
        if (callBack == null) {
            throw new IllegalArgumentException("callBack can not be null");
        }
        if (http == null) {
            http = new FinalHttp();
            http.addHeader("User-Agent", JSB_UA);
        }
        // 60 * 1000 ms is 60 seconds.
        http.configTimeout(60 * 1000);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                if (DEBUG) {
                    Log.d(TAG, context.getClass().getSimpleName() + " onStart:" + SystemClock.currentThreadTimeMillis());
                    Log.d(TAG, context.getClass().getSimpleName() + " onStart url: " + url + " ,params:" + String.valueOf(params));
                }
                callBack.onStart();
                // The spinner appears only when the context is a BaseActivity and defaultDialog is
                // true. For any other context, no dialog is shown or hidden.
                if (context instanceof BaseActivity) {
                    if (defaultDialog) {
                        // 菊花
                        ((BaseActivity) context).showProDlg();
                    }
                }
            }

            @Override
            public void onSuccess(String t) {
                if (DEBUG) {
                    Log.d(TAG, context.getClass().getSimpleName() + " onSuccess:" + SystemClock.currentThreadTimeMillis());
                    Log.d(TAG, context.getClass().getSimpleName() + " onSuccess result:" + t);
                }
                // Every non-positive code toasts the server's message. A -2 response therefore
                // shows a toast first and then runs the logout below.
                if (JsonUtil.getCode(t) <= 0)    // 请求成功 ，无数据 无提示  -1   请求失败  提示信息
                {
                    ToastUtil.showToast(context, JsonUtil.getMessage(t));
                }
                // showResetLogin must run before updateLoginStatus(false), because it only shows
                // the dialog while the stored login status is still true.
                if (JsonUtil.getCode(t) == -2)                // Token失效  弹出重新登录
                {
                    showResetLogin(context);
                    ExpandShareUtil.updateLoginStatus(context, false);
                    ExpandShareUtil.saveUserName(context, "");     // 退出登录  清空  userName
                    unBundUid(context);
                    BundJiGuang.unBundAlias(context);      // 推送 退出login  不接受信息
                }
                // This is called even for error codes, including -2, so callers must check the
                // code themselves.
                callBack.onSuccess(t);
                if (context instanceof BaseActivity) {
                    if (defaultDialog) {
                        // 菊花
                        ((BaseActivity) context).hideProDlg();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DEBUG) {
                    Log.d(TAG, context.getClass().getSimpleName() + " onFailure:" + SystemClock.currentThreadTimeMillis());
                    Log.d(TAG, context.getClass().getSimpleName() + " onFailure errorno:" + errorNo + ", strMsg:" + strMsg);
                }
                // Example: errorNo 0 with HOST_EXC toasts that the server cannot be reached, and
                // 404 toasts "请求出错(404)". errorNo 0 with "timed out" toasts a timeout, and errorNo
                // 0 with an empty message toasts an unknown error. errorNo 0 with any other
                // message shows no toast. Codes of 500 and above show no toast. onTimeOut is
                // called only in the branch below 400, even when the message is neither a timeout
                // nor empty.
                if (errorNo == 0 && HOST_EXC.equals(strMsg)) {
                    ToastUtil.showToast(context, "无法链接服务器");
                } else if (errorNo < 500) {
                    if (errorNo >= 400) {
                        ToastUtil.showToast(context, "请求出错(" + errorNo + ")");
                    } else {
                        if (strMsg != null && strMsg.contains("timed out")) {
                            ToastUtil.showToast(context, "请求超时");
                        } else if (TextUtils.isEmpty(strMsg)) {
                            ToastUtil.showToast(context, "未知网络错误");
                        }
                        callBack.onTimeOut();
                    }
                }
                // This runs after any onTimeOut and before the dialog is hidden. HttpCallBack's
                // default passes it on to the two-argument onFailure.
                callBack.onFailure(t, errorNo, strMsg);
                if (context instanceof BaseActivity) {
                    if (defaultDialog) {
                        // 菊花
                        ((BaseActivity) context).hideProDlg();
                    }
                }
            }
        });
    }


    /**
     * Follows the same flow as the six-argument overload, with two switches. If showErrorMsg is
     * false, the toast for non-positive codes is suppressed; the network-failure toasts still
     * appear. If whichActivity equals "SplashActivity" or "MeFragment", the whole -2 logout is
     * skipped. Any other value, null included, keeps the logout.
     */
    public static void getDataByPost(final Context context, final String url, AjaxParams params,
                                     final HttpCallBack callBack, FinalHttp http, final boolean defaultDialog, final boolean showErrorMsg, final String whichActivity) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        if (params == null) {
            throw new IllegalArgumentException("params can not be null");
        }
        if (callBack == null) {
            throw new IllegalArgumentException("callBack can not be null");
        }
        if (http == null) {
            http = new FinalHttp();
            http.addHeader("User-Agent", JSB_UA);
        }
        http.configTimeout(60 * 1000);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {

                if (DEBUG) {
                    Log.d(TAG, context.getClass().getSimpleName() + " onStart:" + SystemClock.currentThreadTimeMillis());
                    Log.d(TAG, context.getClass().getSimpleName() + " onStart url: " + url + " ,params:" + String.valueOf(params));
                }
                callBack.onStart();
                if (context instanceof BaseActivity) {
                    if (defaultDialog) {
                        // 菊花
                        ((BaseActivity) context).showProDlg();
                    }
                }
            }

            @Override
            public void onSuccess(String t) {
                if (DEBUG) {
                    Log.d(TAG, context.getClass().getSimpleName() + " onSuccess:" + SystemClock.currentThreadTimeMillis());
                    Log.d(TAG, context.getClass().getSimpleName() + " onSuccess result:" + t);
                }
                if (JsonUtil.getCode(t) <= 0)    // 请求成功 ，无数据 无提示  -1   请求失败  提示信息
                {
                    if (showErrorMsg) {
                        ToastUtil.showToast(context, JsonUtil.getMessage(t));
                    }
                }
                if ("SplashActivity".equals(whichActivity) == false && "MeFragment".equals(whichActivity) == false) { // 闪屏和我的页面 不弹出重新登录
                    if (JsonUtil.getCode(t) == -2)                // Token失效  弹出重新登录
                    {

                        showResetLogin(context);
                        ExpandShareUtil.updateLoginStatus(context, false);
                        ExpandShareUtil.saveUserName(context, "");     // 退出登录  清空  userName
                        unBundUid(context);
                        BundJiGuang.unBundAlias(context);      // 推送 退出login  不接受信息
                    }
                }
                callBack.onSuccess(t);
                if (context instanceof BaseActivity) {
                    if (defaultDialog) {
                        // 菊花
                        ((BaseActivity) context).hideProDlg();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DEBUG) {
                    Log.d(TAG, context.getClass().getSimpleName() + " onFailure:" + SystemClock.currentThreadTimeMillis());
                    Log.d(TAG, context.getClass().getSimpleName() + " onFailure errorno:" + errorNo + ", strMsg:" + strMsg);
                }
                if (errorNo == 0 && HOST_EXC.equals(strMsg)) {
                    ToastUtil.showToast(context, "无法链接服务器");
                } else if (errorNo < 500) {
                    if (errorNo >= 400) {
                        ToastUtil.showToast(context, "请求出错(" + errorNo + ")");
                    } else {
                        if (strMsg != null && strMsg.contains("timed out")) {
                            ToastUtil.showToast(context, "请求超时");
                        } else if (TextUtils.isEmpty(strMsg)) {
                            ToastUtil.showToast(context, "未知网络错误");
                        }
                        callBack.onTimeOut();
                    }
                }
                callBack.onFailure(t, errorNo, strMsg);
                if (context instanceof BaseActivity) {
                    if (defaultDialog) {
                        // 菊花
                        ((BaseActivity) context).hideProDlg();
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog only while the stored login status is true, then sets that status to false.
     * When several requests return -2, only the first call shows a dialog, and later calls find
     * the status false and show nothing. The dialog cannot be closed by tapping outside it.
     * context must be an Activity, because the OK handler casts it to open LoginActivity.
     */
    static synchronized void showResetLogin(final Context context) {
        final ResetLoginDialog dialog = new ResetLoginDialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkCancleListener(new DialogSureInter() {
            @Override
            public void sure() {
                dialog.cancel();
                IntentUtil.startActivity((Activity) context, LoginActivity.class, null, true);
            }
        });
        if (ExpandShareUtil.getLoginStatus(context)) {
            dialog.show();
            ExpandShareUtil.updateLoginStatus(context, false);
        }
    }

    /**
     * 退出登录   解除 UID 与推送别名的绑定
     */
    static void unBundUid(final Context context) {
        final LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mPushAgent.removeAlias(loginInfo.getUid(), Constant.UID);   // 解除绑定用户Uid
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
