/*
 * Transaction-password dialog that summarises the pending operation above a password field and
 * returns the trimmed password through TransSureInter. Each constructor fills a different subset
 * of fields, and onCreate builds the summary from them. hideCostInfo hides every summary line.
 * Otherwise the from value ("buy", "extraction" or "sell") picks an Html.fromHtml text, with the
 * global Constant.PAY_METHOD and Constant.SELL_METHOD choosing the payment or destination wording.
 * After layout, a delayed handler message opens the soft keyboard on the password field.
 */
package com.raltarel.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.UpBusPwdActivity;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

public class TransPwdDialog extends Dialog implements OnClickListener{
	
	private LinearLayout llClose;
	private Button llOk;
	private TextView tv_bankInfo,tv_bankInfoTwo;
	private TextView tv_bankInfo_Three ;
	private DialogCancleInter dialogCancle;
	private DialogCancleInter dialogChangePayMethod;
	private TransSureInter dialogOk;
	
	EditText etPwd;
	Context context;
	/**
	 * Defaults to true. Only the (Context, int, boolean, String) constructor can clear it, which
	 * makes the dialog show bankInfo alone.
	 */
	private boolean hideFlag=true;
	/**
	 * True only when the boolean constructor passes true. It hides all three summary lines and
	 * also skips the keyboard timer, which sits inside the same else branch.
	 */
	private boolean hideCostInfo=false;
	private String bankInfoOne;
	private String bankInfoTwo;
	private String money;
	private String proName;
	private String from;
	private String stringValue;
	private String balance;
	private String bankInfo;
	private String tag;
	private String bandCard;
	/**
	 * Stays 0 unless the nine-argument constructor sets it.
	 */
	private int unbundunable;

	public TransPwdDialog(Context context) {
		super(context);
		this.context=context;
	}
	public TransPwdDialog(Context context,int themeResId,String stringValue) {
		super(context, themeResId);
		this.context=context;
		this.stringValue=stringValue;
	}
	public TransPwdDialog(Context context,int themeResId,String from,String bankInfoOne,String money,String proName) {
		super(context, themeResId);
		this.context=context;
		this.bankInfoOne=bankInfoOne;
		this.money=money;
		this.proName=proName;
		this.from=from;
	}
	/**
	 * Only the exact text "false" in bandardFlag counts as no bound card; any other value,
	 * including null, does not.
	 */
	public TransPwdDialog(Context context,int themeResId,String from,String bankInfoOne,String money,String proName,String balance,String bandardFlag) {
		super(context, themeResId);
		this.context=context;
		this.bankInfoOne=bankInfoOne;
		this.money=money;
		this.proName=proName;
		this.from=from;
		this.balance=balance;
		this.bandCard=bandardFlag;
	}
	public TransPwdDialog(Context context,int themeResId,String from,String bankInfoOne,String money,String proName,String balance,String bandardFlag,int unbundunable) {
		super(context, themeResId);
		this.context=context;
		this.bankInfoOne=bankInfoOne;
		this.money=money;
		this.proName=proName;
		this.from=from;
		this.balance=balance;
		this.bandCard=bandardFlag;
		this.unbundunable=unbundunable;
	}
	public TransPwdDialog(Context context,int themeResId,boolean hideCostInfo) {
		super(context, themeResId);
		this.context=context;
		this.hideCostInfo=hideCostInfo;
	}
	public TransPwdDialog(Context context,int themeResId,boolean hideFlag,String bankInfo) {
		super(context, themeResId);
		this.context=context;
		this.hideFlag=hideFlag;
		this.bankInfo=bankInfo;
	}
	public TransPwdDialog(Context context,int themeResId,String bankInfoOne,String bankInfoTwo,String from,String bandardFlag,String tag) {
		super(context, themeResId);
		this.context=context;
		this.bankInfoOne=bankInfoOne;
		this.bankInfoTwo=bankInfoTwo;
		this.from=from;
		this.bandCard=bandardFlag;
		this.tag=tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans_pwddialog);
		llClose = (LinearLayout) findViewById(R.id.ll_close);
		llClose.setOnClickListener(this);
		llOk=(Button) findViewById(R.id.bt_transOk);
		llOk.setOnClickListener(this);
		etPwd=(EditText) findViewById(R.id.et_transPwd);
		etPwd.setOnClickListener(this);
		
		// Confirm is disabled and greyed when unbundunable is 1 and PAY_METHOD is 2. Nothing in
		// this class re-enables it.
		if(unbundunable==1 && Constant.PAY_METHOD==2){
			llOk.setEnabled(false);
			llOk.setBackgroundResource(R.drawable.bt_gray_two_shape);
		}
		
		tv_bankInfo=(TextView) findViewById(R.id.tv_bankInfo);
		tv_bankInfoTwo=(TextView) findViewById(R.id.tb_bankInfo_two);
		tv_bankInfo_Three=(TextView) findViewById(R.id.tb_bankInfo_three);
		tv_bankInfo_Three.setOnClickListener(this);
		// The null check lets constructors that never set bandCard pass. The text "false" relabels
		// the third line as a prompt to bind a card.
		if(bandCard!=null&&bandCard.equals("false")){
			tv_bankInfo_Three.setText("去绑卡");
		}
		findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
		if(hideCostInfo){  //隐藏银行卡详情
			tv_bankInfoTwo.setVisibility(View.GONE);
			tv_bankInfo.setVisibility(View.GONE);
			tv_bankInfo_Three.setVisibility(View.GONE);
		}else{
			tv_bankInfoTwo.setVisibility(View.VISIBLE);
			tv_bankInfo.setVisibility(View.VISIBLE);
			// This is the default first line, which the from branches below replace. For the
			// second line, stringValue takes priority over bankInfoTwo whenever it was given.
			String ssValue="<html><font color=\"#374052\">卖出</font><font color=\"#798fbd\">"+bankInfoOne+"</font><font color=\"#374052\">金生宝活期</font></html>";
			tv_bankInfo.setText(Html.fromHtml(ssValue));
			if(stringValue==null){
				tv_bankInfoTwo.setText(bankInfoTwo);
			}else{
				tv_bankInfoTwo.setText(stringValue);
			}
			// When hideFlag is false, the first line shows the raw bankInfo and the second line is
			// hidden. The constructor that sets hideFlag leaves from null, so no branch below
			// re-shows it.
			if(!hideFlag){
				tv_bankInfo.setVisibility(View.VISIBLE);
				tv_bankInfoTwo.setVisibility(View.GONE);
				tv_bankInfo.setText(bankInfo);
			}
		
			if("buy".equals(from)){
				tv_bankInfo_Three.setVisibility(View.VISIBLE);
				tv_bankInfoTwo.setVisibility(View.VISIBLE);
				// The currency suffix is added only when missing. For example, "100" becomes
				// "100元" while "100元" is left as is.
				if(!money.contains("元")){
					money=money+"元";
				}
				String buyText="<html><font color=\"#374052\">买入</font><font color=\"#798fbd\">"+money+"</font><font color=\"#374052\">"+proName+"</font></html>";
				String method;
				// PAY_METHOD 1 names the card text in bankInfoOne. Any other value shows balance
				// in parentheses instead.
				if(Constant.PAY_METHOD==1){
					method="<html><font color=\"#374052\">使用</font><font color=\"#374052\">"+bankInfoOne+"支付"+",</font></html>";
				}else{
					// balance is extended in place, so the field keeps the suffix after onCreate.
					balance=balance+"元";
					method="<html><font color=\"#374052\">使用存钱罐</font><font color=\"#374052\">("+balance+")"+"支付,</font></html>";
				}
				tv_bankInfo.setText(Html.fromHtml(buyText));
				tv_bankInfoTwo.setText(Html.fromHtml(method));
			}else if("extraction".equals(from)){
				tv_bankInfo_Three.setVisibility(View.VISIBLE);
				tv_bankInfoTwo.setVisibility(View.VISIBLE);
				if(!money.contains("元")){
					money=money+"元";
				}
				String buyText="<html><font color=\"#374052\">提金费用为"+money+"</font></html>";
				String method;
				if(Constant.PAY_METHOD==1){
					method="<html><font color=\"#374052\">使用</font><font color=\"#374052\">"+bankInfoOne+"支付"+"</font></html>";
				}else{
					balance=balance+"元";
					method="<html><font color=\"#374052\">使用存钱罐</font><font color=\"#374052\">("+balance+")"+"支付"+"</font></html>";
				}
				
				tv_bankInfo.setText(Html.fromHtml(buyText));
				tv_bankInfoTwo.setText(Html.fromHtml(method));
			}else if("sell".equals(from)){
				String ssValueSell;
				String method;
				// The sell path reads bankInfoTwo and bandCard, which only the seven-argument
				// constructor supplies together with from. Comparing bankInfoTwo against this
				// literal picks which product wording the first line uses.
				if(bankInfoTwo.equals("至体验金账户")){
					// Without a bound card the change-method label is hidden in sell mode, so
					// dialogChangePayMethod cannot be reached.
					if(bandCard.equals("false")){
						tv_bankInfo_Three.setVisibility(View.GONE);
					}else{
						tv_bankInfo_Three.setVisibility(View.VISIBLE);
					}
					tv_bankInfoTwo.setVisibility(View.VISIBLE);
					ssValueSell="<html><font color=\"#374052\">卖出</font><font color=\"#798fbd\">"+bankInfoOne+"</font><font color=\"#374052\">体验金活期</font></html>";
					// SELL_METHOD 2 shows bankInfoTwo itself as the destination. Any other value
					// uses a fixed destination text.
					method=Constant.SELL_METHOD==2?"<html><font color=\"#374052\"></font><font color=\"#374052\">"+bankInfoTwo+"</font></html>":"<html><font color=\"#374052\">至体验金账户</font><font color=\"#374052\"></font></html>";
				}else{
					if(bandCard.equals("false")){
						tv_bankInfo_Three.setVisibility(View.GONE);
					}else{
						tv_bankInfo_Three.setVisibility(View.VISIBLE);
					}
					tv_bankInfoTwo.setVisibility(View.VISIBLE);
					ssValueSell="<html><font color=\"#374052\">卖出</font><font color=\"#798fbd\">"+bankInfoOne+"</font><font color=\"#374052\">金生宝活期</font></html>";
					method=Constant.SELL_METHOD==2?"<html><font color=\"#374052\"></font><font color=\"#374052\">"+bankInfoTwo+"</font></html>":"<html><font color=\"#374052\">至存钱罐</font><font color=\"#374052\"></font></html>";
				}
				tv_bankInfo.setText(Html.fromHtml(ssValueSell));
				tv_bankInfoTwo.setText(Html.fromHtml(method));

			}
			etPwd=(EditText) findViewById(R.id.et_transPwd);
			// The keyboard is requested 500 ms later, after the dialog window has had time to
			// appear and attach.
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	/**
	 * Anonymous Handler on the creating thread's looper. It opens the keyboard on etPwd and
	 * removes any other queued what-0 messages, so repeated posts open it only once.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			CommonUtil.showSoftInput(etPwd);
			handler.removeMessages(0);
		}
	
	};
	
	public void setOkCancleListener(TransSureInter dialogOk,DialogCancleInter dialogCancle){
		this.dialogOk = dialogOk;
		this.dialogCancle = dialogCancle;
	}
	

	/**
	 * Needed whenever the third summary line is visible, because tapping that line calls this
	 * callback directly.
	 */
	public void setChangePayMethodListener(DialogCancleInter dialogChangePayMethod){
		this.dialogChangePayMethod = dialogChangePayMethod;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_close:
			// Each tap logs a MobclickAgent event only when bankInfoTwo equals the same literal
			// that the sell path tests. The event ids are passed through unchanged.
			if(bankInfoTwo!=null&&bankInfoTwo.equals("至体验金账户")){
				MobclickAgent.onEvent(context, "46504");
			}
			dialogCancle.cancle();
			break;
		case R.id.bt_transOk:
			if(bankInfoTwo!=null&&bankInfoTwo.equals("至体验金账户")){
				MobclickAgent.onEvent(context, "46503");
			}
			// The password is trimmed before hand-off, so leading and trailing spaces never reach
			// the callback.
			dialogOk.sure(etPwd.getText().toString().trim());
			break;
		case R.id.tv_forgetPwd:
			if(bankInfoTwo!=null&&bankInfoTwo.equals("至体验金账户")){
				MobclickAgent.onEvent(context, "46502");
			}
			// context is cast to Activity, so the dialog must be built with an Activity context
			// for this tap to work.
			IntentUtil.startActivity((Activity) context, UpBusPwdActivity.class, null, true);
			break;
		// Tapping the field only logs the event; focus and typing are handled by the EditText
		// itself.
		case R.id.et_transPwd:
			if(bankInfoTwo!=null&&bankInfoTwo.equals("至体验金账户")){
				MobclickAgent.onEvent(context, "46501");
			}
			break;
		case R.id.tb_bankInfo_three:
			dialogChangePayMethod.cancle();
			break;
		default:
			break;
		}
	}
}
