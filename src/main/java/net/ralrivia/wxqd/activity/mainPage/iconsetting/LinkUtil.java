/*
 * Turns a tap on the home page into an Activity launch, from two kinds of input. iconClick handles
 * grid icons: open type "1" sends the icon's link to the generic web screen, and any other type
 * matches the openlink keyword against a fixed list of screens. linkClick handles a news item's
 * link data and matches its module and action pair, taking the first branch that fits. Both share
 * the static helpers: isLogin gates screens on Constant.userId, showCustomMessageOK builds the
 * payment picker, and clearCache empties news tables before the news tabs open. Input that matches
 * no branch starts nothing.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrivia.wxqd.activity.NewTrafficActivity;
import com.ralrivia.wxqd.util.IosAlertDialog;
import com.pridavik.gamecenter.activity.GameCenterWeb;
import com.pridavik.gamecenter.utils.StatisticsUtils;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.caipiao.CaiPiaoWebActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.common.YouZhanWebActivity;
import net.ralrivia.wxqd.activity.dianbo.DianboListActivity;
import net.ralrivia.wxqd.activity.dianbo.DibblingProgramActivity;
import net.ralrivia.wxqd.activity.dianbo.DibblingShowActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureMainActivity;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.event.EventNewsSubjectActivity;
import net.ralrivia.wxqd.activity.event.EventNewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.live.LiveChannelModel;
import net.ralrivia.wxqd.activity.live.NewLiveDetailActivity;
import net.ralrivia.wxqd.activity.live.NewLivesActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketTabActivity;
import net.ralrivia.wxqd.activity.news.ChannelCache;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsImageNewsDetailActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.news.NewsTabActivity;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.video.VideoNewsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsDetailsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.vote.ToupiaoActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.httpservice.XFSKService;
import net.ralrivia.wxqd.activity.util.widget.MyGridView;
import net.ralrivia.wxqd.activity.violation.activity.ViolationSearchActivity;
import net.ralrivia.wxqd.activity.weather.WeatherWebActivity;
import net.ralrivia.wxqd.activity.zxing.CaptureActivity;

public class LinkUtil {
	
	private static final String PackageName = "com.glavesoft.suzhou.main";
	private static final String ApkClassName = "com.glavesoft.suzhou.main.Start_Activity";
	
	/**
	 * 根据图标的打开方式和openlink打开对应的模块
	 */
	public static void iconClick(Activity act, IconModel model){
		// The click is reported before any routing. The id is parsed and turned back into a
		// string, so "007" is reported as "7". A null id or one that is not an integer throws
		// NumberFormatException here, and no screen opens.
		StatisticsUtils.getInstance().mainPageStatis(String.valueOf(Integer.parseInt(model.getId())));
		// The constant is on the left, so a null open type is safe and goes to keyword routing.
		// Only "1" opens the raw openlink in WebComActivity, with no title extra.
		if("1".equals(model.getOpentype())){
			Intent intent = new Intent();
			intent.setClass(act, WebComActivity.class);
			intent.putExtra("weblink",model.getOpenlink());
			act.startActivity(intent);	
		}else{
			Intent intent = new Intent();
			// Every keyword test is written as "literal".equals(name), so a null or unknown
			// openlink matches no branch and the tap does nothing.
			String name = model.getOpenlink();
			if("news".equals(name)){ //新闻
				ChannelCache cache = new ChannelCache(act);
				// The news tabs open only when ChannelCache reports a positive count; on 0 or less
				// the tap does nothing. The stored news rows are deleted before the tab screen
				// starts.
				if(cache.isCache() > 0){
					clearCache(act);
					intent.setClass(act, NewsTabActivity.class);
					act.startActivity(intent);
				}
			}else if("live".equals(name)){ //直播
				intent.setClass(act, NewLivesActivity.class);
				act.startActivity(intent);
			}else if("caipiao".equals(name)){ //彩票
				intent.setClass(act, CaiPiaoWebActivity.class);
				act.startActivity(intent);
			}else if("video".equals(name)){ //视频
				intent.setClass(act, VideoNewsActivity.class);
				act.startActivity(intent);
			}else if("traffic".equals(name)){//智能交通
				// WebComActivity reads the "title" and "weblink" extras. The address is
				// Constant.SERVER followed by a fixed path.
				intent.putExtra("title", "智能交通");
				intent.putExtra("weblink", Constant.SERVER + "203.0.113.24/jt/index.html");
				intent.setClass(act, WebComActivity.class);
				act.startActivity(intent);	
			}else if("violate".equals(name)){//违章查询
				// isLogin shows its own login prompt when it returns false, so this branch needs
				// no else.
				if(isLogin(act)){
					intent.setClass(act, ViolationSearchActivity.class);
					act.startActivity(intent);
				}
			}else if("coach".equals(name)){ //教练
				
			}else if("jiaofei".equals(name)){ //缴费
				// No screen opens here. The picker dialog lists the entries that DialogDateAdapter
				// builds for the key "jiaofei", and the chosen entry decides the launch.
				showCustomMessageOK(act,"生活缴费","jiaofei");
			}else if("weather".equals(name)){ //天气
				intent.setClass(act, WeatherWebActivity.class);
				// The weather page is built from Constant.IP, not Constant.SERVER as the other web
				// entries are.
				intent.putExtra("weblink", Constant.IP+"webapp/weather/index");
				intent.putExtra("title", "天气");
				act.startActivity(intent);
			}else if("disclose".equals(name)){ //公开
				// The statistics call with code 1 runs before the launch, and runs again for each
				// tap.
				RestService.statisticsBtn(1);//统计
				intent.setClass(act, DisclosureMainActivity.class);
				act.startActivity(intent);
			}else if("numbers".equals(name)){ //号码
				
			}else if("huodong".equals(name)){ //活动
				intent.setClass(act, EventNewsSubjectActivity.class);
				act.startActivity(intent);
			}else if("health".equals(name)){  //健康
				
			}else if("movie".equals(name)){ //电影
				intent.setClass(act, TicketTabActivity.class);
				act.startActivity(intent);
			}else if("game".equals(name)){//游戏中心
				intent.setClass(act, GameCenterWeb.class);
				act.startActivity(intent);
			}else if("qrcode".equals(name)){
				intent.setClass(act, CaptureActivity.class);
				act.startActivity(intent);
			}else if("dibbling".equals(name)){
				intent.setClass(act, DianboListActivity.class);
				act.startActivity(intent);
			}else if("bus".equals(name)){
				intent.setClass(act, BusActivity.class);
				// BusActivity gets the label "线路" under the key "TAG".
				intent.putExtra("TAG", "线路");
				act.startActivity(intent);
			}else if("streetView".equals(name) || "lukuang".equals(name)){
				intent.setClass(act, NewTrafficActivity.class);
				act.startActivity(intent);
			}else if("parking".equals(name)){
				intent.putExtra("title", "停车场");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "203.0.113.24/list.asp");
				act.startActivity(intent);
			}else if("tidal".equals(name)){
				intent.putExtra("title", "潮汐");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "portal.example/webapp/weather/tide/");
				act.startActivity(intent);
			}else if("airQuality".equals(name)){
				intent.putExtra("title", "空气质量");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "portal.example/webapp/weather/aqi/");
				act.startActivity(intent);
			}else if("city".equals(name)){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "urban.example/");
				intent.putExtra("title", "城市");
				act.startActivity(intent);
			}else if ("livingArea".equals(name)) {
				intent.setClass(act, NewsTabActivity.class);
				// This reuses the news tab screen with isLifeCircle set to true. Unlike "news", it
				// skips the cache check and clearCache.
				intent.putExtra("isLifeCircle", true);
				act.startActivity(intent);
			}else if ("emergency".equals(name)) {
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/emo/index.shtml");
				intent.putExtra("title", "学会应急");
				act.startActivity(intent);
			}else if ("book".equals(name)) {
				// XFSKService does its own navigation, so the intent built above is not used in
				// this branch.
				XFSKService.goToXfsk(act);
			}else if ("convenience".equals(name)) {
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				intent.putExtra("title", "便民服务");
				act.startActivity(intent);
			}else if ("highway".equals(name)) {
				intent.putExtra("title", "高速");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);	
			}else if ("train".equals(name)) {
				intent.putExtra("title", "火车");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);	
			}else if ("flight".equals(name)) {
				intent.putExtra("title", "航班");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);	
			}else if ("kitchen".equals(name)) {
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/jiankong/");
				intent.putExtra("title", "阳光厨房");
				act.startActivity(intent);
			}else if ("subway".equals(name)) {
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				intent.putExtra("title", "地铁");
				act.startActivity(intent);
			}else if ("chuxing".equals(name)) {
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "transit.example/DataCenter");
				intent.putExtra("title", "出行");
				act.startActivity(intent);
			}else if ("topic".equals(name)) {
				intent.setClass(act, NewsSubjectActivity.class);
				act.startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens a writable database through DatabaseHelper. It deletes the news_title_sztv rows whose
	 * offline column is 0, keeping the others, and deletes every row of ECLECTRICITY_NEWS_LIST. A
	 * failing statement throws before the close.
	 */
	private static void clearCache(Activity act){
		DatabaseHelper databaseHelper = new DatabaseHelper(act);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
		sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
		if (sql.isOpen()) {
			sql.close();
		}
	}
	/**
	 * 打开apk包
	 * @param packageName
	 * @param apkClassName
	 */
	private static void openApk(Activity act, String packageName, String apkClassName){
		// The target package must be installed with a launcher entry, because
		// getLaunchIntentForPackage returns null otherwise. FLAG_ACTIVITY_NEW_TASK starts the
		// other app in its own task, not on top of this one.
		Intent mainIntent = act.getPackageManager().getLaunchIntentForPackage(packageName);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(mainIntent);
	}
	
	/**
	 * Builds a titleless dialog using the R.style.Dialog theme, closed by back or by a touch
	 * outside it. The caller's title goes in the title view, and a grid filled by
	 * DialogDateAdapter for the info key goes below it. Tapping an item routes on its label text.
	 */
	private static void showCustomMessageOK(final Activity act, String pTitle,String info) {
		final Dialog lDialog = new Dialog(act, R.style.Dialog);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setCanceledOnTouchOutside(true);
		lDialog.setCancelable(true);
		lDialog.setContentView(R.layout.more_scan_dialog);
		DialogDateAdapter adapter = new DialogDateAdapter(act,info);
		((TextView)lDialog.findViewById(R.id.title)).setText(pTitle);
		((MyGridView)lDialog.findViewById(R.id.gridview)).setAdapter(adapter);
		((MyGridView)lDialog.findViewById(R.id.gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridView gridView = (GridView)parent;
				// The cast assumes the adapter's items are Strings. Each known label goes through
				// the login gate and then opens WebComActivity with a "url" extra, not "weblink".
				// For 燃气 the address is Constant.IP + "pay/umspay/order?type=gas&mobile=" +
				// Constant.userPhoneNum.
				String temp = (String) gridView.getItemAtPosition(position);
				Intent intent  = new Intent();
				if(temp.equals("电费")){
					if(isLogin(act)){
						intent.setClass(act,WebComActivity.class);
						// The stored phone number is logged before it is added to the payment
						// address.
						LogUtill.i("Constant.userPhoneNum="+Constant.userPhoneNum);
						intent.putExtra("title","电费");
						intent.putExtra("url", Constant.IP+"pay/umspay/order?type=power&mobile="+Constant.userPhoneNum);
						act.startActivity(intent);
					}
				}else if(temp.equals("燃气")){
					if(isLogin(act)){
						intent.setClass(act,WebComActivity.class);
						LogUtill.i("Constant.userPhoneNum="+Constant.userPhoneNum);
						intent.putExtra("title","燃气");
						intent.putExtra("url", Constant.IP+"pay/umspay/order?type=gas&mobile="+Constant.userPhoneNum);
						act.startActivity(intent);
					}
				}else if(temp.equals("水务")){
					if(isLogin(act)){
						intent.setClass(act,WebComActivity.class);
						LogUtill.i("Constant.userPhoneNum="+Constant.userPhoneNum);
						intent.putExtra("title","水务");
						intent.putExtra("url", Constant.IP+"pay/umspay/order?type=water&mobile="+Constant.userPhoneNum);
						act.startActivity(intent);
					}
				}
				// The dialog closes after every item tap, whatever the label and whether the login
				// gate passed. When the login prompt appears, the picker is already gone behind
				// it.
				lDialog.dismiss();
			}
        });
		// The dialog is shown only while the host activity is alive and not finishing, since
		// Android rejects a window on a finishing activity. It is shown once even if this runs
		// again.
		if (act != null && !act.isFinishing()) {
			if (lDialog != null && !lDialog.isShowing()) {
				lDialog.show();
			}
		}
	}
	/**
	 * A user counts as logged in when Constant.userId is non-zero. With 0, it shows a prompt whose
	 * confirm button starts LoginActivity and returns false at once without waiting, so the caller
	 * drops the action and the user must tap again after logging in.
	 */
	private static boolean isLogin(final Activity act){
		boolean b = true;
		if (Constant.userId==0) {
			new IosAlertDialog(act).builder().setMsg("您还没有登录，请登录后继续").setNegativeButton("取消", 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("好的", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(act, LoginActivity.class);
							act.startActivity(intent);
						}
					}).show();
			b = false;
		}
		return b;
	}
	
	/**
	 * 以下将MainNewsModel的link链接转换为指定的一个模块
	 */
	
	public static final int CONTENT_TYPE_NEWS = 0;
	/**
	 * These are values for the contentType extra; news details send CONTENT_TYPE_NEWS, which is 0.
	 */
	public static final int CONTENT_TYPE_SUBJECT = 1;
	public static final int CONTENT_TYPE_ZHENGWU = 2;
	public static final int CONTENT_TYPE_IMAGE = 3;
	public static final int CONTENT_TYPE_VIDEO = 4;
	
	/**
	 * Branches are tested in order and the first module and action pair that matches wins. Strings
	 * are compared as data.getModule().equals(...), so a null module, or a null action where one
	 * is read, throws NullPointerException. A null link_data already fails at the log call.
	 */
	public static void linkClick(Activity act,MainNewsModel md){
		MainNewsModel.Data data = md.getLink_data();
		LogUtill.i("LinkUtil->linkClick="+data.getShare_des());
		Intent intent = new Intent();
		// The news index opens tab 0; the image-news index below opens tab 2 of the same screen.
		if(data.getModule().equals("news") && data.getAction().equals("index")){
			intent.setClass(act, NewsTabActivity.class);
			intent.putExtra("select", 0);
			intent.putExtra("newsid", data.getId());
			act.startActivity(intent);
		}else if(data.getModule().equals("news") && data.getAction().equals("detail")){
			// A fresh intent with an explicit component replaces the empty one. md.getImg()+""
			// turns a null image into the text "null", not an empty string.
			intent = new Intent(act, NewNewsContentActivity.class);
			intent.putExtra("linkUrl", data.getLink());
			intent.putExtra("contentType", CONTENT_TYPE_NEWS);
			intent.putExtra("newsId", data.getId());
			intent.putExtra("sharelink", data.getShare_link());
			intent.putExtra("sharetitle", data.getShare_title());
			intent.putExtra("sharecontent", data.getShare_des());
			intent.putExtra("newsTitle", data.getTitle());
			intent.putExtra("imageSrc", md.getImg()+"");
			act.startActivity(intent);
		}else if(data.getModule().equals("video") && data.getAction().equals("index")){
			intent.setClass(act, VideoNewsActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("dibbling") && data.getAction().equals("index")){
			intent.setClass(act, DianboListActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("dibbling") && data.getAction().equals("list")){
			intent.setClass(act, DibblingProgramActivity.class);
			intent.putExtra("id", data.getId());
			intent.putExtra("title", data.getTitle());
			// The program schedule id travels under the key "third_id".
			intent.putExtra("third_id", data.getProgramScheduleId());
			Log.i("LinkUtil->dibbling(list)", "id="+data.getId()+",pid="+data.getProgramScheduleId()+",title="+data.getTitle());
			act.startActivity(intent);
		}else if(data.getModule().equals("dibbling") && data.getAction().equals("detail")){
			intent.setClass(act, DibblingShowActivity.class);
			intent.putExtra("id", data.getId());
			intent.putExtra("title", data.getTitle());
			Log.i("LinkUtil->dibbling(detail)", "id="+data.getId()+",title="+data.getTitle());
			act.startActivity(intent);
		}else if(data.getModule().equals("video") && data.getAction().equals("detail")){
			intent.setClass(act,VideoNewsDetailsActivity.class);
			// Only id, title and link come from the link data. The other text fields are set to
			// empty strings instead of being left unset.
			VideoNewsModel videoNewsModel = new VideoNewsModel();
			videoNewsModel.setId(data.getId());
			videoNewsModel.setTitle(data.getTitle());
			videoNewsModel.setContent("");
			videoNewsModel.setImgSrc("");
			videoNewsModel.setDuration("");
			videoNewsModel.setDate("");
			videoNewsModel.setRecImgSrc("");
			videoNewsModel.setLink(data.getLink());
			intent.putExtra("model", videoNewsModel);
			act.startActivity(intent);
		}else if(data.getModule().equals("imgnews") && data.getAction().equals("index")){
			intent.setClass(act, NewsTabActivity.class);
			intent.putExtra("select", 2);
			act.startActivity(intent);
		}else if(data.getModule().equals("imgnews") && data.getAction().equals("detail")){
			intent = new Intent(act, NewsImageNewsDetailActivity.class);
			// The image-news model gets the id, title and link, an empty image source and type 0.
			ImageNewsListItemModel imageNewsListItemModel = new ImageNewsListItemModel();
			imageNewsListItemModel.setNewsIdString(data.getId());
			imageNewsListItemModel.setNewsTitleString(data.getTitle());
			imageNewsListItemModel.setImageSrcString("");
			imageNewsListItemModel.setType(0);
			imageNewsListItemModel.setLink(data.getLink());
			intent.putExtra("ImageNewsListItemModel", imageNewsListItemModel);
			act.startActivity(intent);
		}else if(data.getModule().equals("live") && data.getAction().equals("index")){
			intent.setClass(act, NewLivesActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("live") && data.getAction().equals("detail")){
			intent.setClass(act, NewLiveDetailActivity.class);
			// The channel fields are copied into a LiveChannelModel. The type goes both inside the
			// model and as its own extra, under these literal key strings that the detail screen
			// must read.
			LiveChannelModel lcModel = new LiveChannelModel();
			lcModel.setType(data.getType());
			lcModel.setChannelIcon(data.getCicon());
			lcModel.setChannelId(data.getCid());
			lcModel.setChannelName(data.getCname());
			lcModel.setMyChannelid(data.getMychannelid());
			intent.putExtra("LiveDetailActivity.BUNDLE_KEY", lcModel);
			intent.putExtra("LiveDetailActivity.BUNDLE_TYPE_KEY", data.getType());
			act.startActivity(intent);
		}else if(data.getModule().equals("disclose") && data.getAction().equals("index")){
			RestService.statisticsBtn(1);//统计
			intent.setClass(act, DisclosureMainActivity.class);
			intent.putExtra("id", data.getId());
			act.startActivity(intent);
		}else if(data.getModule().equals("disclose") && data.getAction().equals("detail")){
			RestService.statisticsBtn(1);//统计
			intent.setClass(act, DisclosureDetailActivity.class);
			// Despite the key's name, only the disclosure id is passed, not a model object.
			intent.putExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL", data.getId());
			act.startActivity(intent);
		}else if(data.getModule().equals("traffic")){//智能交通
						// traffic matches every action, so any action value opens the traffic
						// page.
						intent.putExtra("weblink", Constant.SERVER + "203.0.113.24/jt/index.html");
						intent.putExtra("title", "智能交通");
						intent.setClass(act, WebComActivity.class);
						act.startActivity(intent);				
		}else if(data.getModule().equals("travel")){//旅游
			// travel, airTicket and jingdian load fixed absolute addresses, not ones built from
			// Constant.SERVER, and pass no title extra.
			intent.putExtra("weblink", "http://gny.ly.com/#refid=YOUR_REFID");
			intent.setClass(act, WebComActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("airTicket")){//机票预订
			intent.putExtra("weblink", "http://m.ly.com/flightnew/?refid=YOUR_REFID");
			intent.setClass(act, WebComActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("jingdian")){//旅游景点
			intent.putExtra("weblink", "http://m.ly.com/scenery/scenerylist_%E8%B4%B5%E5%B7%9E.html?RefID=YOUR_REFID");
			intent.setClass(act, WebComActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("weather")){//天气
			intent.setClass(act, WeatherWebActivity.class);
			intent.putExtra("weblink", Constant.IP+"webapp/weather/index");
			intent.putExtra("title", "天气");
			act.startActivity(intent);
		}else if(data.getModule().equals("violate")){//违章查询
			// Unlike the same keyword in iconClick, this path opens the violation search without
			// the isLogin check, and for any action.
			intent.setClass(act, ViolationSearchActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("topic") && data.getAction().equals("index")){//topic专题
			intent.setClass(act, NewsSubjectActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("topic") && data.getAction().equals("detail")){
			// A separate intent carries a SubjectModel that holds only the link and the title.
			Intent intent1 = new Intent(act, NewsSubjectDetailActivity.class);
			SubjectModel model = new SubjectModel();
			model.setLink(data.getLink());
			model.setTitleString(data.getTitle());
			intent1.putExtra("SubjectModel",model);
			act.startActivity(intent1);
		}else if(data.getModule().equals("vote") && data.getAction().equals("detail")){ //投票
			intent = new Intent(act,ToupiaoActivity.class);
			intent.putExtra("voteid",data.getId());
			act.startActivity(intent);
		}else if(data.getModule().equals("webview")){ //webview
			intent.setClass(act, WebComActivity.class);
			intent.putExtra("weblink", data.getWeburl());
			intent.putExtra("sharetitle", data.getShare_title());
			intent.putExtra("share_des", data.getShare_des());
			intent.putExtra("title", data.getTitle());
			intent.putExtra("needShare", true);
			act.startActivity(intent);
		}else if(data.getModule().equals("youzan")&&data.getAction().equals("index")){ //有赞商城首页
			intent.setClass(act, YouZhanWebActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("youzan")&&data.getAction().equals("detail")){ //有赞商城某个商品详情
			intent.setClass(act, YouZhanWebActivity.class);
			// The product detail passes data.getUrl() under "url"; the store index passes nothing.
			intent.putExtra("url", data.getUrl());
			act.startActivity(intent);
		}else if(data.getModule().equals("bus") && data.getAction().equals("index")){
			intent.setClass(act, BusActivity.class);
			intent.putExtra("TAG", "线路");
			act.startActivity(intent);
		}else if(data.getModule().equals("movie") && data.getAction().equals("index")){
			intent.setClass(act, TicketTabActivity.class);
			act.startActivity(intent);
		}else if(data.getModule().equals("streetView") || data.getModule().equals("lukuang")){
			if(data.getAction().equals("index")){
				intent.setClass(act, NewTrafficActivity.class);
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("parking")){
			if(data.getAction().equals("index")){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("title", "停车场");
				intent.putExtra("weblink", Constant.SERVER + "203.0.113.24/list.asp");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("tidal")){
			if(data.getAction().equals("index")){
				intent.putExtra("title", "潮汐");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "portal.example/webapp/weather/tide/");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("airQuality")){
			if(data.getAction().equals("index")){
				intent.putExtra("title", "空气质量");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "portal.example/webapp/weather/aqi/");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("city")){
			if(data.getAction().equals("index")){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "urban.example/");
				intent.putExtra("title", "城市");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("livingArea")){
			if(data.getAction().equals("index")){
				intent.setClass(act, NewsTabActivity.class);
				intent.putExtra("isLifeCircle", true);
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("emergency")){
			if(data.getAction().equals("index")){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/emo/index.shtml");
				intent.putExtra("title", "学会应急");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("book")){
			if(data.getAction().equals("index")){
				XFSKService.goToXfsk(act);
			}
		}else if(data.getModule().equals("convenience")){
			if(data.getAction().equals("index")){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				intent.putExtra("title", "便民服务");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("highway")){
			if(data.getAction().equals("index")){
				intent.putExtra("title", "高速");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("train")){
			if(data.getAction().equals("index")){
				intent.putExtra("title", "火车");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("flight")){
			if(data.getAction().equals("index")){
				intent.putExtra("title", "航班");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("kitchen")){
			if(data.getAction().equals("index")){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/jiankong/");
				intent.putExtra("title", "阳光厨房");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("huodong")){
			if(data.getAction().equals("index")){
				intent.setClass(act, EventNewsSubjectActivity.class);
				act.startActivity(intent);
			}else if(data.getAction().equals("detail")){
				// The activity detail gets a SubjectModel that holds only the link and the title.
				intent.setClass(act, EventNewsSubjectDetailActivity.class);
				SubjectModel model = new SubjectModel();
				model.setLink(data.getLink());
				model.setTitleString(data.getTitle());
				intent.putExtra("SubjectModel",model);
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("subway")){
			if(data.getAction().equals("index")){
				intent.putExtra("title", "地铁");
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "station.example/bmfw/index.html");
				act.startActivity(intent);
			}
		}else if(data.getModule().equals("chuxing")){
			if(data.getAction().equals("index")){
				intent.setClass(act, WebComActivity.class);
				intent.putExtra("weblink", Constant.SERVER + "transit.example/DataCenter");
				intent.putExtra("title", "出行");
				act.startActivity(intent);
			}
		}
	}
}
