/*
 * Shows a dialog that collects the text typed into its et_transPwd field. onCreate inflates the
 * layout and wires the close area and confirm button. Confirm passes the trimmed text to
 * TransSureInter.sure and close calls DialogCancleInter.cancle. Both listeners come from
 * setOkCancleListener and must be set before use.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;

/**
 * 输入交易密码
 *
 */
public class PushOnDialog extends Dialog implements View.OnClickListener {

    Context context;
    private LinearLayout llClose;
    /**
     * Never looked up or filled in this class.
     */
    private TextView tv_bankInfo;
    private TextView tv_bankInfoTwo;
    private EditText etPwd;
    private Button llOk;
    private TransSureInter dialogOk;
    private DialogCancleInter dialogCancle;

    public PushOnDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PushOnDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushon_dialog);
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        llClose.setOnClickListener(this);
        llOk = (Button) findViewById(R.id.bt_transOk);
        llOk.setOnClickListener(this);
        etPwd = (EditText) findViewById(R.id.et_transPwd);

    }

    public void setOkCancleListener(TransSureInter dialog, DialogCancleInter dialogCancel) {
        this.dialogOk = dialog;
        this.dialogCancle = dialogCancel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                dialogCancle.cancle();
                break;
            case R.id.bt_transOk:
                // Trimming drops leading and trailing spaces, and an empty field is passed on as
                // "" without any check here.
                dialogOk.sure(etPwd.getText().toString().trim());
                break;
        }
    }
}
