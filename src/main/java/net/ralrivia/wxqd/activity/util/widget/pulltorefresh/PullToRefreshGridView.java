/*
 * Pull-to-refresh wrapper around a GridView, allowing a pull only when the grid is scrolled to its
 * top.
 */
package net.ralrivia.wxqd.activity.util.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 可下拉刷新的 GridView
 */
public class PullToRefreshGridView extends PullToRefreshBaseView<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML attributes are passed on, so grid attributes such as the column count apply to
		// the inner grid.
		GridView gridView = new GridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

	@Override
	protected boolean isReadyForPull() {
		GridView grid = getRefreshableView();
		View first = grid.getChildAt(0);
		// An empty grid counts as at the top; otherwise the first row must be visible and not
		// scrolled above the top padding.
		return first == null || (grid.getFirstVisiblePosition() == 0 && first.getTop() >= grid.getPaddingTop());
	}
}
