/*
 * Binds bank entries to list rows that show a logo loaded through Universal Image Loader, the
 * bank's full name and its limit text. Rows are recycled: the first inflation stores a ViewHolder
 * in the view's tag, and later calls reuse it. updateAdapter swaps the list reference and triggers
 * a redraw, so the adapter always reads whichever list was passed last.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltarel.app.R;
import com.raltarel.app.bean.BindCardBankListInfo;
import com.raltarel.app.util.CommonUtil;

import java.util.List;

/**
 * 银行卡限制交易额度列表 adapter
 */
public class BankLimitAapter extends BaseAdapter {
	private List<BindCardBankListInfo> lists;
	private Context context;
	private DisplayImageOptions imageOptions;
	
	public BankLimitAapter(Context context, List<BindCardBankListInfo> lists) {
		this.lists = lists;
		this.context = context;
		// The display options are fetched once here and shared by every row's image request.
		imageOptions = CommonUtil.getImgLoaderOption();
	}
	
	public void updateAdapter(List<BindCardBankListInfo> lists){
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override//列表长度
	public int getCount() {
		// There is no null check, so the constructor and updateAdapter must always be given a
		// non-null list.
		return lists.size();
	}

	@Override//列表项
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row exists yet. Only then are the layout inflated
		// and the views looked up. Otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bank_limit_item, null);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bankName);
			holder.tvLimitMoney = (TextView) convertView.findViewById(R.id.tv_limitMoney);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_bankImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BindCardBankListInfo info = lists.get(position);
		ImageLoader.getInstance().displayImage(info.getLog(),//图片地址
				holder.ivPic, imageOptions);//ImageView控件，加载器属性
		
		// Every field is written on each bind, so a recycled row never shows data from the item it
		// held before.
		holder.tvBankName.setText(info.getFullname());
		holder.tvLimitMoney.setText(info.getInfo());
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tvBankName;//银行名称
		TextView tvLimitMoney;//额度
		ImageView ivPic;//银行LOGO
	}

}
