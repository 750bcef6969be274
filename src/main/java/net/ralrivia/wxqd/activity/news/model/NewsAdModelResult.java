package net.ralrivia.wxqd.activity.news.model;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;

/**
 * Response of news/main/newsBannerList (Gson): the usual envelope holding the channel's banners.
 */
public class NewsAdModelResult extends BaseDataModel<ArrayList<NewsAdModel>> {
}
