/*
 * Shows the result screen after a buy or sell trade. initView fills a timeline of text views from
 * intent extras, and switches the title, texts and image to the sell wording when buySellFlag is
 * "sell". The finish button, the back control and the hardware back key each broadcast
 * CLOSE_ACTIVITY_PAYSUCCESS and finish. Only the finish button also opens OrderDetailActivity,
 * passing on orderId, proType, bandCard and comeFrom. onResume and onPause report page start and
 * end under a name chosen by the same flag, so buy and sell are tracked as separate pages.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.DateUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.widget.CallPhoneDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class BuySuccessActivity extends BaseActivity
{

   @ViewInject(id = R.id.xpwd_img)
   ImageView ivXpwdImg;
   @ViewInject(id = R.id.tv_startTime)
   TextView tvTtartTime;
   @ViewInject(id = R.id.tv_releaseTime)
   TextView tvReleaseTime;
   @ViewInject(id = R.id.tv_end)
   TextView tvEnd;
   @ViewInject(id = R.id.tv_sellTime)
   TextView tvSellTime;
   @ViewInject(id = R.id.tv_first_one)
   TextView firstOne;
   @ViewInject(id = R.id.tv_two)
   TextView two;

   @ViewInject(id = R.id.tv_DBDetail)
   TextView tvDBDetail;

   @ViewInject(id = R.id.bt_finish, click = "click")
   Button finish;

   @ViewInject(id = R.id.ll_container)
   LinearLayout llContainer;

   @ViewInject(id = R.id.ll_bottom, click = "click")
   LinearLayout llBottom;
   private String startTime;
   private String releaseTime;
   /**
    * This default is replaced in initView by the intent extra, which may be null; every check uses
    * "sell".equals, so a null flag behaves as a buy.
    */
   private String buySellFlag = "buy";
   private String bandCard = "true";
   private String comeFrom;
   private String orderId;
   private String proType;
   private String weight;
   private String money;

   @Override
   protected void initView()
   {
      setContentView(R.layout.buy_success);
      tvTitle.setText("交易状态");
      // Attaches the view inherited from BaseActivity to this layout's container.
      llContainer.addView(view);
      ActivityManager.addActivity(this);
      startTime = getIntent().getStringExtra("startTime");
      releaseTime = getIntent().getStringExtra("releaseTime");
      buySellFlag = getIntent().getStringExtra("buySellFlag");
      bandCard = getIntent().getStringExtra("bandCard");
      weight = getIntent().getStringExtra("weight");
      comeFrom = getIntent().getStringExtra("comeFrom");
      // A missing or empty comeFrom falls back to "JinShengBao", so the comeFrom.equals call in
      // the sell branch has a non-null receiver.
      if (StrUtil.isEmpty(comeFrom))
      {
         comeFrom = "JinShengBao";
      }

      tvTtartTime.setText(startTime);
      tvReleaseTime.setText(releaseTime);
      // Sell time is always the current moment: month and day, then the today marker, then hour
      // and minute, built from two separate Date objects.
      tvSellTime.setText(DateUtil.getStringByFormat(new Date(), "MM月dd日") + "(今天)" + DateUtil.getStringByFormat(new Date(), "HH:mm"));

      orderId = getIntent().getStringExtra("orderId");
      proType = getIntent().getStringExtra("proType");

      // Only product types "3" and "4" show the minimum-return line built from the money extra;
      // other types use GONE, so the line takes no space.
      if ("3".equals(proType) || "4".equals(proType))
      {
         money = getIntent().getStringExtra("money");

         tvDBDetail.setText("到期后至少获取:" + money);
         tvDBDetail.setVisibility(View.VISIBLE);
      }
      else
      {
         tvDBDetail.setVisibility(View.GONE);
      }

      // The sell variant overwrites texts set above, turning the start-time field into a waiting
      // message and rewriting the release field, so this block must run after them.
      if ("sell".equals(buySellFlag))
      {
         tvTitle.setText("卖出成功");
         two.setText("资金在途中");
         tvTtartTime.setText("请耐心等待");
         tvEnd.setText("资金到账");
         // Only comeFrom "TiYanJin" gets a fixed arrival message; every other source shows the
         // releaseTime estimate.
         if (comeFrom.equals("TiYanJin"))
         {
            tvReleaseTime.setText("约1分钟左右到账。");
         }
         else
         {
            tvReleaseTime.setText("预计到账时间：" + releaseTime);
         }

         ivXpwdImg.setImageResource(R.drawable.sell_success);
      }
   }

   @Override
   protected void getData()
   {
   }

   @Override
   public void click(View view)
   {
      if (view.getId() == R.id.bt_finish)
      {
         if ("sell".equals(buySellFlag))
         {
            MobclickAgent.onEvent(this, "31008");
            MyApplication.onEvent(this,"卖出成功页","确定");
         }
         else
         {

            MyApplication.onEvent(this,"买入成功页","确定");
            // proType values "0", "2", "3" and "4" each map to their own event id; any other value
            // logs only the MyApplication event.
            if(proType.equals("0")){
               MobclickAgent.onEvent(this, "45307");
            }else
            if(proType.equals("2")){
               MobclickAgent.onEvent(this, "45207");
            }else
            if(proType.equals("3")){
               MobclickAgent.onEvent(this, "45007");
            }else
            if(proType.equals("4")){
               MobclickAgent.onEvent(this, "45107");
            }
         }

         Bundle b = new Bundle();
         b.putString("orderId", orderId);
         b.putString("proType", proType);
         b.putString("bandCard", bandCard);
         b.putString("comeFrom", comeFrom);
         startActivity(OrderDetailActivity.class, b, true);

         // The broadcast lets any receiver registered for this action close along with this
         // screen.
         Intent intent = new Intent(Constant.CLOSE_ACTIVITY_PAYSUCCESS);
         sendBroadcast(intent);
         finish();
      }
      else if (view.getId() == R.id.ll_bottom)
      {
         // The bottom bar opens a confirmation dialog instead of dialing directly.
         goTakePhone();
      } else
      if(view.getId()==R.id.tv_textBack){
         // Back control: it uses the same branching as the finish button but with the back event
         // ids, and it closes without opening the order detail.
         if ("sell".equals(buySellFlag))
         {
            MobclickAgent.onEvent(this, "31009");
            MyApplication.onEvent(this,"卖出成功页","返回");
         }
         else
         {   MyApplication.onEvent(this,"买入成功页","返回");
            if(proType.equals("0")){
               MobclickAgent.onEvent(this, "45308");
            }else
            if(proType.equals("2")){
               MobclickAgent.onEvent(this, "45208");
            }else
            if(proType.equals("3")){
               MobclickAgent.onEvent(this, "45008");
            }else
            if(proType.equals("4")){
               MobclickAgent.onEvent(this, "45108");
            }
         }

         Intent intent = new Intent(Constant.CLOSE_ACTIVITY_PAYSUCCESS);
         sendBroadcast(intent);

         finish();
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // Hardware back sends the same close broadcast and finishes but logs no analytics; returning
      // true stops the default back handling.
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
         Intent intent = new Intent(Constant.CLOSE_ACTIVITY_PAYSUCCESS);
         sendBroadcast(intent);
         finish();
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   private void goTakePhone(){
      final CallPhoneDialog dialog = new CallPhoneDialog(this, R.style.MyDialog);
      // Confirming dismisses the dialog and opens the dialer prefilled via ACTION_DIAL, so the
      // user still places the call; cancel only dismisses it.
      dialog.setOkCancleListener(new DialogSureInter() {
         @Override
         public void sure() {
            dialog.cancel();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-55501234"));
            startActivity(intent);
         }
      }, new DialogCancleInter() {
         @Override
         public void cancle() {
            dialog.cancel();
         }
      });
      dialog.show();
   }


   @Override
   protected void onResume()
   {
      super.onResume();
      //移动分析
      if ("sell".equals(buySellFlag))
      {
         // The page name must match the one ended in onPause for the same flag, or the page
         // session is left open.
         MobclickAgent.onPageStart("SellSuccessActivity");
      }
      else
      {
         MobclickAgent.onPageStart("BuySuccessActivity");
      }
      //友盟分析
      MobclickAgent.onResume(this);
      // The init call here runs on every resume and is paired with the flush in onDestroy.
      a_2.getInstance().init(this);
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      //移动分析
      if ("sell".equals(buySellFlag))
      {
         // Mirrors onResume's choice so the same page name is closed.
         MobclickAgent.onPageEnd("SellSuccessActivity");
      }
      else
      {
         MobclickAgent.onPageEnd("BuySuccessActivity");
      }
      //友盟分析
      MobclickAgent.onPause(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      a_2.getInstance().flush(this);
   }
}
