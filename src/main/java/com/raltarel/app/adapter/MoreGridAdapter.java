/*
 * Feeds a grid of menu tiles from a list of JiuGongGeInfo entries and picks one of two tile
 * layouts by each entry's title type. getView inflates a tile and caches its child views in a
 * ViewHolder only when no recycled view is offered. On every bind it loads the tile picture
 * through the shared ImageLoader, sets the title and picks a corner tag by the icon code. For two
 * specific titles it also drives a count badge from counters held in Constant. The two BadgeView
 * fields are shared by all binds of the adapter.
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
import com.raltarel.app.bean.JiuGongGeInfo;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.view.BadgeView;

import java.util.List;

public class MoreGridAdapter extends BaseAdapter {
    private int[] imgIds = {R.drawable.more1, R.drawable.more2,
            R.drawable.more3, R.drawable.more4, R.drawable.more5,
            R.drawable.more6, R.drawable.more7, R.drawable.more8,
            R.drawable.more9};
    /**
     * Only the two-argument constructor sets these options and the list; the one-argument
     * constructor leaves both null.
     */
    private DisplayImageOptions imageOptions;
    private String[] names = {"提取金条", "金价走势", "金价提醒", "领取金豆", "黄金红包",
            "客户服务", "理财问答", "安全中心", "设置"};
    private List<JiuGongGeInfo> jiuGongGeInfoList;
    private Context context;
    /**
     * Created lazily the first time a row titled "黄金红包" is bound and attached to that row's
     * redBadge view; every later bind of such a row reuses this same instance and only updates its
     * text and visibility.
     */
    private BadgeView badge1;
    /**
     * Same lazy, reused badge for the row titled "领取金豆", driven by Constant.exchangeCodeCount.
     */
    private BadgeView badge2;

    public MoreGridAdapter(Context context) {
        super();
        this.context = context;
    }

    public MoreGridAdapter(Context context, List<JiuGongGeInfo> jiuGongGeInfoList) {
        super();
        this.context = context;
        this.jiuGongGeInfoList = jiuGongGeInfoList;
        imageOptions = CommonUtil.getImgLoaderOption();
    }

    @Override
    public int getCount() {
        return jiuGongGeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return jiuGongGeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts exist, and the list view keeps a separate recycle pool for each; this
        // count must cover every value getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A title_type of "1" maps to type 0, the gold-wallet layout, and anything else, such as
        // "2" or "", maps to type 1. A null title_type throws here.
        return jiuGongGeInfoList.get(position).getTitle_type().equals("1") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is picked only when a row is first inflated. A recycled view is only handed
        // back for items of the same view type, so its layout matches.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Both layouts fill the same holder fields. They differ only in the layout file and in
            // the badge anchor id, tv_red_circle versus tv_red_circle_2.
            if (jiuGongGeInfoList.get(position).getTitle_type().equals("1")) {
                convertView = View.inflate(context,
                        R.layout.more_gold_wallet_item, null);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_gridText);
                viewHolder.ivImages = (ImageView) convertView
                        .findViewById(R.id.iv_grid_image);
                viewHolder.ivConer = (ImageView) convertView
                        .findViewById(R.id.iv_coner);
                viewHolder.redBadge = (TextView) convertView
                        .findViewById(R.id.tv_red_circle);
            } else {
                convertView = View.inflate(context, R.layout.more_grid_item,
                        null);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_gridText);
                viewHolder.ivImages = (ImageView) convertView
                        .findViewById(R.id.iv_grid_image);
                viewHolder.ivConer = (ImageView) convertView
                        .findViewById(R.id.iv_coner);
                viewHolder.redBadge = (TextView) convertView
                        .findViewById(R.id.tv_red_circle_2);
            }
            // Storing the holder as the view's tag lets a recycled convertView skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(
                jiuGongGeInfoList.get(position).getPic_address(),
                viewHolder.ivImages, imageOptions);
        viewHolder.tvName.setText(jiuGongGeInfoList.get(position).getTitle());
        // Icon "1" hides the corner, and "2" to "5" show it with one of four drawables. Any other
        // code keeps the visibility and background the recycled view last had, and a null icon
        // throws on equals.
        if (jiuGongGeInfoList.get(position).getIcon().equals("1")) {
            viewHolder.ivConer.setVisibility(View.INVISIBLE);
        } else if (jiuGongGeInfoList.get(position).getIcon().equals("2")) {
            viewHolder.ivConer.setVisibility(View.VISIBLE);
            viewHolder.ivConer.setBackgroundResource(R.drawable.coner_hot);
        } else if (jiuGongGeInfoList.get(position).getIcon().equals("3")) {
            viewHolder.ivConer.setVisibility(View.VISIBLE);
            viewHolder.ivConer.setBackgroundResource(R.drawable.coner_new_en);
        } else if (jiuGongGeInfoList.get(position).getIcon().equals("4")) {
            viewHolder.ivConer.setVisibility(View.VISIBLE);
            viewHolder.ivConer.setBackgroundResource(R.drawable.coner_new_cn);
        } else if (jiuGongGeInfoList.get(position).getIcon().equals("5")) {
            viewHolder.ivConer.setVisibility(View.VISIBLE);
            viewHolder.ivConer.setBackgroundResource(R.drawable.coner_recommend);
        }
        // Badges are matched by the exact title text. The counter becomes text by string
        // concatenation, so 3 gives "3". The badge is shown only when the count is above zero and
        // is hidden at zero or below.
        if (jiuGongGeInfoList.get(position).getTitle().equals("黄金红包")) {
            if (badge1 == null) {
                badge1 = new BadgeView(context, viewHolder.redBadge);
            }
            badge1.setBadgePosition(5);
            badge1.setText(Constant.goldWalletCount + "");
            if (Constant.goldWalletCount > 0) {
                badge1.show();
            } else {
                badge1.hide();
            }
        } else if (jiuGongGeInfoList.get(position).getTitle().equals("领取金豆")) {
            if (badge2 == null) {
                badge2 = new BadgeView(context, viewHolder.redBadge);
            }
            badge2.setBadgePosition(5);
            badge2.setText(Constant.exchangeCodeCount + "");
            if (Constant.exchangeCodeCount > 0) {
                badge2.show();
            } else {
                badge2.hide();
            }
        }
        return convertView;
    }

    /**
     * Caches the four child views of one tile; redBadge is the view a BadgeView is attached to.
     */
    class ViewHolder {
        TextView tvName;
        ImageView ivImages;
        ImageView ivConer;
        TextView redBadge;
    }

}
