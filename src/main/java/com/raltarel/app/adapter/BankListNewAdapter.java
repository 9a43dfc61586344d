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
 * 可选银行列表 adapter，每行显示银行 LOGO、全称和限额说明
 */
public class BankListNewAdapter extends BaseAdapter {
	private Context context;
	private List<BindCardBankListInfo> lists;
	private DisplayImageOptions imageOptions;

	public BankListNewAdapter(Context context, List<BindCardBankListInfo> lists) {
		this.context = context;
		this.lists = lists;
		imageOptions = CommonUtil.getImgLoaderOption();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bank_limit_item, null);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_bankImg);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bankName);
			holder.tvLimitMoney = (TextView) convertView.findViewById(R.id.tv_limitMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BindCardBankListInfo info = lists.get(position);
		ImageLoader.getInstance().displayImage(info.getLog(), holder.ivPic, imageOptions);
		holder.tvBankName.setText(info.getFullname());
		holder.tvLimitMoney.setText(info.getInfo());
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvBankName;
		TextView tvLimitMoney;
	}
}
