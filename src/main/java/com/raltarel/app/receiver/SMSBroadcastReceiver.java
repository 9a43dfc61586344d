/*
 * Pulls a five-digit verification code out of each incoming SMS and hands it to one static
 * listener, but only for messages from two fixed sender addresses. onReceive decodes every PDU
 * into an SmsMessage, runs patternCode on its body and calls the listener, so
 * setOnReceivedMessageListener must be called before such a message arrives.
 */
package com.raltarel.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码BroadcastReceiver
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	// 验证码匹配（5位数字）
	private String patternCoder = "(?<!\\d)\\d{5}(?!\\d)";
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Static, so the listener set through any instance is the one every instance calls, and a
	 * later call replaces it.
	 */
	private static MessageListener mMessageListener;
	private BroadcastReceiver smsReceiver;
	private String strContent;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
			Object[] pdus = (Object[]) intent.getExtras().get("pdus"); // 短信PDU数据
			for (Object pdu : pdus) {
				byte[] pduByte = (byte[]) pdu;
				SmsMessage sms = SmsMessage.createFromPdu(pduByte);
				// 短信来源地址
				String address = sms.getDisplayOriginatingAddress();
				// 短信内容
				String body = sms.getDisplayMessageBody();
				// For example, "code 12345." yields "12345", while "123456" yields null because
				// the lookarounds reject a digit on either side; null is still passed on.
				String code = patternCode(body);
				// 短信接受时间
				long date = sms.getTimestampMillis();
				// 时间格式化
				Date currentDate = new Date(date);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateStr = simpleDateFormat.format(currentDate);
				// 只处理指定号码发来的短信
				if ("106900000001".equals(address) || "106900000002".equals(address)) {
					mMessageListener.onReceived(code);
				}
			}
		}
	}

	/**
	 * Returns the first match, or null for a null or empty body or when nothing matches.
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find())
			return matcher.group();
		return null;
	}

	/**
	 * 设置短信回调实例
	 * 
	 * @param mm
	 */
	public void setOnReceivedMessageListener(MessageListener mm) {
		SMSBroadcastReceiver.mMessageListener = mm;
	}

	/**
	 * 短信回调接口
	 */
	public interface MessageListener {
		public void onReceived(String message);
	}
}
