/*
 * Lets the user choose one of their cards, or choose a new bank, and returns the choice to the
 * caller. The cards come in as a JSON array in the "cardlist" extra, and the row at the "index"
 * extra is marked as checked. Tapping a card returns its position with result code 10. The
 * add-bank row, or a tapped position equal to the card count, opens a BankListNewDialog filled
 * from the server's bank list. The dialog calls back into itemClick, which returns that bank's
 * full name and type with result code 11.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BindCardBankListInfo;
import com.raltarel.app.interfaces.BankItemInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.widget.BankListNewDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SwitchOutForSelectBankUnbundCard extends BaseActivity implements BankItemInter {
    /**
     * Holds the inherited view that initView adds to it.
     */
    @ViewInject(id = R.id.ll_trueName) LinearLayout llContainer;
    @ViewInject(click = "click", id = R.id.rl_addBank) RelativeLayout rlAddBank;
    @ViewInject(id = R.id.lv_bankList) ListView lvBankList;

    private BankListNewDialog dialog;
    /**
     * Both are set from the chosen bank in itemClick just before they are returned.
     */
    private String bankType,bandFullName;
    /**
     * Starts empty and is replaced only when the bank-list request returns code 1 with results, so
     * a dialog opened before then lists no banks.
     */
    List<BindCardBankListInfo> lists = new ArrayList<>();
    BankListAdapter mAdapter;
    /**
     * One entry per card row; it is an empty list when the "cardlist" extra is missing or empty.
     */
    List<TransToBankActivity.RechargeCardModel> rechargeCardModels;
    /**
     * getView checks the row at this position; it starts from the "index" extra (default 0), and
     * itemClick later overwrites it with an index into lists.
     */
    private int selectIndex = 0; //选择的银行卡


    @Override
    protected void initView() {
        setContentView(R.layout.switchout_selectbank_unbundcard);
        tvTitle.setText("选择银行");
        llContainer.addView(view);


        String cardlistJson = getIntent().getStringExtra("cardlist");
        selectIndex = getIntent().getIntExtra("index",0);
        // 使用FastJSON 转化成bean列表
        if (!TextUtils.isEmpty(cardlistJson)) {
            rechargeCardModels = JSON.parseArray(cardlistJson, TransToBankActivity.RechargeCardModel.class);
        }else {
            rechargeCardModels = new ArrayList<TransToBankActivity.RechargeCardModel>();
        }
        mAdapter = new BankListAdapter();
        lvBankList.setAdapter(mAdapter);

        lvBankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position one past the last card is handled like the add-bank row.
                if (position == rechargeCardModels.size()) {
                    // Passing -1 hides every check mark, because no index matches it.
                    mAdapter.setCheckPosition(-1);
                    showBankListDlg();
                } else {
                    mAdapter.setCheckPosition(position);
                    Intent extra = new Intent();
                    extra.putExtra("index",position);
                    // Result code 10 carries a card position, while itemClick uses 11 for a bank
                    // choice; the caller tells the two apart by the code.
                    setResult(10,extra);
                    finish();
                }
            }
        });

        // Assigned to the inherited progressDialog field.
        progressDialog = CommonUtil.createLoadingDialog(this, "加载用户信息");
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_addBank: //添加银行
                mAdapter.setCheckPosition(-1);
                showBankListDlg();
                break;
            default:
                break;
        }
    }

    final void showBankListDlg(){
        if (lists!=null) {
            // The dialog gets the current lists, and setBankItem routes the user's pick back to
            // itemClick.
            dialog = new BankListNewDialog(this,R.style.MyDialog,lists);
            dialog.show();
            dialog.setBankItem(this);
        }else {
            ToastUtil.showToast(this,"获取银行卡信息失败,请退出重试");
        }
    }

    @Override
    protected void getData() {
        getBankList();
    }


    //网络请求数据
    private void getBankList() {
        AjaxParams params = new AjaxParams();
        // The request sends no parameters; when the code is 1 but the results check fails, only a
        // toast is shown and lists keeps its old value.
        AfinalNetTask.getDataByPost(this, "https://login.app.example//?s=recharge-withdrawBank", params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        if (JsonUtil.getCode(s) == 1) {
                            if (JsonUtil.checkedResults(SwitchOutForSelectBankUnbundCard.this, s)) {
                                lists = parseBankList(JsonUtil.getResults(context, s));
                            } else {
                                ToastUtil.showToast(SwitchOutForSelectBankUnbundCard.this, "没有更多数据,请稍后重试");
                            }
                        }
                    }
                }, null, true);
    }

    @Override
    public void itemClick(int index) {
        // The index points into lists, the bank list, not into rechargeCardModels.
        selectIndex = index;//记录选择项位置
        bandFullName = lists.get(index).getFullname();
        bankType = lists.get(index).getName();
        // Closes the dialog, if it is still showing, before the activity finishes.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        Intent extra = new Intent();
        extra.putExtra("fullname",bandFullName);
        extra.putExtra("banktype",bankType);
        setResult(11,extra);
        finish();
    }

    /**
     * Each top-level value of the object becomes one BindCardBankListInfo, and the keys are dropped.
     * Values that parse to null are skipped. An exception stops the loop and returns what was
     * collected so far, so with three entries where the second is malformed, only the first is
     * returned. The result is never null.
     */
    public static List<BindCardBankListInfo> parseBankList(String retStr) {
        List<BindCardBankListInfo> listService = new ArrayList<BindCardBankListInfo>();
        try {
            JSONObject object = new JSONObject(retStr);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each value is taken back out as a string and parsed again with FastJSON into the
                // bean.
                BindCardBankListInfo result = JSON.parseObject(
                        object.getString(key), BindCardBankListInfo.class);
                if (result != null) {
                    listService.add(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listService;
    }


    /**
     * Draws one row per entry of rechargeCardModels and shows or hides each row's check image.
     */
    class BankListAdapter extends BaseAdapter{

        class ViewHolder {
            TextView tvBankName;
            TextView tvBankNo;
            ImageView imgIsChecked;
            TextView tvAddBank;
        }

        /**
         * Each check image is added once, in the order its row was first inflated;
         * setCheckPosition compares positions against these list indexes.
         */
        ArrayList<ImageView> imageViews = new ArrayList<>();

        public void setCheckPosition(int pos) {
            for (int i=0;i<imageViews.size();i++){
                if(i==pos){
                    imageViews.get(i).setVisibility(View.VISIBLE);
                }else {
                    imageViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
        @Override
        public int getCount() {
            return rechargeCardModels.size();
        }

        @Override
        public Object getItem(int position) {
            return rechargeCardModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHold;
            if (convertView==null){
                viewHold=new ViewHolder();
                convertView=View.inflate(context, R.layout.item_recharge_bank_list, null);
                viewHold.tvBankName=(TextView)convertView.findViewById(R.id.tv_bank_name);
                viewHold.tvBankNo=(TextView)convertView.findViewById(R.id.tv_bank_no);
                viewHold.imgIsChecked=(ImageView)convertView.findViewById(R.id.img_ischecked);
                // The contains check stops a view from being added twice.
                if (!imageViews.contains(viewHold.imgIsChecked))
                    imageViews.add(viewHold.imgIsChecked);
                convertView.setTag(viewHold);
            }else {
                viewHold=(ViewHolder)convertView.getTag();
            }
            // Recycled rows can carry another row's visibility, so all three views are reset
            // before the row is bound.
            viewHold.tvBankNo.setVisibility(View.VISIBLE);
            viewHold.imgIsChecked.setVisibility(View.INVISIBLE);
            viewHold.tvBankName.setVisibility(View.VISIBLE);

            String bankName=rechargeCardModels.get(position).getBank_name();
            String bankNo=rechargeCardModels.get(position).getCard_no();
            viewHold.tvBankName.setText(bankName);
            // Shows only the last four digits, so card number "12345678" becomes "（尾号5678)".
            viewHold.tvBankNo.setText("（尾号"+bankNo.substring(bankNo.length()-4,bankNo.length())+")");
            // Only the row equal to selectIndex gets its check image back.
            if (position==selectIndex) {
                viewHold.imgIsChecked.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
