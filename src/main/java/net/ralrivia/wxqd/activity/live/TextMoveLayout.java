/*
 * A plain RelativeLayout with the two constructors needed to create it in code or inflate it from
 * XML; it adds no behaviour of its own.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that holds the scrolling title text of the radio player (Player keeps a reference).
 */
public class TextMoveLayout extends RelativeLayout {

	public TextMoveLayout(Context context) {
		super(context);
	}

	public TextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
