package net.ralrivia.wxqd.activity.util;

import android.app.ProgressDialog;

/**
 * 进度框工具
 */
public class ProgressDialogUtil {

	public static void dismissProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
