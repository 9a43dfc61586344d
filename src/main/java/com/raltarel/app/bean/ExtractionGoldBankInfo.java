/*
 * Models a three-level tree. The outer object holds a province name and its cities, each nested
 * CityInfo holds its banks, and each nested BankInfo holds a name, address and location_id.
 */
package com.raltarel.app.bean;

import java.util.List;

/**
 * 提金银行：省 → 市(CityInfo) → 银行网点(BankInfo)
 */
public class ExtractionGoldBankInfo {

	private String provinceName;
	/**
	 * Inside this file, CityInfo resolves to the nested class below and not to the top-level
	 * CityInfo of the same package, so code elsewhere must write ExtractionGoldBankInfo.CityInfo
	 * to reach it.
	 */
	private List<CityInfo> cities;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<CityInfo> getCities() {
		return cities;
	}

	public void setCities(List<CityInfo> cities) {
		this.cities = cities;
	}

	public static class CityInfo {

		private String cityName;
		private List<BankInfo> banks;

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public List<BankInfo> getBanks() {
			return banks;
		}

		public void setBanks(List<BankInfo> banks) {
			this.banks = banks;
		}
	}

	public static class BankInfo {

		private String bankName;
		private String bankAddress;
		/**
		 * A String, unlike the int ids used by the top-level CityInfo and DistrictsInfo.
		 */
		private String location_id;

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getBankAddress() {
			return bankAddress;
		}

		public void setBankAddress(String bankAddress) {
			this.bankAddress = bankAddress;
		}

		public String getLocation_id() {
			return location_id;
		}

		public void setLocation_id(String location_id) {
			this.location_id = location_id;
		}
	}
}
