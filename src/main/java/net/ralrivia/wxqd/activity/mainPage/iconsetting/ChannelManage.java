/*
 * Builds a static list of default channel items when the class loads, pairing each drawable in
 * itemImage with the name at the same index in itemName. getUserChannel returns that same shared
 * list, so any change a caller makes to it is seen by every other caller.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;

public class ChannelManage {
	public static ChannelManage channelManage;
	static int itemImage[] = { R.drawable.main_page_zixun_new,
			R.drawable.main_page_zhibo_new, R.drawable.main_page_video_new,
			R.drawable.main_page_baoliao_new, R.drawable.main_page_bus_new,
			R.drawable.main_page_lukuang_new, R.drawable.main_page_park_new,
			R.drawable.main_page_traffic_new, R.drawable.main_page_weather_new,
			R.drawable.main_page_city_new, R.drawable.main_page_shenhuoquan_new,
			R.drawable.main_page_emergency_new,
			R.drawable.main_page_breakrule_new,
			R.drawable.main_page_movie_new,
			R.drawable.main_page_ebook_new,
			R.drawable.main_page_bianmin_new,
			R.drawable.main_page_ditie_new,
			R.drawable.main_page_sunkitchen_new,
			R.drawable.main_page_activity_new};

	/**
	 * The static block reads this array with the same index as itemImage, so it needs at least as
	 * many entries; both hold 19.
	 */
	static String itemName[] = { "新闻", "直播", "点播", "报料", "公交", "街景", "停车场",
			"智能交通", "天气", "城市", "生活圈", "学会应急", "查违章", "看电影", "阅读", "便民服务",
			"出行", "阳光厨房", "活动" };

	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
	private boolean userExist = false;

	static {

		for (int i = 0; i < itemImage.length; i++) {
			// Every item gets 1 for the three other int arguments; only the name and the image
			// differ.
			defaultUserChannels.add(new ChannelItem(1, itemName[i], 1, 1,
					itemImage[i]));
		}
	}

	public static List<ChannelItem> getUserChannel() {
		return defaultUserChannels;
	}

	public void saveUserChannel(List<ChannelItem> userList) {
	}

	public void saveOtherChannel(List<ChannelItem> otherList) {
	}

	private void initDefaultChannel() {
	}

}
