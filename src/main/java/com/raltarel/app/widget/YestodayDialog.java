/*
 * Lists income entries through IncomeListAdapter, or shows a message in the title when the list is
 * null or empty. With more than eight entries, the list height is capped at the measured height of
 * the first eight rows, so the dialog stops growing. The close area cancels the dialog.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.IncomeListAdapter;
import com.raltarel.app.bean.IncomListChildInfo;

import java.util.List;

public class YestodayDialog extends Dialog implements OnClickListener{
	private TextView tvDialogTitle;
	private ListView lvList;
	Context context;
	private List<IncomListChildInfo> infos;
	private IncomeListAdapter adapter;
	
	public YestodayDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	public YestodayDialog(Context context,int themeResId,List<IncomListChildInfo> infos) {
		super(context, themeResId);
		this.context=context;
		this.infos=infos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yestoday_dialog);
		lvList=(ListView) findViewById(R.id.lv_goldList);
		tvDialogTitle=(TextView) findViewById(R.id.tv_dialogTitle);
		findViewById(R.id.ll_close).setOnClickListener(this);
		if(infos!=null&&infos.size()>0){
			adapter = new IncomeListAdapter(context, infos);
			lvList.setAdapter(adapter);
		}else{
			tvDialogTitle.setText("您没有收益组成");
		}
		//列表超过8项时，高度限制为前8项的高度
		int totalHeight=0;
		if(adapter!=null&&adapter.getCount()>8){
			for(int i=0;i<8;i++){
				// Each of the first eight rows is inflated fresh, with no recycled view, and
				// measured unconstrained; 0 is MeasureSpec.UNSPECIFIED. Their natural heights are
				// summed, so ten rows of 60 px give 480 px. Divider heights are not included.
				View listItem=adapter.getView(i, null, lvList);
				listItem.measure(0, 0);
				totalHeight+=listItem.getMeasuredHeight();
			}
		}
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) lvList.getLayoutParams();
		// With eight or fewer entries the layout's own height is kept. Otherwise the summed height
		// from the loop replaces it.
		if(infos!=null&&infos.size()>8){
			params.height=totalHeight;
		}
		lvList.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_close:
			// cancel() rather than dismiss(), so a cancel listener registered on the dialog also
			// runs before it closes.
			cancel();
			break;
		default:
			break;
		}
	}

}
