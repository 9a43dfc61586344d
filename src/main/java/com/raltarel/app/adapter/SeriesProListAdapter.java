/*
 * Binds SimProV4Info entries to melist_new_item rows, showing each entry's name, its amount and a
 * gains figure. An optional obj_type given at construction decides, for all rows alike, which of
 * the two unit labels is visible. updateAdapter swaps the list and triggers a rebind.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.SimProV4Info;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.StrUtil;

import java.util.List;

public class SeriesProListAdapter extends BaseAdapter {
    private Context context;
    private List<SimProV4Info> lists;
    /**
     * Null when built with the two-argument constructor; getView then leaves both unit labels as
     * the layout or the recycled row had them.
     */
    private String obj_type;

    public SeriesProListAdapter(Context context, List<SimProV4Info> lists) {
        this.context = context;
        this.lists = lists;
    }

    public SeriesProListAdapter(Context context, List<SimProV4Info> lists,
                                String obj_type) {
        this.context = context;
        this.lists = lists;
        this.obj_type = obj_type;
    }

    public void updateAdapter(List<SimProV4Info> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return lists == null ? 0 : lists.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.melist_new_item, null);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_proName);
            viewHolder.tvTotalAcount = (TextView) convertView
                    .findViewById(R.id.tv_HJ);
            viewHolder.tvGains = (TextView) convertView
                    .findViewById(R.id.tv_JD);
            viewHolder.tv_Ke = (TextView) convertView.findViewById(R.id.tv_ke);
            viewHolder.tv_Yuan = (TextView) convertView
                    .findViewById(R.id.tv_yuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An obj_type of "3" shows tv_Yuan and hides tv_Ke; any other non-null value does the
        // reverse.
        if (obj_type != null) {
            if (obj_type.equals("3")) {
                viewHolder.tv_Ke.setVisibility(View.GONE);
                viewHolder.tv_Yuan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_Ke.setVisibility(View.VISIBLE);
                viewHolder.tv_Yuan.setVisibility(View.GONE);
            }
        }

        SimProV4Info mySeriesListInfo = lists.get(position);
        viewHolder.tvName.setText(mySeriesListInfo.getName());
        // The amount is trimmed before display; a null obj_amount throws here.
        viewHolder.tvTotalAcount.setText(mySeriesListInfo.getObj_amount()
                .trim());
        // The gains string is parsed with StrUtil.strToDouble and passed with 10000 to
        // ArithUtils.mul. The result is then turned into text and formatted by
        // StrUtil.subDotNumNoCludeDot with 0.
        double dGains = ArithUtils.mul(
                StrUtil.strToDouble(mySeriesListInfo.getObj_gains()), 10000);
        viewHolder.tvGains
                .setText(StrUtil.subDotNumNoCludeDot(dGains + "", 0) + "");
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTotalAcount, tvGains, tv_Ke, tv_Yuan;

    }
}
