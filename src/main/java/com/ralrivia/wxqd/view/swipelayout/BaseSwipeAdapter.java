/*
 * Fixes getView so every row goes through the swipe manager. A new row is built by generateView
 * and registered with the manager; a recycled row is moved to its new position with its open state
 * restored; fillValues runs in both cases. The remaining methods forward to the manager, which
 * also calls back through getSwipeLayoutResourceId to find each row's SwipeLayout.
 */
package com.ralrivia.wxqd.view.swipelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 侧滑行的列表适配器：子类用 generateView 建行、fillValues 填值，打开状态由 SwipeItemMangerImpl 管
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

	protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
			// Registration must happen once per new view, because updateConvertView later looks up
			// the holder stored here.
			mItemManger.initialize(v, position);
		} else {
			mItemManger.updateConvertView(v, position);
		}
		fillValues(position, v);
		return v;
	}

	@Override
	public void setMode(SwipeItemMangerImpl.Mode mode) {
		mItemManger.setMode(mode);
	}

	@Override
	public SwipeItemMangerImpl.Mode getMode() {
		return mItemManger.getMode();
	}

	@Override
	public void openItem(int position) {
		mItemManger.openItem(position);
	}

	@Override
	public void closeItem(int position) {
		mItemManger.closeItem(position);
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		mItemManger.closeAllExcept(layout);
	}

	@Override
	public List<Integer> getOpenItems() {
		return mItemManger.getOpenItems();
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		return mItemManger.getOpenLayouts();
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mItemManger.removeShownLayouts(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mItemManger.isOpen(position);
	}
}
