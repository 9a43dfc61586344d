/*
 * Shows a general confirm dialog with a message and two buttons. The constructors store an
 * optional message and button labels. onCreate applies each one only when it is non-empty, so the
 * layout defaults show otherwise. Taps go to DialogSureInter.sure or DialogCancleInter.cancle from
 * setOkCancleListener. setContent and setContentTextSize act on the view, which exists only after
 * onCreate has run, so call them after show().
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

/*
 * 通用dialog
 */
public class OkCancleDialog extends Dialog implements View.OnClickListener {

    Context context;
    private TextView content;
    private Button cancle;
    private Button ok;
    private DialogSureInter dialogOk;
    private DialogCancleInter dialogCancle;
    private String titleContent;
    private String leftBtn;
    private String rightBtn;

    public OkCancleDialog(Context context) {
        super(context);
        this.context = context;
    }

    public OkCancleDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public OkCancleDialog(Context context, int theme, String content, String leftButton, String rightButton) {
        super(context, theme);
        this.context = context;
        this.titleContent = content;
        this.leftBtn = leftButton;
        this.rightBtn = rightButton;
    }

    public OkCancleDialog(Context context, int theme, String content) {
        super(context, theme);
        this.context = context;
        this.titleContent = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        content = (TextView) findViewById(R.id.tv_content);
        cancle = (Button) findViewById(R.id.dialog_button_cancle);
        cancle.setOnClickListener(this);
        ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(this);


        if ((!TextUtils.isEmpty(titleContent))) {//设置内容
            content.setText(titleContent);
        }
        // The labels are applied only as a pair; if only one is given, both buttons keep the
        // layout text.
        if ((!TextUtils.isEmpty(leftBtn)) && (!TextUtils.isEmpty(rightBtn))) {//两个按钮文字都不为空时设置
            cancle.setText(leftBtn);
            ok.setText(rightBtn);
        }

    }

    /**
     * The content view is null before onCreate, and a call made before show() fails; after
     * onCreate this replaces whatever the constructor supplied.
     */
    public void setContent(String content) {
        this.content.setText(content);
    }

    /**
     * 描述：设置内容字体大小.
     *
     * @param fontSize the new content text size
     */
    public void setContentTextSize(float fontSize) {
        this.content.setTextSize(fontSize);
    }

    /**
     * Both listeners must be non-null before the buttons are used, since onClick calls them
     * directly.
     */
    public void setOkCancleListener(DialogSureInter dialog, DialogCancleInter dialogCancel) {
        this.dialogOk = dialog;
        this.dialogCancle = dialogCancel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_cancle:
                dialogCancle.cancle();
                break;
            case R.id.dialog_button_ok:
                dialogOk.sure();
                break;
        }
    }
}
