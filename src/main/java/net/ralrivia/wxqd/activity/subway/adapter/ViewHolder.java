package net.ralrivia.wxqd.activity.subway.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one metro line row; the two direction fields show opposite ends of the line.
 */
class ViewHolder {
	TextView lineMasterTextView;// 主线/支线标识
	TextView lineNameTextView;// 线名称
	ImageView lineNameImageView;// 图标
	TextView lineStationTextView;// 线路方向 onestation
	TextView lineStationTwoTextView;// 线路方向 twostation
	TextView lineStationEnTextView;// 英文线路方向 onestation
	TextView lineStationEnTwoTextView;// 英文线路方向 twostation
}
