/*
 * Shows a two-wheel picker in which the user chooses a province and then one of its cities, taken
 * from a list of bank-area records. onCreate fills the province wheel from the records and calls
 * updateCities, which rebuilds the city wheel for the current province. onChanged repeats that
 * rebuild when the province wheel scrolls, and records the new city name when the city wheel
 * scrolls. Callers read the chosen names, or the bank list for the chosen pair, after onCreate has
 * bound the wheels.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltarel.app.R;
import com.raltarel.app.bean.ExtractionGoldBankInfo;
import com.raltarel.app.bean.ExtractionGoldBankInfo.BankInfo;
import com.raltarel.app.bean.ExtractionGoldBankInfo.CityInfo;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BankAreaPickerDlg extends Dialog implements
        OnWheelChangedListener {
    Context context;
    WheelView province;
    WheelView city;

    Button btn_ok;
    Button btn_cancel;
    private List<ExtractionGoldBankInfo> bankInfo;

    /**
     * Province names in the same order as bankInfo, so wheel position i is also bankInfo.get(i).
     */
    private String[] mProvinceDatas;

    /**
     * City names of the province now shown, indexed like the city wheel; onChanged reads a name
     * from here by the new wheel position.
     */
    private String[] cities;
    private String[] mCities;
    /**
     * These two names start as empty strings, and getProvince and getCity return them unchanged
     * until updateCities first runs in onCreate.
     */
    private String mCurrentProviceName = "";
    private String mCurrentCityName = "";

    public BankAreaPickerDlg(Context context, int theme,
                             List<ExtractionGoldBankInfo> bankInfo) {
        super(context, theme);
        this.context = context;
        this.bankInfo = bankInfo;
    }

    public BankAreaPickerDlg(Context context,
                             List<ExtractionGoldBankInfo> bankInfo) {
        super(context);
        this.context = context;
        this.bankInfo = bankInfo;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank_area_picker);

        province = (WheelView) findViewById(R.id.province);
        province.setWheelBackground(R.drawable.wheel_bg_holo);
        province.setWheelForeground(R.drawable.wheel_val_holo);
        city = (WheelView) findViewById(R.id.city);
        city.setWheelBackground(R.drawable.wheel_bg_holo);
        city.setWheelForeground(R.drawable.wheel_val_holo);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        province.setVisibleItems(5);
        province.setCurrentItem(0);
        province.setDrawShadows(false);
        city.setVisibleItems(5);
        city.setCurrentItem(0);
        city.setDrawShadows(false);

        // Copies the province names in list order so that the wheel positions and the list indexes
        // match.
        mProvinceDatas = new String[bankInfo.size()];
        for (int i = 0; i < bankInfo.size(); i++) {
            mProvinceDatas[i] = bankInfo.get(i).getProvinceName();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                context, mProvinceDatas);
        adapter.setItemResource(R.layout.wheel_item_bank);
        adapter.setItemTextResource(R.id.text);
        adapter.setEmptyItemResource(R.layout.wheel_item_bank);
        province.setViewAdapter(adapter);

        // set listeners
        province.addChangingListener(this);
        city.addChangingListener(this);
        // No wheel has scrolled yet, so this fills the city wheel for province 0 and sets both
        // current names.
        updateCities();
    }

    /**
     * Rebuilds the city wheel for the province the wheel currently shows, then puts the city wheel
     * back on its first row. Precondition: the province has at least one city, because cities[0]
     * is read.
     */
    private void updateCities() {
        int pCurrent = province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        List<CityInfo> citieslist = bankInfo.get(pCurrent).getCities();
        cities = new String[citieslist.size()];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = citieslist.get(i).getCityName();
        }
        // The city wheel is reset to row 0 below, so the tracked city name is reset to match it.
        mCurrentCityName = cities[0];
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, cities);
        adapter.setItemResource(R.layout.wheel_item);
        adapter.setItemTextResource(R.id.text);
        adapter.setEmptyItemResource(R.layout.wheel_item);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * btn_ok is assigned only in onCreate, so this must be called after the dialog has been
     * created, for example after show.
     */
    public void setOKListener(View.OnClickListener listener) {
        btn_ok.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        btn_cancel.setOnClickListener(listener);
    }

    public String getProvince() {
        return mCurrentProviceName;
    }

    public String getCity() {
        return mCurrentCityName;
    }

    /**
     * Reads both wheels' positions rather than the stored names. For example, province 2 and city
     * 1 return bankInfo.get(2).getCities().get(1).getBanks().
     */
    public List<BankInfo> getCurrentBanks() {
        int current = province.getCurrentItem();
        int citiesItem = city.getCurrentItem();
        List<BankInfo> banks = bankInfo.get(current).getCities().get(citiesItem).getBanks();
        return banks;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            mCurrentCityName = cities[newValue];
        }
    }
}
