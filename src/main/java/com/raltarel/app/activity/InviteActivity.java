/*
 * Shows the invite-friends screen from an InviteInfo passed in the launching Intent under "info":
 * invite count, gold earned, invite code and description. When that info is present, setViewData
 * fills the views and then registers share content on one UMSocialService: generic text, WeChat,
 * WeChat moments, QQ and Sina, all built around the short URL kept in sharedUrl. The invite button
 * opens a SharedPopupWindow, and its choice comes back through sharedClick. That choice either
 * posts through the shared controller or starts an SMS or QR code screen. onActivityResult
 * forwards SSO authorization results to the matching Umeng handler.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.InviteInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.SharedClickInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.SharedPopupWindow;
import com.raltarel.app.widget.ClearCardMegDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity implements SharedClickInter {

    @ViewInject(id = R.id.ll_setting)
    LinearLayout llContainer;
    @ViewInject(id = R.id.tv_personNum)
    TextView tvPersonNum;
    @ViewInject(id = R.id.tv_SY)
    TextView tvSY;
    @ViewInject(id = R.id.tv_inviteCode)
    TextView tvInviteCode;
    @ViewInject(id = R.id.rl_inivteCode, click = "click")
    RelativeLayout rlCode;
    @ViewInject(id = R.id.rl_result, click = "click")
    RelativeLayout rlResult;
    @ViewInject(id = R.id.rl_rule, click = "click")
    RelativeLayout rlRule;
    @ViewInject(id = R.id.tv_desc)
    TextView tvDesc;
    @ViewInject(id = R.id.bt_invite, click = "click")
    Button btInvite;
    /**
     * Read once in initView; when the "info" extra is absent it stays null, the views keep their
     * layout text, and no share content or platform is set up.
     */
    private InviteInfo inviteInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.invite);
        inviteInfo = (InviteInfo) getIntent().getSerializableExtra("info");
        tvTitle.setText("邀请好友");
        // Places the inherited view into the ll_setting container after the layout is inflated.
        llContainer.addView(view);
        setViewData();
    }

    @Override
    protected void getData() {
    }

    private void setViewData() {
        if (inviteInfo != null) {
            // A missing count is shown as 0个; otherwise the number gets the 个 suffix, e.g. 3
            // becomes 3个.
            if(inviteInfo.getInv_total_num()==null){
                tvPersonNum.setText("0个");
            }else {
                tvPersonNum.setText(inviteInfo.getInv_total_num() + "个");
            }
            tvSY.setText(inviteInfo.getInv_total_gold() + "金豆");
            tvInviteCode.setText(inviteInfo.getInv_code());
            // sharedUrl must be set before the calls below, because each of them copies it into
            // share text or target URLs at the moment it runs.
            sharedUrl = inviteInfo.getInv_short_url();
            tvDesc.setText(inviteInfo.getDesc());

            // configShareContent has to run first, since it creates mController and the three
            // platform methods write their media into it.
            configShareContent();
            addWXPlatform();
            addQqPlatform();
            addSina();
        }
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.bt_invite) {  //邀请好友
            // Passes this activity as the SharedClickInter so the popup's selection arrives in
            // sharedClick; the popup is anchored to the bottom centre of rl_main.
            new SharedPopupWindow(this, this, 1)
                    .showAtLocation((View) this.findViewById(R.id.rl_main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (view.getId() == R.id.rl_result) {  //查看结果

            startActivity(RecommentActivity.class, null, true);

        } else if (view.getId() == R.id.rl_rule) {  //规则
            Bundle bundle = new Bundle();
            bundle.putString("from", "rule_have");
            startActivity(HelpCenterActivity.class, bundle, true);  // 帮助中心

        } else if (view.getId() == R.id.rl_inivteCode) {  //复制邀请码
            // Copies the invite code to the clipboard, then shows a dialog that cannot be
            // dismissed by tapping outside; its OK and cancel callbacks both just cancel it.
            CommonUtil.copyToBoradNoToast(this, inviteInfo.getInv_code());
            final ClearCardMegDialog dialog = new ClearCardMegDialog(this, R.style.MyDialog, "qrCode");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOkCancleListener(new TransSureInter() {
                @Override
                public void sure(String message) {
                    dialog.cancel();
                }
            }, new DialogCancleInter() {
                @Override
                public void cancle() {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }



    /**
     * Created in configShareContent, so it stays null until setViewData runs with non-null info;
     * it holds the generic content and every platform's media registered afterwards.
     */
    private UMSocialService mController;
    private String sharedUrl;

    @Override
    public void sharedClick(String sharedWay) {
        // Any sharedWay value not listed here is ignored. "sms" and "qzone" (the popup's face-to-face
        // entry) do not go through mController; "qzone" passes the QR code URL under the "pic" key.
        if ("weixin".equals(sharedWay)) {
            postShared(SHARE_MEDIA.WEIXIN);
        } else if ("weixinCenter".equals(sharedWay)) {
            postShared(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if ("qq".equals(sharedWay)) {
            postShared(SHARE_MEDIA.QQ);
        } else if ("sina".equals(sharedWay)) {
            postShared(SHARE_MEDIA.SINA);
        } else if ("sms".equals(sharedWay)) {
            addSMS();
        } else if ("qzone".equals(sharedWay)) {
            Bundle bundle = new Bundle();
            bundle.putString("pic", inviteInfo.getInv_qrcode_url());
            startActivity(QrCodeActivity.class, bundle, true);
        }
    }


    /**
     * Posts whatever content was registered on mController for the given platform; only result
     * code 200 shows the success toast, while other codes and onStart do nothing.
     */
    private void postShared(SHARE_MEDIA share_media) {
        mController.postShare(this, share_media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           com.umeng.socialize.bean.SocializeEntity entity) {
                        if (eCode == 200) {
                            ToastUtil.showToast(InviteActivity.this, "分享成功");
                        }
                    }
                });
    }


    /**
     * The generic text is the content followed directly by the URL with no separator, e.g. content
     * "Join " and URL "abc" give "Join abc".
     */
    private void configShareContent() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.setShareContent(inviteInfo.getContent() + sharedUrl);
        mController.setShareImage(new UMImage(this, R.drawable.ic_launcher));
    }

    /**
     * Registers two WeChat handlers, one plain and one with setToCircle(true), then sets separate
     * chat and moments media, each with its own image but the same title, content and sharedUrl
     * target.
     */
    private void addWXPlatform() {
        // 添加微信平台
        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        com.umeng.socialize.weixin.media.WeiXinShareContent weixinContent = new com.umeng.socialize.weixin.media.WeiXinShareContent();
        weixinContent.setShareContent(inviteInfo.getContent());
        weixinContent.setTitle(inviteInfo.getTitle());
        weixinContent.setTargetUrl(sharedUrl);
        weixinContent.setShareImage(new UMImage(this, R.drawable.weixin_shared_icon));
        mController.setShareMedia(weixinContent);
        // 设置微信朋友圈分享内容
        com.umeng.socialize.weixin.media.CircleShareContent circleMedia = new com.umeng.socialize.weixin.media.CircleShareContent();
        circleMedia.setShareImage(new UMImage(this, R.drawable.weixin_shard_icontwo));
        circleMedia.setTargetUrl(sharedUrl);
        circleMedia.setShareContent(inviteInfo.getContent());
        circleMedia.setTitle(inviteInfo.getTitle());
        mController.setShareMedia(circleMedia);

    }

    /**
     * Registers the QQ SSO handler, then sets QQ share media using the launcher icon and sharedUrl
     * as its target.
     */
    private void addQqPlatform() {
        // QQ分享
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.addToSocialSDK();
        // QQ
        QQShareContent qzone = new QQShareContent();
        qzone.setShareContent(inviteInfo.getContent());
        qzone.setTitle(inviteInfo.getTitle());
        qzone.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        qzone.setTargetUrl(sharedUrl);
        mController.setShareMedia(qzone);
    }

    /**
     * Sina text is title, a comma, then content and URL run together, e.g. title T, content C and
     * URL U give "T,CU".
     */
    private void addSina() {
        //sina
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        com.umeng.socialize.media.SinaShareContent sina = new com.umeng.socialize.media.SinaShareContent();
        sina.setTargetUrl(sharedUrl);
        sina.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        sina.setShareContent(inviteInfo.getTitle() + "," + inviteInfo.getContent() + sharedUrl);
        sina.setTitle(inviteInfo.getTitle());
        mController.setShareMedia(sina);
    }

    /**
     * Opens the system SMS composer through an smsto: URI with the body "title,content,url",
     * commas between all three, under request code 1002.
     */
    private void addSMS() {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", inviteInfo.getTitle() + "," + inviteInfo.getContent() + "," + sharedUrl);
        intent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is started before the session resume, and onPause ends the same page name
        // before pausing, so the two calls stay paired.
        com.umeng.analytics.MobclickAgent.onPageStart("InviteActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("InviteActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
