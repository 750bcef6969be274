/*
 * Turns horizontal drags on the top child into a translation kept between 0 and the bottom child's
 * width, with the sign set by the drag edge, then snaps it fully open or closed.
 * onInterceptTouchEvent and onTouchEvent both record the touch-down through down() and call
 * checkDrag() to take the gesture once it passes the touch slop. During the drag, moves go to
 * applyOffset; the release goes to settle. settle is the only place that changes mOpen and fires
 * onOpen or onClose, while onStartOpen fires from open() and when a drag begins on a closed row.
 * onLayout applies the offset again, because the bottom width that maxOffset reads is only known
 * after layout.
 */
package com.ralrivia.wxqd.view.swipelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;

/**
 * 侧滑露出底层按钮的行布局：第一个子 View 为底层（bottom），最后一个为表层（surface）。
 * 横向拖动表层，松手过半则打开、否则合上。drag_edge：left(0)/right(1，默认)；
 * show_mode：lay_down(0，底层不动)/pull_out(1，底层随表层拉出)。
 */
public class SwipeLayout extends FrameLayout {

	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int MODE_LAY_DOWN = 0;
	private static final int MODE_PULL_OUT = 1;

	/** 打开/合上的通知 */
	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private int mDragEdge = EDGE_RIGHT;
	private int mShowMode = MODE_LAY_DOWN;
	/**
	 * Distance in pixels, scaled for screen density, that a finger must travel before a move
	 * counts as a drag.
	 */
	private final int mTouchSlop;
	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();

	/** 表层当前水平偏移（右侧边为负，左侧边为正） */
	private float mOffset;
	private boolean mOpen;
	/**
	 * mStartOffset keeps the offset at touch-down, so a drag that begins on an open row continues
	 * from the open position instead of jumping back to 0.
	 */
	private float mDownX, mDownY, mStartOffset;
	private boolean mDragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout);
			mDragEdge = a.getInt(R.styleable.SwipeLayout_drag_edge, EDGE_RIGHT);
			mShowMode = a.getInt(R.styleable.SwipeLayout_show_mode, MODE_LAY_DOWN);
			a.recycle();
		}
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	public void open(boolean smooth) {
		// onStartOpen fires only from the closed state, and settle fires onOpen only when the
		// state changes, so calling open on an open row just applies the offset again and sends no
		// events.
		if (!mOpen) {
			for (SwipeListener l : mListeners) {
				l.onStartOpen(this);
			}
		}
		settle(maxOffset(), smooth);
	}

	public void close() {
		close(true);
	}

	public void close(boolean smooth) {
		settle(0, smooth);
	}

	private View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	/** 完全打开时的偏移 */
	private float maxOffset() {
		// With fewer than two children there is no bottom view and the width is 0, so clamp keeps
		// every drag at 0 and the row never opens. With the right edge and a 120 px bottom, the
		// result is -120.
		View bottom = getBottomView();
		int width = bottom == null ? 0 : bottom.getWidth();
		return mDragEdge == EDGE_LEFT ? width : -width;
	}

	private float clamp(float offset) {
		float max = maxOffset();
		// The sign of max picks the allowed range. With max -120, an offset of -150 becomes -120
		// and +30 becomes 0. With max +120 (left edge), -30 becomes 0.
		return max < 0 ? Math.max(max, Math.min(0, offset)) : Math.min(max, Math.max(0, offset));
	}

	private void applyOffset(float offset, boolean smooth) {
		// mOffset takes the target at once, even when smooth, so the logical position runs ahead
		// of the 200 ms animation.
		mOffset = offset;
		View surface = getSurfaceView();
		View bottom = getBottomView();
		if (surface == null) {
			return;
		}
		// In pull_out mode the bottom view sits one full width beyond the surface. With the right
		// edge, width 120 and offset -60, bottomX = -60 - (-120) = 60, and it reaches 0 when fully
		// open. In lay_down mode it stays at 0.
		float bottomX = mShowMode == MODE_PULL_OUT && bottom != null ? offset - maxOffset() : 0;
		if (smooth) {
			surface.animate().translationX(offset).setDuration(200).start();
			if (bottom != null) {
				bottom.animate().translationX(bottomX).setDuration(200).start();
			}
		} else {
			surface.setTranslationX(offset);
			if (bottom != null) {
				bottom.setTranslationX(bottomX);
			}
		}
	}

	private void settle(float target, boolean smooth) {
		applyOffset(target, smooth);
		// Any non-zero target counts as open, so only settle(0) reports a close.
		boolean open = target != 0;
		if (open != mOpen) {
			mOpen = open;
			for (SwipeListener l : mListeners) {
				if (open) {
					l.onOpen(this);
				} else {
					l.onClose(this);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Applies the offset with no animation after every layout, so a row that is open stays
		// open at the new bottom width.
		applyOffset(mOpen ? maxOffset() : 0, false);
	}

	/** 横向位移超过阈值且大于纵向时开始拖动 */
	private boolean checkDrag(MotionEvent ev) {
		if (!mDragging) {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// The horizontal movement must both pass the slop and be larger than the vertical one,
			// so vertical scrolls go to the parent instead.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mDragging = true;
				if (getParent() != null) {
					// Once the row takes the gesture, the parent can no longer intercept the rest
					// of it.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (!mOpen) {
					for (SwipeListener l : mListeners) {
						l.onStartOpen(this);
					}
				}
			}
		}
		return mDragging;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mStartOffset = mOffset;
		mDragging = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			// Touch-down is never intercepted, so children still get their own presses.
			// Interception starts only on a move that checkDrag accepts.
			return false;
		case MotionEvent.ACTION_MOVE:
			return checkDrag(ev);
		default:
			return mDragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			// Passing the touch-down to super keeps the normal press handling. Returning true
			// makes sure later moves and the release come back here.
			super.onTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkDrag(ev)) {
				// The offset follows the finger from where it was at touch-down. For example, a
				// start of -120 with the finger moved +50 gives -70 after clamp.
				applyOffset(clamp(mStartOffset + ev.getX() - mDownX), false);
				setPressed(false);
				return true;
			}
			return super.onTouchEvent(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				float max = maxOffset();
				// The row opens when released past half the width. With width 120, a release at
				// -70 has 70 > 60 and opens; a release at -50 closes. The max != 0 check closes
				// rows that have no bottom view.
				settle(max != 0 && Math.abs(mOffset) > Math.abs(max) / 2 ? max : 0, true);
				setPressed(false);
				return true;
			}
			return super.onTouchEvent(ev);
		default:
			return super.onTouchEvent(ev);
		}
	}
}
