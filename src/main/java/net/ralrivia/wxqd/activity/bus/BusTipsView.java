/*
 * Builds one full-width TextView in code and hands it out through getContent, so the owner sets
 * its text and style directly.
 */
package net.ralrivia.wxqd.activity.bus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The search tips box of the bus home: one text line that the tab in front fills. */
public class BusTipsView extends LinearLayout {

	private TextView content;

	/**
	 * Only the XML-inflation constructor exists.
	 */
	public BusTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new TextView(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getContent() {
		return content;
	}
}
