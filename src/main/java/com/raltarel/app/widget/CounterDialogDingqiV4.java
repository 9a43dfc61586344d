/*
 * Bottom-anchored calculator dialog with two linked inputs, a gold weight in grams and a purchase
 * amount. Editing either one recomputes the other from the gold price passed in. count() then
 * shows the grams at the end of the term and their money value. Each field's text watcher records
 * which field changed and calls count(). Before count() writes into the other field, it raises a
 * one-shot flag so that field's watcher skips its own count() and the two fields do not update
 * each other in a loop. The close button and the buy button are passed on to callbacks that the
 * caller must register before they can be clicked.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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

public class CounterDialogDingqiV4 extends Dialog implements View.OnClickListener {

    private RelativeLayout rlClose;
    private TextView tvPrincipal;
    private TextView tvConvertMoney;
    private TextView tvGoldPriceValue;
    private TextView tvBuyGramText;
    EditText etBuyGrams;
    private View viewLineBuyGram;
    ImageView ivBuyGramDecrease;
    ImageView ivBuyGramAdd;
    RelativeLayout rlBuyGramDecrease;
    private RelativeLayout rlBuyGramAdd;
    private TextView tvBuyMoneyText;
    EditText etBuyMoney;
    private View viewLineBuyMoney;
    ImageView ivBuyMoneyDecrease;
    ImageView ivBuyMoneyAdd;
    RelativeLayout rlBuyMoneyDecrease;
    private RelativeLayout rlBuyMoneyAdd;
    private TextView tvInvestmentTerm;
    private TextView tvBuyGold;
    private DialogSureInter dialogSureInter;

    private TransSureInter dialogOk;
    private DialogCancleInter dialogCancle;

    //定义哪个输入框内容改变，=0克重改变，=1金额改变
    int editTextChange = 0;
    boolean count_gramsChanged = false;  //克重有没有被修改
    boolean count_moneyChanged = false;  //购买金额有没有被修改


    Context context;


    private String except_rate;
    private String limit_term;
    private String O_limit_term;
    /**
     * Last grams text that passed the length check, written back into the field when an edit is
     * rejected.
     */
    String lastBuyGramValue = "";

    /**
     * At least one integer digit and a fixed count of decimals, e.g. 1234.5 becomes "1234.50" with
     * df_2 and "1234.5000" with df_4.
     */
    DecimalFormat df_2 = new DecimalFormat("######0.00");
    DecimalFormat df_4 = new DecimalFormat("######0.0000");
    Double currentGoldPrice;

    /**
     * except_rate and limit_term are kept as strings and parsed only in count(); O_limit_term is
     * used only as display text for the investment term.
     */
    public CounterDialogDingqiV4(Context context, int theme, String except_rate, Double currentGoldPrice, String limit_term, String O_limit_term) {
        super(context, theme);
        this.context = context;
        this.except_rate = except_rate;
        this.currentGoldPrice = currentGoldPrice;
        this.limit_term = limit_term;
        this.O_limit_term = O_limit_term;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counter_dialog_v4_dingqi);

        Window dialogWindow = this.getWindow();
        // Removing the decor padding, together with MATCH_PARENT width and bottom gravity, makes
        // the dialog a full-width sheet at the bottom edge; the dim flag is on but with dimAmount
        // 0 nothing is darkened.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);
        tvPrincipal = (TextView) findViewById(R.id.tv_principal);
        tvConvertMoney = (TextView) findViewById(R.id.tv_convertMoney);
        tvGoldPriceValue = (TextView) findViewById(R.id.tv_goldPrice_value);
        // The price is always shown with two decimals, e.g. 285.456 shows as "285.46元/克".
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

        //克重输入框小数位数限制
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

        //购买金额输入框整数与小数位数限制
        StrUtil.setPricePoint_Int(etBuyMoney, 8);
        // The money field gets both an integer-digit limit and a decimal limit, while the grams
        // field gets only a 4-decimal limit; its integer length is checked in the grams text
        // watcher instead.
        StrUtil.setPricePoint_decimal(etBuyMoney, 2);

        tvInvestmentTerm = (TextView) findViewById(R.id.tv_investmentTerm);
        tvInvestmentTerm.setText("投资期限： " + O_limit_term);

        tvBuyGold = (TextView) findViewById(R.id.tv_buyGold);
        tvBuyGold.setOnClickListener(this);

        //初始化时的减号按钮状态
        setDecreaseImageStatus("", 1d, ivBuyGramDecrease, rlBuyGramDecrease, etBuyGrams.hasFocus());
        // Empty text disables both decrease buttons at start. The enabling threshold is 1 for
        // grams and the current gold price for money.
        setDecreaseImageStatus("", currentGoldPrice, ivBuyMoneyDecrease, rlBuyMoneyDecrease, etBuyMoney.hasFocus());

        //克重输入框获得焦点时，重新设置
        etBuyGrams.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus moves the white highlight styling to the grams row and returns the
                // money row to plain colours; the money listener does the reverse.
                if (hasFocus){
                    MobclickAgent.onEvent(context, "303021");
                    etBuyGrams.setTextColor(context.getResources().getColor(R.color.white));
                    etBuyGrams.setHintTextColor(context.getResources().getColor(R.color.transWhite));
                    tvBuyGramText.setTextColor(context.getResources().getColor(R.color.white));
                    setDecreaseImageStatus(etBuyGrams.getText().toString().trim(), 1d, ivBuyGramDecrease, rlBuyGramDecrease, true);
                    ivBuyGramAdd.setBackgroundResource(R.drawable.add_highlight);
                    viewLineBuyGram.setBackgroundColor(context.getResources().getColor(R.color.white));

                    etBuyMoney.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyMoney.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyMoneyText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyMoneyDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyMoneyAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyMoney.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));
                }
            }
        });

        //控制克重输入框文本的输入长度,并即时输入即时计算
        etBuyGrams.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etBuyGrams.hasFocus()){
                    // Only growth of the text is checked, so deleting characters is never
                    // rejected. An integer part over five digits is refused, e.g. typing a sixth
                    // digit into "12345" or "12345.5" restores the previous text.
                    if (s.toString().length() > lastBuyGramValue.length()) {
                        if (!s.toString().contains(".")) {
                            if (s.length()>5){
                                // The revert runs this watcher again with text no longer than
                                // before, so that pass stores it in lastBuyGramValue. The return
                                // keeps the rejected text from being stored.
                                etBuyGrams.setText(lastBuyGramValue);
                                showTishiDialog();
                                return;
                            }
                        } else {
                            if (s.toString().indexOf(".") > 5) {
                                etBuyGrams.setText(lastBuyGramValue);
                                showTishiDialog();
                                return;
                            }
                        }
                    }
                }
                lastBuyGramValue = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for user typing and also for writes by count() and the +/- buttons.
                // The flag test below tells those cases apart.
                editTextChange = 0;
                setDecreaseImageStatus(etBuyGrams.getText().toString().trim(), 1d, ivBuyGramDecrease, rlBuyGramDecrease, etBuyGrams.hasFocus());
                if (count_gramsChanged) {  //原来已经被修改，计算函数中的对应内容已经修改,这个就用户手动修改的才执行一次
                    count_gramsChanged = false;
                } else {
                    count();
                }
            }
        });

        //买克金额框获得焦点时，重新设置
        etBuyMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    etBuyGrams.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    etBuyGrams.setHintTextColor(context.getResources().getColor(R.color.counter_transTextColor));
                    tvBuyGramText.setTextColor(context.getResources().getColor(R.color.counter_textColor));
                    ivBuyGramDecrease.setBackgroundResource(R.drawable.decrease);
                    ivBuyGramAdd.setBackgroundResource(R.drawable.add);
                    viewLineBuyGram.setBackgroundColor(context.getResources().getColor(R.color.counter_textColor));

                    etBuyMoney.setHintTextColor(context.getResources().getColor(R.color.transWhite));
                    etBuyMoney.setTextColor(context.getResources().getColor(R.color.white));
                    tvBuyMoneyText.setTextColor(context.getResources().getColor(R.color.white));
                    setDecreaseImageStatus(etBuyMoney.getText().toString().trim(), currentGoldPrice, ivBuyMoneyDecrease, rlBuyMoneyDecrease, true);
                    ivBuyMoneyAdd.setBackgroundResource(R.drawable.add_highlight);
                    viewLineBuyMoney.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });

        //控制买克金额输入框文本的输入长度,并即时输入即时计算
        etBuyMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etBuyMoney.hasFocus()){ //只有获得焦点时的输入长度才需要判断
                    if (!s.toString().contains(".")){
                        // Unlike the grams field, an over-long amount only brings up the prompt
                        // here; the text is not reverted.
                        if (s.length()>8){
                            showTishiDialog();
                        }
                    } else {
                        if (s.toString().indexOf(".")>8){
                            showTishiDialog();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mode is set before count(), so count() writes the grams field from the
                // amount.
                editTextChange = 1;
                setDecreaseImageStatus(etBuyMoney.getText().toString().trim(), currentGoldPrice, ivBuyMoneyDecrease, rlBuyMoneyDecrease, etBuyMoney.hasFocus());
                if (count_moneyChanged) {  //原来已经被修改，计算函数中的对应内容已经修改,这个就用户手动修改的才执行一次
                    count_moneyChanged = false;
                } else {
                    count();
                }
            }
        });

    }

    /*点击确定，取消按钮的监听*/
    public void setOkCancleListener(TransSureInter ok, DialogCancleInter cancle) {
        // dialogCancle must be set before the close button is clicked, because onClick calls it
        // without a null check.
        dialogOk = ok;
        dialogCancle = cancle;
    }

    public void goToBuyMoney(DialogSureInter sureInter){
        dialogSureInter = sureInter;
    }

    @Override
    public void onClick(View v) {
        double data;
        if (v.getId() == R.id.rl_close){
            MobclickAgent.onEvent(context, "303024");
            dialogCancle.cancle();
        }else if (v.getId() == R.id.rl_buyGram_decrease || v.getId() == R.id.iv_buyGram_decrease){
            // No empty check is made here; the decrease button is enabled only after
            // setDecreaseImageStatus has parsed a value above 1. The new text goes through the
            // grams watcher, so count() updates the amount.
            data = Double.parseDouble(etBuyGrams.getText().toString().trim()) - 1d;
            etBuyGrams.setText(df_4.format(data));
            etBuyGrams.setSelection(df_4.format(data).length());
        }else if (v.getId() == R.id.rl_buyGram_add || v.getId() == R.id.iv_buyGram_add){
            //超过99999时不再增加
            data = 0;
            if (!TextUtils.isEmpty(etBuyGrams.getText().toString().trim())){
                data = Double.parseDouble(etBuyGrams.getText().toString().trim());
            }
            // The cap is tested before the increment, e.g. 99998.5 passes and becomes 99999.5000.
            if ((data) <= 99999){
                data = data + 1d;
                etBuyGrams.setText(df_4.format(data));
                etBuyGrams.setSelection(df_4.format(data).length());
            }else {
                //如果超出输入长度，弹框样式
                showTishiDialog();
            }
        }else if (v.getId() == R.id.iv_buyMoney_decrease || v.getId() == R.id.rl_buyMoney_decrease){
            // The amount decreases in steps of 100 and is written with two decimals, e.g. "1000"
            // becomes "900.00".
            data = Double.parseDouble(etBuyMoney.getText().toString().trim()) - 100d;
            etBuyMoney.setText(df_2.format(data));
            etBuyMoney.setSelection(df_2.format(data).length());
        }else if (v.getId() == R.id.iv_buyMoney_add || v.getId() == R.id.rl_buyMoney_add){
            //超过99999999时不再增加
            data = 0;
            if (!TextUtils.isEmpty(etBuyMoney.getText().toString().trim())){
                data = Double.parseDouble(etBuyMoney.getText().toString().trim());
            }
            // Here the cap is tested after adding 100, e.g. 99999950 is refused because 100000050
            // is over the limit.
            if ((data+100) <= 99999999){
                data = data + 100d;
                etBuyMoney.setText(df_2.format(data));
                etBuyMoney.setSelection(etBuyMoney.getText().toString().length());
            }else {
                //如果超出输入长度，弹框样式
                showTishiDialog();
            }
        }else if (v.getId() == R.id.tv_buyGold){
            // goToBuyMoney must have been called first; there is no null check.
            dialogSureInter.sure();
        }
    }


    /*计算函数*/
    final void count() {
        // Both texts are read before either field is written, so the locals keep the user's values
        // while the other field is being filled.
        String gramsStr = etBuyGrams.getText().toString().trim();
        String buyMoneyStr = etBuyMoney.getText().toString().trim();
        double limit_terms = StrUtil.strToDouble(limit_term);
        if (editTextChange == 0) {//购买克重数改变
            // Set before setText so the amount's watcher sees it, clears it and skips a nested
            // count(). That watcher also sets editTextChange to 1, but this call has already
            // chosen its branch.
            count_moneyChanged = true;
            //填充购买金额
            if (!TextUtils.isEmpty(gramsStr)) {
                double m1 = Double.parseDouble(gramsStr);
                // Amount = grams × price, kept to two decimals by subDotNum, e.g. 2 g at 300.5
                // gives "601.00" or "601.0" depending on ArithUtils output, cut to at most two
                // decimals.
                buyMoneyStr = ArithUtils.notChangeE(ArithUtils.mul(m1, currentGoldPrice));
                buyMoneyStr = StrUtil.subDotNum(buyMoneyStr, 2);
                etBuyMoney.setText(buyMoneyStr);
                etBuyMoney.setSelection(buyMoneyStr.length());
            } else {
                etBuyMoney.setText("");
            }
        } else if (editTextChange == 1) { //购买金额改变
            count_gramsChanged = true;
            //填充购买克重
            if (!TextUtils.isEmpty(buyMoneyStr)) {
                double m1 = Double.parseDouble(buyMoneyStr);
                // Grams = amount / price at 4-decimal scale, then formatted by df_4, e.g. 601 /
                // 300.5 = 2 becomes "2.0000".
                Double str = ArithUtils.div(m1, currentGoldPrice, 4);
                gramsStr = df_4.format(str);
                etBuyGrams.setText(gramsStr);
                // The cursor is moved to the end only when the integer part has at most five
                // digits, the same limit the grams watcher applies to typed input.
                if (!gramsStr.contains(".")) {
                    if (gramsStr.length() <= 5) {
                        etBuyGrams.setSelection(gramsStr.length());
                    }
                } else {
                    if (gramsStr.toString().indexOf(".") <= 5) {
                        etBuyGrams.setSelection(gramsStr.length());
                    }
                }
            } else {
                etBuyGrams.setText("");
            }

        }

        double m1;
        // If either field is empty the principal counts as 0. That hides the buy button and shows
        // 0 in tvPrincipal.
        if (!TextUtils.isEmpty(gramsStr) && !TextUtils.isEmpty(buyMoneyStr)) {
            m1 = StrUtil.strToDouble(gramsStr);
        } else {
            m1 = 0;
        }
        // except_rate is a yearly percentage spread over 365 days and multiplied by limit_term
        // days. Example: 10 g, rate "4", term "90" gives 90 × (4/100/365 × 10) ≈ 0.0986 g, so the
        // result is about 10.0986 g.
        double gainFor24hour_gold = limit_terms * (StrUtil.strToDouble(except_rate) / 100 / 365 * m1);
        double result = m1 + gainFor24hour_gold;

        // The buy button is visible only when some grams would be held at the end; an exact 0
        // result hides it.
        if (result != 0){
            tvBuyGold.setVisibility(View.VISIBLE);
        }else {
            tvBuyGold.setVisibility(View.GONE);
        }
        String gainFor24hour_goldStr = StrUtil.subDotNum(ArithUtils.notChangeE(result), 4);
        tvPrincipal.setText("" + gainFor24hour_goldStr);
        // The money value is derived from the already cut grams string, not from the raw result,
        // so both displays agree.
        String gainFor24hour_moneyStr = ArithUtils.notChangeE(ArithUtils.mul(Double.parseDouble(gainFor24hour_goldStr), currentGoldPrice));
        int index_gain = gainFor24hour_moneyStr.indexOf(".");
        int strLength = gainFor24hour_moneyStr.length();
        // A value without a dot leaves tvConvertMoney as it was.
        if (index_gain >= 0){
            // strLength − index counts the dot plus the decimals, so more than one decimal keeps
            // at most two. Example: "3030.4567" has the dot at 4 and length 9, so the text is cut
            // to "3030.45".
            if ((strLength - index_gain) > 2){
                gainFor24hour_moneyStr = gainFor24hour_moneyStr.substring(0, (index_gain + 2) + 1);
            }
            tvConvertMoney.setText(gainFor24hour_moneyStr);
        }
    }

    /*弹框提示用户输入字数过多*/
    final void showTishiDialog(){
        // A new prompt dialog is built on each call; both of its buttons only cancel it, and a
        // touch outside does not close it.
        final PromptDialog dialog = new PromptDialog(context, R.style.MyDialog, "", "土豪，您输入的位数够多了!");
        dialog.setCanceledOnTouchOutside(false);
        //设置ok,cancle按钮监听
        dialog.setOkCancleListener(new TransSureInter() {
            @Override
            public void sure(String data) {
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

    /*是否可减少以及设置图片样式*/
    final void setDecreaseImageStatus(String str, Double num, ImageView decreaseImage, RelativeLayout decreaseRelativeLayout, boolean boo){
        // The decrease button and its surrounding layout are enabled only when the text parses to
        // a value strictly above num. The highlight image is used only when the field also has
        // focus; any other case disables both views and shows the plain image.
        if (!TextUtils.isEmpty(str)){
            //如果大于初始值
            Double d = Double.valueOf(Double.parseDouble(str));
            // The test is strict, e.g. grams equal to 1 keep the decrease button off, so one step
            // down cannot reach 0.
            if (d > num){
                decreaseImage.setEnabled(true);
                decreaseRelativeLayout.setEnabled(true);
                if (boo){
                    decreaseImage.setBackgroundResource(R.drawable.decrease_highlight);
                }else {
                    decreaseImage.setBackgroundResource(R.drawable.decrease);
                }
            }else{
                decreaseImage.setEnabled(false);
                decreaseRelativeLayout.setEnabled(false);
                decreaseImage.setBackgroundResource(R.drawable.decrease);
            }
        }else {
            decreaseImage.setEnabled(false);
            decreaseRelativeLayout.setEnabled(false);
            decreaseImage.setBackgroundResource(R.drawable.decrease);
        }
    }

}
