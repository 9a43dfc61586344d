package com.raltarel.app.activity;

import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

class BindBankActivity$2 extends HttpCallBack {
    final BindBankActivity activity;

    BindBankActivity$2(BindBankActivity bindbankactivity) {
        super();
        activity = bindbankactivity;
    }

    @Override
    public void onSuccess(String result) {
        int code = JsonUtil.getCode(result);
        // Only code 1 stores info and fills the form; any other code leaves info null and the form
        // untouched.
        if (code == 1) {
            activity.info = JsonUtil.jsonToObject(JsonUtil.getResults(activity.context, result), UserInfo.class);
            activity.setViewData(activity.info);
        }
    }
}
