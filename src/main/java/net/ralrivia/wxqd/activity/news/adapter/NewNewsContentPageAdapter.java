/*
 * Adds lookup by position into the same list the parent pager adapter shows.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager of the article screen: one ScrollView page per article of the list.
 */
public class NewNewsContentPageAdapter extends MainAdapter {

	private List<View> mListViews;

	public NewNewsContentPageAdapter(List<View> listViews) {
		super(listViews);
		this.mListViews = listViews;
	}

	/** The page view (a ScrollView) at position. */
	public View getScrollView(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return mListViews.get(position);
	}
}
