/*
 * Places page p at x = p × width and shows a page by scrolling to current × width, keeping only
 * the current page and SIDE_BUFFER pages on each side as children. A drag moves the scroll offset
 * directly. On release, a fling or the nearer half picks a page, and the Scroller animates towards
 * it. When the animation ends, computeScroll commits current, rebuilds the window with fill(true)
 * and calls notifySwitched. The indicator gets every switch and every scroll change, the listener
 * every switch, and adapter changes rebuild the window through the observer.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * A horizontal pager over an Adapter: one page fills the view, a swipe moves to the next or the
 * previous one. Only the page in front and its neighbours are built.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * Pages kept on each side of the current one; with current 5, the children are pages 4, 5 and
	 * 6.
	 */
	private static final int SIDE_BUFFER = 1;
	/**
	 * Fling speed in pixels per second (velocity is computed over 1000 ms). Above it, a release
	 * moves one page whatever the offset.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Adapter adapter;
	private int current;
	/**
	 * Adapter position of child 0, so child i shows page firstBuffered + i.
	 */
	private int firstBuffered;
	private FlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private float lastX;
	private float downX;
	private boolean dragging;
	/**
	 * Page the running snap heads for, or -1 when none is pending. computeScroll reads and resets
	 * it.
	 */
	private int targetPage = -1;
	/**
	 * Set when the offset must be re-aligned to current at the next layout, such as after a new
	 * adapter or a configuration change.
	 */
	private boolean snapOnLayout;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds without reusing old children, so every page in the window is fetched again
			// from the adapter.
			fill(false);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0, getContext());
	}

	public void setAdapter(Adapter adapter, int initialPosition, Context context) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Clamped to the adapter range; an empty or null adapter gives max(0, -1) = 0.
		current = Math.max(0, Math.min(initialPosition, count() - 1));
		fill(false);
		// The width may still be 0 here, so the scroll to current waits for onLayout.
		snapOnLayout = true;
		requestLayout();
		notifySwitched();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		// The indicator must not be null, since its setViewFlow is called at once.
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.switchListener = listener;
	}

	@Override
	public View getSelectedView() {
		// The selected page is found by its offset inside the buffered window.
		return getChildAt(current - firstBuffered);
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstBuffered;
	}

	@Override
	public void setSelection(int position) {
		if (count() == 0) {
			return;
		}
		// Jumps without animation: any running scroll stops and the offset is set directly.
		scroller.forceFinished(true);
		current = Math.max(0, Math.min(position, count() - 1));
		fill(true);
		scrollTo(current * getWidth(), 0);
		notifySwitched();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		snapOnLayout = true;
		requestLayout();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Builds the pages around the current one, in adapter order; keep reuses pages already built. */
	private void fill(boolean keep) {
		// Old children are indexed by adapter position, so the ones still inside the new window
		// are reused rather than asked for again.
		SparseArray<View> built = new SparseArray<View>();
		if (keep) {
			for (int i = 0; i < getChildCount(); i++) {
				built.put(firstBuffered + i, getChildAt(i));
			}
		}
		removeAllViewsInLayout();
		int n = count();
		if (n == 0) {
			requestLayout();
			return;
		}
		// Pulls current back when the adapter has shrunk below it.
		if (current >= n) {
			current = n - 1;
		}
		firstBuffered = Math.max(0, current - SIDE_BUFFER);
		int last = Math.min(n - 1, current + SIDE_BUFFER);
		// Children are added in position order; onLayout relies on this to place child i at
		// (firstBuffered + i) × width.
		for (int i = firstBuffered; i <= last; i++) {
			View child = built.get(i);
			if (child == null) {
				child = adapter.getView(i, null, this);
			}
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout skips a layout request per child; one requestLayout follows the
			// loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every page is forced to the full width, while the height spec passes through unchanged.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Without an exact height, the tallest buffered page decides.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit at their absolute position, so page 3 at width 480 starts at 1440 even
			// though only three children exist.
			int left = (firstBuffered + i) * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
		// A size change moves every page, so any animation is dropped and the offset is reset to
		// current × width.
		if (snapOnLayout || changed) {
			snapOnLayout = false;
			scroller.forceFinished(true);
			scrollTo(current * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands during a snap animation is claimed at once, so the user can catch
			// the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Horizontal travel beyond the touch slop takes the gesture from the children.
			// Returning true sends the rest of it to onTouchEvent.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// Every event feeds the tracker so the release can measure fling speed.
		velocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx and scrolls towards later pages. The offset
			// is clamped to 0..(count-1) × width.
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			int max = (count() - 1) * width;
			int x = Math.max(0, Math.min(getScrollX() + dx, max));
			scrollTo(x, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			int page;
			// A positive velocity is a rightward fling, which goes back one page; it is ignored on
			// the first page.
			if (velocity > SNAP_VELOCITY && current > 0) {
				page = current - 1;
			} else if (velocity < -SNAP_VELOCITY && current < count() - 1) {
				page = current + 1;
			} else {
				// Otherwise the page whose half contains the offset wins: width 480 and scroll
				// 1000 give (1000 + 240) / 480 = 2.
				page = width == 0 ? current : (getScrollX() + width / 2) / width;
			}
			// The tracker is recycled on every release and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			snapToPage(page);
			return true;
		}
		return true;
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, count() - 1));
		targetPage = page;
		int delta = page * getWidth() - getScrollX();
		// The duration is 2 ms per pixel travelled, so a 480 px snap lasts 960 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame scrolls and asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (targetPage != -1) {
			int page = targetPage;
			targetPage = -1;
			if (page != current) {
				current = page;
				// Rebuilds the window around the new page, reusing the children it still covers.
				fill(true);
				notifySwitched();
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void notifySwitched() {
		// No callback fires for an empty adapter, since there is no selected view.
		if (count() == 0) {
			return;
		}
		View view = getSelectedView();
		if (indicator != null) {
			indicator.onSwitched(view, current);
		}
		if (switchListener != null) {
			switchListener.onSwitched(view, current);
		}
	}
}
