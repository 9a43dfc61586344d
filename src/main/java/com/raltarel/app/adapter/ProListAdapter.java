/*
 * Binds product rows to pro_item and styles each row by its category and sale state. getView first
 * resets the term background and the rate colours to the orange defaults. It then shows or hides
 * the activity label and the extra-income suffix. Next it overrides texts, colours and the section
 * header for the "live", "object" and "promotion" categories. Last, it picks the status image from
 * the status code and DateUtil.isTimeBS. updateAdapter swaps in a new list and asks the view to
 * rebind.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.VFourListInfo;
import com.raltarel.app.util.DateUtil;

import java.util.List;

/**
 * 产品列表
 */
public class ProListAdapter extends BaseAdapter {
    private Context context;
    private List<VFourListInfo> lists;
    private boolean isNoLong, isLong;

    public ProListAdapter(Context context, List<VFourListInfo> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Replaces the backing list reference and calls notifyDataSetChanged, so every visible row is
     * rebound from the new data. The list passed in must not be null, because getCount calls size
     * on it.
     */
    public void updateAdapter(List<VFourListInfo> lists) {
        isNoLong = false;
        isLong = false;
        this.lists = lists;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.pro_item, null);
            viewHolder.proName = (TextView) convertView
                    .findViewById(R.id.tv_proName);
            viewHolder.leaveTime = (TextView) convertView
                    .findViewById(R.id.tv_leaveTime);
            viewHolder.preCent = (TextView) convertView
                    .findViewById(R.id.tv_percent);
            viewHolder.tvDanWei = (TextView) convertView
                    .findViewById(R.id.tv_danWei);
            viewHolder.llLine = (LinearLayout) convertView
                    .findViewById(R.id.ll_line);
            viewHolder.titilPro = (TextView) convertView
                    .findViewById(R.id.tv_titlePro);
            viewHolder.tvYearName = (TextView) convertView
                    .findViewById(R.id.tv_yearName);
            viewHolder.ivStatusImg = (ImageView) convertView
                    .findViewById(R.id.iv_sellStatusImg);
            viewHolder.tvGive = (TextView) convertView
                    .findViewById(R.id.tv_give);
            viewHolder.rlHuoDong = (RelativeLayout) convertView
                    .findViewById(R.id.rl_huoDong);
            viewHolder.tvAdditional = (TextView) convertView
                    .findViewById(R.id.tv_additional);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A convertView may come from a row of another category, so the orange defaults below
        // reset the term background and rate colours before any category overrides them. A
        // category other than the three handled keeps the recycled row's term text, year label,
        // unit colour and line colour.
        VFourListInfo proInfo = lists.get(position);
        viewHolder.proName.setText(proInfo.getName());
        viewHolder.preCent.setText(proInfo.getExcept_rate());
        viewHolder.leaveTime
                .setBackgroundResource(R.drawable.pro_orange_right_shape);
        viewHolder.preCent.setTextColor(context.getResources().getColor(
                R.color.orange));
        viewHolder.tvAdditional.setTextColor(context.getResources().getColor(
                R.color.orange));
        // 活动标签
        if (TextUtils.isEmpty(proInfo.getDesc2())) {
            // A null or empty desc2 hides the whole activity block; otherwise its text becomes the
            // label.
            viewHolder.rlHuoDong.setVisibility(View.GONE);
        } else {
            viewHolder.rlHuoDong.setVisibility(View.VISIBLE);
            viewHolder.tvGive.setText(proInfo.getDesc2());
        }
        // 活动额外收益
        if (!TextUtils.isEmpty(proInfo.getActivity_type())) {
            // Only activity type "1" shows the suffix, built as " +" plus the income plus "%", so
            // an income of "0.5" reads " +0.5%". Any other type, and a null or empty one, hides
            // it.
            if (proInfo.getActivity_type().equals("1")) {
                viewHolder.tvAdditional.setVisibility(View.VISIBLE);
                viewHolder.tvAdditional.setText(" +"
                        + proInfo.getActivity_income() + "%");
            } else {
                viewHolder.tvAdditional.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvAdditional.setVisibility(View.GONE);
        }
        // 活期
        if ("live".equals(proInfo.getCategory())) {
            // The header is hidden first and shown only on rows whose data sets the header flag.
            // Its text is set even while hidden so it is ready when shown. The literal-first
            // equals calls above let a null category fall through without throwing.
            viewHolder.titilPro.setVisibility(View.GONE);
            viewHolder.titilPro.setText("活期产品");
            viewHolder.leaveTime.setText("随时买卖");
            viewHolder.tvYearName.setText("七日年化黄金收益");
            viewHolder.llLine.setBackgroundColor(context.getResources()
                    .getColor(R.color.payColor));
            viewHolder.preCent.setTextColor(context.getResources().getColor(
                    R.color.payColor));
            viewHolder.tvAdditional.setTextColor(context.getResources()
                    .getColor(R.color.payColor));
            viewHolder.tvDanWei.setTextColor(context.getResources().getColor(
                    R.color.payColor));
            viewHolder.leaveTime
                    .setBackgroundResource(R.drawable.pro_jindili_right_shape);
            viewHolder.leaveTime.setTextColor(context.getResources().getColor(
                    R.color.jindili_limit_text));
            if (proInfo.isShowHeader()) {
                viewHolder.titilPro.setVisibility(View.VISIBLE);
            }
        } else if ("object".equals(proInfo.getCategory())) {
            // Fixed-term rows show the term as "期限" followed by o_limit_term and use the jinbaoli
            // colours and shape.
            viewHolder.titilPro.setVisibility(View.GONE);
            viewHolder.titilPro.setText("定期产品");
            viewHolder.llLine.setBackgroundColor(context.getResources()
                    .getColor(R.color.jinbaoli_gain_color));
            viewHolder.leaveTime.setText("期限" + proInfo.getO_limit_term());
            viewHolder.tvYearName.setText("年化黄金收益");
            viewHolder.preCent.setTextColor(context.getResources().getColor(
                    R.color.jinbaoli_gain_color));
            viewHolder.tvAdditional.setTextColor(context.getResources()
                    .getColor(R.color.jinbaoli_gain_color));
            viewHolder.tvDanWei.setTextColor(context.getResources().getColor(
                    R.color.jinbaoli_gain_color));
            viewHolder.leaveTime
                    .setBackgroundResource(R.drawable.pro_jinbaoli_right_shape);
            viewHolder.leaveTime.setTextColor(context.getResources().getColor(
                    R.color.jinbaoli_limit_text));
            if (proInfo.isShowHeader()) {
                viewHolder.titilPro.setVisibility(View.VISIBLE);
            }
        } else if ("promotion".equals(proInfo.getCategory())) {
            // Promotion rows are styled exactly like object rows and differ only in the header
            // text.
            viewHolder.titilPro.setVisibility(View.GONE);
            viewHolder.titilPro.setText("不定期发售");
            viewHolder.llLine.setBackgroundColor(context.getResources()
                    .getColor(R.color.jinbaoli_gain_color));
            viewHolder.leaveTime.setText("期限" + proInfo.getO_limit_term());
            viewHolder.tvYearName.setText("年化黄金收益");
            viewHolder.preCent.setTextColor(context.getResources().getColor(
                    R.color.jinbaoli_gain_color));
            viewHolder.tvAdditional.setTextColor(context.getResources()
                    .getColor(R.color.jinbaoli_gain_color));
            viewHolder.tvDanWei.setTextColor(context.getResources().getColor(
                    R.color.jinbaoli_gain_color));
            viewHolder.leaveTime
                    .setBackgroundResource(R.drawable.pro_jinbaoli_right_shape);
            viewHolder.leaveTime.setTextColor(context.getResources().getColor(
                    R.color.jinbaoli_limit_text));
            if (proInfo.isShowHeader()) {
                viewHolder.titilPro.setVisibility(View.VISIBLE);
            }
        }

        // Status "1" shows the selling image only when DateUtil.isTimeBS returns true for the
        // publish and server times, and hides it otherwise. Every other status, including null,
        // shows the selled image, since the literal comes first in the comparison.
        if ("1".equals(proInfo.getStatus())) {
            if (DateUtil.isTimeBS(proInfo.getPublish_time(),
                    proInfo.getServer_time())) {

                viewHolder.ivStatusImg.setImageResource(R.drawable.selling);
                viewHolder.ivStatusImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivStatusImg.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivStatusImg.setVisibility(View.VISIBLE);
            viewHolder.ivStatusImg.setImageResource(R.drawable.selled);
        }
        return convertView;
    }

    /**
     * Holds the eleven child views of pro_item, looked up once per inflated row.
     */
    class ViewHolder {
        TextView proName;
        TextView leaveTime;
        TextView preCent;
        TextView tvDanWei;
        TextView titilPro;
        TextView tvYearName;
        TextView tvGive;
        TextView tvAdditional;
        ImageView ivStatusImg;
        LinearLayout llLine;
        RelativeLayout rlHuoDong;
    }
}
