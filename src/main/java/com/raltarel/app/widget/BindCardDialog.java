/*
 * Shows a confirm dialog with a password field. Cancel goes to a DialogCancleInter, and OK passes
 * the trimmed field text to a TransSureInter. The views are bound in onCreate, so setContent works
 * only after the dialog is created. Both listeners must be set before either button can be tapped.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;

public class BindCardDialog extends Dialog implements View.OnClickListener{
    Context context;
    private String titleContent;
    private DialogCancleInter dialogCancle;
    private TransSureInter dialogOk;
    private TextView content;
    private Button cancle, ok;
    private EditText etXpassword;

    public BindCardDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BindCardDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BindCardDialog(Context context, int theme, String titleContent) {
        super(context, theme);
        this.context = context;
        this.titleContent = titleContent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindcard_dialog);
        content = (TextView)findViewById(R.id.tv_dialogContent);
        cancle = (Button)findViewById(R.id.dialog_button_cancle);
        cancle.setOnClickListener(this);
        ok = (Button)findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(this);
        etXpassword = (EditText)findViewById(R.id.et_transPwd);
    }

    /**
     * The content view is found in onCreate, so calling this before the dialog is created hits a
     * null field.
     */
    public void setContent(String content){
        this.content.setText(content);
    }

    /**
     * Both callbacks are called in onClick with no null check, so pass non-null values for any
     * button the user can reach.
     */
    public void setOkCancleListener(TransSureInter ok, DialogCancleInter cancle){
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
                // Trims surrounding whitespace, so "  1234 " reaches sure as "1234", and an empty
                // field passes an empty string rather than null.
                String trimPsw = etXpassword.getText().toString().trim();
                dialogOk.sure(trimPsw);
                break;
        }
    }
}
