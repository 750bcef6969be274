/*
 * Keeps the set of open row positions as the source of truth, plus one Holder per SwipeLayout it
 * has seen. Holders update the set as users open or close rows. openItem and closeItem change the
 * set and ask the adapter to redraw, and the rebinding in updateConvertView then opens or closes
 * each visible layout to match.
 */
package com.ralrivia.wxqd.view.swipelayout;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 记录列表中哪些行处于打开状态（按位置），行被复用时恢复其状态；Single 模式下同时只开一行
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	public enum Mode {
		Single, Multiple
	}

	private Mode mMode = Mode.Single;
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();
	private final Map<SwipeLayout, Holder> mShownLayouts = new HashMap<SwipeLayout, Holder>();
	private final BaseAdapter mAdapter;
	private final SwipeAdapterInterface mSwipeAdapter;

	public SwipeItemMangerImpl(BaseSwipeAdapter adapter) {
		mAdapter = adapter;
		mSwipeAdapter = adapter;
	}

	/** 行对应的 SwipeLayout 及其当前位置 */
	private class Holder implements SwipeLayout.SwipeListener {
		int position;

		Holder(int position) {
			this.position = position;
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			// In Single mode, starting to open one row closes every other shown row.
			if (mMode == Mode.Single) {
				closeAllExcept(layout);
			}
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			if (mMode == Mode.Single) {
				// Single mode keeps at most one open position.
				mOpenPositions.clear();
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}
	}

	/** 新建的行 */
	public void initialize(View target, int position) {
		int resId = mSwipeAdapter.getSwipeLayoutResourceId(position);
		SwipeLayout layout = (SwipeLayout) target.findViewById(resId);
		Holder holder = new Holder(position);
		layout.addSwipeListener(holder);
		mShownLayouts.put(layout, holder);
	}

	/** 复用的行：换成新位置并恢复打开状态 */
	public void updateConvertView(View target, int position) {
		int resId = mSwipeAdapter.getSwipeLayoutResourceId(position);
		SwipeLayout layout = (SwipeLayout) target.findViewById(resId);
		// The layout must have been registered by initialize, or the lookup returns null.
		mShownLayouts.get(layout).position = position;
		// Example: a row scrolled from position 2 to 9 opens only if 9 is in the set, whatever
		// state 2 had.
		if (mOpenPositions.contains(position)) {
			layout.open(false);
		} else {
			layout.close(false);
		}
	}

	@Override
	public void setMode(Mode mode) {
		mMode = mode;
		// Switching mode forgets all open positions.
		mOpenPositions.clear();
	}

	@Override
	public Mode getMode() {
		return mMode;
	}

	@Override
	public void openItem(int position) {
		if (mMode == Mode.Single) {
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		// Redrawing makes each visible row rebind through updateConvertView, which applies the new
		// open state.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout swipeLayout) {
		for (SwipeLayout layout : mShownLayouts.keySet()) {
			if (layout != swipeLayout) {
				layout.close();
			}
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		// Returns a copy, so callers cannot change the open set through it.
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> list = new ArrayList<SwipeLayout>();
		for (Map.Entry<SwipeLayout, Holder> e : mShownLayouts.entrySet()) {
			// Matched by the holder's current position, so a recycled layout counts only for the
			// row it now shows.
			if (mOpenPositions.contains(e.getValue().position)) {
				list.add(e.getKey());
			}
		}
		return list;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}
}
