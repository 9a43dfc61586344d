/*
 * Helpers for the server's JSON envelope, which has code, message and results fields; org.json
 * reads the envelope and fastjson maps beans. Parse errors never reach callers. Instead they get
 * null, an empty list, 0, a default or empty string, or false.
 */
package com.raltarel.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raltarel.app.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Returns null when parsing throws, so callers must check before using the result.
	 */
	public static <T> T jsonToObject(String json, Class<T> c) {
		T obj = null;
		try {
			obj = JSON.parseObject(json, c);
		} catch (Exception e) {
			
		}
		return obj;
	}

	public static List jsonToArray(String json, @SuppressWarnings("rawtypes") Class c) {
		List list = new ArrayList();
		try {
			list = JSON.parseArray(json, c);
		} catch (Exception e) {
		
		}
		return list;
	}

	// 获取服务器返回码
	public static int getCode(String json) {
		// Returns 0 for malformed JSON or a missing code, which never equals the success code 1
		// that callers test for.
		int code = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	// 获取错误信息
	public static String getMessage(String json) {
		// This default text is returned when the body has no message field.
		String message = "服务器异常,请稍后再试";
		try {
			JSONObject jsonObject = new JSONObject(json);
			message = jsonObject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	// 判断jsonObject里面有没有results项，且不为空
	public static boolean checkedResults(Context context, String json) {
		// A missing results key throws, which returns false without a toast. The toast appears
		// only when the key exists but holds JSON null or an empty string.
		try {
			JSONObject jsonobject = new JSONObject(json);
			String string = jsonobject.getString("results");
			if (jsonobject.isNull("results") || TextUtils.isEmpty(string)) {
				ToastUtil.showToast(context, "没有数据,请稍后重试");
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 判断传入json中key对应是否为null
	 * @param json
	 * @param key
	 * @return
	 */
	public static boolean checkedOther(Context context,String json,String key){
		try {
			JSONObject jsonobject = new JSONObject(json);
			String string = jsonobject.getString(key);
			// org.json reads a JSON null as the string "null". A missing key throws and also
			// returns false.
			if("null".equals(string)){
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 获取json里面result对应的内容
	 * @param context
	 * @param json
	 * @return
	 */
	public static String getResults(Context context, String json){
		// Stays empty when results is missing or the body is not JSON.
		String results = "";
		try {
			JSONObject jsonobject = new JSONObject(json);
			results = jsonobject.getString("results");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 获取json里面message对应的内容
	 * @param context
	 * @param json
	 * @return
	 */
	public static String getMessage(Context context, String json){
		String message = "";
		try {
			JSONObject jsonobject = new JSONObject(json);
			message = jsonobject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * The json argument is returned unchanged if serialization throws; otherwise it is replaced by
	 * the serialized user.
	 */
	public static String ObjectToString(UserInfo userinfo, String json) {
		try {
			json = JSON.toJSONString(userinfo);
		} catch (Exception e) {
		}
		return json;
	}
}
