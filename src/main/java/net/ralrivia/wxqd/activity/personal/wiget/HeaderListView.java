/*
 * FrameLayout that holds a single ListView filling it, and forwards header views and a
 * SectionAdapter to that list.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 带组头的列表：内含一个 ListView，数据来自 SectionAdapter。
 */
public class HeaderListView extends FrameLayout {

	private ListView mListView;

	public HeaderListView(Context context) {
		this(context, null);
	}

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		// The fading edge is off, so the list's top and bottom are drawn without the scroll fade.
		mListView.setVerticalFadingEdgeEnabled(false);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * On older platform versions ListView accepts header views only before setAdapter, so call
	 * this first.
	 */
	public void addHeaderView(View view) {
		mListView.addHeaderView(view);
	}

	public void setAdapter(SectionAdapter adapter) {
		mListView.setAdapter(adapter);
	}
}
