/*
 * Starts a drag when a movable cell is long-pressed: it remembers the dragged position and asks
 * the adapter to hide that cell. While the drag lasts, each move event finds the cell under the
 * finger, and if that cell is movable the two entries swap, so the hidden gap follows the finger.
 * Lifting, cancelling or calling interruptDrag resets the position, shows the cell again and lets
 * the outer ScrollView intercept touches. The adapter must be a DragAdapter, because it is cast to
 * one on every drag path.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * 可拖动排序的栏目网格：长按一个栏目后拖动，经过的栏目与它交换位置，松手结束。
 * 有过交换则 isChange 为 true。拖动时外层 ScrollView 不再拦截触摸。
 */
public class DragGrid extends GridView {

	/** 外层滚动视图，由页面设置 */
	public ScrollView scrollview;
	/** 栏目顺序是否改变过 */
	public boolean isChange = false;

	/**
	 * INVALID_POSITION means no drag is in progress, and every touch path branches on it.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DragAdapter adapter = (DragAdapter) getAdapter();
				if (!adapter.isMovable(position)) {
					// Returning false leaves the long-press unconsumed, so empty slots start no
					// drag.
					return false;
				}
				dragPosition = position;
				adapter.setHidePosition(position);
				if (scrollview != null) {
					// Stops the outer ScrollView from taking the following move events as a
					// scroll.
					scrollview.requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		});
	}

	/** 非滚动：按内容全部展开，由外层 ScrollView 滚动 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid measure every row. Shifting right by 2
		// keeps the size inside the bits that MeasureSpec leaves free after its mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			DragAdapter adapter = (DragAdapter) getAdapter();
			// Between cells, position is -1 and isMovable rejects it, so nothing moves until the
			// finger reaches a real cell.
			if (position != dragPosition && adapter.isMovable(position)) {
				adapter.exchange(dragPosition, position);
				// After the swap the dragged entry sits at position, so tracking moves there and
				// the new cell is the one hidden.
				dragPosition = position;
				adapter.setHidePosition(position);
				isChange = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			interruptDrag();
			// Up and cancel events go to the base class after the reset, so GridView can finish
			// its own touch handling.
			return super.onTouchEvent(ev);
		}
		return true;
	}

	/** 结束拖动（如熄屏时） */
	public void interruptDrag() {
		// The guard makes repeated calls, or calls while no drag is running, do nothing.
		if (dragPosition != INVALID_POSITION) {
			dragPosition = INVALID_POSITION;
			((DragAdapter) getAdapter()).setHidePosition(INVALID_POSITION);
			if (scrollview != null) {
				scrollview.requestDisallowInterceptTouchEvent(false);
			}
		}
	}
}
