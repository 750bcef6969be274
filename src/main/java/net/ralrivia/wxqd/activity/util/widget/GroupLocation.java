/*
 * Row of page-indicator dots: init builds one ImageView per page and spaces them 3 dp apart, and
 * showIndex gives the dot at the current index the "on" image and all others the "off" image. init
 * must run before showIndex has any dots to update.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播位置指示点：当前页一个图片，其余页另一个图片
 */
public class GroupLocation extends LinearLayout {
	private int mCount;
	private int mIndex;
	private int mOnRes;
	private int mOffRes;

	public GroupLocation(Context context) {
		this(context, null);
	}

	public GroupLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * @param count 页数
	 * @param onRes 当前页的点
	 * @param offRes 其它页的点
	 */
	public void init(int count, int onRes, int offRes) {
		removeAllViews();
		mCount = count;
		mOnRes = onRes;
		mOffRes = offRes;
		// 3 dp in pixels; at density 2 each dot gets 6 px on either side.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
		showIndex(0);
	}

	public int getIndex() {
		return mIndex;
	}

	public void showNext() {
		if (mCount > 0) {
			// Wraps around: with 4 dots, index 3 moves to 0.
			showIndex((mIndex + 1) % mCount);
		}
	}

	public void showIndex(int index) {
		// An index outside 0..count-1 is still stored, but then every dot shows the "off" image.
		mIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? mOnRes : mOffRes);
		}
	}
}
