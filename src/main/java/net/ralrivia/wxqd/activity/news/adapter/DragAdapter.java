/*
 * Reuses the parent's row views and changes only their visibility: the cell at hidePosition
 * becomes INVISIBLE and keeps its grid slot, while every other cell is made VISIBLE again.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.ralrivia.wxqd.activity.news.model.ChannelImpl;

/**
 * Channel grid of the order editor (DragGridView): the channel rows of ChangeChannleAdapter,
 * with the cell of the channel being dragged left blank.
 */
public class DragAdapter extends ChangeChannleAdapter {

	/**
	 * The same list object handed to the parent constructor, not a copy.
	 */
	private List<ChannelImpl> lists;
	/** Position left blank while its channel is dragged; -1 for none. */
	private int hidePosition = -1;

	public DragAdapter(Context context, List<ChannelImpl> list) {
		super(context, list);
		this.lists = list;
	}

	/** Blanks the cell at position (-1 shows every cell) and redraws the grid. */
	public void setItemHide(int position) {
		this.hidePosition = position;
		notifyDataSetChanged();
	}

	/** The channels in their current order. */
	public List<ChannelImpl> getLists() {
		return lists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Other cells are set back to VISIBLE because a recycled view may still carry the blank
		// state of an earlier position.
		view.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return view;
	}
}
