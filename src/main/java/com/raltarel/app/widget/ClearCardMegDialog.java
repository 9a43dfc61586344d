/*
 * Shows a message dialog whose text depends on a flag. With "qrCode" it sets a title saying the
 * invitation code was copied and shows two explanatory lines; with any other flag it hides the
 * first line and keeps the layout's text. Both the close area and the OK button report to the same
 * DialogCancleInter.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;

public class ClearCardMegDialog extends Dialog implements View.OnClickListener{
    Context context;
    private String textFlag;
    private DialogCancleInter dialogCancle;
    private TransSureInter dialogOk;
    private TextView tvTitle, tvOneText, tvTwoText;
    private LinearLayout llClose;
    private Button llOk;

    public ClearCardMegDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ClearCardMegDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * textFlag picks the text shown in onCreate; only the exact string "qrCode" selects the
     * invitation-code text.
     */
    public ClearCardMegDialog(Context context, int theme, String textFlag) {
        super(context, theme);
        this.context = context;
        this.textFlag = textFlag;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearcard_dialog);
        llClose = (LinearLayout)findViewById(R.id.ll_close);
        llClose.setOnClickListener(this);
        llOk = (Button)findViewById(R.id.bt_transOk);
        llOk.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvOneText = (TextView)findViewById(R.id.tv_oneText);
        tvTwoText = (TextView)findViewById(R.id.tv_towText);
        // Calling equals on the literal sends a null flag to the else branch instead of throwing.
        if("qrCode".equals(textFlag)){
            tvTitle.setText("专属邀请码已复制");
            tvOneText.setVisibility(View.VISIBLE);
            tvTwoText.setVisibility(View.VISIBLE);
            tvOneText.setText("1. 如果被邀请人使用您的专属邀请码领取88金豆后，也属于您的邀请。");
            tvTwoText.setText("2. 如果被邀请人已通过您的专属链接进行注册，则88金豆将会自动发放至被邀请人账户。");
        }else {
            // Only the first line is hidden here; the second line keeps the visibility and text
            // the layout gives it.
            tvOneText.setVisibility(View.GONE);
        }
    }

    /**
     * The cancel callback must be non-null because both buttons call it; the OK callback is only
     * stored.
     */
    public void setOkCancleListener(TransSureInter ok, DialogCancleInter cancle){
        this.dialogOk = ok;
        this.dialogCancle = cancle;
    }

    @Override
    public void onClick(View v) {
        // Closing and confirming behave the same, so a caller tells them apart only by setting
        // dialogCancle.
        switch (v.getId()){
            case R.id.ll_close:
                dialogCancle.cancle();
                break;
            case R.id.bt_transOk:
                dialogCancle.cancle();
                break;
        }
    }
}
