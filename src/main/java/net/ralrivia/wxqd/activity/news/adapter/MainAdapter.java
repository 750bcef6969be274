/*
 * Pages come straight from the list by position: instantiateItem adds the stored view to the pager
 * and returns the view itself as the page key, and destroyItem removes it again.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over a list of prepared page views (one page per channel). The list is
 * kept, not copied, so pages added to it show after notifyDataSetChanged().
 */
public class MainAdapter extends PagerAdapter {

	private List<View> mListViews;

	public MainAdapter(List<View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity is the whole check.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view can have only one parent, so destroyItem must remove it before the same page is
		// added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
