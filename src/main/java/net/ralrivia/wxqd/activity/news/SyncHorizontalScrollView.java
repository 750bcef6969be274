/*
 * Shows or hides two arrow images from the scroll offset, this view's width and the measured width
 * of the content. setSomeParam must run first; after that every scroll change rechecks the arrows
 * through onScrollChanged, and callers can also call showAndHideArrow once layout is done.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Tab strip that scrolls sideways and shows the left/right arrows only where more tabs lie
 * beyond the visible edge.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View mContent;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	/**
	 * Screen width in pixels, read once from the activity's display in setSomeParam.
	 */
	private int mScreenWidth;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The strip's content, its two arrows, and the activity whose screen width bounds it. */
	public void setSomeParam(View content, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.mContent = content;
		this.mLeftArrow = leftArrow;
		this.mRightArrow = rightArrow;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.mScreenWidth = dm.widthPixels;
	}

	/** Shows each arrow only when tabs are hidden on its side. */
	public void showAndHideArrow() {
		// Nothing to do until setSomeParam has supplied the content and both arrows.
		if (mContent == null || mLeftArrow == null || mRightArrow == null) {
			return;
		}
		// Before layout getWidth() is still 0, so the screen width stands in as the visible width.
		int visible = getWidth() > 0 ? getWidth() : mScreenWidth;
		int contentWidth = mContent.getMeasuredWidth();
		if (contentWidth <= visible) {
			mLeftArrow.setVisibility(View.GONE);
			mRightArrow.setVisibility(View.GONE);
			return;
		}
		// With content 900 wide and 720 visible: at scrollX 0 only the right arrow shows; at
		// scrollX 180 the end is reached (180 + 720 = 900, not less than 900), so only the left
		// arrow shows.
		mLeftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		mRightArrow.setVisibility(getScrollX() + visible < contentWidth ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}
}
