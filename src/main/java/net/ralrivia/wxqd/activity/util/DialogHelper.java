/*
 * Toasts and AlertDialogs built on one full showAlert overload; the shorter overloads fill in the
 * default title, button texts and listener order. Every showAlert variant shows the dialog at once
 * and returns it, while getListOptionsDialog only creates one.
 */
package net.ralrivia.wxqd.activity.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示与对话框
 */
public class DialogHelper {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 确认框：listeners[0] 为“取消”，listeners[1] 为“确定” */
	public static AlertDialog showAlert(Context context, String msg, DialogInterface.OnClickListener[] listeners) {
		return showAlert(context, "提示", msg, listeners);
	}

	public static AlertDialog showAlert(Context context, String title, String msg,
			DialogInterface.OnClickListener[] listeners) {
		// A missing or short array leaves the button without a listener; pressing it still closes
		// the dialog.
		DialogInterface.OnClickListener neg = listeners != null && listeners.length > 0 ? listeners[0] : null;
		DialogInterface.OnClickListener pos = listeners != null && listeners.length > 1 ? listeners[1] : null;
		// Reorders the array's listeners into the full overload's positive-then-negative order,
		// the opposite of the array order.
		return showAlert(context, true, true, title, msg, "确定", "取消", pos, neg);
	}

	/** 单一监听：twoButtons 为 false 时只显示确定按钮 */
	public static AlertDialog showAlert(Context context, boolean cancelable, boolean twoButtons, String title,
			String msg, String posText, String negText, DialogInterface.OnClickListener posListener) {
		// No negative listener, so the second button, when shown, only closes the dialog.
		return showAlert(context, cancelable, twoButtons, title, msg, posText, negText, posListener, null);
	}

	public static AlertDialog showAlert(Context context, boolean cancelable, boolean twoButtons, String title,
			String msg, String posText, String negText, DialogInterface.OnClickListener posListener,
			DialogInterface.OnClickListener negListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(cancelable)
				.setPositiveButton(TextUtils.isEmpty(posText) ? "确定" : posText, posListener);
		if (twoButtons) {
			// The negative button exists only when twoButtons is true.
			builder.setNegativeButton(TextUtils.isEmpty(negText) ? "取消" : negText, negListener);
		}
		return builder.show();
	}

	/** 列表选择框（未显示） */
	public static AlertDialog getListOptionsDialog(Context context, DialogInterface.OnClickListener listener,
			String title, String[] items) {
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
	}
}
