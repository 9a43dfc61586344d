/*
 * Shows a dialog with three linked wheels for choosing a province, a city and a district. onCreate
 * fills the province wheel, and then each wheel change is routed through onChanged. A province
 * change rebuilds the city wheel and then the district wheel, while a city change rebuilds only
 * the district wheel. The chosen names are kept in three string fields that the getters return.
 * The data has to be supplied through the public initData before the dialog is created.
 */
package com.raltarel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltarel.app.R;
import com.raltarel.app.bean.CityInfo;
import com.raltarel.app.bean.DistrictsInfo;
import com.raltarel.app.bean.ProvinceInfo;
import com.raltarel.app.db.DbDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

public class AreaPickerDlg extends Dialog implements OnWheelChangedListener {
	Context context;
	WheelView province;
	WheelView city;
	WheelView district;
	Button btn_ok;
	Button btn_cancel;

	public AreaPickerDlg(Context context) {
		super(context);
		this.context = context;
	}

	public AreaPickerDlg(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_area_picker);
		province = (WheelView) findViewById(R.id.province);
		province.setWheelBackground(R.drawable.wheel_bg_holo);
		province.setWheelForeground(R.drawable.wheel_val_holo);
		city = (WheelView) findViewById(R.id.city);
		city.setWheelBackground(R.drawable.wheel_bg_holo);
		city.setWheelForeground(R.drawable.wheel_val_holo);
		district = (WheelView) findViewById(R.id.district);
		district.setWheelBackground(R.drawable.wheel_bg_holo);
		district.setWheelForeground(R.drawable.wheel_val_holo);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		province.setVisibleItems(5);
		province.setCurrentItem(0);
		province.setDrawShadows(false);
		city.setVisibleItems(5);
		city.setCurrentItem(0);
		city.setDrawShadows(false);
		district.setVisibleItems(5);
		district.setCurrentItem(0);
		district.setDrawShadows(false);
		// The province wheel is built from mProvinceDatas, so initData(provinces, ...) must have
		// run before show() triggers onCreate.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mProvinceDatas);
		adapter.setItemResource(R.layout.wheel_item);
		adapter.setItemTextResource(R.id.text);
		adapter.setEmptyItemResource(R.layout.wheel_item);
		province.setViewAdapter(adapter);
		province.addChangingListener(this);
		city.addChangingListener(this);
		district.addChangingListener(this);
		// updateCities resets the city wheel to index 0 and fills the district wheel, so all three
		// current names are set before the user touches anything.
		updateCities();
		updateAreas();
	}

	/**
	 * Builds the same three structures from DbDao: one query for all provinces, one city query per
	 * province id and one district query per city id. Area lists are keyed by city name alone, so
	 * a later city with the same name replaces the earlier list.
	 */
	private void initData() {
		List<String> provinceList = new ArrayList<String>();
		List<String> cityList = new ArrayList<String>();
		List<String> areaList = new ArrayList<String>();
		DbDao dao = DbDao.getInstance();
		List<ProvinceInfo> ps = dao.queryAll(context);
		mProvinceDatas = new String[ps.size()];
		for (int i = 0; i < mProvinceDatas.length; i++) {
			mProvinceDatas[i] = ps.get(i).getName();
			List<CityInfo> os = dao.queryCityByPid(ps.get(i).getId(), context);
			String[] cities = new String[os.size()];
			for (int j = 0; j < cities.length; j++) {
				cities[j] = os.get(j).getCityname();
				List<DistrictsInfo> os2 = dao.queryDistrictByCid(os.get(j)
						.getId(), context);
				String[] areas = new String[os2.size()];
				for (int k = 0; k < os2.size(); k++) {
					areas[k] = os2.get(k).getDistrictName();
				}
				mAreaDatasMap.put(os.get(j).getCityname(), areas);

			}
			mCitisDatasMap.put(mProvinceDatas[i], cities);

		}

	}

	/**
	 * The maps are expected to map a province name to its city names and a city name to its
	 * district names, matching the lookups in updateCities and updateAreas.
	 */
	public void initData(String[] provinces, Map cities, Map areas) {
		this.mProvinceDatas = provinces;
		this.mCitisDatasMap = cities;
		this.mAreaDatasMap = areas;
	}

	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

	private String[] mProvinceDatas;
	/**
	 * Start as empty strings and are filled by updateCities and updateAreas when the dialog is
	 * created.
	 */
	private String mCurrentProviceName = "";
	private String mCurrentCityName = "";
	private String mCurrentAreaName = "";

	/**
	 * Reads the city wheel's index, looks up that city's name under the current province, and then
	 * loads that city's districts.
	 */
	private void updateAreas() {
		int pCurrent = city.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// a province without cities shows a single empty entry
		if (cities == null || pCurrent >= cities.length) {
			mCurrentCityName = "";
		} else {
			mCurrentCityName = cities[pCurrent];
		}
		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		// A missing or empty district list is replaced by one blank entry, so the wheel still
		// shows a row and areas[0] exists.
		if (areas == null || areas.length == 0) {
			areas = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, areas);
		adapter.setItemResource(R.layout.wheel_item);
		adapter.setItemTextResource(R.id.text);
		adapter.setEmptyItemResource(R.layout.wheel_item);
		district.setViewAdapter(adapter);
		// The district wheel always restarts at the first entry. For example, for a city with
		// districts {"A","B"}, mCurrentAreaName becomes "A".
		district.setCurrentItem(0);
		if (areas.length > 0) {
			mCurrentAreaName = areas[0];
		}

	}

	private void updateCities() {
		int pCurrent = province.getCurrentItem();
		// For example, moving the province wheel to index 2 selects mProvinceDatas[2], resets the
		// city wheel to 0 and then loads the districts of that province's first city.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, cities);
		adapter.setItemResource(R.layout.wheel_item);
		adapter.setItemTextResource(R.id.text);
		adapter.setEmptyItemResource(R.layout.wheel_item);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);

		updateAreas();

	}

	/**
	 * btn_ok and btn_cancel are looked up in onCreate, so these setters only work after the dialog
	 * has been created, for example after show().
	 */
	public void setOKListener(android.view.View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		btn_cancel.setOnClickListener(listener);
	}

	public String getProvince() {
		return mCurrentProviceName;
	}

	public String getCity() {
		return mCurrentCityName;
	}

	public String getArea() {
		return mCurrentAreaName;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each of the three wheels shares this listener, so the wheel is identified by reference
		// to decide which lower levels to rebuild.
		if (wheel == province) {
			updateCities();
		} else if (wheel == city) {
			updateAreas();
		} else if (wheel == district) {
			// The district name is read from the current city's list at the wheel's new index.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName)[newValue];
		}

	}

}
