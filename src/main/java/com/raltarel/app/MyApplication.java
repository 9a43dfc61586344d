/*
 * Wires up process-wide services when the app starts: two push SDKs, the image loader and a
 * handler that turns push payloads into notifications. onCreate runs these in order: it stores the
 * instance, starts JPush, gets the Umeng PushAgent, configures ImageLoader, then registers the
 * message handler on that agent. A custom push message is parsed into a NotifyInfo. Its routing
 * fields are copied into static Constant fields, and a notification is posted that opens
 * IndexActivity or SplashActivity. The static onEvent helper is shared by activities to send
 * page-tagged analytics events through a_2.
 */
package com.raltarel.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.d.a.b.a_2;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.SplashActivity;
import com.raltarel.app.bean.NotifyInfo;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.DateUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	public static Cookie cookie = null;
	public static boolean firstOpen = true;

	private PushAgent mPushAgent;

	/**
	 * Assigned in onCreate, so after startup getInstance hands back the instance the system
	 * created.
	 */
	private static MyApplication mInstance;

	public static MyApplication getInstance() {
		if (mInstance == null)
			mInstance = new MyApplication();
		return mInstance;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run first, so that anything calling getInstance during the steps below already sees
		// this instance.
		mInstance = this;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// Obtained before setNotify, which registers its handler on this field; swapping the two
		// calls would leave mPushAgent null there.
		mPushAgent = PushAgent.getInstance(this);

		initImageLoader();
		setNotify();

	}

	/**
	 * 统计事件
	 * 
	 * @param pageName
	 * 页面名称
	 * 
	 * @param eventName
	 * 事件名称
	 */
	public static void onEvent(Context context, String pageName, String eventName) {
		// The property object carries one key, "页面", holding pageName. If put throws, the trace is
		// printed and the event is still tracked with an empty object.
		JSONObject prop = new JSONObject();
		try {
			prop.put("页面", pageName);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		a_2.getInstance().track(context, eventName, prop);
	}



	private void initImageLoader() {

		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				Constant.LOADER_PATH);// 获取到缓存的目录地址

		// Decoded images are capped at 480x800 for memory and disk. Loading uses 3 worker threads
		// in FIFO order. Disk files land in cacheDir under hash-code names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				// 内存缓存文件的最大长宽
				.memoryCacheExtraOptions(480, 800)
				// 本地缓存的详细信息(缓存的最大长宽)
				.diskCacheExtraOptions(480, 800, null)
				// 设置线程池数量
				.threadPoolSize(3)
				// 工作线程优先权
				.threadPriority(3)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
				// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(
								2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(cacheDir)) // 文件本地缓存
				.diskCacheSize(50 * 1024 * 1024) // 缓存最大值50m
				// 可以缓存的文件数量
				.diskCacheFileCount(100)
				// 文件名到缓存文件的映射
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(
						new com.nostra13.universalimageloader.core.download.BaseImageDownloader(getApplicationContext()))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()
				.build();// 开始构建

		// ImageLoader refuses to display images until init has been called, so this has to finish
		// before any screen loads pictures.
		ImageLoader.getInstance().init(config);

	}

	
	private void setNotify() {

		// Two paths: custom messages build their own notification through
		// createNotifyCationCustom, while ordinary notification messages get their look from
		// getNotification.
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage msg) {
				LogUtil.i("xiao", "进了dealWithCustomMessage ");
				// The extras map is expected to hold "type" plus a "parameters" JSON string. The
				// parsed NotifyInfo then gets its type, title and text overwritten from the
				// message itself.
				Map<String, String> extraParams = msg.extra;
				String type = extraParams.get("type");
				String parmeters = extraParams.get("parameters");
				LogUtil.i("xiao", "type:" + type+"parmeters:"+parmeters);
				NotifyInfo info = JsonUtil.jsonToObject(parmeters,
						NotifyInfo.class);
				info.setType(type);
				info.setTitle(msg.title);
				info.setText(msg.text);
				// 创造通知栏
				createNotifyCationCustom(info);
			}

			@Override
			public Notification getNotification(Context context, com.umeng.message.entity.UMessage msg) {
				// Fills the shared notification_view layout with the title, the text and the
				// current time formatted as HH:mm, e.g. 14:07.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);
				RemoteViews myNotificationView = new RemoteViews(
						context.getPackageName(), R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_title,
						msg.title);
				myNotificationView.setTextViewText(R.id.notification_text,
						msg.text);
				myNotificationView.setTextViewText(R.id.tv_time,
						DateUtil.getStringByFormat(new Date(), "HH:mm"));
				myNotificationView.setImageViewResource(
						R.id.notification_small_icon, getSmallIconId(context, msg));
				builder.setContent(myNotificationView).setSmallIcon(getSmallIconId(context, msg));
				Notification mNotification = builder.build();
				// 点击后自动消失，并显式设置自定义布局
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = myNotificationView;
				return mNotification;
			}
		};
		
		mPushAgent.setMessageHandler(messageHandler);
		
		

	}
	
	
	/**
	 * 创造自定义通知栏
	 */
	final void createNotifyCationCustom(NotifyInfo info) {

		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		RemoteViews myNotificationView = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.notification_view);
		myNotificationView.setTextViewText(R.id.notification_title,
				info.getTitle());
		myNotificationView.setTextViewText(R.id.notification_text, info.getText());
		myNotificationView.setTextViewText(R.id.tv_time,
				DateUtil.getStringByFormat(new Date(), "HH:mm"));

		builder.setContent(myNotificationView).setAutoCancel(true)
				.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);// 通知栏消失方式
		Intent onclickegIntent = chekcActivity();// 设置点击后跳转的activity

		// The click intent carries no extras, so the opened activity reads the message's type,
		// order id, object id and url from these static fields. Each new custom message overwrites
		// them.
		Constant.NOTIFY_TYPE = info.getType();
		Constant.ORDER_ID = info.getOrderId();// 如果是订单消息，存储订单id
		Constant.OBJ_ID = info.getObjId();
		Constant.PUSH_URL = info.getUrl();

		// NEW_TASK is needed to start an activity from the application context. CLEAR_TOP drops
		// activities stacked above an existing instance of the target.
		onclickegIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清任务栈顶
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
		// each message.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				onclickegIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(pendingIntent);

		NotificationManager notifyManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed at 1001, so a newer custom message replaces the shown notification
		// instead of adding a second one.
		notifyManger.notify(1001, builder.build());
	}

	/**
	 * 首页已打开时跳转首页，否则从闪屏页进入
	 */
	private Intent chekcActivity() {
		// Constant.INDEX_OPEN picks the target: IndexActivity when it is true, otherwise the app
		// enters through SplashActivity.
		if (Constant.INDEX_OPEN) {
			return new Intent(this, IndexActivity.class);
		} else {
			return new Intent(this, SplashActivity.class);


		}
	}
}
