/*
 * Runs a buy-gold screen paid from a trial balance passed in as the "balance" extra, where the
 * user types either a money amount or a gram count and the other field is computed from the
 * current gold price. The focus listeners on the two inputs set type and clear both fields. Their
 * text watchers cut input that would exceed the balance and then call Calculation, which fills the
 * other field and, through countDLBLXi, the projected maturity value for proType "3" and "4".
 * Requests fill shared state: limits (getData, then getCloseData for market status and the
 * countdown), price (reStartGetGoldPrice), dates and the protocol page. buyGold checks
 * priLimitInfo limits before handing the fields to PayGoldTiYanJinActivity.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.DaoAcountTimeInfo;
import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.bean.LeftTime;
import com.raltarel.app.bean.LimitInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPrNoFooterView;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购买体验金
 */
public class BuyGoldTiYanJinActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener {
    /**
     * Message id handled by mHandler; each COUNT_DOWN message shows one tick and posts the next
     * one a second later.
     */
    private static final int COUNT_DOWN = 0;
	
	/**
	 * Pull-to-refresh container; a header pull runs onHeaderRefresh, and stopRefresh ends the
	 * animation when the requests return.
	 */
	@ViewInject(id = R.id.me_pullListView)
    XjPrNoFooterView refreshListView;

    @ViewInject(id = R.id.ll_buy)
    LinearLayout llContainer;

    /**
     * Money input; when it has focus, currentFocus is 0 and its text drives the grams field.
     */
    @ViewInject(id = R.id.et_buyMoney, click = "click")
    EditText etBuyMoney;

    /**
     * Grams input; when it has focus, currentFocus is 1 and its text drives the money field.
     */
    @ViewInject(id = R.id.et_buyGrams, click = "click")
    EditText etBuyGrams;

    @ViewInject(click = "click", id = R.id.bt_buyGold)
    Button buyGold;

    /**
     * Shows the projected maturity value written by countDLBLXi; its text is passed on to the
     * payment screen as "etBxText".
     */
    @ViewInject(id = R.id.et_BXText)
    EditText etBxText;
    @ViewInject(id = R.id.tv_BXName)
    TextView tvBxName;
    @ViewInject(id = R.id.ll_BX)
    LinearLayout llBx;

    @ViewInject(id = R.id.ll_leftTime)
    LinearLayout llLeftTime;
    
    @ViewInject(id = R.id.tv_leftTimeValue)
    TextView tvLeftTimeValue;
    
    @ViewInject(id = R.id.viewLineOne)
    View viewLineOne;
    @ViewInject(id = R.id.viewLineTwo)
    View viewLineTwo;

    @ViewInject(id = R.id.ll_grams)
    LinearLayout llGrams;

    /**
     * Agreement box; buyGoldBefore refuses to start buyGold unless it is checked.
     */
    @ViewInject(id = R.id.cb_agree)
    CheckBox cb;

    @ViewInject(id = R.id.tv_daoAcount)
    TextView tvDaoAcount;

    @ViewInject(id = R.id.tv_sellAll, click = "click")
    TextView tvSellAll;

    @ViewInject(click = "click", id = R.id.tv_servicePro)
    TextView tvService;
    @ViewInject(click = "click",id = R.id.iv_question)
    ImageView ivQuestion;

    /**
     * 0 means money was typed and grams are derived, 1 means the reverse; set by the text watchers
     * and the sell-all click, read by Calculation and sent on to payment.
     */
    int currentFocus = 0;
    /**
     * Price per gram, first taken from the limit response in setViewData and later replaced by
     * reStartGetGoldPrice; while it is 0, money-to-grams shows a toast instead of dividing.
     */
    double currentGoldPrice;
    String protocol_url;
    /**
     * "1" when the grams field took focus last, "2" when the money field did; forwarded as "type"
     * to the payment screen.
     */
    String type = "1";
   
    private MyReceiver myReceiver;
    private RefreshGoldPrice refreshGoldPriceReceiver;
    String startTime;
    String releaseTime;
    /**
     * Trial balance from the intent extra, compared with every keystroke and used for the hint,
     * the sell-all value and the over-balance dialog.
     */
    String balance;
    private String proType;
    private String proExceptRate;
    private String limitTerm;

    private UserInfo userInfo;
    /**
     * Null until getData succeeds; buyGold stops with a toast while it or its limit_high is null,
     * and onHeaderRefresh uses it to decide whether to reload limits.
     */
    private LimitInfo priLimitInfo;
    private String obj_type;
    /**
     * Counts time_Countdown down once per second: 125 shows "2分5秒", becomes 124 and is reposted
     * after 1000 ms; at 0 the row is hidden and no further message is posted.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN:
                	if (time_Countdown == 0) {
                		llLeftTime.setVisibility(View.GONE);
                	} else {
                		llLeftTime.setVisibility(View.VISIBLE);
                		
                		int m = time_Countdown / 60;
                		int s = time_Countdown % 60;
                		
                		tvLeftTimeValue.setText(m + "分" + s + "秒");
                		
                		time_Countdown--;
                        mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                	}
                    break;
            }
        }
    };
    private String str_Text1;
    private String str_Text2;
    private String str_Text3;
    private String proName;
    private String objId;
    /**
     * Seconds of trading time left, set from the market-status response and decremented by
     * mHandler.
     */
    int time_Countdown;
	
    @Override
    protected void initView() {
        setContentView(R.layout.buy_gold);
        ActivityManager.addActivity(this);

        myReceiver = new MyReceiver();
        // A payment-success broadcast closes this screen and a price broadcast reloads the price;
        // both receivers are unregistered in onDestroy.
        registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY_PAYSUCCESS));
        refreshGoldPriceReceiver = new RefreshGoldPrice();
        registerReceiver(refreshGoldPriceReceiver, new IntentFilter("android.intent.action.REFRESH_GOLDPRICE"));

        progressDialog = CommonUtil.createLoadingDialog(this, "获取限额,请稍后");
        StrUtil.setPricePoint_Int(etBuyMoney, 9);
        StrUtil.setPricePoint_decimal(etBuyMoney, 4);
        StrUtil.setPricePoint_Int(etBuyGrams, 6);
        StrUtil.setPricePoint_decimal(etBuyGrams, 4);
        tvTitle.setText("买金");
        llContainer.addView(view);

        // Product data from the launching intent; proType selects the layout below and the formula
        // in countDLBLXi, and proExceptRate and limitTerm feed that formula.
        objId = getIntent().getStringExtra("obj_id");
        proName = getIntent().getStringExtra("proName");
        proType = getIntent().getStringExtra("proType");
        proExceptRate = getIntent().getStringExtra("except_rate");
        limitTerm = getIntent().getStringExtra("limitTerm");
        balance = getIntent().getStringExtra("balance");

        // proType "4" shows a money-only maturity row and the help icon; "3" hides the grams row
        // and shows money plus grams; any other type hides the maturity row, and the help icon is
        // made invisible. str_Text1 to str_Text3 become the lines of the help dialog.
        if ("4".equals(proType)) {//金保利
            tvBxName.setText("到期保底本息");
            etBxText.setText("0.00元");
            ivQuestion.setVisibility(View.VISIBLE);
            str_Text1="1.金保利到期保底本息不受金价波动影响，我们承诺按买入金价计算最低保底收益。";
            str_Text2="2.如当前金价<买入金价，市值=(本金+黄金收益)*买入金价";
            str_Text3="3.如当前金价>=买入金价，市值=(本金+黄金收益)*当前金价";
        } else if ("3".equals(proType)) {//金抵利
            tvBxName.setText("到期本息");
            etBxText.setText("0.00元+0.0000克");
            llGrams.setVisibility(View.GONE);
            viewLineOne.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.VISIBLE);
            str_Text1="1.金抵利黄金收益是在您买入产品时，提前计算出您应获得的黄金收益克数。";
            str_Text2="2.到期本息 = 买入金额(元)+ 黄金收益(克)";
            str_Text3="3.黄金收益 = 买入金额 / 买入金价*年化黄金收益*已计息天数/365";
        } else {
            viewLineTwo.setVisibility(View.GONE);
            llBx.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.INVISIBLE);
            
        }

        CommonUtil.showSoftInput(etBuyGrams);
        // Taking focus switches to money entry: type becomes "2" and both fields are cleared so
        // that a stale derived value is not kept.
        etBuyMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	MobclickAgent.onEvent(BuyGoldTiYanJinActivity.this, "46303");
            		MyApplication.onEvent(BuyGoldTiYanJinActivity.this, "体验金买金页", "买入金额");
                    type = "2";
                    etBuyGrams.setText("");
                    etBuyMoney.setText("");
                    etBuyMoney.setBackgroundResource(R.drawable.input_focus);
                    etBuyGrams.setBackgroundResource(R.drawable.input_no_focus);
                }
            }
        });
        etBuyMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the amount is above the balance, limitEditText drops the last character and
                // shows the balance dialog; with balance "100", typing "1000" leaves "100".
                String str = etBuyMoney.getText().toString().trim();
                if (!TextUtils.isEmpty(str) && Double.parseDouble(str) > Double.parseDouble(balance)) {
                    limitEditText(str.length() - 1, etBuyMoney);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the focused field recalculates, so when Calculation writes into the other
                // field its watcher does nothing and the two watchers do not feed each other.
                if (etBuyMoney.hasFocus()) {
                    currentFocus = 0;
                    Calculation();
                }
            }
        });
        // Mirror of the money listener: grams entry sets type "1" and clears both fields.
        etBuyGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	MobclickAgent.onEvent(BuyGoldTiYanJinActivity.this, "46302");
            		MyApplication.onEvent(BuyGoldTiYanJinActivity.this, "体验金买金页", "买入克数");
                    type = "1";
                    etBuyGrams.setText("");
                    etBuyMoney.setText("");
                    etBuyGrams.setBackgroundResource(R.drawable.input_focus);
                    etBuyMoney.setBackgroundResource(R.drawable.input_no_focus);
                }
            }
        });
        etBuyGrams.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = etBuyGrams.getText().toString().trim();
                // The grams limit is checked by value: at price 300 and balance 1000, typing "4"
                // gives 1200, which is above the balance, so the text is cut to "".
                if (!TextUtils.isEmpty(str) && ArithUtils.mul(Double.parseDouble(str), currentGoldPrice) > Double.parseDouble(balance)) {
                    limitEditText(str.length() - 1, etBuyGrams);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (etBuyGrams.hasFocus()) {
                    currentFocus = 1;
                    Calculation();
                }
            }
        });


        // Settlement dates and the protocol page are requested once here; limits and price come
        // from getData and the refresh paths.
        getTradeDate();
        getProtocolURL();
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
    }
    
    
    /**
     * Ends the header refresh animation; called on both success and failure of the limit and price
     * requests.
     */
    final void stopRefresh() {
    	refreshListView.onHeaderRefreshFinish();
	}
    
   
	@Override
    protected void getData() {
        // Sends the product id with the stored login ukey and uid; the local LoginInfo here
        // shadows the userInfo field.
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.goldapp.example//?s=object-getObjLimit", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
            	// Both outcomes stop the refresh and query market status, so a closed market shows
            	// its popup even when the limit request fails.
            	stopRefresh();
            	getCloseData();
                // Only code 1 with valid results reaches setViewData; code 1 with unusable results
                // shows a toast, other codes do nothing here.
                if (JsonUtil.getCode(t) == 1) {
                    if (JsonUtil.checkedResults(BuyGoldTiYanJinActivity.this, t)) {
                        LimitInfo limitInfo = JsonUtil.jsonToObject(JsonUtil.getResults(BuyGoldTiYanJinActivity.this, t), LimitInfo.class);
                        setViewData(limitInfo);
                    } else {
                        ToastUtil.showToast(BuyGoldTiYanJinActivity.this, getString(R.string.notget_data));
                    }
                }
            }
            
			@Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
				stopRefresh();
				getCloseData();
            }
        }, null, true);
    }
	
	

                                   
    /**
     * Rewrites the field the user did not type from the one they did, using currentGoldPrice, and
     * then updates the maturity value.
     */
    final void Calculation() {
        if (currentFocus == 0) {//自动填写克数
            String strJine = etBuyMoney.getText().toString().trim();
            // A lone "0" is cleared; that setText runs the watcher again, and the empty text then
            // goes through the branch below as 0.
            if ("0".equals(strJine)) {
                etBuyMoney.setText("");
            } else {
                // Money keeps at most 2 decimals: "1234.567" has the 3 digits "567" after the dot,
                // so it is cut at dot position plus 3 to "1234.56" and the cursor is moved to the
                // end.
                int position = 0;
                position = strJine.indexOf(".");
                if (strJine.indexOf(".") != -1) {
                    String str = strJine.substring(position + 1);
                    if (str.length() > 2) {
                        position = position + 3;
                        strJine = strJine.substring(0, position);
                        etBuyMoney.setText(strJine);
                        etBuyMoney.setSelection(strJine.length());
                    }
                }
                // An empty field counts as 0, so the grams field shows zero instead of keeping an
                // old value.
                if ("".equals(strJine)) {
                    strJine = "0";
                }

                try {
                    if (currentGoldPrice != 0) {

                        double dJinE = Double.parseDouble(strJine);
                        // At price 300, 1234.56 divides to 4.1152 at 6 places, which is then
                        // passed to roundLost at 4 places for display.
                        double dsl = ArithUtils.div(dJinE, currentGoldPrice, 6);
                        double dJinE1 = (ArithUtils.roundLost(dsl, 4));
                        etBuyGrams.setText(ArithUtils.round(dJinE1));
                        countDLBLXi(dJinE);
                    } else {
                        ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "请刷新金价");
                    }
                } catch (NumberFormatException e) {
                    etBuyMoney.setText("");
                    ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "输入异常");
                }
            }


        } else if (currentFocus == 1) {//自动填写金额
            // Grams keep at most 4 decimals: "2.123456" is cut at dot position plus 5 to "2.1234".
            String strGrams = etBuyGrams.getText().toString().trim();
            int position = 0;
            position = strGrams.indexOf(".");
            if (strGrams.indexOf(".") != -1) {
                String str = strGrams.substring(position + 1);
                if (str.length() > 4) {
                    position = position + 5;
                    strGrams = strGrams.substring(0, position);
                    etBuyGrams.setText(strGrams);
                    etBuyGrams.setSelection(strGrams.length());
                }
            }

            if ("".equals(strGrams)) {
                strGrams = "0";
            }

            try {
                // The pattern forces two decimals, so 637.0 is written as "637.00"; at price 300,
                // 2.1234 grams gives 637.02.
                DecimalFormat df = new DecimalFormat("######0.00");
                double dJinE = Double.parseDouble(strGrams);
                double dsl = ArithUtils.mul(dJinE, currentGoldPrice);
                dsl = ArithUtils.roundAdd(dsl, 2);
                etBuyMoney.setText(df.format(dsl));
                countDLBLXi(dsl);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "输入异常");
            }
        }
    }

    /**
     * For proType "3", gram income is rate × (amount ÷ price) × days ÷ 365 ÷ 100, so rate 5,
     * amount 3000, price 300 and 73 days give 0.1 gram, shown next to the money amount. For "4",
     * the money interest is added to the amount: rate 5, amount 1000 and 73 days give 10, so 1010
     * is shown.
     */
    private void countDLBLXi(double dsl) {
        if ("3".equals(proType)) {//金抵利
            // The "3" branch runs only when the rate, the term and a nonzero price are all
            // present; otherwise the maturity text is left unchanged.
            if (proExceptRate != null && limitTerm != null && currentGoldPrice != 0) {
                double dNianHuaXi = Double.parseDouble(proExceptRate);
                double dDay = Double.parseDouble(limitTerm);
                double dJinE = dsl / currentGoldPrice;
                double dYuJiXi = dNianHuaXi * dJinE * dDay / 365 / 100;
                double rDLBLXi = ArithUtils.roundLost(dYuJiXi, 4);
                etBxText.setText(dsl + "元+" + ArithUtils.round(rDLBLXi) + "克");
            }

        } else if ("4".equals(proType)) {//金保利
            double dYuJiShouYi = (Double.parseDouble(proExceptRate) * dsl * Double.parseDouble(limitTerm) / 365 / 100) + dsl;
            dYuJiShouYi = ArithUtils.roundAdd(dYuJiShouYi, 2);
            etBxText.setText(dYuJiShouYi + "元");
        }
    }

    /**
     * Stores the limits, shows the price in the header text, and sets currentGoldPrice from the
     * limit response, which is the first price the calculations get.
     */
    final void setViewData(LimitInfo limitInfo) {
        priLimitInfo = limitInfo;
        tvUserName.setTextColor(getResources().getColor(R.color.orange_new));
        tvUserName.setVisibility(View.VISIBLE);
        tvUserName.setText("最新金价：" + priLimitInfo.getGold_price() + "元/克");
        currentGoldPrice = StrUtil.strToDouble(priLimitInfo.getGold_price().trim());
        
        // With a positive balance, the sell-all button and a hint with the balance to 2 decimals
        // are shown.
        if (Double.parseDouble(balance) > 0){
        	tvSellAll.setVisibility(View.VISIBLE);
			etBuyMoney.setHint("余额"+ StrUtil.subDotNum(balance+"",2)+"元");
		}else {
			tvSellAll.setVisibility(View.GONE);
		}
        // proType "3" hides the grams row, so the money field gets focus; its focus listener then
        // sets type "2".
        if ("3".equals(proType)) {
            etBuyMoney.requestFocus();
        }

       
    }

    @Override
    public void click(View v) {
        // Routes the clicks bound by the annotations: submit, service agreement, help dialog,
        // sell-all and the tv_right info page.
        if (v.getId() == R.id.bt_buyGold) {
        	MobclickAgent.onEvent(BuyGoldTiYanJinActivity.this, "46305");
    		MyApplication.onEvent(BuyGoldTiYanJinActivity.this, "体验金买金页", "提交");
           
            buyGoldBefore();
            
        } else if (v.getId() == R.id.tv_servicePro) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "service");
            bundle.putString("url", protocol_url);
            // Opens the agreement page with protocol_url, which stays null until getProtocolURL
            // has answered with code 1.
            IntentUtil.startActivity(BuyGoldTiYanJinActivity.this, HfiveActivity.class, bundle, true);
        }else if (v.getId() == R.id.iv_question) {
            final PromptDialog dialog = new PromptDialog(BuyGoldTiYanJinActivity.this, R.style.MyDialog, "",str_Text1,str_Text2,str_Text3);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOkCancleListener(new TransSureInter() {

                @Override
                public void sure(String info) {
                    dialog.cancel();
                }
            }, new DialogCancleInter() {

                @Override
                public void cancle() {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_sellAll) {
            //全部
        	MobclickAgent.onEvent(BuyGoldTiYanJinActivity.this, "46304");
    		MyApplication.onEvent(BuyGoldTiYanJinActivity.this, "体验金买金页", "全部");
            // Focus is requested before the balance is written, because the focus listener clears
            // both fields; in the other order it would erase the balance just set.
            currentFocus = 0;
            etBuyMoney.requestFocus();
            etBuyMoney.setText(balance);
            Calculation();
        } else if (v.getId() == R.id.tv_right) {
            Bundle bundle = new Bundle();
            String infoUrl = "http://www.goldapp.example/m/app/banklimit.html";
            bundle.putString("url", infoUrl);
            bundle.putString("from", BuyGoldActivity.class.getSimpleName());
            IntentUtil.startActivity(this, HfiveActivity.class, bundle, false);
        }
    }


    /**
     * Fetches the agreement page address for this product; any code other than 1 leaves
     * protocol_url unchanged.
     */
    private void getProtocolURL() {
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        AfinalNetTask.getDataByPost(BuyGoldTiYanJinActivity.this, "https://login.goldapp.example//?s=object-getProtocol", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (JsonUtil.getCode(t) == 1) {
                    protocol_url = JsonUtil.getResults(BuyGoldTiYanJinActivity.this, t);
                }
            }
        }, null, true);
    }

    private void buyGoldBefore() {
        if (cb.isChecked()) {
            buyGold();
        } else {
            ToastUtil.showToast(this, "请选择服务协议");
        }
    }

    /**
     * Checks run in order: empty amount, zero amount, limits not loaded, then the per-user limits;
     * the first failure shows a toast and nothing is sent.
     */
    private void buyGold() {
        // The unit suffix is stripped before parsing.
        String buyJinE = etBuyMoney.getText().toString().trim().replace("元", "");
        if (TextUtils.isEmpty(buyJinE)) {
        	ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "金额不能为空");
		} else if (Double.parseDouble(buyJinE) == 0) {
            ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "您的买入金额低于起购金额，请重新选购");
        } else if (priLimitInfo == null || priLimitInfo.getLimit_high() == null) {
            ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "单笔限额加载失败,请返回重试");
        } else {
            // Per-user limits apply only when limit_user_high is non-empty; user_limit_type "0"
            // checks grams and "1" checks money, and any other value skips both checks.
            if (!TextUtils.isEmpty(priLimitInfo.getLimit_user_high())) {
                 if("0".equals(priLimitInfo.getUser_limit_type())){
                    String grams = etBuyGrams.getText().toString().trim().replace("克", "");
                    String moneys=ArithUtils.mul(StrUtil.strToDouble(grams),currentGoldPrice) + "";
                    if (StrUtil.strToDouble(grams) < StrUtil.strToDouble(priLimitInfo.getLimit_low())) {
                        ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "最低选购" + priLimitInfo.getLimit_low() + "克,请您重新选购");
                        return;
                    }else{
                        // Both tests must hold to stop: when limit_user_high is "0", 5 grams
                        // passes the first test, but CheckedLimitUserHigh compares against
                        // 10000000, so the purchase goes on.
                        if (StrUtil.strToDouble(grams) > StrUtil.strToDouble(priLimitInfo.getLimit_user_high())
                                && CheckedLimitUserHigh(StrUtil.strToDouble(grams), StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))) {
                            return;
                        }
                    }
                } else if("1".equals(priLimitInfo.getUser_limit_type())){
                     if (StrUtil.strToDouble(buyJinE) < StrUtil.strToDouble(priLimitInfo.getLimit_low())) {
                         String strMm=ArithUtils.div(StrUtil.strToDouble(priLimitInfo.getLimit_low()),currentGoldPrice,4)+"";
                         ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "最低选购" + priLimitInfo.getLimit_low() + "元,请您重新选购");
                         return;
                     }else{
                         if (StrUtil.strToDouble(buyJinE) > StrUtil.strToDouble(priLimitInfo.getLimit_user_high())
                                 && CheckedLimitUserHigh(StrUtil.strToDouble(buyJinE), StrUtil.strToDouble(priLimitInfo.getLimit_user_high()))) {
                             return;
                         }
                     }
                }

            }

            // The fields are read again after validation and passed with all product data; type
            // and currentFocus tell the payment screen which field was typed.
            String money = etBuyMoney.getText().toString().trim().replace("元", "");
            String buyGrams = etBuyGrams.getText().toString().trim().replace("克", "");
            
            Bundle bundle = new Bundle();
            bundle.putString("obj_id", objId);
            bundle.putString("money", money);
            bundle.putString("buyGrams", buyGrams);
            bundle.putDouble("currentGoldPrice", currentGoldPrice);
            bundle.putString("type", type);
            bundle.putString("proName", proName);
            bundle.putString("startTime", startTime);
            bundle.putString("releaseTime", releaseTime);
            bundle.putString("proType", proType);
            bundle.putString("etBxText", etBxText.getText().toString());
            bundle.putString("balance", balance);
            bundle.putInt("currentFocus", currentFocus);
            IntentUtil.startActivity(BuyGoldTiYanJinActivity.this, PayGoldTiYanJinActivity.class, bundle, true);
        }
    }


    /**
     * Returns true, after showing the server's limit message, only when the value is above the
     * limit; a limit of 0 is treated as 10000000.
     */
    private boolean CheckedLimitUserHigh(Double dMoneyBuy, Double buyhigh) {//限额验证
        boolean b = false;
        Double dLimitUserHigh;
        if (0 == buyhigh) {
            dLimitUserHigh = 10000000.0;//限额为0时按一个很大的限额处理
        } else {
            dLimitUserHigh = buyhigh;
        }
        if (dMoneyBuy > dLimitUserHigh) {
            ToastUtil.showToast(BuyGoldTiYanJinActivity.this, priLimitInfo.getLimit_user_high_mess());
            b = true;
        }
        return b;
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
    	// Until the first limit load succeeds, limits are requested again. After that, limits are
    	// fetched again only if limit_high is missing, and the price is always refreshed.
    	if (priLimitInfo != null) {
    	 	if (priLimitInfo.getLimit_high() == null) {//如果数据已经拿到就不在请求网络
    	 		getData();
    	 	} 
    	 	// Flag 1 makes the price request show a success or failure toast.
    	 	reStartGetGoldPrice(1);
		} else {
			getData();
		}
    }


    @Override
    protected void onDestroy() {
        // Receivers are unregistered before super.onDestroy, matching their registration in
        // initView.
        unregisterReceiver(myReceiver);
        unregisterReceiver(refreshGoldPriceReceiver);
        super.onDestroy();
        a_2.getInstance().flush(BuyGoldTiYanJinActivity.this);
    }

   

    /**
     * Closes this screen when the payment-success broadcast arrives.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Reloads the price with toasts and clears grams; the grams field is not focused then, so its
     * watcher does not recalculate.
     */
    class RefreshGoldPrice extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	reStartGetGoldPrice(1);
            etBuyGrams.setText("");
        }
    }
    
   
    /**
     * Updates currentGoldPrice and the header text from the response's buy price but does not
     * recalculate fields already filled. refreshFalg 1 enables the result toasts; a network
     * failure only stops the refresh.
     */
    private void reStartGetGoldPrice(final int refreshFalg) {

        AjaxParams params = new AjaxParams();
        AfinalNetTask.getDataByPost(BuyGoldTiYanJinActivity.this, "https://login.goldapp.example//api-getgold", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
            	stopRefresh();
                if (JsonUtil.getCode(t) == 1) {
                    if (JsonUtil.checkedResults(BuyGoldTiYanJinActivity.this, t)) {
                        GoldPriceInfo jPriceInfo = JsonUtil.jsonToObject(JsonUtil.getResults(BuyGoldTiYanJinActivity.this, t), GoldPriceInfo.class);
                        currentGoldPrice = StrUtil.strToDouble(jPriceInfo.getBuy());
                        tvUserName.setText("最新金价：" + jPriceInfo.getBuy() + "元/克");
                        if (refreshFalg == 1) {
                        	ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "刷新成功");
						}
                    }
                } else{
                	if (refreshFalg == 1) {
                		ToastUtil.showToast(BuyGoldTiYanJinActivity.this, "刷新失败");
					}
				}
            }
            
			@Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
				stopRefresh();
            }
        }, null, true);
    }


    /**
     * Expects exactly two dates: the first is kept as startTime and the second as releaseTime,
     * which is shown. Any other count leaves both null, and they are passed on like that.
     */
    private void getTradeDate() {
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        AfinalNetTask.getDataByPost(this, "https://login.goldapp.example//simulation-trade-getTradeDate", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (JsonUtil.checkedResults(BuyGoldTiYanJinActivity.this, t)) {
                    List<DaoAcountTimeInfo> daoAcountTimeInfo = JsonUtil.jsonToArray(JsonUtil.getResults(BuyGoldTiYanJinActivity.this, t), DaoAcountTimeInfo.class);
                    if (daoAcountTimeInfo.size() == 2) {
                        String str1 = daoAcountTimeInfo.get(0).getTdate();
                        String str2 = daoAcountTimeInfo.get(1).getTdate();
                        startTime=str1;
                        releaseTime=str2;
                        tvDaoAcount.setText(str2);
                    }

                }
            }
        }, null, false);
    }


   
    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(BuyGoldTiYanJinActivity.this);

  
        // Page tracking started here is ended in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart(this.getClass().getName());     
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //单独记录页面
  
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * 查询是否休市及剩余交易时间
     */
    final void getCloseData() {
    	// Code -4 opens the market-closed popup with the server message; code 1 loads the seconds
    	// left and starts the countdown handler.
    	AfinalNetTask.getDataByPost(BuyGoldTiYanJinActivity.this, "https://login.goldapp.example//?s=api-isClose", new AjaxParams(), new HttpCallBack() {
    		@Override
    		public void onSuccess(String t) {
    			
    			if (JsonUtil.getCode(t) == -4) {
    				//提醒 不在交易时间
    				initPopupWindow(JsonUtil.getMessage(t));
    			} else if (JsonUtil.getCode(t) == 1) {
    				//成功
    				LeftTime leftTime = JsonUtil.jsonToObject(JsonUtil.getMessage(BuyGoldTiYanJinActivity.this, t), LeftTime.class);

    				String string = leftTime.getLeft_time() + "";
    				if (!TextUtils.isEmpty(string)) {
    					time_Countdown = leftTime.getLeft_time();
    					mHandler.sendEmptyMessage(COUNT_DOWN);
					}
					
    			}
    		}
    	}, null, false);
    }


    /**
     * 休市提醒
     */
    final void initPopupWindow(String message) {
    	
    	// The popup fills the screen, so a closed market blocks the form, and dismissing it
    	// finishes the activity with a slide-out animation.
    	View view = getLayoutInflater().inflate(R.layout.is_close, null);
    	TextView tvMessage = (TextView) view.findViewById(R.id.tv_closeTime);
    	tvMessage.setText(message);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_closePic);
		ImageLoader.getInstance().displayImage("http://www.goldapp.example/Public/Mob/Images/stop_trade_pro1.png", ivClose);
		
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
                BuyGoldTiYanJinActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        popupWindow.showAsDropDown(llContainer, 0, 0);
    	
	}

    
    
    
    /**
     * Keeps the first num characters, shows the balance dialog and puts the cursor back, clamped
     * to the new length: "1000" with num 3 and cursor 4 becomes "100" with cursor 3.
     */
    final void limitEditText(int num, EditText editText) {
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > num) {
            showTishiDialog();
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, num);
            // setText runs the watchers again; the shortened text is within balance, so no second
            // cut follows.
            editText.setText(newStr);
            editable = editText.getText();
            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

    /**
     * Tells the user the trial balance is used up, showing what is left to 2 decimals; both dialog
     * buttons only close it.
     */
    private void showTishiDialog() {
        String alub = "土豪，体验金不够用了,仅剩" + StrUtil.subDotNum(balance, 2) + "元!";
        final PromptDialog dialog = new PromptDialog(context, R.style.MyDialog, "", alub);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkCancleListener(new TransSureInter() {

            @Override
            public void sure(String info) {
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
