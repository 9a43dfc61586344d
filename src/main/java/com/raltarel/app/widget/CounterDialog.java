/*
 * Shows a dialog that estimates the return on a weight in grams typed by the user, writing the
 * result into a result text view. The constructors store the rate, term, price and product-type
 * strings. onCreate uses them to set up the days field and, after a short delay, opens the
 * keyboard on the grams field. The calculate button sends proType "4" to a
 * principal-plus-simple-interest calculation in yuan, and any other proType, including null, to a
 * gram-based interest calculation. setOkCancleListener must be called before the close area is
 * tapped, because onClick forwards that tap to the stored cancel listener.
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

public class CounterDialog extends Dialog implements View.OnClickListener {

    private LinearLayout llClose;
    private Button btCountor;
    EditText etGrams;
    private EditText etDays;
    private TextView tvName;
    private TextView incomeGrams;
    private DialogCancleInter dialogCancle;
    private TransSureInter dialogOk;
    Context context;
    /**
     * Annual rate in percent, kept as a string and parsed only when a calculation runs; both
     * formulas divide it by 100 and by 365.
     */
    private String except_rate;
    /**
     * A value of 1 selects the daily-rate formula in count, and 0 selects the per-10000 formula;
     * any other value leaves the result text unchanged.
     */
    private int isLive;
    private String gain100;
    /**
     * Term in days; it is shown in the locked days field for proType "2" and "4" and is the day
     * count in buyCountDate.
     */
    private String limit_term;
    /**
     * Price multiplied by the entered grams in Calculation; only the longest constructor sets it,
     * together with limit_term and proType.
     */
    private Double currentGoldPrice;
    private String proType;


    /**
     * With this constructor the rate strings stay null and isLive stays 0, so count parses gain100
     * from null.
     */
    public CounterDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CounterDialog(Context context, int theme,
                         String except_rate, int isLive, String gain100) {
        super(context, theme);
        this.context = context;
        this.except_rate = except_rate;
        this.isLive = isLive;
        this.gain100 = gain100;
    }

    public CounterDialog(Context context, int theme,
                         String except_rate, int isLive, String gain100, String limit_term, Double currentGoldPrice, String proType) {
        super(context, theme);
        this.context = context;
        this.except_rate = except_rate;
        this.isLive = isLive;
        this.gain100 = gain100;
        this.limit_term = limit_term;
        this.currentGoldPrice = currentGoldPrice;
        this.proType = proType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counter_dialog);
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        llClose.setOnClickListener(this);
        btCountor = (Button) findViewById(R.id.bt_countor);
        btCountor.setOnClickListener(this);
        etGrams = (EditText) findViewById(R.id.et_grams);
        tvName = (TextView) findViewById(R.id.tv_name);
        incomeGrams = (TextView) findViewById(R.id.tv_incomeGrams);
        etGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(context, "303011");
                }
            }
        });
        etDays = (EditText) findViewById(R.id.et_days);
        // A null proType leaves the days field editable with no focus listener.
        if (proType != null) {
            if ("0".equals(proType)) {
                etDays.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            MobclickAgent.onEvent(context, "303012");
                        }
                    }
                });
            } else if ("2".equals(proType)) {
                // Products "2" and "4" fix the days to limit_term so the user cannot change them.
                etDays.setText(limit_term);
                etDays.setEnabled(false);
            } else if ("4".equals(proType)) {//到期保底本息
                etDays.setText(limit_term);
                etDays.setEnabled(false);
                tvName.setText("到期保底本息");
                incomeGrams.setText("0.00元");
            }
        }
        // Sends message 0 after 500 ms; handleMessage then opens the soft keyboard on etGrams.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    // 延迟弹出软键盘
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtil.showSoftInput(etGrams);
            handler.removeMessages(0);
        }
    };


    public void setOkCancleListener(
            TransSureInter dialogOk, DialogCancleInter dialogCancle) {
        this.dialogOk = dialogOk;
        this.dialogCancle = dialogCancle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                dialogCancle.cancle();
                break;
            case R.id.bt_countor:
                //计算器
                MobclickAgent.onEvent(context, "303013");
                // Only proType "4" uses the principal calculation; every other value, including
                // null, falls through to count.
                if ("4".equals(proType)) {
                    Calculation();
                } else {
                    count();
                }
                break;
        }
    }

    /**
     * 到期保底本息计算
     */
    private void Calculation() {
        String currentQuality = etGrams.getText().toString().trim();
        if (TextUtils.isEmpty(currentQuality)) {
            ToastUtil.showToast(context, "请输入克数");
        } else {
            // Cuts the input to two decimals without rounding: "12.3456" has its dot at index 2,
            // so substring(0, 5) gives "12.34". The field is rewritten and the cursor is moved to
            // the end.
            int index = currentQuality.indexOf(".");
            if (index != -1 && currentQuality.substring(index + 1).length() > 2) {
                currentQuality = currentQuality.substring(0, index + 3);
                // 重新为购买克数赋值
                etGrams.setText(currentQuality);
                // 设置光标位置在最末位
                etGrams.setSelection(currentQuality.length());
            }
            if ("".equals(currentQuality)) {
                currentQuality = "0";
            }
            // Input such as "abc" or a lone "." makes Double.parseDouble throw, which shows the
            // input-error toast instead of a result.
            try {
                //本金
                double principal = ArithUtils.mul(Double.parseDouble(currentQuality), currentGoldPrice);
                //保障额
                double protectedPrincipal = ArithUtils.roundAdd(principal,2);
                //回购价
                 buyCountDate(protectedPrincipal);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(getContext(),"输入异常");
            }
        }
    }

    /**
     * 按单利计算到期本息
     */
    private void buyCountDate(double principal) {
        // If the rate or term is null, the result keeps its earlier text, which is "0.00元" for
        // proType "4".
        if (except_rate != null && limit_term != null) {
            //收益
            double income = principal * Double.parseDouble(except_rate) * Double.parseDouble(limit_term) / 365 / 100;
            //回购价=本金+单利收益
             double buyPrice = ArithUtils.roundAdd(income+principal,2);
             incomeGrams.setText(buyPrice+"元");
        }
    }

    /**
     * 利息计算器
     */
    private void count() {
        String grams = etGrams.getText().toString().trim();
        String days = etDays.getText().toString().trim();
        if (TextUtils.isEmpty(grams)) {
            ToastUtil.showToast(context, "请输入克数");
        } else if (TextUtils.isEmpty(days)) {
            ToastUtil.showToast(context, "请输入天数");
        } else if (grams.indexOf(".") == 0) {
            ToastUtil.showToast(context, "克数第一位必须为数字");
        } else {
            if (isLive == 1) {// 活期收益
                // Example: 100 grams at 3.65 percent for 10 days gives 100 × (3.65 / 100 / 365) ×
                // 10 = 0.01 grams, formatted through notChangeE and subDotNum with 4.
                double incomes = StrUtil.strToDouble(grams)
                        * (StrUtil.strToDouble(except_rate) / 100 / 365)
                        * StrUtil.strToDouble(days);
                incomeGrams.setText(StrUtil.subDotNum(
                        ArithUtils.notChangeE(incomes), 4)
                        + "克");
            }
            // This is a separate if, not an else, and each formula runs only for its exact isLive
            // value.
            if (isLive == 0) {
                double gramsNum = StrUtil.strToDouble(grams);
                double in = StrUtil.strToDouble(gain100);
                // Example: days 20, 10 grams and gain100 50 give 20 × 10 × 50 / 100 / 10000 = 0.01
                // grams.
                double incomes = StrUtil.strToDouble(days)
                        * (gramsNum * (in / 100 / 10000));
                String income = StrUtil.subDotNum(
                        ArithUtils.notChangeE(incomes), 4);
                incomeGrams.setText(income + "克");
            }
        }
    }

}
