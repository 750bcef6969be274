/*
 * Maps each picture-news hit to its title and imgurl; a null or empty imgurl makes the base
 * adapter hide that row's image.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import net.ralrivia.wxqd.activity.news.model.NewsImageSearchModel;

/**
 * Rows of the picture news results in NewsSearchActivity.
 */
public class ImageSearchAdapter extends SearchItemAdapter<NewsImageSearchModel.Data.SModel> {

	@Override
	protected String title(NewsImageSearchModel.Data.SModel item) {
		return item.getTitle();
	}

	@Override
	protected String imageUrl(NewsImageSearchModel.Data.SModel item) {
		return item.getImgurl();
	}
}
