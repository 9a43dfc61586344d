package com.raltarel.app.activity;

import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.widget.PromptDialog;

class BindBankTwoActivity$3 implements TransSureInter {
    final BindBankTwoActivity activity;
    final PromptDialog promptDialog;

    BindBankTwoActivity$3(BindBankTwoActivity bindbanktwoactivity, PromptDialog promptdialog) {
        activity = bindbanktwoactivity;
        promptDialog = promptdialog;
    }

    @Override
    public void sure(String password) {
        // The password argument is ignored; confirming just closes the prompt.
        promptDialog.cancel();
    }
}
