/*
 * Shows a list of available red packages in a dimmed dialog that sits at the bottom of the screen
 * and spans its full width. The list comes from the three-argument constructor and is displayed
 * through GoldRedPackagesAdapter. When a row is tapped, its position is passed to the
 * BankItemInter set by setBankItem and stored in Constant.LASTCLICKITEM. The list is then
 * refreshed so that its rows are redrawn.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.GoldRedPackagesAdapter;
import com.raltarel.app.bean.MyAvaiableRedPackage;
import com.raltarel.app.interfaces.BankItemInter;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.util.Constant;

import java.util.List;

public class AvailibleRedPackageDialog extends Dialog implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	Context context;
	private TextView tvCancle, tvOk;
	private ListView lvPackageList;
	private GoldRedPackagesAdapter adapter;
	private DialogCancleInter selectRedPackageOK;
	private DialogCancleInter selectRedPackageCancle;
	private List<MyAvaiableRedPackage> lists;
	private BankItemInter inter;

	public AvailibleRedPackageDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor supplies the list, and onCreate hands that list to the adapter.
	 */
	public AvailibleRedPackageDialog(Context context, int theme,
			List<MyAvaiableRedPackage> lists) {
		super(context, theme);
		this.context = context;
		this.lists = lists;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpackage_list);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// FLAG_DIM_BEHIND must be set for dimAmount to darken the screen behind the dialog, and
		// 0.5 dims it halfway.
		params.dimAmount = 0.5f;// 黑暗度
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 设置显示位置
		window.setGravity(Gravity.BOTTOM);
		// 设置窗口宽度为充满全屏
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置窗口高度为包裹内容
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The edited width, height and dim values only take effect once they are written back to
		// the window here.
		window.setAttributes(params);
		lvPackageList = (ListView) findViewById(R.id.lv_packageList);
		adapter = new GoldRedPackagesAdapter(context, lists);
		lvPackageList.setAdapter(adapter);
		lvPackageList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * This must be called before the user taps a row, because onItemClick calls inter without
	 * checking it.
	 */
	public void setBankItem(BankItemInter inter){
		this.inter=inter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		inter.itemClick(position);
		// The tapped position is stored in a shared static field that other code can read after
		// the dialog closes.
		Constant.LASTCLICKITEM = position;
		adapter.notifyDataSetChanged();
	}

}
