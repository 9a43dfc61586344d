// Stand-in for the Umeng share service: it keeps the content per platform and, on a post, records
// it when the platform's client app is installed, else reports that it is not.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	public static final int SUCCESS = 200;
	/** 客户端未安装 */
	public static final int CLIENT_NOT_INSTALLED = -1;

	private String shareContent;
	private UMImage shareImage;
	private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	/** 已分享出去的内容，每项为 "平台 文字" */
	public final List<String> posted = new ArrayList<String>();

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/**
	 * Nothing is sent in this stub: the image is ignored, and a post only checks for the client
	 * app and then adds to posted, while Umeng's SDK shares to the platform.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		BaseShareContent own = media.get(platform);
		String text = own != null && own.content != null ? own.content : shareContent;
		try {
			context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onComplete(platform, CLIENT_NOT_INSTALLED, new SocializeEntity(text));
			return;
		}
		posted.add(platform + " " + text);
		listener.onComplete(platform, SUCCESS, new SocializeEntity(text));
	}
}
