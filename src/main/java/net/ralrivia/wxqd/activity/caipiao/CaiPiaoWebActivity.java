/*
 * Shows the lottery web pages in a WebView and links them to native screens. On creation it opens
 * CaipiaoDataBase, reads the stored page version for the current user, builds a signed start URL
 * from the user ID and phone number, and loads it. The WebViewClient tracks which page is showing
 * and intercepts links. A close URL ends the screen, "?data=" JSON links trigger native actions
 * such as login or an external browser, and other links reload behind a loading dialog that the
 * chrome client dismisses at full progress. After the first finished page, its title comes back
 * through the readVersionObj bridge and mHandler, and a changed version clears the cache.
 */
package net.ralrivia.wxqd.activity.caipiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.caipiao.database.CaipiaoDataBase;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.personal.activity.PersonalMobileBundActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;

import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled","HandlerLeak"})
public class CaiPiaoWebActivity extends BaseActivity{
	private WebView mWebView;
	Context mContext;
    public final String URL = Constant.SERVER + "lottery.example/";
	private final String URL_CLOSE = Constant.SERVER + "lottery.example/closecaipiao.html";
	String contenturl;
	// True only after following the exact index.html link or a successful login; back() then asks
	// for a second press instead of navigating back.
	private boolean isCaipiaoHome;
	// Set in onPageFinished when the page is one of three tab URLs; back() then jumps to the first
	// history entry.
	private boolean istabHome;

	// Time of the last "press again" toast; a second back press within 2000 ms finishes the
	// activity.
	private long mExitTime;
	
	// Version stored for this user, read once in onCreate and compared with the page title in
	// mHandler.
	private String caipiaoVersion;
	// Reused so repeated messages replace the visible text instead of queueing new toasts.
	private Toast toast;
	private CaipiaoDataBase caiDB;
	// Single loading dialog, created lazily by showDialog and set back to null on dismissal so the
	// next showDialog builds a fresh one.
	private Dialog mDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		setInitSecondLayout(R.layout.recover_password_layout);
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// The title bar starts hidden; the WebViewClient shows or hides it per URL.
		getTitleBar().setVisibility(View.GONE);
		
		// Opened here and closed in onDestroy; it must be open before the version read below and
		// before mHandler writes to it.
		caiDB = new CaipiaoDataBase(this);
		caiDB.open();
		caipiaoVersion = caiDB.getCaipiaoVersion(""+Constant.userId);
		initView();
	}

	
	private void initView() {
		// Starts as the signed URL; shouldOverrideUrlLoading overwrites it with each intercepted
		// link.
		contenturl = getSignUrl();
		LogUtill.i("CaiPiaoWebActivity url:" + contenturl);
		mWebView = (WebView) this.findViewById(R.id.recover_password_web);
		mWebView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// App cache limit of 1024 * 8 * 1024 = 8,388,608 bytes (8 MB).
		mWebView.getSettings().setAppCacheMaxSize(1024 * 8 * 1024);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath()+"";
		mWebView.getSettings().setDatabasePath(cacheDirPath); 
		mWebView.getSettings().setAppCachePath(cacheDirPath);   
		mWebView.getSettings().setAppCacheEnabled(true);   
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();   
		mWebView.getSettings().setGeolocationEnabled(true);   
		mWebView.getSettings().setGeolocationDatabasePath(dir);
		mWebView.getSettings().setDomStorageEnabled(true);
		
		// Exposes ReadHtmlVersion to page scripts under the name readVersionObj, which the script
		// run in onPageFinished calls.
		mWebView.addJavascriptInterface(new ReadHtmlVersion(), "readVersionObj");  
		mWebView.loadUrl(contenturl);
		
		mWebView.setWebViewClient(new WebViewClient() {
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				if (url.startsWith(Constant.SERVER + "lottery.example/") || url.startsWith(Constant.SERVER + "lottery.example/") || url.startsWith("")) {
					getTitleBar().setVisibility(View.GONE);
				} else {
					getTitleBar().setVisibility(View.VISIBLE);
				}
				// Exact matches, including the fragment, so a sub-page of a tab does not count as
				// the tab home.
				if(url.equals(Constant.SERVER + "lottery.example/index.html#2/score")||url.equals(Constant.SERVER + "lottery.example/index.html#3/prizes")||url.equals(Constant.SERVER + "lottery.example/index.html#4/account/center")){
					istabHome = true;
				} else{
					istabHome = false;
				}
				
				// isReadBody is never set back to false in this class, so only the first finished
				// page reports its title.
				if(!isReadBody){
					isReadBody = true;
					// Passes document.title to ReadHtmlVersion.getVersion; the title serves as the
					// page version.
					view.loadUrl("javascript:(window.readVersionObj.getVersion(document.title))()");
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				contenturl = url;

				getTitleBar().setVisibility(View.GONE);
				// The close URL finishes the activity instead of being loaded.
				if (url.equals(URL_CLOSE)) {
					CaiPiaoWebActivity.this.finish();
				} else{
					if (url.startsWith(Constant.SERVER + "lottery.example/") || url.startsWith(Constant.SERVER + "lottery.example/") || url.startsWith("")) {
						getTitleBar().setVisibility(View.GONE);
					} else {
						// Matches the percent-encoded JSON text of a login action, so login links
						// keep the title bar hidden.
						if(url.contains("action%22%3A%22login")){
							getTitleBar().setVisibility(View.GONE);
						} else{
							getTitleBar().setVisibility(View.VISIBLE);
						}
					}
					
					// Exact match only; the same page with a fragment or query leaves
					// isCaipiaoHome false.
					if(url.equals(Constant.SERVER + "lottery.example/index.html")){
						isCaipiaoHome = true;
					} else{
						isCaipiaoHome = false;
					}
					
					String params = "";
					if (url != null) {
						// Everything after "?data=" is URL-decoded as UTF-8 and parsed as JSON.
						// For example,
						// "?data=%7B%22action%22%3A%22login%22%2C%22params%22%3A%7B%7D%7D" becomes
						// {"action":"login","params":{}}, which opens LoginActivity.
						int i = url.indexOf("?data=");
						if (i != -1) {
							try {
								i += "?data=".length();
								params = url.substring(i);
								params = URLDecoder.decode(params, "UTF-8");
							} catch (Exception e) {
								e.printStackTrace();
							}
							LogUtill.i("MyWebViewClient data="+params);
						}
					}
					// A link with no payload is a normal page: the dialog is shown and the URL is
					// loaded in this WebView. Returning true because the load is started by hand.
					if (params == null || "".equals(params)) {
						showDialog();
						view.loadUrl(url);
						return true;
					}
					try {
						JSONObject jobj = new JSONObject(params);
						// getString throws when "action" is absent, so control goes to the catch
						// and the URL is loaded normally.
						String action = jobj.getString("action");
						JSONObject paramsObj = null;
						if(jobj.has("params")){
							paramsObj = jobj.getJSONObject("params");
						}
						// Request code 1001; onActivityResult reloads the signed URL when login
						// returns result code 900.
						if("login".equals(action)&&paramsObj!=null){//登录
							StatService.onEvent(mContext, "click->web_login", "");
							Intent intent = new Intent();
							intent.setClass(mContext,LoginActivity.class);
							startActivityForResult(intent, 1001);
							return true;
						} else if("".equals(action)&&paramsObj!=null){
							StatService.onEvent(mContext, "click->web_ad", "");
							// module and action are required here (getString throws if either is
							// missing); weburl and parma are read only when present.
							JSONObject dataOjb = paramsObj.getJSONObject("link_data");
							LinkData data = new LinkData();
							data.module = dataOjb.getString("module");
							data.action = dataOjb.getString("action");
							if(dataOjb.has("weburl")){
								data.weburl = dataOjb.getString("weburl");
							}
							if(dataOjb.has("parma")){
								JSONObject paramJo = dataOjb.getJSONObject("parma");
								LinkData.Param param = data.new Param();
								if(paramJo.has("")){
									param.id = paramJo.getString("");
								}
								if(paramJo.has("programScheduleId")){
									param.programScheduleId = paramJo.getString("programScheduleId");
								}
								if(paramJo.has("title")){
									param.title = paramJo.getString("title");
								}
								if(paramJo.has("share_title")){
									param.share_title = paramJo.getString("share_title");
								}
								data.param = param;
							}
							return true;
						} else if("openlink".equals(action)&&paramsObj!=null){
							StatService.onEvent(mContext, "click->web_openlink", "");
							if(paramsObj.has("url")){
								String openurl = paramsObj.getString("url");
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openurl));
								mContext.startActivity(intent);
							}
						} else if("payment_map".equals(action)&&paramsObj!=null){//缴费地图
							StatService.onEvent(mContext, "click->web_payment_map", "");
							// getString throws if either key is missing, which sends control to
							// the catch and a normal load.
							paramsObj.getString("url");
							paramsObj.getString("coordinates_type");
						}
						
						// Any parsed payload, even one with an unrecognised action, is consumed
						// without loading the link.
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					showDialog();
					view.loadUrl(url);
				}
				return true;
			}

			// 证书错误时取消加载
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog opened for intercepted loads is closed only when progress reaches
				// 100.
				if (newProgress == 100) {
					dismissDialog();
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}
	
	// Signs "userId&SiteID=4&mobile=phone" as ISO-8859-1 bytes using an RSA private key decoded
	// from hex PKCS#8. The URL-encoded UTF-8 info is sent as Value and the hex signature as Key.
	// For user 42, the signed info starts "42&SiteID=4&mobile=". Any exception is only logged, and
	// the URL is still returned.
	private String getSignUrl(){	
		String par = "";
		try {
		String prikeyvalue = "";
		PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(SignatureData.hexStrToBytes(prikeyvalue));
		KeyFactory keyf = KeyFactory.getInstance("RSA");
		PrivateKey myprikey = keyf.generatePrivate(priPKCS8);
		
		String myinfo = Constant.userId+"&SiteID=4&mobile="+Constant.userPhoneNum;//用户ID,分站站点ID,手机号
		Signature signet = Signature.getInstance("");//if there is no algorithm name,it will throw the error
		signet.initSign(myprikey);
		signet.update(myinfo.getBytes("ISO-8859-1"));
		byte[] signed = signet.sign(); // 对信息的数字签名
		System.out.println("" + myinfo);
		System.out.println("" + SignatureData.bytesToHexStr(signed));
		
		String myinfoAES = Base64.encode(myinfo.getBytes("utf-8"));
		System.out.println("Value(用于传输的加密参数value)="+myinfoAES);
		
		par = "Value="+myinfoAES+"&Key="+SignatureData.bytesToHexStr(signed);
		
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("签名并生成文件失败");
		}
		// The millisecond timestamp makes every returned URL distinct.
		return URL+"?"+par+"&date="+System.currentTimeMillis();
	}
	
	@Override
	protected boolean isLogin(){
		// A userId of 0 means no one is logged in. The first listener only finishes this screen;
		// the second opens LoginActivity and then finishes. Returns false while the alert is up.
		if (0 == Constant.userId) {
			DialogHelper.showAlert(CaiPiaoWebActivity.this, "您还没有登录，请登录后继续", new  
					DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {  
		        			finish();
		                }  
		            },new DialogInterface.OnClickListener() {  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {  
		        			Intent intent = new Intent(CaiPiaoWebActivity.this, LoginActivity.class);
		        			startActivity(intent);
		        			finish();
		                }  
		            }});

			return false;
		}
		return true;
	}
	
	private boolean isBindPhone(){
		// Null or empty phone number: like isLogin, but the second listener opens
		// PersonalMobileBundActivity.
		if (null == Constant.userPhoneNum || "".equals(Constant.userPhoneNum)) {
			DialogHelper.showAlert(CaiPiaoWebActivity.this, "您还没有绑定手机号，请绑定后继续", new  
					DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {  
		        			finish();
		                }  
		            },new DialogInterface.OnClickListener() {  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {  
		        			Intent intent = new Intent(CaiPiaoWebActivity.this, PersonalMobileBundActivity.class);
		        			startActivity(intent);
		        			finish();
		                }  
		            }});

			return false;
		}
		return true;
	}

	/**      
	 * 返回      
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is fully handled by back() and never reaches the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void back(){
		if (mWebView.canGoBack()) {
			if (isCaipiaoHome) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					showToast("再按一次退出彩票");
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			} else {
				// The current index equals the number of entries before the current page, so
				// moving by its negative lands on entry 0. For example, index 3 gives
				// goBackOrForward(-3).
				int backSize = mWebView.copyBackForwardList().getCurrentIndex();
				
				if(istabHome&&mWebView.canGoBackOrForward(backSize * -1)){
					mWebView.goBackOrForward(backSize * -1);
					// Cleared so a following back press walks history normally.
					istabHome = false;
				} else{
					// On an alipay.com page, the recharge page with return=usercancle is loaded
					// instead of stepping back into the payment pages. It is posted to mHandler,
					// so it runs after this method returns.
					if (mWebView.getUrl().indexOf("alipay.com")>-1) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								LogUtill.i("mHandler Runnable");
								mWebView.loadUrl(Constant.SERVER + "lottery.example//user/pay/recharge.html?return=usercancle");
							}
						});
					} else{
						mWebView.goBack();
					}
					
				}
			}
		} else {
			// Without history, a first press shows the toast and a second press within 2000 ms
			// finishes.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast("再按一次退出彩票");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
	}
	
	protected void onResume(){
		// The analytics resume calls pair with the pause calls in onPause.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		if (caiDB != null) {
			caiDB.close();
		}
	}
	
	private boolean isReadBody;
	// Called from page JavaScript on a WebView background thread. It posts the title to mHandler
	// so the WebView and the database are touched on the main thread, and returns the title
	// unchanged to the script.
	public class ReadHtmlVersion{
		public String getVersion(String version){
			LogUtill.i("ReadHtmlVersion getVersion:" + version);
			Message msg = mHandler.obtainMessage(0);
			msg.obj = version;
			mHandler.sendMessage(msg);
			return version;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String version = (String) msg.obj;
				LogUtill.i("version:" + version);
				LogUtill.i("caipiaoVersion:" + caipiaoVersion);
				// With no stored version, the title is simply saved. Otherwise a differing title
				// clears the cache and history and stores the new value. For example, stored "1.2"
				// and title "1.3" clears the cache and stores "1.3"; equal values change nothing.
				if (caipiaoVersion != null && !"".equals(caipiaoVersion)) {
					if (!caipiaoVersion.equals(version)) {
						mWebView.clearCache(true);
						mWebView.clearHistory();
						caiDB.saveOrUpdateCaipiaoVersion(""+Constant.userId, version);
					}
				} else {
					caiDB.saveOrUpdateCaipiaoVersion(""+Constant.userId, version);
				}
				break;
			}
		}
	};
	
	public void showDialog() {
		showDialog("");
	}

	public void showDialog(String msg) {
		// Does nothing while finishing; reuses an existing dialog and shows it only if hidden.
		if (!isFinishing()) {
			if (mDialog == null) {
				mDialog = makeDialog(this, msg);
			}
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	public void dismissDialog() {
		// Nulled after dismissal so showDialog creates a new dialog next time.
		if (!isFinishing() && mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	public Dialog makeDialog(Context context, String msg) {
		return makeDialog(context, msg, true, null);
	}

	public Dialog makeDialog(final Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
		// ProgressDialog.show already displays the dialog, so makeDialog shows it immediately; an
		// empty msg falls back to the default loading text.
		final Dialog loadingDialog = ProgressDialog.show(context, "", TextUtils.isEmpty(msg) ? "正在加载，请稍候..." : msg);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					if (loadingDialog != null && loadingDialog.isShowing() && !((Activity) context).isFinishing()) {
						loadingDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					if (loadingDialog != null && loadingDialog.isShowing() && !((Activity) context).isFinishing()) {
						loadingDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A supplied listener replaces the cancel listener set above.
		if (listener != null) {
			loadingDialog.setOnCancelListener(listener);
		}
		return loadingDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result 900 after login marks home and reloads with a URL signed for the new user.
		if (resultCode == 900) {
			isCaipiaoHome = true;
			mWebView.loadUrl(getSignUrl());
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	public void showToast(String msg) {
		// Null or empty messages are ignored.
		if (!TextUtils.isEmpty(msg)) {
			makeText(mContext, msg);
		}
	}

	public void makeText(Context context, CharSequence s) {
		if (context != null && s != null) {
			try {
				// Created once with the first context and text; later calls only replace the text.
				if (toast == null) {
					toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
				}
				toast.setText(s);
				// Toast 居中
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
