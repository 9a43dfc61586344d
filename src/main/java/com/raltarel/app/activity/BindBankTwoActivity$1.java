package com.raltarel.app.activity;

import android.view.View;

class BindBankTwoActivity$1 implements View.OnClickListener {
    final BindBankTwoActivity activity;

    BindBankTwoActivity$1(BindBankTwoActivity bindbanktwoactivity) {
        activity = bindbanktwoactivity;
    }

    @Override
    public void onClick(View v) {
        // The back arrow gives result 8, the same as the back key.
        activity.setResult(8);
        activity.finish();
    }
}
