/*
 * Shows the last confirmation step of a gold withdrawal and submits it with a transaction
 * password. initView fills the screen from the SubGoldOneInfo and UserInfo passed in the Intent,
 * choosing rows by delivery code ("1" express delivery, "3" company pickup, "2" bank pickup), and
 * starts an asynchronous balance request. The submit button opens a password dialog that can hand
 * off to a pay-method dialog and back; both set the static Constant.PAY_METHOD, which submitTwo
 * sends. A successful submit opens ConfirmOrderActivity, broadcasts Constant.CLOSE_ACTIVITY and
 * finishes. The receiver registered in initView also closes this screen on that broadcast, and
 * onDestroy unregisters it.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BalanceInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SubGoldOneInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.MathUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.widget.PayMethodDialog;
import com.raltarel.app.widget.SupportValueDlg;
import com.raltarel.app.widget.TransPwdDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ConfirmSubmitGoldActivity extends BaseActivity {
    /**
     * Log tag used when the order response cannot be parsed in submitTwo.
     */
    final String TAG = getClass().getSimpleName();

    @ViewInject(id = R.id.ll_processing)
    LinearLayout llProcessing;

    @ViewInject(id = R.id.ll_setting)
    LinearLayout llContainer;

    @ViewInject(id = R.id.tv_gold_type)
    TextView tvGoldType;

    @ViewInject(id = R.id.tv_gold_count)
    TextView tvGoldCount;

    @ViewInject(id = R.id.tv_processing_cosst)
    TextView tvProcessingCost;

    @ViewInject(id = R.id.tv_processing_cosst_text)
    TextView tvProcessingCostText;

    @ViewInject(id = R.id.tv_packageMoney_cosst)
    TextView tvPackageMoneyCosst;

    @ViewInject(id = R.id.tv_packageMoney_text)
    TextView tvPackageMoneyText;
    @ViewInject(id = R.id.tv_name)
    TextView tvName;
    @ViewInject(id = R.id.tv_gold_way)
    TextView tvGoldWay;
    @ViewInject(id = R.id.tv_tel)
    TextView tvTel;
    @ViewInject(id = R.id.tv_cus_add)
    TextView tvCusAdd;
    @ViewInject(id = R.id.ll_customer_add)
    LinearLayout llCustomerAdd;
    @ViewInject(id = R.id.ll_insureance)
    LinearLayout llInsureance;
    @ViewInject(id = R.id.ll_delivery)
    LinearLayout llDelivery;
    @ViewInject(id = R.id.ll_total_momey)
    LinearLayout llTotalMoney;
    @ViewInject(id = R.id.ll_company)
    LinearLayout llCompanyInfo;
    @ViewInject(id = R.id.ll_packageMoney)
    LinearLayout llPackageMoney;
    @ViewInject(id = R.id.ll_bank)
    LinearLayout llBank;
    @ViewInject(id = R.id.ll_warning_msg)
    LinearLayout llWarningMsg;
    @ViewInject(id = R.id.img_gold_type)
    ImageView imgGoldType;
    @ViewInject(id = R.id.pay_time)
    TextView payTime;

    @ViewInject(id = R.id.tv_bank_name)
    TextView tvBankName;

    @ViewInject(id = R.id.tv_bank_area)
    TextView tvBankArea;

    @ViewInject(id = R.id.tv_bank_address)
    TextView tvBankAddress;

    @ViewInject(id = R.id.tv_total_cost)
    TextView tvTotalCost;
    @ViewInject(id = R.id.tv_baojia_cost)
    TextView tvBaoJiaCost;
    @ViewInject(id = R.id.tv_kuaidi)
    TextView tvKuaiDi;
    @ViewInject(id = R.id.bt_submit, click = "click")
    Button btSubmit;
    @ViewInject(id = R.id.img_question)
    ImageView imgQuestion;
    @ViewInject(id = R.id.tv_person_label)
    TextView tvPersionLable;
    /**
     * Rebuilt on every showPwdDlg call; the pay-method dialog's listeners dismiss or re-show
     * whichever instance is current.
     */
    TransPwdDialog transPwdDialog;
    /**
     * Delivery code copied from subGoldOneInfo; it decides which rows are visible and which
     * password-dialog constructor is used.
     */
    String delivery;
    SubGoldOneInfo subGoldOneInfo;
    UserInfo userInfo;
    /**
     * Set by the password dialog's confirm callback and read only by submitTwo.
     */
    String transPwd;
    String orderID;
    /**
     * Both balance fields are filled from the same balance response; balance is shown in the
     * password dialog, and selectedBalance being empty blocks the pay-method switch.
     */
    String balance;
    PayMethodDialog changepaymethoddialog;
    String selectedBalance;
    MyReceiver myReceiver;
    /**
     * 用来获取第一个界面传递过来的数据
     */
    protected void initView() {
        setContentView(R.layout.activity_confirm_submit_gold);
        // Both extras must be present: a missing subGoldOneInfo makes the next getDelivery call
        // throw, and a missing userInfo fails in the name comparison below.
        subGoldOneInfo = (SubGoldOneInfo) getIntent().getSerializableExtra("subGoldOneInfo");
        userInfo= (UserInfo) getIntent().getSerializableExtra("userInfo");
        delivery =subGoldOneInfo.getDelivery();
        // The warning row appears only for delivery "1" when the recipient name differs from
        // userInfo.getTname(); with "2" or "3" it is always hidden.
        if (delivery.equals("1")&&!subGoldOneInfo.getName().equals(userInfo.getTname())){
            llWarningMsg.setVisibility(View.VISIBLE);
        }else{
            llWarningMsg.setVisibility(View.GONE);
        }
        if (delivery.equals("1")) {	//顺丰发货
            llCompanyInfo.setVisibility(View.GONE);
            llCustomerAdd.setVisibility(View.VISIBLE);
            llDelivery.setVisibility(View.VISIBLE);
            llInsureance.setVisibility(View.VISIBLE);
            tvGoldWay.setText("顺丰快递");
            // The processing-cost block further down either replaces these two texts with the
            // product unit cost or hides the row, so its values are the ones that remain.
            tvProcessingCost.setText(MathUtil.round(Double.parseDouble(subGoldOneInfo.getProduct_cost()),2)+"元");
            tvProcessingCostText.setText("加工费("+subGoldOneInfo.getPacking_unitcost()+"元/克)");
            // An empty delivery fee leaves the courier-fee text as the layout defines it instead
            // of failing in parseDouble.
            if(!TextUtils.isEmpty(subGoldOneInfo.getDelivery_fee())){
                tvKuaiDi.setText(MathUtil.round(Double.parseDouble(subGoldOneInfo.getDelivery_fee()),2)+"元");
            }
            // Unlike the delivery fee, the insurance fee is parsed without a check, so it must be
            // a numeric string.
            tvBaoJiaCost.setText(MathUtil.round(Double.parseDouble(subGoldOneInfo.getInsurance_fee()),2)+"元");
            tvCusAdd.setText(subGoldOneInfo.getAddress());
            tvPersionLable.setText("收件人：");
            tvName.setText(subGoldOneInfo.getName());
            tvTel.setText(subGoldOneInfo.getPhone());
        } else if(delivery.equals("3")){	//公司自提
            llCompanyInfo.setVisibility(View.VISIBLE);
            llCustomerAdd.setVisibility(View.GONE);
            llDelivery.setVisibility(View.GONE);
            llInsureance.setVisibility(View.GONE);
            tvGoldWay.setText("公司自提");
            tvName.setText(subGoldOneInfo.getName());
            tvTel.setText(subGoldOneInfo.getPhone());
        } else if(delivery.equals("2")){ 	//银行自提
            llProcessing.setVisibility(View.GONE);
            llTotalMoney.setVisibility(View.GONE);
            llBank.setVisibility(View.VISIBLE);
            tvBankArea.setText(subGoldOneInfo.getBankArea());
            tvBankName.setText(subGoldOneInfo.getBankName());
            tvBankAddress.setText(subGoldOneInfo.getBankAddress());
            tvGoldWay.setText("银行自提");
            tvName.setText(userInfo.getTname());
            tvTel.setText(userInfo.getMobile());

        }

        tvGoldType.setText(subGoldOneInfo.getGoldType());
        tvGoldCount.setText("x" + subGoldOneInfo.getGoldNum());  //份
        // Matching is on exact strings; a type such as "Au99.99 50克" keeps the layout's image and
        // the text already set above.
        if (subGoldOneInfo.getGoldType().equals("Au99.99 10克")) {
            imgGoldType.setBackgroundColor(0xFFFF00);
            tvGoldType.setText("Au99.99 10克");
        } else if (subGoldOneInfo.getGoldType().equals("Au99.99 20克")) {
            imgGoldType.setImageResource(R.drawable.img_gold_20);
            tvGoldType.setText("Au99.99 20克");
        } else if (subGoldOneInfo.getGoldType().equals("Au99.99 30克")) {
            imgGoldType.setBackgroundColor(0xFFFF00);
            tvGoldType.setText("Au99.99 30克");
        } else if (subGoldOneInfo.getGoldType().equals("Au99.99 100克")) {
            imgGoldType.setImageResource(R.drawable.img_gold_100);
            tvGoldType.setText("Au99.99 100克");
        } else if (subGoldOneInfo.getGoldType().equals("Au99.99 1000克")) {
            imgGoldType.setImageResource(R.drawable.img_gold_1000);
            tvGoldType.setText("Au99.99 1000克");
        } else if (subGoldOneInfo.getGoldType().equals("Au99.99 3000克")) {
            imgGoldType.setImageResource(R.drawable.img_gold_3000);
            tvGoldType.setText("Au99.99 3000克");
        }
        // The packing-cost row is shown only when the cost parses to non-zero; for example "0" or
        // "0.00" become 0.0 and hide the row, and a non-numeric string throws.
        double pack=Double.parseDouble(subGoldOneInfo.getPacking_cost());
        if (pack!=0) {
            llPackageMoney.setVisibility(View.VISIBLE);
            double mo=Double.parseDouble(subGoldOneInfo.getPacking_cost());
            tvPackageMoneyCosst.setText(MathUtil.round(mo,2)+"元");
            tvPackageMoneyText.setText("包装盒费("+subGoldOneInfo.getGoldType()+")");
        }else{
            llPackageMoney.setVisibility(View.GONE);
        }
        // This runs after the delivery branches, so it can show the processing row again even for
        // bank pickup when the product cost is non-zero.
        double proc=Double.parseDouble(subGoldOneInfo.getProduct_cost());
        if (proc!=0){
            llProcessing.setVisibility(View.VISIBLE);
            tvProcessingCost.setText(MathUtil.round(Double.parseDouble(subGoldOneInfo.getProduct_cost()),2)+"元");
            tvProcessingCostText.setText("加工费("+subGoldOneInfo.getProduct_unitcost()+"元/克)");
        }else{
            llProcessing.setVisibility(View.GONE);
        }
        tvTotalCost.setText("￥" +MathUtil.round(Double.parseDouble(subGoldOneInfo.getTotal()),2));   //总费用
        llContainer.addView(view);
        tvTitle.setText("确认提金信息");
        // This listener replaces any click handler bound to bt_submit through the annotation, so
        // tapping submit reaches showPwdDlg from here.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ConfirmSubmitGoldActivity.this,"33505");
                MyApplication.onEvent(ConfirmSubmitGoldActivity.this,"提交确认页面","提取黄金-提交");
                showPwdDlg();
            }
        });
        imgQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog=new SupportValueDlg(context,R.style.MyDialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        // Sets the static default pay method, 1 when a card is bound and 2 otherwise. The
        // pay-method dialog may later override it, and submitTwo sends it as pay_type.
        if ("1".equals(userInfo.getIs_binding())){
            Constant.PAY_METHOD= 1;
        }else{
            Constant.PAY_METHOD= 2;
        }
        payTime.setText(Html.fromHtml("<html><font color=\"#8a8f99\">请在</font><font color=\"#ffa733\">30分钟内</font>"+"<font color=\"#8a8f99\">确认订单并完成支付</font></html>"));
        // The balance arrives asynchronously; until it does, balance and selectedBalance stay
        // null.
        getThisBalance();
        myReceiver = new MyReceiver();
        // Registered after the views are set up; any CLOSE_ACTIVITY broadcast, including the one
        // sent after a successful submit, finishes this screen.
        registerReceiver(myReceiver,new IntentFilter(Constant.CLOSE_ACTIVITY));
    }

    protected void getData() {

    }

    /**
     * The switch has no cases, so the click callback above does nothing for now.
     */
    protected void click(View v) {
        switch (v.getId()) {
        }
    }

    final void showPwdDlg(){
        // Bank pickup uses the short constructor; other deliveries pass the card label "bank(card
        // number)", the total rounded to two places with "元", and the fetched balance, which is
        // taken again on each rebuild.
        if ("2".equals(delivery)){
            transPwdDialog=new TransPwdDialog(this, R.style.MyDialog,true);
        }else{
            transPwdDialog = new TransPwdDialog(this, R.style.MyDialog,"extraction",userInfo.getBank_name() + "(" +
                    userInfo.getCard_no() + ")", MathUtil.round(Double.parseDouble(subGoldOneInfo.getTotal()),2) + "元","",
                    "" +balance,userInfo.getIs_binding(),0);
        }
        transPwdDialog.setOkCancleListener(new TransSureInter() {
            @Override
            public void sure(String pwd) {
                // An empty password only shows a toast; the dialog stays open so the user can
                // retry.
                if(TextUtils.isEmpty(pwd)){
                    ToastUtil.showToast(context,"交易密码不能为空");
                }else{
                    transPwd=pwd;
                    submitTwo();
                }
            }
        }, new DialogCancleInter() {
            @Override
            public void cancle() {
                transPwdDialog.cancel();
            }
        });
        transPwdDialog.setChangePayMethodListener(new DialogCancleInter() {
            @Override
            public void cancle() {
                // Users without a bound card are sent to BindBankActivity instead of choosing a
                // pay method.
                if("1".equals(userInfo.getIs_binding())){
                    // If the balance has not arrived yet, it is requested again and the dialog
                    // stays open, so the user has to tap again after the response.
                    if(TextUtils.isEmpty(selectedBalance)){
                        getThisBalance();
                        return;
                    }
                    transPwdDialog.cancel();
                    boolean isEnough;
                    float balance=Float.parseFloat(selectedBalance);
                    float needBalance=Float.parseFloat(subGoldOneInfo.getTotal());
                    //如果总额比较大，标示余额不足
                    if (needBalance>balance){
                        isEnough=true;
                    }else{
                        isEnough=false;
                    }
                    createChangePayMethodDialog(isEnough?1:0,"" +needBalance);
                }else{
                    startActivity(BindBankActivity.class, null, true);
                }

            }
        });
        transPwdDialog.show();
        MobclickAgent.onEvent(ConfirmSubmitGoldActivity.this,"33506");
        MyApplication.onEvent(ConfirmSubmitGoldActivity.this,"提交确认页面","提取黄金-交易密码");
    }

    /**
     * The balance shown here comes from userInfo.getBalance() in the Intent, not from the balance
     * request.
     */
    final void createChangePayMethodDialog(int type,String leastMoney){
        changepaymethoddialog=new PayMethodDialog(this,R.style.MyDialog,userInfo.getBank_name()+"("+userInfo
                .getCard_no()+")","存钱罐"+userInfo.getBalance()+"元",type);
        changepaymethoddialog.selectPayByBankListener(new DialogCancleInter() {
            @Override
            public void cancle() {
                // Choosing the bank card sets PAY_METHOD to 1, drops the old password dialog and
                // builds a new one through showPwdDlg.
                changepaymethoddialog.cancel();
                Constant.PAY_METHOD= 1;
                transPwdDialog.dismiss();
                showPwdDlg();
            }
        });
        changepaymethoddialog.selectPayByRechargeListener(new DialogCancleInter() {
            @Override
            public void cancle() {
                // Choosing the balance option sets PAY_METHOD to 2 and rebuilds the password
                // dialog in the same way.
                changepaymethoddialog.cancel();
                Constant.PAY_METHOD=2;
                transPwdDialog.dismiss();
                showPwdDlg();
            }
        });
        changepaymethoddialog.setcancleListener(new DialogCancleInter() {
            @Override
            public void cancle() {
                // Cancelling brings back the same password dialog that was cancelled before this
                // dialog opened; PAY_METHOD keeps its value.
                changepaymethoddialog.cancel();
                transPwdDialog.show();
            }
        });
        changepaymethoddialog.show();
    }

    final void submitTwo(){
        // The password dialog is closed before the request starts, so a failed submit leaves the
        // user to open it again with the submit button.
        transPwdDialog.dismiss();
        AjaxParams params = new AjaxParams();
        // This local LoginInfo from shared storage hides the userInfo field here; it supplies the
        // ukey and uid credentials, while temp_id ties the payment to the order draft from the
        // first screen.
        LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        params.put("temp_id",subGoldOneInfo.getTemp_id());
        params.put("xpassword",transPwd);
        params.put("pay_type",""+Constant.PAY_METHOD);
        progressDialog= CommonUtil.createLoadingDialog(this,"正在提交");
        AfinalNetTask.getDataByPost(this, "https://login.shop.example//" + "Api4-" + "Extraction-pay",params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // Only a response code of 1 is handled here. On that path, the order id
                        // from "results" is passed on with the delivery code, and the broadcast
                        // closes any screen listening for CLOSE_ACTIVITY before this one finishes.
                        if(JsonUtil.getCode(t)==1){
                            try {
                                JSONObject jsonObject=new JSONObject(t).getJSONObject("results");
                                orderID=jsonObject.getString("order_id");
                                Bundle bundle=new Bundle();
                                bundle.putString("delivery",delivery);
                                bundle.putString("orderId",orderID);
                                IntentUtil.startActivity(ConfirmSubmitGoldActivity.this,ConfirmOrderActivity.class,bundle,true);
                                Intent intent=new Intent();
                                intent.setAction(Constant.CLOSE_ACTIVITY);
                                sendBroadcast(intent);
                                finish();
                            } catch (Exception e) {
                                LogUtil.e(TAG,e.getMessage());
                            }
                        }
                    }
                }, null,true);
    }


    /**
     * Posts the stored credentials and, on code 1, parses the results into BalanceInfo. The same
     * balance value goes into both fields, so an empty balance from the server also makes the
     * pay-method switch request it again.
     */
    protected void getThisBalance() {
        AjaxParams params = new AjaxParams();
        LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.shop.example//" + "?s=recharge-balance", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        if (JsonUtil.getCode(t) == 1) {
                            BalanceInfo balanceInfo = JsonUtil.jsonToObject(
                                    JsonUtil.getResults(context,t), BalanceInfo.class);
                            balance = balanceInfo.getBalance();
                            selectedBalance=balance;
                        }
                    }
                }, null,false);
    }
    @Override
    public void onClick(View v) {
        // The empty click dispatcher runs first, then the back text finishes the screen; the
        // transition is overridden after finish so the exit slides to the right.
        click(v);
        switch (v.getId()) {
            case R.id.tv_textBack:
                finish();
                this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
        }
    }

    /**
     * Finishes on any intent it receives; the filter in initView limits delivery to
     * Constant.CLOSE_ACTIVITY.
     */
    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView and is done before the base class tears down.
        unregisterReceiver(myReceiver);
        super.onDestroy();
        a_2.getInstance().flush(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        // Page tracking starts here and ends in onPause, so each visible period is counted as one
        // page view.
        MobclickAgent.onPageStart("ConfirmSubmitGoldActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConfirmSubmitGoldActivity");
        MobclickAgent.onPause(this);
    }
}
