/*
 * Maps each news hit to its title and the first entry of its imgurl list.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import net.ralrivia.wxqd.activity.news.model.NewsSearchModel;

/**
 * Rows of the news results in NewsSearchActivity.
 */
public class SearchResultAdapter extends SearchItemAdapter<NewsSearchModel.Data.SModel> {

	@Override
	protected String title(NewsSearchModel.Data.SModel item) {
		return item.getTitle();
	}

	@Override
	protected String imageUrl(NewsSearchModel.Data.SModel item) {
		// Example: imgurl ["a", "b"] gives "a"; a null or empty list gives null, so the row shows
		// no picture.
		return item.getImgurl() == null || item.getImgurl().isEmpty() ? null : item.getImgurl().get(0);
	}
}
