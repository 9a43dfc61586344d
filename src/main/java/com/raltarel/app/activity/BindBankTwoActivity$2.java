package com.raltarel.app.activity;

import android.os.Bundle;

import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

class BindBankTwoActivity$2 extends HttpCallBack {
    final BindBankTwoActivity activity;

    BindBankTwoActivity$2(BindBankTwoActivity bindbanktwoactivity) {
        super();
        activity = bindbanktwoactivity;
    }

    @Override
    public void onSuccess(String result) {
        // Only code 1 moves on to step three with the same info; any other code stays on this
        // screen with no message from this callback.
        if (JsonUtil.getCode(result) == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", activity.info);
            activity.startActivity(BindBankThreeActivity.class, bundle, true);
        }
    }
}
