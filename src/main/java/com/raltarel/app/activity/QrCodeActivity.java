/*
 * Shows an invitation QR code: initView loads the image URL from the intent's pic extra into the
 * image view through the shared image loader, and the resume and pause hooks record page
 * analytics.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *二维码邀请页面
 */
public class QrCodeActivity extends BaseActivity {
    @ViewInject(id = R.id.iv_qCode)
    ImageView ivQCode;
    @ViewInject(id = R.id.ll_qrCode)
    LinearLayout llContainer;
    private String qCodeUrl;
    @Override
    protected void initView() {
        setContentView(R.layout.qr_code);
        // getExtras() is used directly, so the activity must be started with extras, and the pic
        // value must be a String for the cast.
        qCodeUrl = (String) getIntent().getExtras().get("pic");
        LogUtil.i("dev", "qr code:" + qCodeUrl);
        ImageLoader.getInstance().displayImage(qCodeUrl, ivQCode);
        tvTitle.setText("二维码邀请");
        llContainer.addView(view);
    }

    /**
     * No network load is needed; all content comes from the intent.
     */
    @Override
    protected void getData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("QrCodeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QrCodeActivity");
        MobclickAgent.onPause(this);
    }
}
