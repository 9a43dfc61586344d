/*
 * Full-screen dialog that shows a given bitmap and reports taps to two callbacks: a tap on the
 * image calls the confirm callback, and a tap on the close area or the close picture calls the
 * cancel callback. setOkCancleListener must be called before any of these views is tapped.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;

public class DownloadPictureAndShowDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rlClose;
    Context context;
    private Bitmap bitmap;
    private ImageView imageView;
    private ImageView ivClosePic;
    private DialogCancleInter dialogCancle;
    private DialogSureInter dialogSureInter;
    private boolean showCloseButton;

    /**
     * The bitmap is only stored here and attached in onCreate, when the views exist.
     */
    public DownloadPictureAndShowDialog(Context context, int theme, Bitmap bitmap, boolean showCloseButton) {
        super(context, theme);
        this.bitmap = bitmap;
        this.showCloseButton = showCloseButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_picture_showdialog);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        imageView = (ImageView) findViewById(R.id.iv_imageView);
        imageView.setOnClickListener(this);
        imageView.setImageBitmap(bitmap);

        ivClosePic = (ImageView) findViewById(R.id.iv_closePic);
        ivClosePic.setOnClickListener(this);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);

        // Only the close layout depends on showCloseButton; the close picture stays clickable
        // either way.
        if (showCloseButton){
            rlClose.setVisibility(View.VISIBLE);
        }else {
            rlClose.setVisibility(View.GONE);
        }
    }

    /*点击确定，取消按钮的监听*/
    public void setOkCancleListener(DialogSureInter sureInter, DialogCancleInter cancle) {
        dialogSureInter = sureInter;
        dialogCancle = cancle;
    }


    @Override
    public void onClick(View v) {
        // Views not listed here are ignored; both close views lead to the same cancel callback,
        // which has no null check.
        switch (v.getId()){
            case R.id.rl_close:
                dialogCancle.cancle();
                break;
            case R.id.iv_imageView:
                dialogSureInter.sure();
                break;
            case R.id.iv_closePic:
                dialogCancle.cancle();
                break;
        }
    }
}
