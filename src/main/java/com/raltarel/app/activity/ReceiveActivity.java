/*
 * Lets the user redeem a code for gold beans and shows a paged list of codes fetched from the
 * server. initView sets up the pull-to-refresh list and puts it into its refreshing state, then
 * loads the rule text through getGZ. A redemption starts from the button, which takes the code
 * from etCode, or from the adapter calling clickRevice with a row's code. Both paths store the
 * code in goldNumber and call receviceGold, which posts it with the stored ukey and uid. On
 * success it shows a dialog, restarts the list from page 1 and clears the inputs. page and
 * isLoadRefresh are set by the refresh callbacks and read later by the response handlers in
 * getReviceRecord.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.CodeListingAdapter;
import com.raltarel.app.bean.CodeListingInfo;
import com.raltarel.app.bean.CodeParentInfo;
import com.raltarel.app.bean.CustomInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.interfaces.ReviceInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.raltarel.app.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取金豆
 */
public class ReceiveActivity extends BaseActivity implements ReviceInter, XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(id = R.id.ll_receive)
    LinearLayout llContainer;
    @ViewInject(id = R.id.ll_content)
    LinearLayout llContent;
    @ViewInject(id = R.id.ll_cardNameContent)
    LinearLayout llCardNameContent;
    @ViewInject(id = R.id.ll_refreah)
    LinearLayout llRefresh;

    @ViewInject(click = "click", id = R.id.bt_receive)
    Button btReceive;
    @ViewInject(id = R.id.et_trueName)
    EditText etTrueName;
    @ViewInject(id = R.id.et_number)
    EditText etNumber;
    @ViewInject(id = R.id.et_code)
    EditText etCode;

    @ViewInject(id = R.id.pullListView)
    XjPullToRefreshView refreshListView;
    @ViewInject(id = R.id.lv_listView)
    ListView listView;
    CodeListingAdapter adapter;
    private UserInfo userInfo;
    /**
     * 兑换码
     **/
    private String goldNumber;
    /**
     * 金豆记录分页
     **/
    int page = 1;
    /**
     * Mode read when a record response arrives: 0, set by onHeaderRefresh, replaces the list; 1,
     * set by onFooterLoad, appends to it and lets a failure step page back.
     */
    int isLoadRefresh = 0;
    /**
     * 领取列表数据
     **/
    List<CodeListingInfo> lists;
    @ViewInject(id = R.id.tv_GZContent)
    TextView tvGzContent;

    @Override
    protected void initView() {
        setContentView(R.layout.receive_gold);
        ActivityManager.addActivity(this);
        tvTitle.setText("领取金豆");
        llContainer.addView(view);
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Called after both listeners are registered above, so a refresh the view starts here can
        // reach onHeaderRefresh.
        refreshListView.headerRefreshing();
        tvRight.setText("查看领取信息");
        tvRight.setTextSize(15);
        tvRight.setVisibility(View.VISIBLE);
        lists = new ArrayList<>();
        // The activity is passed as the ReviceInter, so a row's redeem action comes back through
        // clickRevice.
        adapter = new CodeListingAdapter(this, lists, this);
        listView.setAdapter(adapter);
        etTrueName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(ReceiveActivity.this, "32901");//姓名输入
                    MyApplication.onEvent(ReceiveActivity.this, "领取金豆", "姓名");
                }
            }
        });
        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(ReceiveActivity.this, "32902");//身份证输入
                    MyApplication.onEvent(ReceiveActivity.this, "领取金豆", "身份证");
                }
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(ReceiveActivity.this, "32903");//兑换码输入
                    MyApplication.onEvent(ReceiveActivity.this, "领取金豆", "兑换码");
                }
            }
        });

        // getGZ answers asynchronously; the form is shown at once with the name and ID section
        // hidden.
        getGZ();
        llRefresh.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        llCardNameContent.setVisibility(View.GONE);
    }

    @Override
    protected void getData() {
    }

    /**
     * 获取领取规则
     **/
    private void getGZ() {
        // Posts with empty params; this callback overrides only onSuccess. The rule text is set
        // only when the code is 1 and checkedResults accepts the result.
        AfinalNetTask.getDataByPost(this, "https://login.app-server.example//?s=object-siteset", new AjaxParams(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.getCode(result) == 1) {
                    if (JsonUtil.checkedResults(ReceiveActivity.this, result)) {
                        CustomInfo customInfo = JsonUtil.jsonToObject(JsonUtil.getResults(ReceiveActivity.this, result), CustomInfo.class);
                        tvGzContent.setText(customInfo.getCollectgoldbean());
                    }
                }
            }

        }, null, false);
    }


    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.bt_receive:
                MobclickAgent.onEvent(this, "32904");//立即领取按钮点击
                MyApplication.onEvent(this, "领取金豆", "领取金豆");
                // Trimmed so that a code made only of spaces counts as empty in receviceGold.
                goldNumber = etCode.getText().toString().trim();
                receviceGold();
                break;
            // This case only records analytics events in this method.
            case R.id.tv_textBack:
                MobclickAgent.onEvent(this, "32905");//返回按钮点击
                MyApplication.onEvent(this, "领取金豆", "返回");
                break;
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "32906");//查看领取信息点击
                MyApplication.onEvent(this, "领取金豆", "查看领取信息");
                startActivity(ReviceRecordActivity.class, null, true);
                break;
        }
    }

    /**
     * Shows the form and hides the name and ID section only when is_verified is exactly "1"; any
     * other value, null included, shows it.
     */
    private void updateView() {
        llRefresh.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        if ("1".equals(userInfo.getIs_verified())) {
            llCardNameContent.setVisibility(View.GONE);
        } else {
            llCardNameContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshClick() {
        getData();
    }

    /**
     * 实名认证，成功后领取金豆
     **/
    public void validateDegree() {
        // Checks run in order and stop at the first failure: empty name, empty ID, ID format, then
        // connectivity. Each input failure shows a toast and moves focus to the field at fault.
        String trueName = etTrueName.getText().toString().trim();
        String IDNumber = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(trueName)) {
            ToastUtil.showToast(this, "姓名不能为空");
            etTrueName.requestFocus();
        } else if (TextUtils.isEmpty(IDNumber)) {
            ToastUtil.showToast(this, "身份证号不能为空");
            etNumber.requestFocus();
        } else if (!StrUtil.isIDNumber(IDNumber)) {
            ToastUtil.showToast(this, "身份证号码格式不对");
            etNumber.requestFocus();
        } else if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
        } else {
            progressDialog = CommonUtil.createLoadingDialog(this, "正在认证");
            AjaxParams params = new AjaxParams();
            LoginInfo loginInfo = ExpandShareUtil.getUserInfo(this);
            params.put(Constant.UKEY, loginInfo.getUkey());
            params.put(Constant.UID, loginInfo.getUid());
            params.put("tname", trueName);
            params.put("id_card_crypted", IDNumber);
            // Sends the name and ID number as tname and id_card_crypted. On code 1 it chains into
            // receviceGold, which checks goldNumber again, so an empty code stops there with a
            // toast.
            AfinalNetTask.getDataByPost(this, "https://login.app-server.example//api-usersave", params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (JsonUtil.getCode(result) == 1) {
                        ToastUtil.showToast(ReceiveActivity.this, "实名认证成功");
                        receviceGold();
                    }
                }
            }, null, true);
        }
    }

    /**
     * 领取金豆
     **/
    final void receviceGold() {
        // An empty code is rejected before connectivity is checked; a request is posted only if
        // both checks pass.
        if (TextUtils.isEmpty(goldNumber)) {
            ToastUtil.showToast(this, "兑换码不能为空");
        } else if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
        } else {
            progressDialog = CommonUtil.createLoadingDialog(this, "正在领取金豆");
            AjaxParams params = new AjaxParams();
            params.put("code", goldNumber);
            LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
            params.put(Constant.UKEY, loginInfo.getUkey());
            params.put(Constant.UID, loginInfo.getUid());
            AfinalNetTask.getDataByPost(this, "https://login.app-server.example//?s=api-usecode", params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // On code 1 the dialog is built first, so showDialog reads the list as it was
                    // before the page-1 reload started on the next line.
                    if (JsonUtil.getCode(result) == 1) {
                        showDialog();
                        refreshListView.headerRefreshing();
                        clearView();
                    }
                }
            }, null, true);
        }
    }

    /**
     * 展示对话框
     **/
    final void showDialog() {
        CommonDialog dialog;
        // The last button label depends on the list size: with exactly one row it reads 返回, and
        // with zero or two or more rows it reads 继续领取.
        if (lists != null && lists.size() == 1) {
            dialog = new CommonDialog(this, R.style.MyDialog, "恭喜您成功领取", "查看领取记录", "返回");
        } else {
            dialog = new CommonDialog(this, R.style.MyDialog, "恭喜您成功领取", "查看领取记录", "继续领取");
        }
        // The sure callback only closes the dialog; the cancle callback closes it and opens
        // ReviceRecordActivity.
        dialog.setOkCancleListener(new DialogSureInter() {
            @Override
            public void sure() {
                dialog.cancel();
            }
        }, new DialogCancleInter() {
            @Override
            public void cancle() {
                dialog.cancel();
                startActivity(ReviceRecordActivity.class, null, true);
            }
        });
        dialog.show();
    }

    /**
     * Clears the code, ID and name fields after a successful redemption so the next entry starts
     * empty.
     */
    final void clearView() {
        etCode.setText("");
        etNumber.setText("");
        etTrueName.setText("");
    }


    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        MobclickAgent.onPageStart("ReceiveActivity");//统计页面
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.getInstance().flush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReceiveActivity");//统计页面
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // Starts over from page 1 in replace mode.
        page = 1;
        isLoadRefresh = 0;
        getReviceRecord();
    }

    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // page is advanced before the request and stepped back if the request fails.
        page++;
        isLoadRefresh = 1;
        getReviceRecord();
    }

    /**
     * 获取领取记录
     **/
    private void getReviceRecord() {
        AjaxParams params = new AjaxParams();
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(this);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        params.put("page", page + "");
        AfinalNetTask.getDataByPost(this, "https://login.app-server.example//?s=code-myexcode", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The spinners are stopped before the result code is checked, so they end whatever
                // the server answers.
                stopRefresh();
                if (JsonUtil.getCode(result) == 1) {
                    if (JsonUtil.checkedResults(ReceiveActivity.this, result)) {
                        CodeParentInfo cpi = JsonUtil.jsonToObject(JsonUtil.getResults(ReceiveActivity.this, result), CodeParentInfo.class);
                        // Load-more is turned off only when page 1 returns fewer than 10 rows. For
                        // example, 7 rows on page 1 turns it off, while any later page, or 10 or
                        // more rows, turns it back on.
                        if (page == 1 && cpi.getCode_list().size() < 10) {
                            refreshListView.setLoadMoreEnable(false);
                        } else {
                            refreshListView.setLoadMoreEnable(true);
                        }
                        // In replace mode the old list is emptied and the field then points at the
                        // server's list. In append mode an empty page shows 没有了 and returns before
                        // updateList, and page is not stepped back in that case.
                        if (isLoadRefresh == 0) {
                            lists.clear();
                            lists = cpi.getCode_list();
                        } else {
                            if (cpi.getCode_list().size() <= 0) {
                                ToastUtil.showToast(ReceiveActivity.this, "没有了");
                                return;
                            } else {
                                lists.addAll(cpi.getCode_list());
                            }
                        }
                        // Passes the adapter whichever list object lists now refers to.
                        adapter.updateList(lists);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Undoes the page++ from onFooterLoad only in append mode; in replace mode page is
                // already 1.
                stopRefresh();
                if (isLoadRefresh == 1) {
                    page--;
                }
            }
        }, null, false);
    }

    /**
     * 停止刷新
     **/
    final void stopRefresh() {
        // Ends both the footer and the header states, whichever one started the request.
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }

    @Override
    public void clickRevice(String cdNumber) {
        goldNumber = cdNumber;
        receviceGold();
    }
}
