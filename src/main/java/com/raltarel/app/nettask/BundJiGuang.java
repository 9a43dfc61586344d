/*
 * Binds or clears the JPush alias by sending one Handler message, with the context and alias held
 * in static fields. setAlias uses the LoginInfo uid and unBundAlias uses an empty alias.
 * handleMessage reads the static fields when the message is delivered, so a later call overwrites
 * what a pending message will send. Result code 0 fires the optional success callback, and code
 * 6002 retries after 30 seconds.
 */
package com.raltarel.app.nettask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.SuccessBundJiGuangInter;

import java.util.Set;

public class BundJiGuang {
    private static final int MSG_SET_ALIAS = 1001;
    static SuccessBundJiGuangInter successBundJiGuangInter;
    static Context context;
    static String alias;

    public static void setSuccessBundJiGuangInter(SuccessBundJiGuangInter successBundJiGuangInter) {
        BundJiGuang.successBundJiGuangInter = successBundJiGuangInter;
    }

    public static void setAlias(Context mContext, final LoginInfo loginInfo) {
        context = mContext;
        alias = loginInfo.getUid();
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public static void unBundAlias(Context mContext) {    // 置空别名
        context = mContext;
        alias = "";
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAlias(context, alias, mAliasCallback);
                    break;
            }
        }
    };

    public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String resultAlias, Set<String> tags) {
            switch (code) {
                case 0:
                    // Only LoginActivity sets the follow-up; registration and logout bind without one.
                    if (successBundJiGuangInter != null)
                        successBundJiGuangInter.successBundJiGuang();
                    break;
                case 6002:
                    // 延迟 30 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
            }
        }
    };
}
