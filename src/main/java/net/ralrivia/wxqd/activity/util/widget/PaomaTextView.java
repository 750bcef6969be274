/*
 * Single-line TextView whose marquee scrolls endlessly without needing focus.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，不需焦点即持续滚动
 */
public class PaomaTextView extends TextView {

	public PaomaTextView(Context context) {
		super(context);
		init();
	}

	public PaomaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView only runs a marquee for a focused or selected view; reporting focus always
		// keeps it moving.
		return true;
	}
}
