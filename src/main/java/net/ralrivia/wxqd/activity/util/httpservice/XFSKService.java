package net.ralrivia.wxqd.activity.util.httpservice;

import android.content.Context;
import android.content.Intent;

import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;

/**
 * 阅读（书库）模块入口：按启动时取得的书库版本打开阅读页
 */
public class XFSKService {
	/** 书库阅读页（服务器地址取自 Constant） */
	public static final String BOOK_URL = Constant.IP + "book/index.php";

	public static void goToXfsk(Context context) {
		int version = SharedprefUtil.getInt(context, "xfsk_version", 0);
		Intent intent = new Intent(context, WebComActivity.class);
		intent.putExtra("weblink", BOOK_URL + "?version=" + version);
		intent.putExtra("title", "阅读");
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
