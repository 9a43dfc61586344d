/*
 * Bottom-anchored calculator dialog that links three inputs (grams of gold, money and days) and
 * shows an expected gram total plus its money value at the gold price passed to the constructor.
 * Editing grams rewrites the money field and editing money rewrites grams, both through count().
 * The two count_*Changed flags stop the rewritten field's watcher from calling count() again.
 * editTextChange records which field changed last, which picks the direction count() converts in;
 * a days edit only refreshes the summary. Plus/minus buttons step each field,
 * setDecreaseImageStatus enables or greys each minus button against a floor, and the buy and close
 * clicks go to listeners the caller sets through goToBuyMoney and setOkCancleListener.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Serves as the click listener for every step button, the close area and the buy label registered
 * in onCreate, so all taps are routed through one onClick switch.
 */
public class CounterDialogV4 extends Dialog implements View.OnClickListener {

    private RelativeLayout rlClose;
    private TextView tvPrincipal, tvConvertMoney;
    private TextView tvGoldPriceValue;

    /**
     * Each input row has a label, an EditText, an underline view and minus/plus icons inside
     * larger RelativeLayout tap areas; the focus listeners recolour a whole row at once.
     */
    TextView tvBuyGramText;
    EditText etBuyGrams;
    View viewLineBuyGram;
    ImageView ivBuyGramDecrease, ivBuyGramAdd;
    RelativeLayout rlBuyGramDecrease, rlBuyGramAdd;

    TextView tvBuyMoneyText;
    EditText etBuyMoney;
    View viewLineBuyMoney;
    ImageView ivBuyMoneyDecrease, ivBuyMoneyAdd;
    RelativeLayout rlBuyMoneyDecrease, rlBuyMoneyAdd;


    TextView tvBuyDayText;
    EditText etBuyDays;
    View viewLineBuyDay;
    ImageView ivBuyDayDecrease, ivBuyDayAdd;
    RelativeLayout rlBuyDayDecrease, rlBuyDayAdd;

    private TextView tvBuyGold;


    /**
     * Value 2 means the days field changed; count() treats it as neither conversion direction, so
     * only the summary lines are recomputed.
     */
    int editTextChange = 0; // 0:buyGram changed.  1: buyMoney changed.
    /**
     * Set by count() just before it writes the grams field, so the grams watcher clears it and
     * skips its own count() call instead of converting straight back to money.
     */
    boolean count_gramsChanged = false;
    /**
     * Mirror of count_gramsChanged for programmatic writes to the money field.
     */
    boolean count_moneyChanged = false;
    /**
     * Last accepted grams text, used to restore the field when a typed key would push the integer
     * part past 5 digits.
     */
    String lastBuyGramValue = "";

    /**
     * The # pattern still forces one integer digit, so 0.5 formats as "0.50"; DecimalFormat rounds
     * half-even by default.
     */
    DecimalFormat df_2 = new DecimalFormat("######0.00"); //保留小数点后2位
    /**
     * Used for grams, e.g. 3.33333 formats as "3.3333".
     */
    DecimalFormat df_4 = new DecimalFormat("######0.0000"); //保留小数点后4位

    Context context;
    /**
     * Boxed price; it is auto-unboxed in arithmetic and formatting, so it must be non-null before
     * onCreate runs.
     */
    Double currentGoldPrice;
    /**
     * Both kept as strings; except_rate is parsed in count() as an annual percentage, while
     * gain100 is only stored here.
     */
    private String except_rate, gain100;

    /**
     * Only stores values; no views exist until onCreate inflates the layout.
     */
    public CounterDialogV4(Context context, int theme, String except_rate, String gain100, Double currentGoldPrice) {
        super(context, theme);
        this.context = context;
        this.except_rate = except_rate;
        this.gain100 = gain100;
        this.currentGoldPrice = currentGoldPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counter_dialog_v4);

        Window window = this.getWindow();
        // Drops the decor padding so that, together with MATCH_PARENT width, the panel spans the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND is set but with zero dim amount, so the content behind stays undimmed.
        lp.dimAmount = 0.0f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);// 底部显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);

        tvPrincipal = (TextView) findViewById(R.id.tv_principal); //预期本金
        tvConvertMoney = (TextView) findViewById(R.id.tv_convertMoney); //折合金额
        tvGoldPriceValue = (TextView) findViewById(R.id.tv_goldPrice_value); //黄金价格
        tvGoldPriceValue.setText(df_2.format(currentGoldPrice) + "元/克");


        tvBuyGramText = (TextView) findViewById(R.id.tv_buyGramText);
        etBuyGrams = (EditText) findViewById(R.id.et_buyGrams);
        viewLineBuyGram = findViewById(R.id.view_lineBuyGram);
        ivBuyGramDecrease = (ImageView) findViewById(R.id.iv_buyGram_decrease);
        ivBuyGramDecrease.setOnClickListener(this);
        ivBuyGramAdd = (ImageView) findViewById(R.id.iv_buyGram_add);
        ivBuyGramAdd.setOnClickListener(this);
        rlBuyGramDecrease = (RelativeLayout) findViewById(R.id.rl_buyGram_decrease);
        rlBuyGramDecrease.setOnClickListener(this);
        rlBuyGramAdd = (RelativeLayout) findViewById(R.id.rl_buyGram_add);
        rlBuyGramAdd.setOnClickListener(this);
        // The grams field is limited to 4 decimals, matching df_4 and the 4-place division in
        // count().
        StrUtil.setPricePoint_decimal(etBuyGrams, 4);


        tvBuyMoneyText = (TextView) findViewById(R.id.tv_buyMoneyText);
        etBuyMoney = (EditText) findViewById(R.id.et_buyMoney);
        viewLineBuyMoney = findViewById(R.id.view_lineBuyMoney);
        ivBuyMoneyDecrease = (ImageView) findViewById(R.id.iv_buyMoney_decrease);
        ivBuyMoneyDecrease.setOnClickListener(this);
        ivBuyMoneyAdd = (ImageView) findViewById(R.id.iv_buyMoney_add);
        ivBuyMoneyAdd.setOnClickListener(this);
        rlBuyMoneyDecrease = (RelativeLayout) findViewById(R.id.rl_buyMoney_decrease);
        rlBuyMoneyDecrease.setOnClickListener(this);
        rlBuyMoneyAdd = (RelativeLayout) findViewById(R.id.rl_buyMoney_add);
        rlBuyMoneyAdd.setOnClickListener(this);
        // The money field gets both an integer-length limit of 8 and 2 decimals, the same 8 digits
        // the money watcher and the plus-button cap check.
        StrUtil.setPricePoint_Int(etBuyMoney, 8);
        StrUtil.setPricePoint_decimal(etBuyMoney, 2);


        tvBuyDayText = (TextView) findViewById(R.id.tv_buyDayText);
        etBuyDays = (EditText) findViewById(R.id.et_buyDays);
        StrUtil.setPricePoint_Int(etBuyDays, 4);
        StrUtil.setPricePoint(etBuyDays, 0);
        viewLineBuyDay = findViewById(R.id.view_lineBuyDay);
        ivBuyDayDecrease = (ImageView) findViewById(R.id.iv_buyDay_decrease);
        ivBuyDayDecrease.setOnClickListener(this);
        ivBuyDayAdd = (ImageView) findViewById(R.id.iv_buyDay_add);
        ivBuyDayAdd.setOnClickListener(this);
        rlBuyDayDecrease = (RelativeLayout) findViewById(R.id.rl_buyDay_decrease);
        rlBuyDayDecrease.setOnClickListener(this);
        rlBuyDayAdd = (RelativeLayout) findViewById(R.id.rl_buyDay_add);
        rlBuyDayAdd.setOnClickListener(this);


        tvBuyGold = (TextView) findViewById(R.id.tv_buyGold);
        tvBuyGold.setOnClickListener(this);


        // All fields start empty, so these calls disable every minus button until a value above
        // its floor is present.
        setDecreaseImageStatus("", 1D, ivBuyGramDecrease, rlBuyGramDecrease, etBuyGrams.hasFocus());
        setDecreaseImageStatus("", currentGoldPrice, ivBuyMoneyDecrease, rlBuyMoneyDecrease, etBuyMoney.hasFocus());
        setDecreaseImageStatus("", 10D, ivBuyDayDecrease, rlBuyDayDecrease, etBuyDays.hasFocus());

        etBuyGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Analytics event sent each time the grams field gains focus.
                    MobclickAgent.onEvent(CounterDialogV4.this.context, "303021");

                    etBuyGrams.setTextColor(context.getResources().getColor(R.color.white));
                    etBuyGrams.setHintTextColor(context.getResources().getColor(R.color.transWhite));
                    tvBuyGramText.setTextColor(context.getResources().getColor(R.color.white));
                    // Re-evaluates the grams minus button as focused, so it can turn to the
                    // highlighted drawable if its value exceeds 1.
                    setDecreaseImageStatus(etBuyGrams.getText().toString().trim(), 1D, ivBuyGramDecrease, rlBuyGramDecrease, true);
                    ivBuyGramAdd.setBackgroundResource(R.drawable.add_highlight);
                    viewLineBuyGram.setBackgroundColor(context.getResources().getColor(R.color.white));

                    // The other two rows are reset to the unfocused colours and plain icons so
                    // that only one row is highlighted at a time.
                    etBuyMoney.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyMoney.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyMoneyText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyMoneyDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyMoneyAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyMoney.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));


                    etBuyDays.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyDays.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyDayText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyDayDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyDayAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyDay.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));

                }
            }
        });

        etBuyGrams.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // The length check runs only for user typing (field focused) that makes the text
                // longer; deletions and programmatic writes from count() pass through.
                if (etBuyGrams.hasFocus() && arg0.toString().length() > lastBuyGramValue.length()) {
                    if (!arg0.toString().contains(".")) {
                        // With no decimal point the whole text is the integer part, e.g. "123456"
                        // has length 6 > 5, so it is rolled back to "12345" and the prompt is
                        // shown.
                        if (arg0.length() > 5) {
                            etBuyGrams.setText(lastBuyGramValue);
                            showTishiDialog();
                            return;
                        }
                    } else {
                        // With a point the index of "." equals the integer digit count, e.g.
                        // "123456.7" gives 6 > 5 and is rejected.
                        int position = arg0.toString().indexOf(".");
                        if (position > 5) {
                            // The rollback write runs this watcher again with the restored text;
                            // the early return keeps lastBuyGramValue at the last accepted value.
                            etBuyGrams.setText(lastBuyGramValue);
                            showTishiDialog();
                            return;
                        }

                    }
                }
                // Records every accepted text, including writes made by count(), so a later
                // rollback restores the latest valid grams.
                lastBuyGramValue = arg0.toString();

            }

            public void afterTextChanged(Editable editable) {
                // Marks grams as the source before count() runs, so count() rewrites money from
                // grams.
                editTextChange = 0;
                setDecreaseImageStatus(etBuyGrams.getText().toString().trim(), 1D, ivBuyGramDecrease, rlBuyGramDecrease, etBuyGrams.hasFocus());
                // When count() itself wrote this field from a money edit, the flag is consumed
                // here and no reverse conversion happens.
                if (count_gramsChanged) {
                    count_gramsChanged = false;
                } else {
                    count();
                }
            }
        });

        etBuyMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same three-row colour swap as the grams focus listener, with the money row
                    // highlighted; unlike grams and days, no analytics event is sent here.
                    etBuyGrams.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyGrams.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyGramText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyGramAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyGram.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));

                    etBuyMoney.setHintTextColor(context.getResources().getColor(R.color.transWhite));
                    etBuyMoney.setTextColor(context.getResources().getColor(R.color.white));
                    tvBuyMoneyText.setTextColor(context.getResources().getColor(R.color.white));
                    // The money floor is one gold price, so minus only enables while the amount
                    // exceeds the price of a gram.
                    setDecreaseImageStatus(etBuyMoney.getText().toString().trim(), currentGoldPrice, ivBuyMoneyDecrease, rlBuyMoneyDecrease, true);
                    ivBuyMoneyAdd.setBackgroundResource(R.drawable.add_highlight);
                    viewLineBuyMoney.setBackgroundColor(context.getResources().getColor(R.color.white));

                    etBuyDays.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyDays.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyDayText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyDayDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyDayAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyDay.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));

                }
            }
        });

        etBuyMoney.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Only a warning is shown for more than 8 integer digits; unlike the grams
                // watcher, the text is not rolled back here.
                if (etBuyMoney.hasFocus()) {
                    if (!arg0.toString().contains(".")) {
                        if (arg0.length() > 8) {
                            showTishiDialog();
                        }
                    } else {
                        int position = arg0.toString().indexOf(".");
                        if (position > 8) {
                            showTishiDialog();
                        }
                    }
                }
            }

            public void afterTextChanged(Editable editable) {
                // Marks money as the source so count() derives grams by dividing by the gold
                // price.
                editTextChange = 1;
                setDecreaseImageStatus(etBuyMoney.getText().toString().trim(), currentGoldPrice, ivBuyMoneyDecrease, rlBuyMoneyDecrease, etBuyMoney.hasFocus());
                if (count_moneyChanged) {
                    count_moneyChanged = false;
                } else {
                    count();
                }
            }
        });

        etBuyDays.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Analytics event sent each time the days field gains focus.
                    MobclickAgent.onEvent(CounterDialogV4.this.context, "303023");

                    etBuyGrams.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyGrams.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyGramText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyGramAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyGram.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));

                    etBuyMoney.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyMoney.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyMoneyText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyMoneyDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyMoneyAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyMoney.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));


                    etBuyDays.setTextColor(context.getResources().getColor(R.color.white));
                    etBuyDays.setHintTextColor(context.getResources().getColor(R.color.transWhite));
                    tvBuyDayText.setTextColor(context.getResources().getColor(R.color.white));
                    // Days minus stays disabled at 10 or below, the size of one step.
                    setDecreaseImageStatus(etBuyDays.getText().toString().trim(), 10D, ivBuyDayDecrease, rlBuyDayDecrease, true);
                    ivBuyDayAdd.setBackgroundResource(R.drawable.add_highlight);
                    viewLineBuyDay.setBackgroundColor(context.getResources().getColor(R.color.white));


                }
            }
        });

        etBuyDays.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Same integer-part check as the money watcher, with a limit of 4 digits, matching
                // the 9999 cap used by the plus button.
                if (etBuyDays.hasFocus()) {
                    if (!arg0.toString().contains(".")) {
                        if (arg0.length() > 4) {
                            showTishiDialog();
                        }
                    } else {
                        int position = arg0.toString().indexOf(".");
                        if (position > 4) {
                            showTishiDialog();
                        }
                    }
                }
            }

            public void afterTextChanged(Editable editable) {
                // Days have no paired field, so count() is always called with no skip flag.
                editTextChange = 2;
                setDecreaseImageStatus(etBuyDays.getText().toString().trim(), 10D, ivBuyDayDecrease, rlBuyDayDecrease, etBuyDays.hasFocus());
                count();
            }
        });
    }

    /**
     * dialogCancle must be set before the close area is tapped, since onClick calls it without a
     * null check.
     */
    public void setOkCancleListener(TransSureInter dialogOk, DialogCancleInter dialogCancle) {
        this.dialogOk = dialogOk;
        this.dialogCancle = dialogCancle;
    }

    private DialogSureInter dialogSureInter;

    /**
     * Supplies the callback run when the buy label is tapped; it must be set before that label can
     * be clicked.
     */
    public void goToBuyMoney(DialogSureInter dialogSureInter) {
        this.dialogSureInter = dialogSureInter;
    }

    private DialogCancleInter dialogCancle;
    private TransSureInter dialogOk;

    @Override
    public void onClick(View view) {
        // Close only notifies dialogCancle; dismissing the dialog is left to that callback.
        if (view.getId() == R.id.rl_close) { //关闭
            MobclickAgent.onEvent(context, "303024");
            dialogCancle.cancle();
        } else if (view.getId() == R.id.rl_buyGram_decrease || view.getId() == R.id.iv_buyGram_decrease) { //往购买克数减少
            // Parses without an empty check; setDecreaseImageStatus keeps this button disabled
            // while the field is empty or at most 1, so e.g. 3.5 becomes "2.5000".
            double gram = Double.parseDouble(etBuyGrams.getText().toString().trim()) - 1D;
            etBuyGrams.setText(df_4.format(gram));
            // Each setText fires the grams watcher, so money and the summary update after every
            // step; the cursor is then moved to the end.
            etBuyGrams.setSelection(df_4.format(gram).length());
        } else if (view.getId() == R.id.rl_buyGram_add || view.getId() == R.id.iv_buyGram_add) { //往购买克数增加
            double gram = 0D;
            if (!TextUtils.isEmpty(etBuyGrams.getText().toString().trim())) {
                gram = Double.parseDouble(etBuyGrams.getText().toString().trim());
            }
            // The step is allowed only below 99999, so the result keeps at most 5 integer digits,
            // e.g. 99998.5 becomes 99999.5.
            if (gram < 99999D) {
                gram = gram + 1D;
                etBuyGrams.setText(df_4.format(gram));
                etBuyGrams.setSelection(df_4.format(gram).length());
            } else {
                showTishiDialog();
            }
        } else if (view.getId() == R.id.iv_buyMoney_decrease || view.getId() == R.id.rl_buyMoney_decrease) { //往购买本金减少
            // Steps of 100 in money; relies on the button being enabled only above one gold price.
            double money = Double.parseDouble(etBuyMoney.getText().toString().trim()) - 100D;
            etBuyMoney.setText(df_2.format(money));
            etBuyMoney.setSelection(df_2.format(money).length());
        } else if (view.getId() == R.id.iv_buyMoney_add || view.getId() == R.id.rl_buyMoney_add) { //往购买本金增加
            double money = 0D;
            if (!TextUtils.isEmpty(etBuyMoney.getText().toString().trim())) {
                money = Double.parseDouble(etBuyMoney.getText().toString().trim());
            }
            // Caps the amount at 99999999, which is the 8 integer digits the money watcher allows.
            if (money + 100D <= 99999999D) {
                money = money + 100D;
                etBuyMoney.setText(df_2.format(money));
                etBuyMoney.setSelection(etBuyMoney.getText().toString().length());
            } else {
                showTishiDialog();
            }
        } else if (view.getId() == R.id.iv_buyDay_decrease || view.getId() == R.id.rl_buyDay_decrease) { //往购买天数减少
            // Days are parsed as an int; minus is enabled only above 10, so the result stays above
            // 0.
            int day = Integer.parseInt(etBuyDays.getText().toString().trim()) - 10;
            etBuyDays.setText(day + "");
            etBuyDays.setSelection((day + "").length());
        } else if (view.getId() == R.id.iv_buyDay_add || view.getId() == R.id.rl_buyDay_add) { //往购买天数增加
            int day = 0;
            if (!TextUtils.isEmpty(etBuyDays.getText().toString().trim())) {
                day = Integer.parseInt(etBuyDays.getText().toString().trim());
            }
            // Caps days at 9999, e.g. 9995 cannot take another 10 and shows the prompt instead.
            if (day + 10 <= 9999) {
                day = day + 10;
                etBuyDays.setText(day + "");
                etBuyDays.setSelection((day + "").length());
            } else {
                showTishiDialog();
            }
        } else if (view.getId() == R.id.tv_buyGold) { //去购买黄金
            dialogSureInter.sure();
        }
    }

    // 统计数值
    final void count() {
        // All three fields are read before any rewrite, so the summary below uses the local gram
        // and principal values, which the branches update.
        String gram = etBuyGrams.getText().toString().trim();
        String principal = etBuyMoney.getText().toString().trim();
        String days = etBuyDays.getText().toString().trim();
        // Grams to money: count_moneyChanged is raised before either write, so the money watcher
        // that fires during setText skips count(), e.g. 10 g at a price of 300 writes the result
        // of ArithUtils.mul(10, 300) after StrUtil.subDotNum(…, 2).
        if (editTextChange == 0) {
            count_moneyChanged = true;
            if (!TextUtils.isEmpty(gram)) {
                double gold = Double.parseDouble(gram);
                principal = StrUtil.subDotNum(ArithUtils.notChangeE(ArithUtils.mul(gold, currentGoldPrice)), 2);
                etBuyMoney.setText(principal);
                etBuyMoney.setSelection(principal.length());
            } else {
                // An empty grams field also clears money; the flag set above still suppresses the
                // money watcher's count().
                etBuyMoney.setText("");
            }
        } else if (editTextChange == 1) {
            // Money to grams: ArithUtils.div is called with a scale of 4 and the result is
            // formatted by df_4, e.g. 3000 at 300 gives "10.0000".
            count_gramsChanged = true;
            if (!TextUtils.isEmpty(principal)) {
                double money = Double.parseDouble(principal);
                double gram2;
                gram2 = ArithUtils.div(money, currentGoldPrice, 4);
                gram = df_4.format(gram2);
                etBuyGrams.setText(gram);
                // The cursor is moved to the end only when the integer part has at most 5 digits;
                // larger results are written but the cursor is left alone.
                if (!gram.contains(".")) {
                    if (gram.length() <= 5) {
                        etBuyGrams.setSelection(gram.length());
                    }
                } else {
                    int position = gram.toString().indexOf(".");
                    if (position <= 5) {
                        etBuyGrams.setSelection(gram.length());
                    }
                }
            } else {
                etBuyGrams.setText("");
            }
        }


        // With no days entered, both summary lines fall back to zero text and the buy label's
        // visibility is unchanged.
        if (TextUtils.isEmpty(days)) {
            tvPrincipal.setText("0.0000");
            tvConvertMoney.setText("0.00");
        } else if (Double.parseDouble(days) == 0) {
            tvBuyGold.setVisibility(View.GONE);
        } else {

            boolean result1 = TextUtils.isEmpty(gram);
            boolean result2 = TextUtils.isEmpty(principal);
            double goldGram;
            // If either linked field is empty the gram base is treated as 0, so total is 0 and the
            // buy label is hidden.
            if (result1 || result2) {
                goldGram = 0D;
            } else {
                goldGram = StrUtil.strToDouble(gram);
            }
            // Simple daily interest on the gram base: with 10 g, 365 days and except_rate "4",
            // total = 10 + 365 × (4 / 100 / 365 × 10) = 10.4.
            double total = goldGram + StrUtil.strToDouble(days) * (StrUtil.strToDouble(except_rate) / 100D / 365D * goldGram);

            if (total != 0) {
                tvBuyGold.setVisibility(View.VISIBLE);
            } else {
                tvBuyGold.setVisibility(View.GONE);
            }

            // 预期本金
            String bounce = ArithUtils.notChangeE(total);
            // The total is shown through StrUtil.subDotNum with 4, and that same string is parsed
            // again below, so the money value is based on the displayed grams.
            bounce = StrUtil.subDotNum(bounce, 4);
            tvPrincipal.setText(bounce + "");

            //折合金额
            double convertMoney = ArithUtils.mul(Double.parseDouble(bounce), currentGoldPrice);
            String convertMoney_string = ArithUtils.notChangeE(convertMoney);

            // Cuts the money string to two decimals rather than rounding, e.g. "3120.123" has "."
            // at 4 and length 8, so it becomes "3120.12"; "3120.1" is kept as is.
            int index = convertMoney_string.indexOf(".");
            int lenth = convertMoney_string.length();
            // A string without a decimal point leaves tvConvertMoney unchanged.
            if (index >= 0) {

                if ((lenth - index) > 2) {
                    convertMoney_string = convertMoney_string.substring(0, index + 3);
                }
                tvConvertMoney.setText(convertMoney_string);
            }
        }
    }

    /**
     * 限制输入框输入文本的长度
     *
     * @param maxLen   限制长度
     * @param mEditext 文本输入框
     */

    private void limitEditText(int maxLen, final EditText mEditext) {
        // Truncates to the first maxLen characters, shows the prompt, then restores the old cursor
        // end, clamped to the new length so setSelection stays in range, e.g. cursor at 10 with
        // maxLen 8 ends at 8.
        Editable editable = mEditext.getText();
        int len = editable.length();

        if (len > maxLen) {
            showTishiDialog();
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            mEditext.setText(newStr);
            // Re-reads the Editable because setText replaces the field's text object, and the
            // selection must be set on the new one.
            editable = mEditext.getText();

            int maxIndex = editable.length();
            //新字符串的长度
            if (selEndIndex > maxIndex) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
    }

    final void showTishiDialog() {
        // A new PromptDialog is built on each call, so repeated over-limit input can stack several
        // prompts.
        PromptDialog prompt = new PromptDialog(context, R.style.MyDialog, "", "土豪，您输入的位数够多了!");
        // Taps outside do not close the prompt; it closes only through one of its two buttons.
        prompt.setCanceledOnTouchOutside(false);
        prompt.setOkCancleListener(
                new TransSureInter() {
                    @Override
                    public void sure(String str) {
                        // Both the confirm and cancel callbacks just cancel the prompt; the string
                        // passed to sure is ignored.
                        prompt.cancel();
                    }
                }, new DialogCancleInter() {
                    @Override
                    public void cancle() {
                        prompt.cancel();
                    }
                });
        prompt.show();
    }

    /**
     * The parameter names refer to grams, but all three rows use this method; lessText is the
     * floor at or below which minus is disabled, and the highlighted drawable is used only when
     * the row is focused and above the floor.
     */
    final void setDecreaseImageStatus(String gramText, Double lessText, ImageView ivBuyGramDecrease, RelativeLayout rlBuyGramDecrease, boolean hasFocus) {
        if (TextUtils.isEmpty(gramText)) {
            ivBuyGramDecrease.setEnabled(false);
            rlBuyGramDecrease.setEnabled(false);
            ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease);
        } else {
            // Non-empty text must parse as a double here, e.g. "0.5" with a floor of 1 disables
            // the button while "1.5" enables it.
            if (Double.valueOf(Double.parseDouble(gramText)) <= lessText) {
                ivBuyGramDecrease.setEnabled(false);
                rlBuyGramDecrease.setEnabled(false);
                ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease);

            } else {
                ivBuyGramDecrease.setEnabled(true);
                rlBuyGramDecrease.setEnabled(true);
                if (hasFocus) {
                    ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease_highlight);
                } else {
                    ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease);
                }
            }
        }
    }
}
