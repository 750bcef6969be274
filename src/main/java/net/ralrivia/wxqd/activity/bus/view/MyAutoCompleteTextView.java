/*
 * Adds nothing to AutoCompleteTextView except an XML-inflation constructor. Its suggestions come
 * only from the adapter its owner sets.
 */
package net.ralrivia.wxqd.activity.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** The line search box: an AutoCompleteTextView whose suggestions come from the local BUS_LINE table. */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
