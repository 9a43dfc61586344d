/*
 * Shows a notice dialog that fills five text views from one to five strings, with a single OK
 * button. The constructors store the strings. In the constructors that take str_1, the flag
 * argument is ignored. onCreate picks which views show, and what each holds, from which strings
 * are non-null; tvTowText gets the last given string in each case. The OK button reports through
 * the cancel listener's cancle() method.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;

/**
 * 公告或文字提示
 * 
 *
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

	Context context;
	/**公告文字内容*/
	private TextView tvOneText;
	/**公告文字内容*/
	private TextView tvTowText;
    /**公告文字内容*/
	private TextView tvThreeText;
    /**公告文字内容*/
	private TextView tvFourText;
    /**公告文字内容*/
	private TextView tvFiveText;
	/**确定*/
	private Button llOk;
	/**
	 * Set only by the three-argument constructor and not read elsewhere.
	 */
	private String textFlag;
	private TransSureInter dialogOk;
	private DialogCancleInter dialogCancle;
	private String str_1;
    private String str_2;
    private String str_3;
    private String str_4;
    private String str_5;
	public PromptDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public PromptDialog(Context context, int theme, String textFlag) {
		super(context, theme);
		this.context = context;
		this.textFlag = textFlag;
	}
	
	
	public PromptDialog(Context context, int theme,String flag,String str_1) {
		super(context, theme);
		this.context = context;
		this.str_1=str_1;
		
	}

	public PromptDialog(Context context, int theme,String flag,String str_1,String str_2,String str_3) {
		super(context, theme);
		this.context = context;
		this.str_1=str_1;
		this.str_2 = str_2;
		this.str_3 = str_3;
	}
	
	public PromptDialog(Context context, int theme,String flag,String str_1,String str_2,String str_3,String str_4) {
		super(context, theme);
		this.context = context;
		this.str_1=str_1;
		this.str_2 = str_2;
		this.str_3 = str_3;
		this.str_4 = str_4;
	}
	
	public PromptDialog(Context context, int theme,String flag,String str_1,String str_2,String str_3,String str_4,String str_5) {
		super(context, theme);
		this.context = context;
		this.str_1=str_1;
		this.str_2 = str_2;
		this.str_3 = str_3;
		this.str_4 = str_4;
		this.str_5 = str_5;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prompt);
		
		tvOneText = (TextView) findViewById(R.id.tv_oneText);
		tvTowText = (TextView) findViewById(R.id.tv_towText);
		tvThreeText = (TextView) findViewById(R.id.tv_threeText);
		tvFourText = (TextView) findViewById(R.id.tv_fourText);
		tvFiveText = (TextView) findViewById(R.id.tv_fiveText);
		llOk = (Button) findViewById(R.id.bt_transOk);
		llOk.setOnClickListener(this);
		
		// Sets tvTowText to str_1 as the default; the branches below may replace it.
		if (str_1!=null) {
			tvOneText.setVisibility(View.VISIBLE);
			tvTowText.setText(str_1);
		}
		// Five strings: str_1 goes in the first view, str_2 to str_4 in views three to five, and
		// str_5 last in tvTowText.
		if (str_1!=null&&str_2!=null&&str_3!=null&&str_4!=null&&str_5!=null) {
			tvOneText.setText(str_1);
			tvOneText.setVisibility(View.VISIBLE);
			tvThreeText.setText(str_2);
			tvThreeText.setVisibility(View.VISIBLE);
			tvFourText.setText(str_3);
			tvFourText.setVisibility(View.VISIBLE);
			tvFiveText.setText(str_4);
			tvFiveText.setVisibility(View.VISIBLE);
			tvTowText.setText(str_5);
			tvTowText.setVisibility(View.VISIBLE);
		}else if (str_1!=null&&str_2!=null&&str_3!=null&&str_4!=null&&str_5==null) {
			tvOneText.setText(str_1);
			tvOneText.setVisibility(View.VISIBLE);
			tvThreeText.setText(str_2);
			tvThreeText.setVisibility(View.VISIBLE);
			tvFourText.setText(str_3);
			tvFourText.setVisibility(View.VISIBLE);
			tvTowText.setText(str_4);
			tvTowText.setVisibility(View.VISIBLE);
			tvFiveText.setVisibility(View.GONE);
		}else if (str_1!=null&&str_2!=null&&str_3!=null&&str_4==null) {
			tvOneText.setText(str_1);
			tvOneText.setVisibility(View.VISIBLE);
			tvThreeText.setText(str_2);
			tvThreeText.setVisibility(View.VISIBLE);
			tvTowText.setText(str_3);
			tvTowText.setVisibility(View.VISIBLE);
			tvFourText.setVisibility(View.GONE);
			tvFiveText.setVisibility(View.GONE);
		}else if (str_1!=null&&str_2==null&&str_3==null&&str_4==null) {
			tvOneText.setVisibility(View.GONE);
			tvTowText.setVisibility(View.VISIBLE);
			tvTowText.setGravity(Gravity.CENTER);
			tvThreeText.setVisibility(View.GONE);
			tvFourText.setVisibility(View.GONE);
			tvFiveText.setVisibility(View.GONE);
		}
			
	}

	public void setOkCancleListener(TransSureInter dialog2,
			DialogCancleInter dialogCancel) {
		this.dialogOk = dialog2;
		this.dialogCancle = dialogCancel;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_transOk:
			// Needs setOkCancleListener called with a non-null cancel listener; the sure listener
			// is stored but not called.
			dialogCancle.cancle();
			break;
		}
	}

	@Override
	public void setContentView(View view) {
		// Only delegates to Dialog; onCreate uses the layout-id overload instead.
		super.setContentView(view);
	}
	
}
