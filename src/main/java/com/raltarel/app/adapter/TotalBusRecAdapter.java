/*
 * Binds transaction records to invite_record_item rows. Each row shows the time, name, order type
 * and status, a sign chosen by the record type, and an amount in either yuan or grams. When built
 * with comeFrom "JinShengBao", the first row also shows an explanatory link. The adapter is its
 * own click listener and forwards a tap on that link to the DialogCancleInter set through
 * clickShuoMing.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.TotalMoneyListInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.util.StrUtil;

import java.util.List;

public class TotalBusRecAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<TotalMoneyListInfo> lists;
    /**
     * A null or empty value leaves tvShuoMing's visibility as the layout or the recycled row had
     * it. "JinShengBao" shows it on the first row only, and any other value hides it.
     */
    private String comeFrom;
    /**
     * Set only by clickShuoMing; onClick calls it without a null check, so it must be registered
     * before the link can be tapped.
     */
    private DialogCancleInter clickListener;

    public TotalBusRecAdapter(Context context, List<TotalMoneyListInfo> lists) {
        this.context = context;
        this.lists = lists;
    }

    public TotalBusRecAdapter(Context context, List<TotalMoneyListInfo> lists,
                              String comeFrom) {
        this.context = context;
        this.lists = lists;
        this.comeFrom = comeFrom;
    }

    /**
     * Replaces the list reference and triggers a rebind; the list must not be null, because
     * getCount calls size on it.
     */
    public void updateList(List<TotalMoneyListInfo> list) {
        this.lists = list;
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
            convertView = View.inflate(context, R.layout.invite_record_item,
                    null);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.tvShuoMing = (TextView) convertView
                    .findViewById(R.id.tv_shuoming);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tvOStatus = (TextView) convertView
                    .findViewById(R.id.tv_o_status);
            viewHolder.tvObjAmount = (TextView) convertView
                    .findViewById(R.id.tv_obj_amount);
            viewHolder.tvOType = (TextView) convertView
                    .findViewById(R.id.tv_o_type);
            viewHolder.tv_AddOrSub = (TextView) convertView
                    .findViewById(R.id.tv_add_or_sub);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(comeFrom)) {
            if (comeFrom.equals("JinShengBao")) {
                if (position == 0) {
                    viewHolder.tvShuoMing.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvShuoMing.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvShuoMing.setVisibility(View.GONE);
            }
        }
        // The same adapter instance is set as the listener on every row's link. All rows therefore
        // share one callback, which onClick tells apart only by view id.
        viewHolder.tvShuoMing.setOnClickListener(this);
        TotalMoneyListInfo listInfo = lists.get(position);
        // A null type throws in the string switch. Unknown codes leave the sign as the recycled
        // row had it, while 3, 4, 5 and 7 clear it.
        switch (listInfo.getType()) {
            case "1":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            case "2":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            case "3":
                viewHolder.tv_AddOrSub.setText("");
                break;
            case "4":
                viewHolder.tv_AddOrSub.setText("");
                break;
            case "5":
                viewHolder.tv_AddOrSub.setText("");
                break;
            case "6":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            case "7":// 待定
                viewHolder.tv_AddOrSub.setText("");
                break;
            case "8":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            case "20":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            case "22":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            case "23":
                viewHolder.tv_AddOrSub.setText("+");
                break;
            default:
                break;
        }
        viewHolder.tvTime.setText(listInfo.getOrder_time());
        viewHolder.tvName.setText(listInfo.getName());
        // When obj_type is "3" or type is "23", the row shows the money amount in yuan with every
        // minus sign removed, so "-12.50" becomes "12.50" before StrUtil.subDotNum with 2. A null
        // obj_type throws. This branch sets no text colour, so the amount keeps the colour of
        // whatever row last used the view.
        if (listInfo.getObj_type().equals("3")
                || listInfo.getType().equals("23")) {
            String amount = listInfo.getMoney_amount().replace("-", "");
            viewHolder.tvObjAmount.setText(StrUtil.subDotNum(amount, 2) + "元");
        } else {
            viewHolder.tvObjAmount.setText(listInfo.getObj_amount() + "克");
            // "卖金" and "提金" records use sell_gold_text_color and all others use orange_new. The
            // literal comes first, so a null o_type takes the orange branch.
            if ("卖金".equals(listInfo.getO_type())
                    || "提金".equals(listInfo.getO_type())) {
                viewHolder.tvObjAmount.setTextColor(context.getResources()
                        .getColor(R.color.sell_gold_text_color));
            } else {
                viewHolder.tvObjAmount.setTextColor(context.getResources()
                        .getColor(R.color.orange_new));
            }
        }
        viewHolder.tvOType.setText(listInfo.getO_type());
        viewHolder.tvOStatus.setText(listInfo.getO_status());
        return convertView;
    }

    /**
     * Only stores the callback; nothing is invoked until the link is tapped.
     */
    public void clickShuoMing(DialogCancleInter clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public void onClick(View v) {
        // Only tv_shuoming is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.tv_shuoming:
                clickListener.cancle();
                break;
        }
    }

    /**
     * Caches the seven text views of one record row, looked up once per inflated row.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvShuoMing;
        TextView tvName;
        TextView tvOStatus;
        TextView tvObjAmount;
        TextView tvOType;
        TextView tv_AddOrSub;
    }

}
