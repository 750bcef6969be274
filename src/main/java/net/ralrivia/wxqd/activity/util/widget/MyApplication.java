/*
 * Process-wide Application object that, on start, registers the WeChat API, sets up the map, video
 * player and YouzanSDK, and copies device details and saved login, binding and news settings from
 * shared preferences into static Constant fields. Other screens reach it through getApp() and use
 * it as an in-memory holder for plate numbers, station data, votes and payment state. The
 * displayImage family wraps Glide. Each variant skips work when a FragmentActivity context is
 * finishing, prefixes relative URLs with Constant.IP and caches everything on disk. The variants
 * differ only in placeholder, error image, size override and a ReadyListener that receives the
 * drawable's intrinsic size.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prilerex.tplayer.PlayerControlAPI;
import com.youzan.sdk.YouzanSDK;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.util.CCBPay_Interface_Tool;
import net.ralrivia.wxqd.activity.subway.entity.StationImpData;
import net.ralrivia.wxqd.activity.subway.entity.voteitemImp;
import net.ralrivia.wxqd.activity.util.BaiduMapUtil;
import net.ralrivia.wxqd.activity.util.BaiduVideoUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class MyApplication extends Application {
	/**
	 * Set in onCreate, so getApp() returns null until the application object has been created.
	 */
	static MyApplication mDemoApp;
	private Context mcontext = null;
	protected LocationClient mLocClient;
	private boolean isGetLocal;

	/**
	 * Created and registered by regToWx, which is the very first step of onCreate.
	 */
	private IWXAPI api = null;// 声明api
	private StationImpData stationMessage = null;// 站点信息
	private List<voteitemImp> mvoteitem = null;// 投票

	/**
	 * Plain in-memory holders with the getters and setters below. They start null, and nothing
	 * here writes them to preferences, so they are lost when the process ends.
	 */
	private String carNum = null;// 车牌号
	private String carJiaNum = null;// 车架号
	/**
	 * 用户信息
	 */
	private SharedPreferences userInfo;
	/**
	 * Created lazily from userInfo by initSharedPreferences; the shown code only reads
	 * preferences, through userInfo.
	 */
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate() {
		regToWx();// 注册微信
		mDemoApp = this;
		// getDeviceInfos below passes mcontext to getVersionName, the preference setup and the
		// image cache, so this assignment has to happen before that call.
		mcontext = this;
		super.onCreate();
        // 百度地图初始化
        BaiduMapUtil.initEngineManager(this);
		// 视频播放设置上下文
		PlayerControlAPI.mContext = this;
		// Fills Constant with device details and saved user state, then prepares the image cache;
		// other screens read these statics afterwards.
		getDeviceInfos();
		// 百度视频版本检查
		BaiduVideoUtil.getInstance(MyApplication.this).checkVersion();
		// 百度地图SDK初始化
		SDKInitializer.initialize(this);

		initYouzanSDK();
	}


	private void initYouzanSDK () {
		// 设置有赞 clientId
		YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID");
	}



	public static MyApplication getApp() {
		return mDemoApp;
	}

	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Runs once from onCreate. It stores device id, model, OS release and version name in
	 * Constant, then loads saved preferences and initialises the image cache, in that order.
	 */
	private void getDeviceInfos() {
		TelephonyManager manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		Constant.deviceId = manager.getDeviceId();
		Constant.deviceModel = Build.MODEL;
		Constant.osVersion = Build.VERSION.RELEASE;
		Constant.appVersion = getVersionName(mcontext);
		getLocalPropteis();
		initLocalFileSystem();
	}

	/**
	 * Looks up this package's own PackageInfo and returns its versionName; if the lookup throws
	 * NameNotFoundException, the initial empty string is returned instead.
	 */
	public static String getVersionName(Context ctx) {
		String versionName = "";
		PackageManager manager = ctx.getPackageManager();
		String packageName = ctx.getPackageName();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 读取配置文件，初始化用
	 */
	private void initSharedPreferences() {
		// Both handles are created once and reused afterwards; the editor is built from userInfo,
		// so userInfo is filled first.
		if (userInfo == null) {
			userInfo = StaticMethod.getSharedPreferences(mcontext);
		}
		if (editor == null) {
			editor = userInfo.edit();
		}
	}

	/**
	 * 读取本地存储的属性
	 */
	private void getLocalPropteis() {
		// userInfo must exist before the reads below, so the lazy setup runs first.
		initSharedPreferences();
		// Defaults when nothing is stored: login type -1, user id 0, and empty strings for name,
		// password, phone and tokens. The web client treats user id 0 as not signed in.
		Constant.loginType = userInfo.getInt("login_type", -1);
		Constant.userId = userInfo.getInt("userId", 0);
		Constant.userName = userInfo.getString("userName", "");
		Constant.password = userInfo.getString("password", "");
		Constant.userPhoneNum = userInfo.getString("phoneNum", "");
		Constant.sinaToken = userInfo.getString("sinaToken", "");
		Constant.sinaTokenSecret = userInfo.getString("sinaTokenSecret", "");
		Constant.sinaUserId = userInfo.getString("sinaUserId", "");
		// The key is built from the token read just above, so the two reads must stay in this
		// order. For a token "abc" the key becomes "sinaUserNameabc".
		Constant.sinaUserName = userInfo.getString("sinaUserName"
				+ Constant.sinaToken, "");
		// Each non-empty token marks slot 1, 2 or 3 of Constant.boundWeibo true. An empty token
		// leaves its slot as it was, since nothing here sets it back to false.
		if (!Constant.sinaToken.equals("")) {
			Constant.boundWeibo[1] = true;
		}
		Constant.qqToken = userInfo.getString("qqToken", "");
		if (!Constant.qqToken.equals("")) {
			Constant.boundWeibo[2] = true;
		}
		Constant.renrenToken = userInfo.getString("renrenToken", "");
		if (!Constant.renrenToken.equals("")) {
			Constant.boundWeibo[3] = true;
		}
		// When not saved, news display settings default to font size 1, sort order 3 and sort
		// position 0.
		Constant.NEWS_CONTENT_FONT_SIZE = userInfo.getInt(
				"newsContentFontSize", 1);
		Constant.NEWS_LIST_SORT_ORDER = userInfo
				.getInt("newsListSortOrder", 3);
		Constant.NEWS_LIST_SORT_ORDER_POSITION = userInfo.getInt(
				"newsListSortOrderPosition", 0);
		Constant.ELECTRICITY_USERID = userInfo.getString("electricity_userid",
				"");
	}

	/**
	 * 初始化文件缓存系统
	 */
	private void initLocalFileSystem() {
		FileUtil.initImageCache(mcontext);
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarJiaNum() {
		return carJiaNum;
	}

	public void setCarJiaNum(String carJiaNum) {
		this.carJiaNum = carJiaNum;
	}

	public StationImpData getStationMessage() {
		return stationMessage;
	}

	public void setStationMessage(StationImpData stationMessage) {
		this.stationMessage = stationMessage;
	}

	@Override
	public void onTerminate() {
        // Releases the map engine that BaiduMapUtil.initEngineManager set up in onCreate, before
        // the superclass teardown.
        BaiduMapUtil.destroy();
		super.onTerminate();
	}

	public List<voteitemImp> getMvoteitem() {
		return mvoteitem;
	}

	public void setMvoteitem(List<voteitemImp> mvoteitem) {
		this.mvoteitem = mvoteitem;
	}

	/**
	 * Payment tool and order info are passed between screens through these in-memory fields, and
	 * both start null.
	 */
	private CCBPay_Interface_Tool payTool;

	private String payOrderInfo;

	public CCBPay_Interface_Tool getPayTool() {
		return payTool;
	}

	public void setPayTool(CCBPay_Interface_Tool payTool) {
		this.payTool = payTool;
	}

	public String getPayOrderInfo() {
		return payOrderInfo;
	}

	public void setPayOrderInfo(String payOrderInfo) {
		this.payOrderInfo = payOrderInfo;
	}

    public interface PreLoadListener{
		void onReady(Bitmap bitmap);
        void onLoadFailed();
     }
    /**
     * Receives the loaded drawable's intrinsic width and height. The listener overloads call it
     * only when that height is above zero.
     */
    public interface ReadyListener{
    	void onReady(int width, int height);
    }
    /**
	 * 显示图片
	 * @param context
	 * @param image
	 * @param resId 默认图片id
	 */
	public void displayImage(Context context,ImageView image,int resId){
		// Only FragmentActivity contexts are checked, and any other context goes straight to
		// Glide. A finishing activity returns early, so no request is started for a screen being
		// torn down.
		if(context instanceof FragmentActivity){// 是则判断是否销毁
			Activity act = (Activity) context;
			if(act.isFinishing()){// 当前activity没被销毁才继续执行
				return;
			}
		}
		// Loads a local resource with no placeholder and no disk-cache setting.
		Glide.with(context)
			 .load(resId)
			 .dontAnimate()
			 .into(image);
	}

	/**
	 * 显示图片
	 * @param context
	 * @param image
	 * @param url 图片地址 以http://开头表示完整网络路径，否则拼接Constant.IP，成功显示就取消默认图片
	 * @param defailtId 默认图片id
	 */
	public void displayImage(Context context,ImageView image,String url,int defailtId){
		if(context instanceof FragmentActivity){// 是则判断是否销毁
			Activity act = (Activity) context;
			if(act.isFinishing()){// 当前activity没被销毁才继续执行
				return;
			}
		}
		// A null or empty url skips Glide and sets the default image as the view's background, not
		// its image source, so a later Glide load into this view leaves that background in place.
		if(!TextUtils.isEmpty(url)){
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = Constant.IP + url;
			}
			
			Glide.with(context)
				 .load(url)
				 .diskCacheStrategy(DiskCacheStrategy.ALL)//保证url不变化 网络获取的时候才能正确缓存
				 .placeholder(defailtId)//默认图片
				 .dontAnimate()//大图静态图展示
				 .into(image);
		}else{
			image.setBackgroundResource(defailtId);
		}
	}
	
	/**
	 * Same flow as the placeholder variant, but the default image appears only after a failed
	 * load, and a null or empty url does nothing at all.
	 */
	public void displayImageError(Context context,ImageView image,String url,int defailtId){
		if(context instanceof FragmentActivity){// 是则判断是否销毁
			Activity act = (Activity) context;
			if(act.isFinishing()){// 当前activity没被销毁才继续执行
				return;
			}
		}
		if(!TextUtils.isEmpty(url)){
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = Constant.IP + url;
			}
			
			Glide.with(context)
				 .load(url)
				 .diskCacheStrategy(DiskCacheStrategy.ALL)//保证url不变化 网络获取的时候才能正确缓存
				 .error(defailtId)//加载失败时显示的图片
				 .dontAnimate()//大图静态图展示
				 .into(image);
		}
	}
	
	/**
	 * 显示图片
	 * @param context 上下文
	 * @param image 设置目标控件
	 * @param url 图片地址 以http://开头表示完整网络路径，否则拼接Constant.IP，成功显示就取消默认图片
	 * @param defailtId 默认图片id  
	 * @param width 显示范围 宽
	 * @param height 显示范围 高
	 */
	public void displayImage(Context context,ImageView image,String url,int defailtId, int width, int height){
		if(context instanceof FragmentActivity){// 是则判断是否销毁
			Activity act = (Activity) context;
			if(act.isFinishing()){// 当前activity没被销毁才继续执行
				return;
			}
		}
		// An empty url leaves the view untouched, unlike the four-argument overload. A real url is
		// decoded at width by height and centre-cropped to fill it.
		if(!TextUtils.isEmpty(url)){
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = Constant.IP + url;
			}
			
			Glide.with(context)
				 .load(url)
				 .diskCacheStrategy(DiskCacheStrategy.ALL)//保证url不变化 网络获取的时候才能正确缓存
				 .placeholder(defailtId)//默认图片
				 .override(width,  height)//限制显示范围 宽、高
				 .dontAnimate()//大图静态图展示
				 .centerCrop()
				 .into(image);
		}
	}
	
	/**
	 * 显示图片
	 * @param context
	 * @param image
	 * @param url 图片地址 以http://开头表示完整网络路径，否则拼接Constant.IP，成功显示就取消默认图片
	 * @param listener 加载完成回调
	 */
	public void displayImage(Context context, final ImageView image,
			String url, final ReadyListener listener) {
		if (context instanceof FragmentActivity) {// 是则判断是否销毁
			Activity act = (Activity) context;
			if (act.isFinishing()) {// 当前activity没被销毁才继续执行
				return;
			}
		}
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = Constant.IP + url;
			}

			Glide.with(context)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					// 保证url不变化 网络获取的时候才能正确缓存
					.dontAnimate()
					// 大图静态图展示
					.listener(
							new RequestListener<String, GlideDrawable>() {

								// Returning false leaves failure handling to Glide; the
								// ReadyListener is never told about errors.
								@Override
								public boolean onException(Exception e,
										String model, Target<GlideDrawable> target,
										boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(
										GlideDrawable resource, String model,
										Target<GlideDrawable> target,
										boolean isFromMemoryCache,
										boolean isFirstResource) {
									// The listener fires only for a drawable with positive
									// intrinsic height, so callers never receive a zero height.
									// Returning false lets Glide still set the drawable into the
									// view.
									if (listener != null && resource != null
											&& resource.getIntrinsicHeight()>0) {
										listener.onReady(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
									}
									return false;
								}
							})
					.into(image);
		}
	}
	
	/**
	 * 显示图片
	 * @param context
	 * @param image
	 * @param url 图片地址 以http://开头表示完整网络路径，否则拼接Constant.IP，成功显示就取消默认图片
	 * @param defailtId 默认图片
	 * @param listener 加载完成回调
	 */
	public void displayImage(Context context, final ImageView image,
			String url, int defailtId, final ReadyListener listener) {
		if (context instanceof FragmentActivity) {// 是则判断是否销毁
			Activity act = (Activity) context;
			if (act.isFinishing()) {// 当前activity没被销毁才继续执行
				return;
			}
		}
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = Constant.IP + url;
			}

			// Same as the listener overload above, plus a placeholder shown while loading.
			Glide.with(context)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					// 保证url不变化 网络获取的时候才能正确缓存
					.placeholder(defailtId)// 默认图片
					.dontAnimate()
					// 大图静态图展示
					.listener(
							new RequestListener<String, GlideDrawable>() {

								@Override
								public boolean onException(Exception e,
										String model, Target<GlideDrawable> target,
										boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(
										GlideDrawable resource, String model,
										Target<GlideDrawable> target,
										boolean isFromMemoryCache,
										boolean isFirstResource) {
									if (listener != null && resource != null
											&& resource.getIntrinsicHeight()>0) {
										listener.onReady(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
									}
									return false;
								}
							})
					.into(image);
		}
	}
	
	/**
	 * 显示图片
	 * @param context
	 * @param image
	 * @param url 图片地址 以http://开头表示完整网络路径，否则拼接Constant.IP，成功显示就取消默认图片
	 * @param defailtId 默认图片
	 * @param width 显示范围 宽
	 * @param height 显示范围 高
	 * @param listener 加载完成回调
	 */
	public void displayImage(Context context, final ImageView image,
			String url, int defailtId, int width, int height,
			final ReadyListener listener) {
		if (context instanceof FragmentActivity) {// 是则判断是否销毁
			Activity act = (Activity) context;
			if (act.isFinishing()) {// 当前activity没被销毁才继续执行
				return;
			}
		}
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = Constant.IP + url;
			}

			// Adds a width by height override to the placeholder-and-listener variant.
			Glide.with(context)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					// 保证url不变化 网络获取的时候才能正确缓存
					.placeholder(defailtId)// 默认图片
					.override(width, height)// 限制显示范围 宽、高
					.dontAnimate()
					// 大图静态图展示
					.listener(
							new RequestListener<String, GlideDrawable>() {

								@Override
								public boolean onException(Exception e,
										String model, Target<GlideDrawable> target,
										boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(
										GlideDrawable resource, String model,
										Target<GlideDrawable> target,
										boolean isFromMemoryCache,
										boolean isFirstResource) {
									if (listener != null && resource != null
											&& resource.getIntrinsicHeight()>0) {
										listener.onReady(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
									}
									return false;
								}
							})
					.into(image);
		}
	}
	
	/**
	 * 显示图片，加载失败时显示默认图
	 * @param context
	 * @param image
	 * @param url 图片地址
	 * @param prg 进度条，加载结束后隐藏
	 */
	public void displayImage2(final Context context, final ImageView image, String url,
			final ProgressBar prg) {
		
		// Only null is screened out, so an empty string still reaches Glide. There is no
		// finishing-activity check here. prg must be non-null, because both callbacks hide it
		// without checking.
		if(url != null){
			// asBitmap with a SimpleTarget means Glide never touches the ImageView itself; the
			// callbacks set the bitmap directly.
			Glide.with(context)
					.load(url)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							// A bitmap with zero height is ignored, and the progress bar stays
							// visible.
							if (resource != null&& resource.getHeight() > 0) {
								image.setImageBitmap(resource);
								prg.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							// On failure, the bundled main_default3 drawable is decoded and shown,
							// and then the progress bar is hidden.
							Bitmap map = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_default3);
							image.setImageBitmap(map);
							prg.setVisibility(View.GONE);
						}
						
					});
		}
	}
}
