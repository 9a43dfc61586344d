package com.raltarel.app.activity;

import android.os.Bundle;

import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

class BindBankActivity$3 extends HttpCallBack {
    final BindBankActivity activity;

    BindBankActivity$3(BindBankActivity bindbankactivity) {
        super();
        activity = bindbankactivity;
    }

    @Override
    public void onSuccess(String result) {
        // On code 1 the form is locked and marked verified, so a later tap goes straight to step
        // two. info is whatever the user load left, possibly null.
        if (JsonUtil.getCode(result) == 1) {
            activity.tvTrueName.setEnabled(false);
            activity.isVerfied = true;
            activity.tvNameNumber.setEnabled(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", activity.info);
            activity.startActivity(BindBankTwoActivity.class, bundle, true);
        }
    }
}
