/*
 * builder() inflates the layout, keeps its views and hides both buttons and the divider. The
 * setters only record text, listeners and which buttons were set, and show() turns that record
 * into visibility before showing. builder() must come before any setter or show, since those use
 * the views it finds.
 */
package com.ralrivia.wxqd.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

/**
 * iOS 风格的提示框：一段消息，加“取消/确定”两个可选按钮；点按钮先执行回调再关闭。
 * 用法：new IosAlertDialog(ctx).builder().setMsg(..).setNegativeButton(..).setPositiveButton(..).show()
 */
public class IosAlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	/**
	 * Flags set by the button setters and read only in show(), which decides visibility from them.
	 */
	private boolean showNegBtn = false;
	private boolean showPosBtn = false;

	public IosAlertDialog(Context context) {
		this.context = context;
	}

	public IosAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);

		// The dialog is recreated on every builder() call, so each call starts from a fresh view
		// with no buttons set.
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The card is 85% of the screen width; for example, 918 px on a 1080 px screen.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public IosAlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public IosAlertDialog setNegativeButton(String text, final OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first, then the dialog closes; a null listener just closes it.
				// Calling the setter again replaces the earlier listener and text.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public IosAlertDialog setPositiveButton(String text, final OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		if (!showNegBtn && !showPosBtn) {
			// 没有按钮时给一个“确定”用于关闭
			setPositiveButton("确定", null);
		}
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		// The divider appears only when both buttons do.
		img_line.setVisibility(showNegBtn && showPosBtn ? View.VISIBLE : View.GONE);
		dialog.show();
	}
}
