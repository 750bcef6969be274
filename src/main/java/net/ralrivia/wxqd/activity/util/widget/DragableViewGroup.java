/*
 * Horizontal pager: every child is measured and laid out exactly one page wide, side by side, and
 * the group scrolls by whole widths. A touch is intercepted once the finger moves past the touch
 * slop horizontally. onTouchEvent then drags the content, and on release snapToScreen animates
 * through the Scroller, which computeScroll advances frame by frame. mCurScreen is the page the
 * scroll position belongs to, and every page change also updates the optional GroupLocation dots.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左右拖动翻页的容器：子视图一页一个横向排列，拖动超过半页或快速滑动即翻页；
 * 可循环（最后一页后回到第一页），翻页时同步 GroupLocation 指示点。
 */
public class DragableViewGroup extends ViewGroup {
	private final Scroller mScroller;
	private final int mTouchSlop;
	private GroupLocation mLocation;
	private boolean mCycleDrage;
	private int mCurScreen;
	private float mDownX;
	private float mLastX;
	private long mDownTime;
	private boolean mDragging;

	public DragableViewGroup(Context context) {
		this(context, null);
	}

	public DragableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLocation(GroupLocation location) {
		mLocation = location;
	}

	/** 是否循环翻页 */
	public void setCycleDrage(boolean cycle) {
		mCycleDrage = cycle;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/** 直接切换到第 whichScreen 页 */
	public void setToScreen(int whichScreen) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Clamps to the first or last page, so 7 with 3 children becomes 2.
		whichScreen = Math.max(0, Math.min(whichScreen, count - 1));
		// Stops any running animation, which would otherwise keep moving the scroll in
		// computeScroll after this jump.
		mScroller.forceFinished(true);
		mCurScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		if (mLocation != null) {
			mLocation.showIndex(whichScreen);
		}
		invalidate();
	}

	/** 平滑滑到第 whichScreen 页，循环时越界回绕 */
	private void snapToScreen(int whichScreen) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		if (whichScreen < 0 || whichScreen >= count) {
			if (mCycleDrage) {
				// In cycle mode, going past either end jumps without animation: -1 with 3 pages
				// becomes 2, and 3 becomes 0.
				setToScreen((whichScreen + count) % count);
				return;
			}
			whichScreen = Math.max(0, Math.min(whichScreen, count - 1));
		}
		// Set before the animation starts, so getCurScreen already reports the target page while
		// the content is still sliding.
		mCurScreen = whichScreen;
		int dx = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in ms, capped at 500: 200 px takes 400 ms, and a 1080
		// px page takes 500 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
		if (mLocation != null) {
			mLocation.showIndex(whichScreen);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs only while the Scroller is active; postInvalidate requests another frame so this is
		// called again until the animation finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// 高度未定时取最高的子视图
			int max = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidth, heightMeasureSpec);
				max = Math.max(max, getChildAt(i).getMeasuredHeight());
			}
			height = max;
		}
		// Both passes give every child exactly the group's width and the chosen height.
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + width, b - t);
				left += width;
			}
		}
		// Leaves the scroll position alone during an animation so that a relayout does not cut it
		// short.
		if (!mScroller.isFinished()) {
			return;
		}
		// Re-aligns to the current page after a size change, for example from 720 to 1080 wide on
		// page 2: 1440 becomes 2160.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownTime = ev.getEventTime();
			// A touch that lands while pages are still sliding is taken at once, so the user can
			// catch the moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance is tested, so a mostly vertical move that still drifts past
			// the slop sideways also starts a drag.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				// Keeps parents, such as a vertical scroll view, from taking the rest of this
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = mLastX = x;
			mDownTime = ev.getEventTime();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Content follows the finger: moving right by 10 px scrolls 10 px to the left.
			scrollBy((int) (mLastX - x), 0);
			mLastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int width = Math.max(getWidth(), 1);
			float dx = x - mDownX;
			long dt = Math.max(ev.getEventTime() - mDownTime, 1);
			// Speed in px/s: 120 px in 150 ms gives 800, above 600, so a quick swipe past the slop
			// turns the page even when it covers far less than half a width.
			boolean fling = Math.abs(dx) * 1000 / dt > 600;
			if (dx < -width / 2 || (fling && dx < -mTouchSlop)) {
				snapToScreen(mCurScreen + 1);
			} else if (dx > width / 2 || (fling && dx > mTouchSlop)) {
				snapToScreen(mCurScreen - 1);
			} else {
				snapToScreen(mCurScreen);
			}
			// A release within the slop on ACTION_UP counts as a tap and fires the click listener.
			if (Math.abs(dx) <= mTouchSlop && ev.getAction() == MotionEvent.ACTION_UP) {
				performClick();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
