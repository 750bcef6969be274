package net.ralrivia.wxqd.activity.subway.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one station row so they are looked up once per inflated view.
 */
class StationViewHolder {
	TextView stationNameTextView;// 站点名称
	TextView stationNameEnTextView;// 英文的站点名称
	TextView endTimeTextView;// 到站时间
	ImageView startTimeTextView;// 当前站点箭头图标
	ImageView stateImageView;// 站点状态 原点图标
	ImageView stateImageLine;// 站点状态 直线 图标
	ImageView sign;// 箭头图标
}
