package net.ralrivia.wxqd.activity.util.share.um;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享：标题、链接与文字经系统分享面板发出；授权回调用友盟社会化服务
 */
public class UMShareUtil {
	public static final String DESCRIPTOR = "com.umeng.share";

	/** 分享内容的类别 */
	public enum ShareType {
		Movie, Other, PICNEWS, NEWS, LIVE, Disclose, DIAN
	}

	private static UMShareUtil instance;

	public static synchronized UMShareUtil getInstance() {
		if (instance == null) {
			instance = new UMShareUtil();
		}
		return instance;
	}

	public UMSocialService getSocialService() {
		return UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
	}

	/** 带图片的分享（图片以地址附在文字后） */
	public void share(Context context, String title, String url, String content, String imageUrl, ShareType type) {
		StringBuilder text = new StringBuilder(content == null ? "" : content);
		append(text, url);
		append(text, imageUrl);
		send(context, title, text.toString());
	}

	public void share(String title, Context context, String url, String content, ShareType type) {
		share(context, title, url, content, null, type);
	}

	public void share2(Context context, String title, String url, String content, String imageUrl, ShareType type) {
		share(context, title, url, content, imageUrl, type);
	}

	private static void append(StringBuilder text, String part) {
		if (!TextUtils.isEmpty(part) && text.indexOf(part) < 0) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(part);
		}
	}

	private static void send(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, "分享" + (TextUtils.isEmpty(title) ? "" : "：" + title));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
