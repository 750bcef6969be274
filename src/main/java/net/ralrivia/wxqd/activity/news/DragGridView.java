/*
 * Touch handling is split in two. dispatchTouchEvent sees every event and only arms or cancels a
 * long-press timer, while onTouchEvent takes over once startDrag sets isDrag. startDrag snapshots
 * the pressed cell, hides it through a DragAdapter and keeps the parent from taking the gesture.
 * Each move reports the cell under the finger through swapTo, and dispatchDraw paints the snapshot
 * on top until stopDrag runs on up or cancel.
 */
package net.ralrivia.wxqd.activity.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import net.ralrivia.wxqd.activity.news.adapter.DragAdapter;

/**
 * Grid whose cells are reordered by dragging: a long press lifts a cell, a copy of it follows
 * the finger, and each time it passes over another cell the listener is told to move it there.
 */
public class DragGridView extends GridView {

	/** Told to move the item at from to to; the grid then drags it on from to. */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	/**
	 * This Handler is bound to the thread that creates the view, so the long-press runnable runs
	 * there.
	 */
	private final Handler mHandler = new Handler();
	private final int mTouchSlop;
	private boolean isDrag = false;
	/**
	 * Adapter position of the cell being pressed or dragged; it follows the cell as swaps happen.
	 */
	private int mDragPosition = INVALID_POSITION;
	private Bitmap mDragBitmap;
	/**
	 * The offset keeps the finger's grip point inside the snapshot. For example, pressing 30 px
	 * into a cell at left 100 gives down 130 and offset 30, so a move to 200 draws the snapshot at
	 * 170.
	 */
	private int mDownX, mDownY, mMoveX, mMoveY, mOffsetX, mOffsetY;

	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			// pointToPosition returns INVALID_POSITION over gaps or padding, so no timer starts
			// there.
			mDragPosition = pointToPosition(mDownX, mDownY);
			if (mDragPosition != INVALID_POSITION) {
				// The timer fires after the system long-press timeout unless the finger moves past
				// the slop or lifts first.
				mHandler.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// This only applies before a drag, since once the drag starts all movement belongs to
			// it.
			if (!isDrag && (Math.abs((int) ev.getX() - mDownX) > mTouchSlop
					|| Math.abs((int) ev.getY() - mDownY) > mTouchSlop)) {
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongClickRunnable);
			break;
		}
		// The event is always passed on, so scrolling and clicks work normally until a drag
		// begins.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			// Each move checks the cell under the finger, so crossing several cells fires one
			// onChange for every new cell hit.
			swapTo(pointToPosition(mMoveX, mMoveY));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// Every event is consumed while dragging so the grid itself does not scroll.
		return true;
	}

	private void startDrag() {
		// getChildAt takes an index among visible children, so the adapter position is shifted by
		// the first visible one. If the cell has scrolled off, the child is null and the drag
		// never starts.
		View child = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (child == null) {
			return;
		}
		child.setDrawingCacheEnabled(true);
		// The cache is copied into a new bitmap because it is destroyed on the next line.
		mDragBitmap = Bitmap.createBitmap(child.getDrawingCache());
		child.destroyDrawingCache();
		child.setDrawingCacheEnabled(false);
		mOffsetX = mDownX - child.getLeft();
		mOffsetY = mDownY - child.getTop();
		mMoveX = mDownX;
		mMoveY = mDownY;
		isDrag = true;
		// Scrolling parents can no longer take the gesture once the drag begins.
		getParent().requestDisallowInterceptTouchEvent(true);
		// Only a DragAdapter can hide the lifted cell; with other adapters the cell stays visible
		// under the snapshot.
		if (getAdapter() instanceof DragAdapter) {
			((DragAdapter) getAdapter()).setItemHide(mDragPosition);
		}
		invalidate();
	}

	private void swapTo(int to) {
		// Gaps, the cell's own spot and a missing listener are ignored. Without a listener
		// mDragPosition never changes.
		if (to != INVALID_POSITION && to != mDragPosition && onChanageListener != null) {
			onChanageListener.onChange(mDragPosition, to);
			// Once the listener has moved the item, the dragged cell sits at to, and later moves
			// are measured from there.
			mDragPosition = to;
		}
	}

	private void stopDrag() {
		isDrag = false;
		mDragBitmap = null;
		// -1 is passed as no position, the same value as INVALID_POSITION.
		if (getAdapter() instanceof DragAdapter) {
			((DragAdapter) getAdapter()).setItemHide(-1);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The snapshot is drawn after the children so it stays on top of them.
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, null);
		}
	}
}
