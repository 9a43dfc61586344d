package com.raltarel.app.activity;

import android.view.View;

class BindBankActivity$1 implements View.OnClickListener {
    final BindBankActivity activity;

    BindBankActivity$1(BindBankActivity bindbankactivity) {
        activity = bindbankactivity;
    }

    @Override
    public void onClick(View v) {
        // The back arrow reports result 8, the same as the back key.
        activity.setResult(8);
        activity.finish();
    }
}
