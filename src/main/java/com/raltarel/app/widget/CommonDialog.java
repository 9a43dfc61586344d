/*
 * Shows a general two-button confirm dialog with a message. Constructor strings are applied in
 * onCreate, and the two buttons call a DialogCancleInter and a DialogSureInter that are set with
 * setOkCancleListener. Those listeners and setContent depend on views bound in onCreate, and the
 * callbacks must be set before a tap.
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

/**
 * 常用dialog
 */

public class CommonDialog extends Dialog implements View.OnClickListener {
    Context context;
    private String titleContent;
    private String leftBtn;
    private String rightBtn;
    private DialogSureInter dialogOk;
    private DialogCancleInter dialogCancle;
    private TextView content;
    private Button cancle, ok;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Supplies custom button labels as well as the message; onCreate applies the labels only when
     * both are non-empty.
     */
    public CommonDialog(Context context, int theme, String titleContent, String leftBtn, String rightBtn) {
        super(context, theme);
        this.context = context;
        this.titleContent = titleContent;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
    }

    public CommonDialog(Context context, int theme, String titleContent) {
        super(context, theme);
        this.context = context;
        this.titleContent = titleContent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        content = (TextView)findViewById(R.id.tv_content);
        cancle = (Button)findViewById(R.id.dialog_button_cancle);
        cancle.setOnClickListener(this);
        ok = (Button)findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(this);
        // A null or empty message leaves the layout's text in tv_content.
        if (!TextUtils.isEmpty(titleContent))
            content.setText(titleContent);

        // Both labels are needed: if leftBtn is "Back" and rightBtn is empty, both buttons keep
        // their layout text.
        if (!TextUtils.isEmpty(leftBtn)&&!TextUtils.isEmpty(rightBtn)){
            cancle.setText(leftBtn);
            ok.setText(rightBtn);
        }
    }

    /**
     * Replaces the message at any time after onCreate; before that, content is still null.
     */
    public void setContent(String content){
        this.content.setText(content);
    }

    /**
     * Both callbacks are called in onClick with no null check.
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
