/*
 * Defines string keys that label events: ad slots use the "AD->" prefix, user actions use
 * "click->" or "open->", and time spans use a "_duration" suffix. The class has no methods, so all
 * the logic around these keys sits with the code that reads them. Each constant is a compile-time
 * String constant, so javac copies its text into every class that refers to it, and changing a
 * value takes effect only after those classes are recompiled.
 */
package net.ralrivia.wxqd.activity.caipiao;

/**
 * Every member is a public static final String, so the class holds no mutable state and can be
 * read from any thread. Values are compared as text, so two constants with equal strings would
 * count as the same event; no two values here are equal.
 */
public class BaiduStat {

	/**
	 * Duration keys are plain lowercase words ending in "_duration", with no "->" separator. They
	 * are spread over several groups in this class rather than kept together, and their order has
	 * no effect.
	 */
	public static final String SUBWAY_DURATION = "subway_duration";
	public static final String BUS_DURATION = "bus_duration";
	public static final String HEALTH_DURATION = "health_duration";
	/**
	 * Each ad key is "AD->" followed by a screen or channel name, so "AD->splash" and
	 * "AD->topic_index" share a prefix that a consumer could match on.
	 */
	public static final String AD_SPLASH = "AD->splash";
	public static final String AD_TOPIC_INDEX = "AD->topic_index";
	public static final String AD_TOPIC_DETAIL = "AD->topic_detail";
	public static final String AD_VIDEO_CHANNEL = "AD->video_channel";
	public static final String AD_VIDEO_DETAIL = "AD->video_detail";
	public static final String AD_NEWS_CHANNEL = "AD->news_channel";
	public static final String AD_NEWS_DETAIL = "AD->news_detail";
	public static final String AD_HEALTH_INDEX = "AD->health_index";
	public static final String AD_IMGNEWS_INDEX = "AD->imgnews_index";
	public static final String AD_IMGNEWS_DETAIL = "AD->imgnews_detail";
	public static final String AD_DISCLOSE_CHANNEL = "AD->disclose_channel";
	public static final String AD_WEB = "AD->web";
	public static final String AD_ACCIDENT_INDEX = "AD->accident_index";
	public static final String AD_BIKE_INDEX = "AD->bike_index";
	public static final String AD_PARK_INDEX = "AD->park_index";
	public static final String AD_TAXI_INDEX = "AD->taxi_index";
	public static final String AD_COACH_INDEX = "AD->coach_index";
	public static final String AD_TRAFFIC_INDEX = "AD->traffic_index";
	public static final String AD_VIOLATE_INDEX = "AD->violate_index";
	public static final String AD_LIVE_INDEX = "AD->live_index";
	/**
	 * The value ends in "_index" while the constant name does not, so code that builds keys from
	 * names would not produce this text.
	 */
	public static final String AD_JIAOFEI = "AD->jiaofei_index";
	public static final String AD_LOTTERY = "AD->lottery_index";
	public static final String AD_VOTE_DETAIL = "AD->vote_detail";
	public static final String AD_LIVE_DETAIL = "AD->live_detail";
	
	/**
	 * Click keys follow the pattern "click->module_" plus a module name. OPEN_APP and the push and
	 * news keys below drop the "module_" part.
	 */
	public static final String MODULE_NEWS = "click->module_news";
	public static final String MODULE_TAXI = "click->module_taxi";
	public static final String MODULE_BIKE = "click->module_bike";
	public static final String MODULE_HEALTH = "click->module_health";
	public static final String MODULE_JIAOFEI = "click->module_jiaofei";
	public static final String MODULE_BUS = "click->module_bus";
	public static final String MODULE_BOOK = "click->module_book";
	public static final String MODULE_SUBWAY = "click->module_subway";
	public static final String MODULE_MORE = "click->module_more";
	public static final String MODULE_USER = "click->module_user";
	public static final String MODULE_TRAFFIC = "click->module_traffic";
	public static final String MODULE_WEIBO = "click->module_weibo";
	public static final String MODULE_COACH = "click->module_coach";
	public static final String MODULE_WEATHER = "click->module_weather";
	public static final String MODULE_WEBLINK = "click->module_weblink";
	public static final String MODULE_VIOLATE = "click->module_violate";
	public static final String MODULE_LIVE = "click->module_live";
	public static final String MODULE_CITYCAI = "click->module_citycai";
	public static final String MODULE_DISCLOSE = "click->module_disclose";
	public static final String MODULE_QR_CODE = "click->module_qr_code";
	/**
	 * This is the only key with the "open->" prefix. Every other action key uses "click->".
	 */
	public static final String OPEN_APP = "open->app";
	public static final String NEWS_PUSH = "click->news_push";
	public static final String COMMON_NEWS = "click->commonNews";
	public static final String VIDEO_NEWS = "click->videoNews";
	public static final String PIC_NEWS = "click->picNews";
	public static final String TAXI_PUSH = "click->taxi_push";
	public static final String WEB_CLOSE = "click->web_close";
	
	//duration
	public static final String NEWS_CHANNEL_DURATION = "news_channel_duration";
	/**
	 * The next keys pair with the "//duration" marker above. NEWS_CHANNEL_DURATION and
	 * NEWS_DETAIL_DURATION differ only in the word before the suffix.
	 */
	public static final String NEWS_DETAIL_DURATION = "news_detail_duration";
	public static final String TAXI_DURATION = "taxi_duration";
	public static final String JIAOFEI_DURATION = "jiaofei_duration";
	public static final String DISCLOSE_DURATION = "disclose_duration";
	public static final String WEATHER_DURATION = "weather_duration";
	public static final String COACH_DURATION = "coach_duration";
	public static final String BIKE_DURATION = "bike_duration";
	public static final String WEIBO_DURATION = "weibo_duration";
	public static final String IMGNEWS_INDEX_DURATION = "imgnews_index_duration";
	public static final String IMGNEWS_DETAIL_DURATION = "imgnews_detail_duration";
	public static final String PAY_DURATION = "pay_duration";
	public static final String WEBLINK_DURATION = "weblink_duration";
	public static final String PARK_INDEX_DURATION = "park_index_duration";
	public static final String ACCIDENT_INDEX_DURATION = "accident_index_duration";
	public static final String TRAFFIC_DURATION = "traffic_duration";
	
	/**
	 * The value "web_payment_water_map_duration" contains more words than the constant name, so
	 * searching for the name's wording will not find this value.
	 */
	public static final String PAYMENT_MAP_DURATION = "web_payment_water_map_duration";
	/**
	 * These "click->web_" keys form their own family of action keys, separate from the
	 * "click->module_" ones, even though they sit among the duration constants.
	 */
	public static final String WEB_LOGIN = "click->web_login";
	public static final String WEB_AD = "click->web_ad";
	public static final String WEB_SHARE = "click->web_share";
	public static final String WEB_PAY = "click->web_pay";
	public static final String WEB_OPENLINK = "click->web_openlink";
	public static final String MODULE_GAME = "click->module_game";
	public static final String MODULE_HANSHAN = "click->module_hanshan";
	
	
	public static final String WEB_PLAYVIDEO = "click->web_playvideo";
	public static final String WEB_PLAYLIVE = "click->web_playlive";
	public static final String WEB_PAYMENT_MAP = "click->web_payment_map";
	public static final String LIVE_INDEX_DURATION = "live_index_duration";
	public static final String LOGIN_DURATION = "login_duration";
	public static final String TOPIC_INDEX_DURATION = "topic_index_duration";
	public static final String VIDEO_DETAIL_DURATION = "video_detail_duration";
	public static final String VIDEO_CHANNEL_DURATION = "video_channel_duration";
	public static final String PLAYVIDEO_DURATION = "playvideo_duration";
	public static final String PLAYLIVE_DURATION = "playlive_duration";
	public static final String TOPIC_DETAIL_DURATION = "topic_detail_duration";
	public static final String VIOLATE_DURATION = "violate_duration";
	public static final String GAME_DURATION = "game_duration";
	public static final String LIVE_DETAIL_DURATION = "live_detail_duration";
	public static final String CITYCAI_DURATION = "citycai_duration";
	
	/**
	 * The value follows the same "_duration" pattern as VOTE_DETAIL's ad key "AD->vote_detail",
	 * with the suffix added to the same base name.
	 */
	public static final String VOTE_DETAIL_DURATION = "vote_detail_duration";
	
}
