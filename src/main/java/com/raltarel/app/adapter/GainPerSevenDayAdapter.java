/*
 * Draws a horizontal bar chart as a list, where each row is a bar whose width is proportional to
 * one SevenDayGain value, with the date and value printed on it. The tag picks the charted value:
 * 0 for getSeven, 1 for getYield. updateAdapter finds the largest scaled value so that getView can
 * size each bar against it. Bars start at dateLength wide and grow into the space up to maxWidth,
 * which is the width passed in minus 10 dp.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.SevenDayGain;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;

import java.util.List;

public class GainPerSevenDayAdapter extends BaseAdapter {
	private Context context;
	private List<SevenDayGain> lists;
	/**
	 * Largest scaled value of the charted field. It stays zero until updateAdapter runs, and while
	 * it is zero every bar keeps the base dateLength width.
	 */
	private int maxCount;
	private int height;
	private int maxWidth, dateLength;
	/**
	 * Chart selector: 0 charts getSeven and 1 charts getYield; any other value sizes no bar and
	 * leaves the texts unset.
	 */
	private int Tag;
	private TextView  tempTvFloat;
	private boolean hasMesure = false;
	public GainPerSevenDayAdapter(Context context, List<SevenDayGain> lists,
			int maxW, int tag) {
		this.context = context;
		this.lists = lists;
		height = (int) (context.getResources().getDimension(R.dimen.item_height));
		dateLength = (int) (context.getResources().getDimension(R.dimen.dateLength));
		maxWidth = maxW - CommonUtil.dip2px(context, 10);
		Tag = tag;
	}

	public void updateAdapter(List<SevenDayGain> lists, int tag) {
		this.lists = lists;
		Tag = tag;
		// Reset before scanning so that a new list with smaller values can lower the maximum; an
		// empty list leaves it at zero.
		maxCount = 0;
		if (tag == 0) {
			for (int i = 0; i < this.lists.size(); i++) {
				int temp = (int) ArithUtils.mul(
						this.lists.get(i).getSeven(), 10000);
				if (maxCount < temp) {
					maxCount = temp;
				}
			}
		} else if (tag == 1) {
			for (int i = 0; i < this.lists.size(); i++) {
				int temp = (int) ArithUtils.mul(
						this.lists.get(i).getYield(), 10000);
				if (maxCount < temp) {
					maxCount = temp;
				}
			}
		}

		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.adapter_cumulative_gold, null);
			holder.date = (TextView) convertView.findViewById(R.id.date_text);
			holder.count = (TextView) convertView.findViewById(R.id.count_text);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout);
			holder.tvFloat = (TextView) convertView.findViewById(R.id.tv_float);
			holder.rlShowReason = (RelativeLayout) convertView.findViewById(R.id.rl_showReason);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SevenDayGain gain = lists.get(position);
		holder.relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dateLength, height));
        // The zero check guards the division that sizes each bar.
        if(maxCount!=0){		
			if (Tag == 0) {
				// Multiplying before dividing keeps integer precision. With a scaled value of
				// 25000, a maximum of 50000 and 300 px free, proW is 25000*300/50000 = 150, so the
				// bar is 150 + dateLength wide; the largest value fills all of maxWidth.
				int proW = (int) ArithUtils.mul(gain.getSeven(), 10000)
						* (maxWidth - dateLength) / maxCount;
				holder.relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams((proW
						+ dateLength), height));
			} else if (Tag == 1) {
				int proW = (int) ArithUtils.mul(gain.getYield(), 10000)
						* (maxWidth - dateLength) / maxCount;
				holder.relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						(proW + dateLength), height));
			}
        }
        
		if (Tag == 0) {
			String date = gain.getDate();
			double count = gain.getSeven();
			// Tag 0 values get a percent sign, while tag 1 yields are shown bare.
			holder.count.setText(count + "%");
			holder.date.setText(date);
		} else if (Tag == 1) {
			String date = gain.getDate();
			double percent = gain.getYield();
			holder.count.setText(percent + "");
			holder.date.setText(date);
		}
			
			// The first row is orange and all others use the default bar colour; both are set on
			// every bind, so recycled rows are reset.
			if (position == 0) {
				holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.orange));
			} else {
				holder.relativeLayout.setBackgroundColor(context.getResources()
				.getColor(R.color.birthGoldDefault));
			}
		

		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView count,tvFloat;
		RelativeLayout relativeLayout,rlShowReason;

	}

}
