package com.raltarel.app.activity;

import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.widget.PromptDialog;

class BindBankTwoActivity$4 implements DialogCancleInter {
    final BindBankTwoActivity activity;
    final PromptDialog promptDialog;

    BindBankTwoActivity$4(BindBankTwoActivity bindbanktwoactivity, PromptDialog promptdialog) {
        activity = bindbanktwoactivity;
        promptDialog = promptdialog;
    }

    @Override
    public void cancle() {
        // Cancelling closes the prompt and has no other effect.
        promptDialog.cancel();
    }
}
