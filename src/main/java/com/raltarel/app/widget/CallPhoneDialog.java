/*
 * Shows a confirm dialog that shows a message and a phone number, and reports the two buttons to
 * DialogSureInter and DialogCancleInter. Text from the constructor is applied in onCreate, and
 * setContent can later replace the message.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;

public class CallPhoneDialog extends Dialog implements View.OnClickListener{
    Context context;
    private String titleContent;
    private String phoneNumber;
    private DialogSureInter dialogOk;
    private DialogCancleInter dialogCancle;
    private TextView content, tvPhone;
    private Button cancle, ok;

    public CallPhoneDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CallPhoneDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public CallPhoneDialog(Context context, int theme, String titleContent) {
        super(context, theme);
        this.context = context;
        this.titleContent = titleContent;
    }

    /**
     * The title and number are only stored here; they reach the views in onCreate.
     */
    public CallPhoneDialog(Context context, int theme, String titleContent, String phoneNumber) {
        super(context, theme);
        this.context = context;
        this.titleContent = titleContent;
        this.phoneNumber = phoneNumber;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonedialog);
        content = (TextView)findViewById(R.id.tv_dialogContent);
        cancle = (Button)findViewById(R.id.dialog_button_cancle);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        cancle.setOnClickListener(this);
        ok = (Button)findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(this);
        // Only non-empty strings replace the layout text; a null or "" title or number leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(titleContent))
            content.setText(titleContent);
        if (!TextUtils.isEmpty(phoneNumber))
            tvPhone.setText(phoneNumber);
    }

    /**
     * Overrides the message set in onCreate; it needs onCreate to have run, since content is null
     * before that.
     */
    public void setContent(String content){
        this.content.setText(content);
    }

    /**
     * Both callbacks are used without a null check, so set them before the user can tap either
     * button.
     */
    public void setOkCancleListener(DialogSureInter ok, DialogCancleInter cancle){
        this.dialogOk = ok;
        this.dialogCancle = cancle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_button_cancle:
                dialogCancle.cancle();
                break;
            case R.id.dialog_button_ok:
                dialogOk.sure();
                break;
        }
    }
}
