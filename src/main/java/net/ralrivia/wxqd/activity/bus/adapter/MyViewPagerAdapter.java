/*
 * Gives MainAdapter the list in the constructor and keeps the same reference, so setViews refills
 * that shared list in place instead of replacing it.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.view.View;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.news.adapter.MainAdapter;

/** The pages of ready-made views (one per direction of a bus line), set after creation. */
public class MyViewPagerAdapter extends MainAdapter {

	private final ArrayList<View> views;

	public MyViewPagerAdapter() {
		this(new ArrayList<View>());
	}

	private MyViewPagerAdapter(ArrayList<View> views) {
		super(views);
		this.views = views;
	}

	/**
	 * No change notification is sent from here.
	 */
	public void setViews(ArrayList<View> views) {
		this.views.clear();
		this.views.addAll(views);
	}
}
