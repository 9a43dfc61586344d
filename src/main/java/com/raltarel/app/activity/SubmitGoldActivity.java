/*
 * Drives the first step of a gold withdrawal form: the user picks a withdrawal way (courier,
 * company pickup or bank pickup), a bar type and a bar count, fills in the details for that way,
 * and submits. Setup builds a province, city and district name tree on a background thread for the
 * address picker. It also loads a bank-location tree from a cached or downloaded JSON string and
 * requests the per-way bar types from the server. Picking a way sets the shared delivery code,
 * shows the matching form section and refills goldTypeList; picking a type sets selectGrams,
 * toObjId and the unit cost that submitOne later sends. A successful submission passes the entered
 * values on to SubmitGold2Activity, and a CLOSE_ACTIVITY broadcast finishes this screen.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BankInfo;
import com.raltarel.app.bean.CityInfo;
import com.raltarel.app.bean.DistrictsInfo;
import com.raltarel.app.bean.ExtractionGoldBankInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.ProvinceInfo;
import com.raltarel.app.bean.SubGoldOneInfo;
import com.raltarel.app.bean.SubmitGoldWayInfo;
import com.raltarel.app.db.DbDao;
import com.raltarel.app.interfaces.BankItemInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.SharedUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.AreaPickerDlg;
import com.raltarel.app.widget.BankAreaPickerDlg;
import com.raltarel.app.widget.BankListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state lives in view labels as well as in fields: several checks compare a label's text with
 * its prompt string to tell whether a choice was made, so changing those strings or labels changes
 * validation.
 */
public class SubmitGoldActivity extends BaseActivity {

    @ViewInject(click = "click", id = R.id.rl_extraction_bank_name)
    RelativeLayout llExtractionBankName;
    @ViewInject(id = R.id.tv_extraction_bank)
    TextView tvBankName;
    @ViewInject(id = R.id.tv_extraction_bank_provice_city)
    TextView tvBankArea;
    @ViewInject(id = R.id.tv_extraction_bank_address)
    TextView tvBankAdd;
    @ViewInject(click = "click", id = R.id.rl_extraction_area)
    RelativeLayout rlExtractionArea;
    @ViewInject(id = R.id.tv_gold_type)
    TextView tvGoldType;
    @ViewInject(click = "click", id = R.id.rl_goldBar)
    RelativeLayout rlGoldBar;
    @ViewInject(click = "click", id = R.id.et_gold_count)
    EditText etGoldNum;
    @ViewInject(id = R.id.tv_gold_way)
    TextView tvGoldWay;
    @ViewInject(click = "click", id = R.id.rl_submitWay)
    RelativeLayout rlGoldWay;
    @ViewInject(id = R.id.et_subName)
    EditText etName;
    @ViewInject(id = R.id.et_subPhone)
    EditText etPhone;
    @ViewInject(id = R.id.tv_provice)
    TextView tvProvice;
    @ViewInject(click = "click", id = R.id.rl_selectPro)
    RelativeLayout rlSelectPro;
    @ViewInject(id = R.id.img_arr_province)
    ImageView imgArrProvince;
    @ViewInject(id = R.id.et_subAddress)
    EditText etAddress;
    @ViewInject(id = R.id.tv_companyAddress)
    TextView tvCompanAddress;
    @ViewInject(id = R.id.tv_goldCompany)
    TextView tvGoldCompany;
    @ViewInject(id = R.id.et_title)
    EditText etTitle;
    @ViewInject(click = "click", id = R.id.bt_submitGold)
    Button btSubmit;
    @ViewInject(id = R.id.ll_person_info)
    LinearLayout llPersonInfo;
    @ViewInject(id = R.id.ll_company_info)
    LinearLayout llCompanyInfo;
    @ViewInject(id = R.id.ll_bank)
    LinearLayout llBank;
    @ViewInject(id = R.id.ll_invoice_info)
    LinearLayout llInvoiceInfo;
    @ViewInject(id = R.id.ll_setting)
    LinearLayout llContainer;
    @ViewInject(id = R.id.tv_avaiable_gram)
    TextView tvGoldGram;
    private DbDao dbDao;
    /**
     * Filled in getData and read by selectProvinces.
     */
    private List<ProvinceInfo> provinceList;
    private List<CityInfo> cityList;
    private List<DistrictsInfo> districtList;
    List<BankInfo> typeList;
    /**
     * Written last by initCities on a background thread and marked volatile; selectCity treats
     * null or empty as not yet loaded and then does nothing.
     */
    private volatile String[] mProvinceDatas;
    /**
     * Both maps start empty and are replaced whole, never filled in place, once initCities
     * finishes, so the picker never receives a half-built map.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
    private List<BankInfo> blCity;
    private List<BankInfo> bkDistrict;
    List<BankInfo> subGoldWay;
    /**
     * Bar types for the chosen way, rebuilt in place by addInfoToGoldTypeList; the type dialog and
     * selectGoldWay read entries from it by position.
     */
    List<BankInfo> goldTypeList = new ArrayList<BankInfo>();
    /**
     * Display names of the three way options; selectGoldWay matches the clicked name against these
     * to set delivery.
     */
    private static final String SHUNFENG = "顺丰快递";
    private static final String COMPANY = "公司自提";
    private static final String BANK = "银行自提";
    /**
     * Available grams from the intent extra "exAmount"; every bar limit parses it as a double, so
     * a missing or non-numeric extra makes initView throw.
     */
    private String exAmount;
    /**
     * Way code sent to the server: 1 courier, 2 bank pickup, 3 company pickup; 0 means no way
     * chosen yet and blocks submitOne.
     */
    int delivery = 0;
    List<BankInfo> bkProvince;
    private boolean isColseAc;
    private MyReceiver myReceiver;
    String defaultGoldWay;
    String defaultGoldType;
    String defaultBankArea;
    private int productAmount;
    private String xpassword;
    String areaStr;
    String provinceStr;
    String cityStr;
    /**
     * Grams per bar of the chosen type: the divisor for the bar limit and the multiplier for
     * product_amount. It stays 0 until a type is picked.
     */
    int selectGrams;
    String toObjId;
    /**
     * Null until the weight-info request succeeds; while it is null, addInfoToGoldTypeList shows a
     * toast instead of building types.
     */
    SubmitGoldWayInfo submitGoldWayInfo;
    String processUnitprice;
    /**
     * SharedUtil key under which the raw bank-location JSON is cached between launches.
     */
    static String EXTRACTION_BANKS_INFO_STR = "extraction_banks_info_str";
    /**
     * Builds the screen and starts loading. initCities runs on its own thread because it issues
     * one database query per province and per city, while getBankList runs here on the UI thread.
     * The first count hint assumes 10 g bars: exAmount "35.5" gives (int)(35.5 / 10) = 3.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.submit_gold);
        defaultGoldWay = getResources().getString(R.string.choose_extraction_gold_way);
        defaultGoldType = getResources().getString(R.string.choose_extraction_gold_type);
        defaultBankArea = getResources().getString(R.string.bank_area);
        new Thread() {
            @Override
            public void run() {
                initCities();
            }
        }.start();

        getBankList();
        ActivityManager.addActivity(this);
        myReceiver = new MyReceiver();
        // Unregistered in onDestroy; any sender of Constant.CLOSE_ACTIVITY can close this screen.
        registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY));
        tvTitle.setText("提金");
        llContainer.addView(view);
        exAmount = getIntent().getStringExtra("exAmount");
        tvGoldGram.setText(exAmount + "克");
        // Default target id sent if no bar type has been picked; each type pick overwrites it.
        toObjId = "1001";
        etGoldNum.setHint("最多可提金条数" + (int) (Double.parseDouble(exAmount) / 10) + "条");
        // Only logs analytics events, on both gaining and losing focus.
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                MobclickAgent.onEvent(SubmitGoldActivity.this, "33503");
                MyApplication.onEvent(SubmitGoldActivity.this,"提金页","黄金数量");
            }
        });
    }
    /**
     * Builds the three-level name tree the area picker needs: province names in order, a map from
     * province name to city names, and a map from city name to district names. Everything is
     * assembled in locals and assigned to the fields only at the end, with mProvinceDatas last, so
     * selectCity sees either the empty starting state or the complete tree. The district map is
     * keyed by city name alone, so a later city with the same name replaces an earlier one's
     * districts.
     */
    final void initCities(){
        List<BankInfo> blProvince = new ArrayList<BankInfo>();
        List<BankInfo> blCity = new ArrayList<BankInfo>();
        List<BankInfo> bkDistrict = new ArrayList<BankInfo>();
        DbDao dbDao = DbDao.getInstance();
        List<ProvinceInfo> provincesList = dbDao.queryAll(context);
        //初始化省
        String[] provinces = new String[provincesList.size()];
        Map<String, String[]> citisMap = new HashMap<String, String[]>();
        Map<String, String[]> areaMap = new HashMap<String, String[]>();
        // One city query per province and one district query per city, so the cost grows with the
        // size of the whole table.
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = provincesList.get(i).getName();
            //初始化市
            List<CityInfo> citiesList = dbDao.queryCityByPid(provincesList.get(i).getId(), context);
            String[] cities = new String[citiesList.size()];
            for (int j = 0; j < cities.length; j++) {
                cities[j] = citiesList.get(j).getCityname();
                //初始化地区
                List<DistrictsInfo> districtsInfos = dbDao.queryDistrictByCid(citiesList.get(j).getId(), context);
                String[] dt = new String[districtsInfos.size()];
                for (int k = 0; k < districtsInfos.size(); k++) {
                    dt[k] = districtsInfos.get(k).getDistrictName();
                }
                areaMap.put(citiesList.get(j).getCityname(), dt);
            }
            citisMap.put(provinces[i], cities);
        }
        mCitisDatasMap = citisMap;
        mAreaDatasMap = areaMap;
        mProvinceDatas = provinces;
    }

    /**
     * Parses the bank-location JSON into extractionBankInfos. The expected shape is an array of
     * provinces, each with a "provience" name and a "cities" array; each city has a "city" name
     * and a "banks" array whose entries carry "location_id", "bank" and "address". The list is
     * replaced before parsing, so an exception is only printed and leaves the provinces parsed so
     * far in place, and showExtractionDlg then offers that partial tree.
     */
    final void initBankInfo(String arrayStr){
        try {
            JSONArray arr = JSONObject.parseArray(arrayStr);
            extractionBankInfos = new ArrayList<ExtractionGoldBankInfo>();
            for (int i = 0; i < arr.size(); i++) {
                ExtractionGoldBankInfo egbi = new ExtractionGoldBankInfo();
                //取出省
                List<ExtractionGoldBankInfo.CityInfo> pcf = new ArrayList<ExtractionGoldBankInfo.CityInfo>();
                JSONObject jsonObject = (JSONObject) arr.get(i);
                String provinceName = (String) jsonObject.get("provience");
                egbi.setProvinceName(provinceName);
                JSONArray cities = jsonObject.getJSONArray("cities");
                //取出每个省的市
                for (int j = 0; j < cities.size(); j++) {
                    ExtractionGoldBankInfo.CityInfo cityInfo = new ExtractionGoldBankInfo.CityInfo();
                    List<ExtractionGoldBankInfo.BankInfo> pfcItem = new ArrayList<ExtractionGoldBankInfo.BankInfo>();
                    JSONObject jsonObject1 = (JSONObject) cities.get(j);
                    JSONArray banks = jsonObject1.getJSONArray("banks");
                    //取出每市的银行
                    for (int k = 0; k < banks.size(); k++) {
                        ExtractionGoldBankInfo.BankInfo bank = new ExtractionGoldBankInfo.BankInfo();
                        JSONObject jsonObject2 = (JSONObject) banks.get(k);
                        String location_id = jsonObject2.getString("location_id");
                        String bankname = jsonObject2.getString("bank");
                        String address = jsonObject2.getString("address");
                        bank.setBankName(bankname);
                        bank.setBankAddress(address);
                        bank.setLocation_id(location_id);
                        pfcItem.add(bank);
                    }
                    cityInfo.setCityName(jsonObject1.getString("city"));
                    cityInfo.setBanks(pfcItem);
                    pcf.add(cityInfo);
                }
                egbi.setProvinceName(provinceName);
                egbi.setCities(pcf);
                extractionBankInfos.add(egbi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the DAO that countCityByPro and countDistrictByPro use, loads the province rows, and
     * starts the weight-info request whose result feeds the bar-type list.
     */
    @Override
    protected void getData() {
        dbDao = DbDao.getInstance();
        provinceList = dbDao.queryAll(this);
        getSubmitGoldWay();
    }

    /**
     * Single handler for every view injected with click = "click"; each branch logs analytics
     * where shown and hands off to the matching picker or to submitOne.
     */
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_submitWay:
                MobclickAgent.onEvent(this, "33502");
                MyApplication.onEvent(this,"提金页","提金方式");
                selectGoldWay();
                break;
            case R.id.rl_goldBar:
                MobclickAgent.onEvent(this, "33501");
                MyApplication.onEvent(this,"提金页","金条类型");
                // Compares the way label with a literal prompt rather than defaultGoldWay; while
                // the label still shows that text, a toast replaces the type picker.
                if (tvGoldWay.getText().equals("请选择提金方式")) {
                    ToastUtil.showToast(context, "请先选择提金方式");
                } else {
                    selectGoldType();
                }
                break;
            // Clicks on the count field only log events; the hint itself is set in initView and
            // countGoldNum.
            case R.id.et_gold_count:
                MobclickAgent.onEvent(this, "33503");
                MyApplication.onEvent(this,"提金页","金条数量");
                break;
            case R.id.rl_selectPro:
                selectCity();
                break;
            case R.id.rl_extraction_area:
                showExtractionDlg();
                break;
            case R.id.rl_extraction_bank_name:
                selectBank();
                break;
            case R.id.bt_submitGold:
                MobclickAgent.onEvent(this, "33504");
                MyApplication.onEvent(this,"提金页","下一步");
                submitOne();
                break;
            default:
                break;
        }
    }

    BankAreaPickerDlg bankAreaPickerDlg;
    /**
     * Sent as location_id for bank pickup; null when the confirmed city has several banks and none
     * has been picked yet.
     */
    String bank_location_id;
    private List<ExtractionGoldBankInfo> extractionBankInfos;
    /**
     * Banks of the city last confirmed in the area dialog, null until then; selectBank shows them
     * in this order.
     */
    List<ExtractionGoldBankInfo.BankInfo> banks;

    /**
     * Opens the bank-area picker only after initBankInfo has run; before that the click does
     * nothing. Confirming writes the province plus city into tvBankArea, which selectBank and
     * submitOne then compare with the default area text.
     */
    private void showExtractionDlg() {
        if (null != extractionBankInfos){
            bankAreaPickerDlg = new BankAreaPickerDlg(context, R.style.MyDialog, extractionBankInfos);
            bankAreaPickerDlg.show();
            bankAreaPickerDlg.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String province = bankAreaPickerDlg.getProvince();
                    String city = bankAreaPickerDlg.getCity();
                    tvBankArea.setText(province + city);
                    banks = bankAreaPickerDlg.getCurrentBanks();
                    // Exactly one bank in the chosen city fills the bank fields at once. With
                    // several, the fields are cleared until one is picked in selectBank.
                    if (banks.size() == 1){
                        tvBankName.setText(banks.get(0).getBankName());
                        tvBankAdd.setText(banks.get(0).getBankAddress());
                        bank_location_id = banks.get(0).getLocation_id();
                    } else {
                        tvBankName.setText("");
                        tvBankAdd.setText("");
                        bank_location_id = null;
                    }
                    bankAreaPickerDlg.cancel() ;
                }
            });
            bankAreaPickerDlg.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bankAreaPickerDlg.cancel();
                }
            });
        }

    }

    /**
     * Lets the user choose among the banks of the confirmed city. An area must be chosen first,
     * which is detected by tvBankArea no longer showing defaultBankArea. With a single bank the
     * area dialog has already filled the fields, so nothing opens.
     */
    private void selectBank() {
        String bankAreaStr = tvBankArea.getText().toString();
        if (defaultBankArea.equals(bankAreaStr)) {
            ToastUtil.showToast(context, "请选择提取地区");
            return;
        }
        if (banks.size() > 1){
            // typeList is built in the same order as banks, so a clicked position indexes both
            // lists: position 2 takes its name from typeList and its address and location id from
            // banks.
            typeList = new ArrayList<BankInfo>();
            for (int i = 0; i < banks.size(); i++) {
                ExtractionGoldBankInfo.BankInfo bkd = banks.get(i);
                BankInfo bankInfo = new BankInfo();
                bankInfo.setName(bkd.getBankName());
                typeList.add(bankInfo);
            }
            final BankListDialog dialog = new BankListDialog(this, R.style.MyDialog, typeList);
            dialog.setBankItem(new BankItemInter() {
                @Override
                public void itemClick(int position) {
                    BankInfo bkd = typeList.get(position);
                    dialog.cancel();
                    tvBankName.setText(bkd.getName());
                    tvBankAdd.setText(banks.get(position).getBankAddress());
                    bank_location_id = banks.get(position).getLocation_id();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows goldTypeList and applies the picked entry: label, unit cost, target id and grams, then
     * refreshes the count hint for the new bar size.
     */
    private void selectGoldType() {
        final BankListDialog dialog = new BankListDialog(this, R.style.MyDialog, goldTypeList);
        dialog.setBankItem(new BankItemInter() {
            @Override
            public void itemClick(int position) {
                BankInfo bkd = goldTypeList.get(position);
                dialog.cancel();
                // Only 10 g and 20 g entries can carry the fee text appended in
                // addInfoToGoldTypeList. For those, the label keeps at most the first 11
                // characters, which can drop that suffix from the display.
                if (bkd.getValue() != 10 && bkd.getValue() != 20) {
                    tvGoldType.setText(bkd.getName());
                } else {
                    if (bkd.getName().length() > 11) {
                        tvGoldType.setText(bkd.getName().substring(0, 11));
                    } else {
                        tvGoldType.setText(bkd.getName());
                    }
                }
                processUnitprice = bkd.getProduct_unitcost();
                toObjId = bkd.getTo_obj_id();
                selectGrams = bkd.getValue();
                countGoldNum(selectGrams);
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds goldTypeList from the server weight info for the way currently shown in tvGoldWay.
     * The label is compared with the by_bank and by_company strings, and any other chosen label
     * uses the delivery list. Each branch clears the list first, so types from a previous way
     * never remain.
     */
    final void addInfoToGoldTypeList() {
        String gold_way = tvGoldWay.getText().toString();
        String hint_delivery = getResources().getString(R.string.by_shunfeng);
        String hint_company = getResources().getString(R.string.by_company);
        String hint_bank = getResources().getString(R.string.by_bank);
        // Needs both a chosen way and loaded weight info; otherwise it toasts the choose-way
        // prompt and leaves the list untouched.
        if (!defaultGoldWay.equals(gold_way) && null != submitGoldWayInfo) {
            if (hint_bank.equals(gold_way)) {
                goldTypeList.clear();
                for (int i = 0; i < submitGoldWayInfo.getBank().getWeight().size(); i++) {
                    BankInfo goldWayname = new BankInfo();
                    if (submitGoldWayInfo.getBank().getWeight().get(i).getValue() != 10 && submitGoldWayInfo.getBank().getWeight().get(i).getValue() != 20) {
                        goldWayname.setName(submitGoldWayInfo.getBank().getWeight().get(i).getName());
                    } else {
                        // For 10 g and 20 g entries, a non-zero unit cost is appended to the name
                        // as a per-gram processing fee: a cost of "8" adds the fee text with 8 per
                        // gram, while "0" keeps the bare name. The cost must parse as a double, or
                        // this throws.
                        String s = submitGoldWayInfo.getBank().getWeight().get(i).getProduct_unitcost();
                        if (Double.parseDouble(s) != 0)
                            goldWayname.setName(submitGoldWayInfo.getBank().getWeight().get(i).getName() + "  工费" + submitGoldWayInfo.getBank().getWeight().get(i).getProduct_unitcost() + "元/克");
                        else {
                            goldWayname.setName(submitGoldWayInfo.getBank().getWeight().get(i).getName());
                        }
                    }
                    // Value, unit cost and target id are copied unchanged; selectGoldType and
                    // selectGoldWay read them back from the list by position.
                    goldWayname.setProduct_unitcost(submitGoldWayInfo.getBank().getWeight().get(i).getProduct_unitcost());
                    goldWayname.setValue(submitGoldWayInfo.getBank().getWeight().get(i).getValue());
                    goldWayname.setTo_obj_id(submitGoldWayInfo.getBank().getWeight().get(i).getTo_obj_id());
                    goldTypeList.add(goldWayname);
                }
            } else if (hint_company.equals(gold_way)) {
                goldTypeList.clear();
                for (int i = 0; i < submitGoldWayInfo.getCompany().getWeight().size(); i++) {
                    BankInfo goldWayname = new BankInfo();
                    if (submitGoldWayInfo.getCompany().getWeight().get(i).getValue() != 10 && submitGoldWayInfo.getCompany().getWeight().get(i).getValue() != 20) {
                        goldWayname.setName(submitGoldWayInfo.getCompany().getWeight().get(i).getName());
                    } else {
                        String s = submitGoldWayInfo.getCompany().getWeight().get(i).getProduct_unitcost();
                        if (Double.parseDouble(s) != 0)
                            goldWayname.setName(submitGoldWayInfo.getCompany().getWeight().get(i).getName() + "  工费" + submitGoldWayInfo.getCompany().getWeight().get(i).getProduct_unitcost() + "元/克");
                        else {
                            goldWayname.setName(submitGoldWayInfo.getCompany().getWeight().get(i).getName());
                        }

                    }
                    goldWayname.setProduct_unitcost(submitGoldWayInfo.getCompany().getWeight().get(i).getProduct_unitcost());
                    goldWayname.setValue(submitGoldWayInfo.getCompany().getWeight().get(i).getValue());
                    goldWayname.setTo_obj_id(submitGoldWayInfo.getCompany().getWeight().get(i).getTo_obj_id());
                    goldTypeList.add(goldWayname);
                }
            } else {
                goldTypeList.clear();
                for (int i = 0; i < submitGoldWayInfo.getDelivery().getWeight().size(); i++) {
                    BankInfo goldWayname = new BankInfo();
                    if (submitGoldWayInfo.getDelivery().getWeight().get(i).getValue() != 10 && submitGoldWayInfo.getDelivery().getWeight().get(i).getValue() != 20) {
                        goldWayname.setName(submitGoldWayInfo.getDelivery().getWeight().get(i).getName());
                    } else {
                        String s = submitGoldWayInfo.getDelivery().getWeight().get(i).getProduct_unitcost();
                        if (Double.parseDouble(s) != 0)
                            goldWayname.setName(submitGoldWayInfo.getDelivery().getWeight().get(i).getName() + "  工费" + submitGoldWayInfo.getDelivery().getWeight().get(i).getProduct_unitcost() + "元/克");
                        else {
                            goldWayname.setName(submitGoldWayInfo.getDelivery().getWeight().get(i).getName());
                        }
                    }
                    goldWayname.setProduct_unitcost(submitGoldWayInfo.getDelivery().getWeight().get(i).getProduct_unitcost());
                    goldWayname.setValue(submitGoldWayInfo.getDelivery().getWeight().get(i).getValue());
                    goldWayname.setTo_obj_id(submitGoldWayInfo.getDelivery().getWeight().get(i).getTo_obj_id());
                    goldTypeList.add(goldWayname);
                }
            }
        } else {
            ToastUtil.showToast(context, R.string.choose_extraction_gold_way);
        }

    }

    /**
     * Sets the count hint to the whole number of bars of the given size that fit in exAmount:
     * "250" with 100 g bars gives floor(2.5) = 2. Any minus sign in the result is removed before
     * display.
     */
    final void countGoldNum(int grams) {
        int exAmountInt = (int) Math.floor(StrUtil.strToDouble(exAmount) / grams);
        etGoldNum.setHint("最多可提金条数" + String.valueOf(exAmountInt).replace("-", "") + "个");
    }

    /**
     * Offers the three ways and applies the choice. The delivery code comes from matching the
     * option's name, not from its value field: courier gives 1, bank 2, company 3. Each choice
     * shows exactly one of the person, company and bank sections and always shows the invoice
     * section.
     */
    private void selectGoldWay() {
        subGoldWay = new ArrayList<BankInfo>();
        BankInfo bk1 = new BankInfo();
        bk1.setName(SHUNFENG);
        bk1.setValue(0);
        subGoldWay.add(bk1);
        BankInfo bk2 = new BankInfo();
        bk2.setName(COMPANY);
        bk2.setValue(1);
        subGoldWay.add(bk2);
        BankInfo bk = new BankInfo();
        bk.setName(BANK);
        bk.setValue(2);
        subGoldWay.add(bk);
        final BankListDialog dialog = new BankListDialog(SubmitGoldActivity.this, R.style.MyDialog, subGoldWay);
        dialog.setBankItem(new BankItemInter() {
            @Override
            public void itemClick(int position) {
                dialog.cancel();
                if (SHUNFENG.equals(subGoldWay.get(position).getName())) {
                    delivery = 1;
                    llPersonInfo.setVisibility(View.VISIBLE);
                    llCompanyInfo.setVisibility(View.GONE);
                    llBank.setVisibility(View.GONE);
                } else if (COMPANY.equals(subGoldWay.get(position).getName())) {
                    delivery = 3;
                    llPersonInfo.setVisibility(View.GONE);
                    llCompanyInfo.setVisibility(View.VISIBLE);
                    llBank.setVisibility(View.GONE);
                } else if (BANK.equals(subGoldWay.get(position).getName())) {
                    delivery = 2;
                    llPersonInfo.setVisibility(View.GONE);
                    llCompanyInfo.setVisibility(View.GONE);
                    llBank.setVisibility(View.VISIBLE);
                }
                tvGoldWay.setText(subGoldWay.get(position).getName());
                llInvoiceInfo.setVisibility(View.VISIBLE);
                // Order matters here. reInitGoldType checks the old type against the new delivery
                // code. addInfoToGoldTypeList then reads the way label set just above. The first
                // entry of the rebuilt list becomes the selected type.
                reInitGoldType();
                addInfoToGoldTypeList();
                // With an empty list nothing is preselected, and the previous grams, unit cost and
                // target id stay.
                if (goldTypeList.size() != 0) {
                    BankInfo bkd = goldTypeList.get(0);
                    if (bkd.getValue() != 10 && bkd.getValue() != 20) {
                        tvGoldType.setText(bkd.getName());
                    } else {
                        if (bkd.getName().length() > 11) {
                            tvGoldType.setText(bkd.getName().substring(0, 11));
                        } else {
                            tvGoldType.setText(bkd.getName());
                        }
                    }
                    processUnitprice = bkd.getProduct_unitcost();
                    toObjId = bkd.getTo_obj_id();
                    selectGrams = bkd.getValue();
                    countGoldNum(selectGrams);
                }

            }
        });
        dialog.show();

    }

    /**
     * Resets the type label to its prompt when the earlier bar size does not fit the new way:
     * courier and company keep sizes up to 20 g, and bank keeps 100 g and above. A 50 g type, for
     * example, is reset for every way. Only the label changes; selectGrams keeps its value.
     */
    final void reInitGoldType() {
        String gold_type = tvGoldType.getText().toString();
        if (!defaultGoldType.equals(gold_type)) {
            switch (delivery) {
                case 1:
                case 3:
                    if (selectGrams > 20)
                        tvGoldType.setText(R.string.choose_extraction_gold_type);
                    break;
                case 2:
                    if (selectGrams < 100)
                        tvGoldType.setText(R.string.choose_extraction_gold_type);
                    break;
            }
        }

    }

    /**
     * Lists provinces from provinceList by database id. On a pick, it shows the name and loads
     * that province's cities into blCity.
     */
    private void selectProvinces() {
        bkProvince = new ArrayList<BankInfo>();
        if (null == provinceList || provinceList.size() == 0) {
            ToastUtil.showToast(this, "没有加载到数据");
        } else {
            for (ProvinceInfo item : provinceList) {
                BankInfo bk = new BankInfo();
                bk.setValue(item.getId());
                bk.setName(item.getName());
                bkProvince.add(bk);
            }
            final BankListDialog dialog = new BankListDialog(this, R.style.MyDialog, bkProvince);
            dialog.setBankItem(new BankItemInter() {
                @Override
                public void itemClick(int position) {
                    dialog.cancel();
                    tvProvice.setText(bkProvince.get(position).getName());
                    countCityByPro(bkProvince.get(position).getValue());
                }
            });
            dialog.show();
        }
    }

    /**
     * Maps each city row to a BankInfo holding its id and name. A null or empty query result only
     * shows a toast and leaves blCity as it was.
     */
    final void countCityByPro(int provinceId) {
        cityList = dbDao.queryCityByPid(provinceId, this);
        if (cityList == null || cityList.size() == 0) {
            ToastUtil.showToast(this, "没有加载到数据");
        } else {
            blCity = new ArrayList<BankInfo>();
            for (CityInfo info : cityList) {
                BankInfo bk = new BankInfo();
                bk.setValue(info.getId());
                bk.setName(info.getCityname());
                blCity.add(bk);
            }
        }

    }

    /**
     * Opens the three-level address picker once initCities has filled all three structures; before
     * that the click does nothing. Confirming stores the three names for the courier request and
     * shows them joined in tvProvice.
     */
    private void selectCity() {
        if (mProvinceDatas != null && mProvinceDatas.length != 0 && mCitisDatasMap.size() != 0 && mAreaDatasMap.size() != 0) {
            final AreaPickerDlg dlg = new AreaPickerDlg(this, R.style.MyDialog);
            dlg.initData(mProvinceDatas,mCitisDatasMap,mAreaDatasMap);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            dlg.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String province = dlg.getProvince();
                    String city = dlg.getCity();
                    String area = dlg.getArea();
                    provinceStr = province;
                    cityStr = city;
                    areaStr = area;
                    // This text replaces the prompt that submitOne checks for, which is how the
                    // courier validation knows an area was chosen.
                    tvProvice.setText(province + city + area);
                    imgArrProvince.setVisibility(View.GONE);
                    dlg.dismiss();
                }
            });
            dlg.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                }
            });
        }

    }

    /**
     * Same mapping as countCityByPro, applied to the districts of one city and stored in
     * bkDistrict.
     */
    private void countDistrictByPro(int cityId) {
        districtList = dbDao.queryDistrictByCid(cityId, this);
        if (districtList == null || districtList.size() == 0) {
            ToastUtil.showToast(this, "没有加载到数据");
        } else {
            bkDistrict = new ArrayList<BankInfo>();
            for (DistrictsInfo info : districtList) {
                BankInfo bk = new BankInfo();
                bk.setValue(info.getId());
                bk.setName(info.getDistrictName());
                bkDistrict.add(bk);
            }
        }
    }

    private void selectDistricts() {
        final BankListDialog dialog = new BankListDialog(this, R.style.MyDialog, bkDistrict);
        dialog.setBankItem(new BankItemInter() {
            @Override
            public void itemClick(int position) {

                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Fetches the bar types for each way. Only a response with code 1 whose results pass
     * JsonUtil.checkedResults replaces submitGoldWayInfo. Other codes are ignored, so the field
     * stays null unless an earlier response set it.
     */
    private void getSubmitGoldWay() {
        AfinalNetTask.getDataByPost(this, "https://login.goldapp.example//?m=api4&c=extraction&a=weightinfo", new AjaxParams(), new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                int code = JsonUtil.getCode(data);
                if (code == 1) {
                    if (JsonUtil.checkedResults(SubmitGoldActivity.this, data)) {
                        SubmitGoldWayInfo info = null;
                        info = JsonUtil.jsonToObject(JsonUtil.getResults(SubmitGoldActivity.this, data), SubmitGoldWayInfo.class);
                        submitGoldWayInfo = info;
                    } else {
                        ToastUtil.showToast(SubmitGoldActivity.this, getString(R.string.notget_data));
                    }
                }
            }
        }, null, false, false, "MeFragment");
    }

    /**
     * Validates the form in a fixed order and shows a toast for the first failure. When all checks
     * pass, it posts step 1 of the withdrawal and, on success, moves to SubmitGold2Activity with a
     * summary of the entries. Courier checks apply only when delivery is 1, and bank checks only
     * when it is 2; company pickup needs no extra fields.
     */
    private void submitOne() {
        String goldType = tvGoldType.getText().toString().trim();
        String goldNum = etGoldNum.getText().toString().trim();
        String goldWay = tvGoldWay.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String provice = tvProvice.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String title = etTitle.getText().toString().trim();

        if (defaultGoldWay.equals(goldWay)) {
            ToastUtil.showToast(this, this.defaultGoldWay);
        } else if (defaultGoldType.equals(goldType)) {
            ToastUtil.showToast(this, this.defaultGoldType);
        } else if (TextUtils.isEmpty(goldNum)) {
            ToastUtil.showToast(this, "金条数量不能为空");
        } else if (goldNum.equals("0")) {
            ToastUtil.showToast(this, "金条数量不能为0");
        } else if (Integer.parseInt(goldNum) > (int) (Double.parseDouble(exAmount) / selectGrams)) {
            ToastUtil.showToast(this, "金条数量不足");
        } else if (delivery == 0) {
            ToastUtil.showToast(this, "请选择提金方式");
        }else if (TextUtils.isEmpty(name) && delivery == 1) {
            ToastUtil.showToast(this, "请输入姓名");
        } else if (TextUtils.isEmpty(phone) && delivery == 1) {
            ToastUtil.showToast(this, "请输入手机号码");
        } else if (delivery == 1 && !StrUtil.isMobileNO(this,phone)) {
            // invalid mobile number: stop here
        } else if (delivery == 1 && "选择地区".equals(provice)) {
            ToastUtil.showToast(this, "请选择地区");
        }else if (delivery == 1 && TextUtils.isEmpty(address)) {
            ToastUtil.showToast(this, "请填写地址");
        } else if (delivery == 1 && address.length() < 4) {
            ToastUtil.showToast(this, "请您填写详细地址");
        } else {
            String tvBA = tvBankArea.getText().toString();
            String tvBN = tvBankName.getText().toString();
            String tvBAD = tvBankAdd.getText().toString();
            String bankArea = getResources().getString(R.string.bank_area);
            if (delivery == 2){
                if (TextUtils.isEmpty(tvBA) || bankArea.equals(tvBA)) {
                    ToastUtil.showToast(context, R.string.please_choose_bank_area);
                    return;
                }
                // A single space also counts as no bank chosen.
                if (TextUtils.isEmpty(tvBN) || tvBN.equals(" ")) {
                    ToastUtil.showToast(context, R.string.please_choose_bank);
                    return;
                }
            }
            if (!WifiUtil.isConnectivity(this)) {
                ToastUtil.showToast(this, getString(R.string.net_exception));
            } else {
                progressDialog = CommonUtil.createLoadingDialog(this, "正在提交申请,请稍后");
                // product_amount is the total in grams: 2 bars of 100 g give 200.
                productAmount = Integer.parseInt(goldNum) * selectGrams;
                AjaxParams params = new AjaxParams();
                // The stored user's ukey and uid go with the request, and step "1" marks it as the
                // first stage.
                LoginInfo info = ExpandShareUtil.getUserInfo(context);
                params.put(Constant.UKEY, info.getUkey());
                params.put(Constant.UID, info.getUid());
                params.put("step", "1");
                params.put("product_amount", productAmount + "");
                params.put("to_obj_id", toObjId);
                params.put("to_obj_amount", goldNum);
                params.put("delivery", delivery + "");
                if (delivery == 1) {
                    params.put("name", name);
                    params.put("province", provinceStr);
                    params.put("city", cityStr);
                    params.put("districts", areaStr);
                    params.put("address", address);
                    params.put("mobile", phone);
                } else if (delivery == 3) {
                    // company pickup sends no extra fields
                } else if (delivery == 2) {
                    params.put("location_id", bank_location_id);
                }
                // The invoice title falls back to the personal text when the title field is empty;
                // the invoice content is always the fixed bar text.
                String titleReceipt = "个人";
                if (!TextUtils.isEmpty(title)) {
                    titleReceipt = title;
                }
                params.put("receipt_title", titleReceipt);
                params.put("receipt_content", "金条");
                AfinalNetTask.getDataByPost(this, "https://login.goldapp.example//Api4-Extraction-withdraw", params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        int code = JsonUtil.getCode(data);
                        // Only code 1 is handled, and the loading dialog is cancelled in this
                        // branch.
                        if (code == 1) {
                            progressDialog.cancel();
                            Bundle bundle = new Bundle();
                            SubGoldOneInfo subGoldOneInfo = new SubGoldOneInfo();
                            String results = JsonUtil.getResults(context,data);
                            // The results must be a JSON object holding temp_id; a parse error
                            // shows its message and keeps the user on this screen.
                            if (!TextUtils.isEmpty(results)) {
                                String temid = "";
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(results);
                                    temid = jsonObject.getString("temp_id");
                                }catch (Exception e){
                                    ToastUtil.showToast(context, e.getMessage());
                                    return;
                                }
                                subGoldOneInfo.setTemp_id(temid);
                                if (delivery == 1) {
                                    subGoldOneInfo.setName(name);
                                    subGoldOneInfo.setPhone(phone);
                                    // The courier summary joins the picker's area text with the
                                    // typed street address.
                                    subGoldOneInfo.setAddress(provice + address);
                                }
                                if (delivery == 2) {
                                    String bankarea = tvBankArea.getText().toString();
                                    String bankname = tvBankName.getText().toString();
                                    String bankaddress = tvBankAdd.getText().toString();
                                    subGoldOneInfo.setBankArea(bankarea);
                                    subGoldOneInfo.setBankName(bankname);
                                    subGoldOneInfo.setBankAddress(bankaddress);
                                }
                                subGoldOneInfo.setProduct_unitcost(processUnitprice);
                                subGoldOneInfo.setObjId(toObjId);
                                // The company name and address in the summary are fixed strings
                                // here; tvGoldCompany and tvCompanAddress are not read.
                                subGoldOneInfo.setGoldCompany("示例黄金商行");
                                subGoldOneInfo.setGoldCompanyAddress("示例市样例区样例路100号");
                                subGoldOneInfo.setDelivery(delivery + "");
                                subGoldOneInfo.setGoldType(goldType);
                                subGoldOneInfo.setGoldNum(goldNum);
                                subGoldOneInfo.setGoldWay(goldWay);
                                bundle.putSerializable("subGoldOneInfo", subGoldOneInfo);
                                startActivity(SubmitGold2Activity.class, bundle, true);
                            } else {
                                ToastUtil.showToast(context, results);
                            }
                        }
                    }
                }, null, true);
            }
        }
    }

    /**
     * Requests the bank-location list for the logged-in user, caches the raw results string under
     * EXTRACTION_BANKS_INFO_STR and parses it, so later launches can use the cache instead.
     */
    private void downloadBankList(){
        AjaxParams params = new AjaxParams();
        LoginInfo info = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, info.getUkey());
        params.put(Constant.UID, info.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.goldapp.example//Api4-Extraction-withdrawBankList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                String results  = JsonUtil.getResults(context,data);
                SharedUtil.putString(context,EXTRACTION_BANKS_INFO_STR,results );
                initBankInfo(results);
            }
        }, null, true);
    }
    /**
     * Chooses between the cache and the network for the bank-location tree. When the installed
     * versionName equals the hard-coded one, it always downloads. Otherwise it downloads only if
     * nothing is cached, and else parses the cached string synchronously between showProDlg and
     * hideProDlg.
     */
    private void getBankList(){
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        String result = SharedUtil.getString(context,EXTRACTION_BANKS_INFO_STR);
        if (version.equals("4.2.0")){
            downloadBankList();
        }else {
            if (TextUtils.isEmpty(result)) {
                downloadBankList();
            }else {
                showProDlg();
                initBankInfo(result);
                hideProDlg();
            }
        }

    }

    /**
     * Finishes the activity on any broadcast it receives; initView registers it only for
     * Constant.CLOSE_ACTIVITY.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    /**
     * Pairs with the registerReceiver call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        a_2.getInstance().flush(this);
    }


    /**
     * Ends the analytics page and session that onResume opened under the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SubmitGoldActivity");
        MobclickAgent.onPause(this);

    }

    /**
     * Starts the analytics page and session that onPause closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        MobclickAgent.onPageStart("SubmitGoldActivity");
        MobclickAgent.onResume(this);
    }
}
