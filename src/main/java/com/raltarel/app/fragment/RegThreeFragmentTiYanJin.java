/*
 * Shows the registration step for a trial fund. On creation it asks the server whether a trial
 * fund exists and, if the reported status is "1", fills two labels with the amount. The real-name
 * button starts activation for the saved user and broadcasts a close request right away, without
 * waiting for the activation reply. The bind link opens the real-name activity instead. Clicks and
 * page show and hide are reported to the analytics service.
 */
package com.raltarel.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.TrueNameTiYanJin;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.WhetherHaveTiYANJinInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

public class RegThreeFragmentTiYanJin extends BaseFragment implements View.OnClickListener {

	private TextView tvJumpBind;
	private TextView tvTiYanJinPictureText;
	private TextView tvTiYanJinPictureMoney;
	private Button btRealName;
	private Context context;
	private String comeFrom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.register_three_tiyanjin, container, false);
		initView(view);
		// The check runs on every view creation, and its callback writes into the labels found by
		// initView, so initView must run first.
		getWhetherHaveTiYANJin();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		tvTiYanJinPictureMoney = (TextView) view.findViewById(R.id.tv_tiYanJinPictureMoney);
		tvTiYanJinPictureText = (TextView) view.findViewById(R.id.tv_tiYanJinPictureText);
		btRealName = (Button) view.findViewById(R.id.bt_realName);
		btRealName.setOnClickListener(this);
		tvJumpBind = (TextView) view.findViewById(R.id.tv_jumpBind);
		tvJumpBind.setOnClickListener(this);
	}

	/*************************************************************
	 * 
	 * OnCLickListener
	 * 
	 * ***********************************************************
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_textBack:
			MobclickAgent.onEvent(getActivity(), "45603");
			MyApplication.onEvent(getActivity().getApplicationContext(),"注册", "返回");
			break;
		case R.id.bt_realName:
			MobclickAgent.onEvent(getActivity(), "45601");
		//统计友盟
		MyApplication.onEvent(getActivity().getApplicationContext(),"注册", "去使用体验金");
		// The request is asynchronous, so the close broadcast below goes out before the activation
		// reply arrives, whatever its outcome.
		JiHuoTiYanJin();
			Intent intent1 = new Intent(Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN);
			getActivity().sendBroadcast(intent1);
			break;
		case R.id.tv_jumpBind:
			MobclickAgent.onEvent(getActivity(), "45602");
		//统计友盟
		MyApplication.onEvent(getActivity().getApplicationContext(),"注册", "去实名");
			IntentUtil.startActivity(getActivity(), TrueNameTiYanJin.class, null, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 激活体验金
	 */
	private void JiHuoTiYanJin() {
		AjaxParams params = new AjaxParams();
		// The saved user's ukey and uid are the only parameters sent for activation.
		LoginInfo loginInof = ExpandShareUtil.getUserInfo(getActivity());
		params.put(Constant.UKEY, loginInof.getUkey());
		params.put(Constant.UID, loginInof.getUid());
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//simulation-user-activate", params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				if(JsonUtil.getCode(t) == 1){
				}
			}
		}, null, false, false, "MeFragment");
	}

	/**
	 * 检测是否存在体验金
	 */
	private void getWhetherHaveTiYANJin() {
		AfinalNetTask.getDataByPost(getActivity(), "https://api.example//mob-activity-simulation", new AjaxParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// Only a reply code of 1 plus a non-empty status equal to "1" update the labels;
				// anything else leaves the layout's default text.
				if(JsonUtil.getCode(t) == 1) {
					WhetherHaveTiYANJinInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), WhetherHaveTiYANJinInfo.class);
					if(!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("1")){
						setTiYanJinPictureData(info);
					}
				}
			}
		}, null, false, false, "MeFragment");
	}

	/**
	 * 赋值体验金的数据
	 * @param info
	 */
	final void setTiYanJinPictureData(WhetherHaveTiYANJinInfo info) {
		// The large label drops the amount's final character, so an amount "500X" shows "500",
		// while the second label keeps the full string. The amount must be at least one character
		// long, or substring(0, -1) throws.
		tvTiYanJinPictureMoney.setText(info.getAmount().substring(0, info.getAmount().length()-1));
		tvTiYanJinPictureText.setText(info.getAmount() + "体验金已发放到您的账户");
	}

	/*************************************************************
	 * 
	 * 生命周期
	 * 
	 * ***********************************************************
	 */
	@Override
	public void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onPageStart("RegThreeFragmentTiYanJin");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegThreeFragmentTiYanJin");
	}
}
