/*
 * Shows a calculator dialog that turns a typed amount into a projected return for one product
 * type. onCreate inflates the layout, pre-fills the days field from the lock term and posts a
 * delayed message so the handler opens the soft keyboard on the amount field. The compute button
 * runs Calculation, which cuts the input to at most two decimals, parses it and passes it to
 * countDLBLXi. countDLBLXi picks a formula by proType and writes the text into incomeGrams. The
 * close area reports through the cancel listener, which setOkCancleListener must supply before the
 * user taps it.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 新计算器
 *
 */
public class NewCounterDialog extends Dialog implements View.OnClickListener {

    Context context;
    private LinearLayout llClose;
    private TransSureInter dialogOk;
    private DialogCancleInter dialogCancle;
    private EditText etDays;
    private String except_rate;
    private int isLive;
    private String gain100;
    private String limit_term;
    private TextView incomeGrams;
    /**
     * May be null or zero; either makes the locked-product formula skip its output, and the unused
     * grams figure in Calculation falls back to 0.
     */
    private Double currentGoldPrice;
    /**
     * "3" selects the locked formula and "4" the demand formula; any other value leaves
     * incomeGrams unchanged.
     */
    private String proType;
    EditText etGrams;
    private Button btCountor;

    /**
     * Message 0 arrives 500 ms after onCreate, so the keyboard request comes once the dialog
     * window is on screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtil.showSoftInput(etGrams);
            // Drops any further pending message 0 so the keyboard is requested only once per
            // delay.
            handler.removeMessages(0);// 注意这一句不要遗漏
        }
    };

    public NewCounterDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * exceptRate and limitTime are later read with Double.parseDouble, so they must hold numeric
     * text; limitTime also pre-fills the days field.
     */
    public NewCounterDialog(Context context, int theme, String exceptRate, int isLive,
                            String gain100, String limitTime, Double currentGoldPrice, String proType) {
        super(context, theme);
        this.context = context;
        this.except_rate = exceptRate;
        this.isLive = isLive;
        this.gain100 = gain100;
        this.limit_term = limitTime;
        this.currentGoldPrice = currentGoldPrice;
        this.proType = proType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_counter_dialog);
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        llClose.setOnClickListener(this);
        btCountor = (Button) findViewById(R.id.bt_countor);
        btCountor.setOnClickListener(this);
        etGrams = (EditText) findViewById(R.id.et_grams);
        etGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Sends an analytics event each time the amount field gains focus.
                    MobclickAgent.onEvent(context, "303011");
                }
            }
        });
        etDays = (EditText) findViewById(R.id.et_days);
        //锁定时间
        etDays.setText(limit_term);

        incomeGrams = (TextView) findViewById(R.id.tv_incomeGrams);
        // 延迟弹出软键盘
        handler.sendEmptyMessageDelayed(0, 500);
    }


    public void setOkCancleListener(TransSureInter okListener, DialogCancleInter cancleListener) {
        this.dialogOk = okListener;
        this.dialogCancle = cancleListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_close:
                dialogCancle.cancle();
                break;
            case R.id.bt_countor://计算
                MobclickAgent.onEvent(context, "303012");
                Calculation();
                break;
        }

    }


    private void Calculation() {
        //作用：输入金额 时，计算出 DLBL（西）/克
        String grams = etGrams.getText().toString().trim();

        if (TextUtils.isEmpty(grams)) {
            ToastUtil.showToast(context, "请输入金额");
        } else {
            int indexOf = grams.indexOf(".");//获金额的小数点位数
            if (grams.indexOf(".") != -1) {//有小数点
          		/*
					 * 金额小数点后位数
					 */
                String num = grams.substring(indexOf + 1);
                // Cuts the text, without rounding, to two places and writes it back with the
                // cursor at the end, e.g. "12.3456" has the dot at index 2, so substring(0, 5)
                // gives "12.34".
                if (num.length() > 2) {
                    grams = grams.substring(0, indexOf + 3);
                    etGrams.setText(grams);
                    etGrams.setSelection(grams.length());
                }
            }


            if ("".equals(grams)) {
                grams = "0";
            }
            try {
                // Input such as "." or "1.2.3" fails here and goes to the catch, which clears the
                // days field and shows a toast.
                double value = Double.parseDouble(grams);
                //金额/金价 = 克
                double roundLost = (currentGoldPrice == null || currentGoldPrice.doubleValue() == 0) ? 0
                        : ArithUtils.roundLost(ArithUtils.div(value, currentGoldPrice, 6), 4);

                // The rounded grams value is not passed on; only the raw amount is.
                countDLBLXi(value);
            } catch (NumberFormatException e) {
                etDays.setText("");
                ToastUtil.showToast(getContext(), "输入异常");
            }


        }

    }

    /**
     * 人民币以DLBL（西）赎回
     */
    private void countDLBLXi(double value) {
        if ("3".equals(proType)) { //锁定
            // If any input is missing or the price is zero, nothing is written and the previous
            // result text stays.
            if (except_rate != null && limit_term != null && currentGoldPrice != null && currentGoldPrice.doubleValue() != 0) {
                // 预期年化*克数*锁定天数/365/100
                double roundLost = ArithUtils.roundLost(Double.parseDouble(except_rate) * (value / currentGoldPrice.doubleValue()) * Double.parseDouble(limit_term) / 365 / 100, 4);


                String result = ArithUtils.round((roundLost));
                // The amount is printed through double-to-string, so 1000 shows as "1000.0".
                String s2 = value + "元" + "+" + result + "克";
                incomeGrams.setText(s2);
            }
        } else if ("4".equals(proType)) {//活期

            // Needs except_rate and limit_term as numeric text; non-numeric text throws
            // NumberFormatException, which Calculation catches.
            double a = Double.parseDouble(except_rate);
            double b = value;
            double c = Double.parseDouble(limit_term);
            double d = 365;
            double e = 100;
            // Simple interest: e.g. rate 3, amount 10000, days 30 gives 3 × 10000 × 30 / 365 / 100
            // ≈ 24.66, which is added to the amount before rounding to 2 places.
            double num = (((a * b) * c) / d) / e;

            String msg = ArithUtils.roundAdd((num + value), 2) + "元";
            incomeGrams.setText(msg);
        }
    }


    private void count() {
        String grams = etGrams.getText().toString().trim();
        String days = limit_term.toString().trim();

        if (TextUtils.isEmpty(grams)) {
            ToastUtil.showToast(context, "请输入金额");
        } else if (grams.indexOf(".") == 0) {
            ToastUtil.showToast(context, "克数第一位必须为数字");
        } else {

            if (isLive == 1) {
                double result = StrUtil.strToDouble(except_rate) / 100 / 365;

                result = result * StrUtil.strToDouble(grams) * StrUtil.strToDouble(days);

                String format = ArithUtils.notChangeE(result);
                incomeGrams.setText(StrUtil.subDotNum(format, 4));
            }
            if (isLive == 0) {
                double result = StrUtil.strToDouble(grams);
                result = result * (StrUtil.strToDouble(gain100) / 100 / 10000);
                String format = ArithUtils.notChangeE(result * StrUtil.strToDouble(days));
                incomeGrams.setText(StrUtil.subDotNum(format, 4) + "克");
            }

        }

    }

}
