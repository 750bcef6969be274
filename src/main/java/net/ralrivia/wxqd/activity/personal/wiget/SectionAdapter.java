/*
 * Abstract BaseAdapter that flattens sections into one list, where each section may contribute a
 * header position followed by its rows. getSectionAndRow maps a flat position back to a section
 * and row. getItem, getItemViewType, isEnabled and getView all go through it, so subclasses answer
 * only in section and row terms. View type 0 is always a row, and header types are shifted up by
 * one.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：把各组的组头与行摊平为一个列表，供 HeaderListView 使用。
 */
public abstract class SectionAdapter extends BaseAdapter {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	public abstract Object getRowItem(int section, int row);

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	public int getSectionHeaderItemViewType(int section) {
		return 0;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < numberOfSections(); i++) {
			count += numberOfRows(i) + (hasSectionHeaderView(i) ? 1 : 0);
		}
		return count;
	}

	/** 位置 → {组, 行}；行为 -1 表示组头 */
	private int[] getSectionAndRow(int position) {
		int pos = position;
		// Example with headers on both sections and 2 then 3 rows: position 0 is section 0's
		// header, positions 1 and 2 are its rows, position 3 is section 1's header, and position 5
		// resolves to section 1, row 1.
		for (int i = 0; i < numberOfSections(); i++) {
			if (hasSectionHeaderView(i)) {
				if (pos == 0) {
					return new int[] { i, -1 };
				}
				pos--;
			}
			int rows = numberOfRows(i);
			if (pos < rows) {
				return new int[] { i, pos };
			}
			pos -= rows;
		}
		// Positions at or past getCount() end here.
		throw new IndexOutOfBoundsException("position " + position);
	}

	@Override
	public Object getItem(int position) {
		int[] sr = getSectionAndRow(position);
		return sr[1] == -1 ? null : getRowItem(sr[0], sr[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One slot for rows plus however many header types the subclass declares, so
		// getSectionHeaderItemViewType must stay below getSectionHeaderViewTypeCount.
		return 1 + getSectionHeaderViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		int[] sr = getSectionAndRow(position);
		return sr[1] == -1 ? 1 + getSectionHeaderItemViewType(sr[0]) : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers are disabled, so they cannot be clicked or selected.
		return getSectionAndRow(position)[1] != -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] sr = getSectionAndRow(position);
		if (sr[1] == -1) {
			return getSectionHeaderView(sr[0], convertView, parent);
		}
		return getRowView(sr[0], sr[1], convertView, parent);
	}
}
