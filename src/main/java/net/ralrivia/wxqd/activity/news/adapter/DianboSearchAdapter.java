/*
 * Gives the base adapter each hit's title and never a picture address, so every row's image view
 * is hidden.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import net.ralrivia.wxqd.activity.news.model.NewsDianboSearchModel;

/**
 * Rows of the video-on-demand results in NewsSearchActivity (no picture).
 */
public class DianboSearchAdapter extends SearchItemAdapter<NewsDianboSearchModel.Data.SModel> {

	@Override
	protected String title(NewsDianboSearchModel.Data.SModel item) {
		return item.getTitle();
	}

	@Override
	protected String imageUrl(NewsDianboSearchModel.Data.SModel item) {
		return null;
	}
}
