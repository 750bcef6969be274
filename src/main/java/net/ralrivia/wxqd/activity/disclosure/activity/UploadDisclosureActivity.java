/*
 * Lets a logged-in user write a disclosure post, pick a channel, attach up to four pictures and
 * submit it, either as a new post or as an edit of a DisclosureModel passed in the starting
 * intent. onCreate reads that model, binds views and starts a task that loads channels and builds
 * radio tabs; checking a tab sets mChannelId and fills the quick-input grid. Chosen pictures go
 * into the static Bimp.tempSelectBitmap list, and mAleadyUploadUrls maps each local path to its
 * server URL once uploaded. On submit, a selected path with no server URL yet starts upload
 * threads and the submit returns a retry message, so a later submit sends the URLs. A timed test
 * download, reported to the Handler, decides whether the video chooser opens.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrivia.wxqd.util.IosAlertDialog;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.adapter.GridAdapter;
import com.king.photo.util.Bimp;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DisclosureFastinputAdapter;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModelResult;
import net.ralrivia.wxqd.activity.news.SyncHorizontalScrollView;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.ImageUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 发布新的爆料
 */
public class UploadDisclosureActivity extends Activity implements OnClickListener {
	public static final String BUNLDE_CONETXT = "UploadDisclosureActivity.content";
	public static final String BUNDLE_IMAGE = "UploadDisclosureActivity.image";// 已经上传的图片url组合
	private EditText minfo;
	private DisclosureFastinputAdapter mFastAdapter;
	private ArrayList<String> mFastinputstr;
	private Button bt_bytext, bt_byimage;
	private Button mBackBtn, mRightBtn; // 返回, 发布
	private SyncHorizontalScrollView mhsv;
	private LinearLayout mImageLayout;
	private RelativeLayout rl_scroll;
	private ImageView main_iv_left; // 加载更多
	private ImageView main_iv_right; // 加载更多
	private RadioGroup tab_upload; // 爆料频道标签
	private GridView gv_fastinput, noScrollgridview;
	private ImageView iv_pic1, iv_pic2, iv_pic3, iv_pic4; // 已经上传图片对应的iamgeview
	/**
	 * Keyboard toggle state for the text button: 1 means the content box is unfocused with the
	 * keyboard hidden, 2 means it is focused with the keyboard shown; each click flips it.
	 */
	private int tip = 1;
	/**
	 * Set only by the tab listener from channelList; stays null until the channel task succeeds
	 * and a tab is checked, and is sent as-is with add and edit requests.
	 */
	private String mChannelId;// 爆料频道id
	private Context mContext;
	private LayoutInflater mInflater;
	private Dialog mDialog; // 发送按钮弹出框
	private Button sendOk, sendCancel; // 确定，关闭按钮
	private EditText et_userphone;// 弹出框中的手机输入框
	private PopupWindow mShowDialog; // 选择照相对话框
	/**
	 * Value 1 is used both as a camera request code and as a dialog id in onCreateDialog.
	 */
	private static final int GET_IMAGE_FROM_CAMERA = 1; // 拍照
	/**
	 * Value 2 is also the video dialog id passed to showDialog and the Handler's network-probe
	 * message; these are separate channels, so the clash does not mix results.
	 */
	private static final int GET_IMAGE_FROM_FILE = 2; // 从文件中获取
	private static final int GET_VEDIO_FROM_FILE = 3; // 从文件中获取
	/**
	 * Also used as a Handler message code that shows the video tip image.
	 */
	private static final int GET_VEDIO = 4; // 从文件中获取

	/**
	 * Built as the download directory plus the current millisecond time and ".jpg", and used as
	 * the MediaStore title of the camera entry.
	 */
	private String mFilePathString; // 源图片文件名字
	private ImageView mVediaTips; // 视频提示图片
	/**
	 * Holds the MediaStore URI made before launching the camera, so onActivityResult can find the
	 * photo when the result intent has no data; cleared after a picture is accepted.
	 */
	private Uri mImageUri; // Uri
	/**
	 * Number of preview slots walked when redrawing; must not exceed mImageViews.size() or
	 * get(index) fails.
	 */
	int imageCount = 4;
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>(); // 所有的imageview都在这里
	/**
	 * Ordered paths of the pictures in the slots: index i is drawn in mImageViews.get(i). In edit
	 * mode it starts with the server URLs of the post.
	 */
	private ArrayList<String> mUploadPictureUrl; // 显示出来的图片的地址或者是文件名 地址表

	/**
	 * Key is a local path (or, in edit mode, a server URL mapped to itself), value is the server
	 * URL; only successful uploads add entries. Its size is the count checked against the
	 * four-picture cap.
	 */
	private HashMap<String, String> mAleadyUploadUrls; // 存储已经上传的图片的url地址

	/**
	 * Checked with isLogin() before publishing; starts true.
	 */
	private boolean isAlreadVedioFinish = true; // 视频是否已经保存到

	private DisclosureModel mUpateModle; // 爆料对象，修改的情况下生成
	/**
	 * Cache of decoded bitmaps keyed by path, filled by both getBitmap overloads so redrawing
	 * slots after a delete does not decode files again.
	 */
	private HashMap<String, Bitmap> mImageViewReference; // 保存已经加载过的图片
	private GridAdapter adapter;
	static String fromUrl;

	/**
	 * A non-empty value means a video is selected; the video button then offers delete or re-pick
	 * instead of starting the network probe.
	 */
	private String videoId; // 视频id

	/**
	 * Set by getEditIntent before findView and initBody, which both branch on it.
	 */
	private boolean isEdit; // 是否编辑状态

	private List<DisclosureTypeModel> channelList = new ArrayList<DisclosureTypeModel>();// 爆料频道名称

	private final static String TAG = "UploadDisclosureActivity.tag";// 爆料上传的tag

	/**
	 * Longest edge target for decoded previews; larger images are subsampled by the ratio to this
	 * value, rounded up.
	 */
	private static final int IMAGE_SIZE = 720; // 图片选择大小限制

	/**
	 * The collections are created before initConponent because findView fills them in edit mode.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclosure_uploaddisclosure);
		mContext = this;
		mUploadPictureUrl = new ArrayList<String>();
		mAleadyUploadUrls = new HashMap<String, String>();
		mImageViewReference = new HashMap<String, Bitmap>();
		mInflater = LayoutInflater.from(this);
		initConponent();
	}

	private void initConponent() {
		mVediaTips = (ImageView) findViewById(R.id.vedio_tips);
		// Must run first: findView and initBody read isEdit and mUpateModle.
		getEditIntent();// 获取修改intent传递的值
		findView();
		initBody();
	}

	private void findView() {
		mBackBtn = (Button) findViewById(R.id.uploaddisclosure_left_btn);
		mRightBtn = (Button) findViewById(R.id.uploaddisclosure_right_btn);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.uploaddisclosure_hs);
		rl_scroll = (RelativeLayout) findViewById(R.id.uploaddisclosure_rl_scroll);
		iv_cursor = (ImageView) findViewById(R.id.uploaddisclosure_cursor);
		main_iv_left = (ImageView) findViewById(R.id.uploaddisclosure_main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.uploaddisclosure_main_iv_right);
		tab_upload = (RadioGroup) findViewById(R.id.uploaddisclosure_tab_upload);
		gv_fastinput = (GridView) findViewById(R.id.uploaddisclosure_gv_fastinput);
		minfo = (EditText) findViewById(R.id.uploaddisclosure_content);
		bt_bytext = (Button) findViewById(R.id.uploaddisclosure_bt_bytext);
		bt_byimage = (Button) findViewById(R.id.uploaddisclosure_bt_byimage);
		mImageLayout = (LinearLayout) findViewById(R.id.uploaddisclosure_ll_pic);
		iv_pic1 = (ImageView) findViewById(R.id.uploaddisclosure_pic1);
		iv_pic2 = (ImageView) findViewById(R.id.uploaddisclosure_pic2);
		iv_pic3 = (ImageView) findViewById(R.id.uploaddisclosure_pic3);
		iv_pic4 = (ImageView) findViewById(R.id.uploaddisclosure_pic4);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the pressed highlight on grid items.
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);

		if (isEdit) {
			// 编辑状态.在上传的界面里面删除图片时和以前的布局不同
			ArrayList<String> urls = new ArrayList<String>();
			// getImgnum must be numeric text or parseInt throws here; only indexes 0 to 3 match a
			// case, so a higher count adds empty strings.
			if (mUpateModle != null) {
				int imgnum = Integer.parseInt(mUpateModle.getImgnum());
				for (int i = 0; i < imgnum; i++) {
					String url = "";
					switch (i) {
					case 0:
						url = mUpateModle.getImg1();
						break;
					case 1:
						url = mUpateModle.getImg2();
						break;
					case 2:
						url = mUpateModle.getImg3();
						break;
					case 3:
						url = mUpateModle.getImg4();
						break;
					}
					urls.add(url);
					Log.i("UploadDisclosureActivity", "urls=" + urls);
					mUploadPictureUrl.add(url);
					// Each server URL maps to itself, so the submit loop treats these items as
					// already uploaded and sends the URL unchanged.
					mAleadyUploadUrls.put(url, url);
				}

				// In edit mode the four fixed slots are hidden and pictures show through the grid
				// instead.
				iv_pic1.setVisibility(View.GONE);
				iv_pic2.setVisibility(View.GONE);
				iv_pic3.setVisibility(View.GONE);
				iv_pic4.setVisibility(View.GONE);
				minfo.setText(mUpateModle.getContent());
				// Adds one grid item per server URL, with the URL as its path so it matches the
				// keys just stored.
				loadImageForEdit(urls);
				mImageViews.add(iv_pic1);
				// Slot tags hold the index the delete handlers read back to find the picture in
				// mUploadPictureUrl.
				iv_pic1.setTag(0);
				mImageViews.add(iv_pic2);
				iv_pic2.setTag(1);
				mImageViews.add(iv_pic3);
				iv_pic3.setTag(2);
				mImageViews.add(iv_pic4);
				iv_pic4.setTag(3);
			}
		} else {
			// 正常状态，提交图片
			mImageViews.add(iv_pic1);
			iv_pic1.setTag(0);
			mImageViews.add(iv_pic2);
			iv_pic2.setTag(1);
			mImageViews.add(iv_pic3);
			iv_pic3.setTag(2);
			mImageViews.add(iv_pic4);
			iv_pic4.setTag(3);
		}
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Grid positions below imgnum are the server pictures added first by
				// loadImageForEdit, so they cannot be removed; mUpateModle is non-null whenever
				// isEdit is true.
				if(isEdit&&position<Integer.valueOf(mUpateModle.getImgnum())){
					DialogHelper.showToast(UploadDisclosureActivity.this, "对不起，已上传的资源不可删除哦！");
				}else{
					// The first listener only dismisses; the second performs the removal.
					DialogHelper.showAlert(UploadDisclosureActivity.this, "删除",
							"您确定删除吗？", new DialogInterface.OnClickListener[] {
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Removal is refused while isUploadImage is set.
											if (isUploadImage) {
												DialogHelper.showToast(mContext,"图片正在上传，请稍后重试...");
											}else{
												// Removes by grid position from the shared list; the
												// path is not removed from mAleadyUploadUrls here.
												Bimp.tempSelectBitmap.remove(position);
												adapter.update();
											}
										}
									} });
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection list is static and outlives this screen; clearing it keeps the next
		// instance from starting with these pictures.
		Bimp.tempSelectBitmap.clear();
	}

	private void initBody() {

		// Also assigns et_userphone, sendOk and sendCancel, which stay null until this runs.
		mDialog = buildDialog();

		mBackBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		bt_bytext.setOnClickListener(this);
		bt_byimage.setOnClickListener(this);

		if (!isEdit) { // 非编辑状态，显示图片

			// Only the fixed slots of the new-post mode get delete handlers. After a confirmed
			// delete, later paths shift down and every slot is redrawn: with three pictures,
			// deleting slot 1 leaves two paths, slots 0 and 1 show the old first and third, slots
			// 2 and 3 are hidden.
			for (int i = 0; i < mImageViews.size(); i++) {
				mImageViews.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						DialogHelper.showAlert(UploadDisclosureActivity.this, "删除",
								"您确定删除吗？", new DialogInterface.OnClickListener[] {
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
											}
										},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												if (isUploadImage) {
													DialogHelper.showToast(mContext,"图片正在上传，请稍后重试...");
												} else {
													// The tag is the slot index set in findView.
													int postion = (Integer) v.getTag();
													mAleadyUploadUrls.remove(mUploadPictureUrl.get(postion));// 去掉要删除的图片的url
													mUploadPictureUrl.remove(postion);// 该图片的位置 和下面的图片前移
													for (int index = 0; index < imageCount; index++) {
														if (index > mUploadPictureUrl.size() - 1) {// 超出部分隐藏
															mImageViews.get(index).setVisibility(View.GONE);
														} else {
															mImageViews.get(index).setVisibility(View.VISIBLE);// 显示
															String tempurl = mUploadPictureUrl.get(index);
															// Redraws come from the bitmap cache when the path
															// was decoded before.
															mImageViews.get(index).setImageBitmap(getBitmap(tempurl));
														}
													}
												}
											}
										} });
					}
				});
			}
		}

		// Starts the channel load; tabs are built only when the task reports success.
		getDisclosureTypeList();

		tab_upload.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		mFastinputstr = new ArrayList<String>();
		mFastAdapter = new DisclosureFastinputAdapter(this, mFastinputstr);
		gv_fastinput.setAdapter(mFastAdapter);
		gv_fastinput.setSelector(new ColorDrawable(0));
		gv_fastinput.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView text = (TextView) view.findViewById(R.id.tv_item);
				// Appends the tapped phrase to the current text and puts the cursor at the end.
				String str = minfo.getText().toString() + text.getText().toString();
				minfo.setText(str);
				minfo.setSelection(str.length());
			}
		});
	}

	/**
	 * @Description:获取爆料频道列表
	 */
	private void getDisclosureTypeList() {
		// 获取频道列表
		if (channelList == null) {
			channelList = new ArrayList<DisclosureTypeModel>();
		}
		channelList.clear();

		GetDisclosureChannelListTask task = new GetDisclosureChannelListTask(
				mContext, "数据加载中，请稍后。");
		task.execute();
	}

	/**
	 * @Description:获取启动该Activity的intent，获取爆料对象
	 */
	private void getEditIntent() {
		// A serializable DisclosureModel under this extra key switches the screen into edit mode;
		// without it a new post is made.
		Intent intent = this.getIntent();
		// 获取修改时传递过来的爆料对象
		mUpateModle = (DisclosureModel) intent
				.getSerializableExtra("DisclosureMydiscloseDetailActivity.BUNDLE_DISCLOSURE_MODEL");

		if (mUpateModle != null) {
			isEdit = true;
		} else {
			isEdit = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Fetched once per click because several branches show or hide the keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		// Cancelling the phone dialog also drops a pending video id.
		case R.id.uploaddisclosure_bt_canclesend:
			if (isAliveViedo) {
				videoId = null;
				isAliveViedo = false;
			}
			mDialog.dismiss();
			break;
		case R.id.uploaddisclosure_bt_oksend:// 确定发送按钮
			RestService.statisticsBtn(3);
			// The number must pass checkCellPhone before anything is sent.
			if (checkCellPhone(et_userphone.getText().toString().trim())) {
				BaseTask task = new BaseTask(this) {

					public void onStateError(String resString) {
						DialogHelper.showToast(mContext, resString);
						isAliveViedo = false;
					}

					// Stores the phone number first, then posts the post with every server URL
					// collected so far. Returns "" when errorCode is 0, an error text for other
					// codes or for an empty unparsable body, and null for a body without errorCode
					// or a non-empty unparsable one.
					public String getData() throws Exception {
						RestService.updatePhone(et_userphone.getText().toString(),new StringBuilder(String.valueOf(Constant.userId)).toString());
						// HashMap iteration has no set order, so the URLs are sent in no
						// particular order.
						Iterator<Map.Entry<String, String>> it = mAleadyUploadUrls.entrySet().iterator();
						ArrayList<String> urls = new ArrayList<String>();
						while (it.hasNext()) {
							Map.Entry<String, String> entry = it.next();
							urls.add(entry.getValue());
						}
						String respString = RestService.addDiclosure(mChannelId, new StringBuilder(String.valueOf(Constant.userId)).toString(),minfo.getText().toString().trim(), urls);
						try {
							JSONObject json = new JSONObject(respString);
							if (json.has("errorCode")) {
								int error = json.getInt("errorCode");
								if (error == 0) {
									return "";
								} else {
									return "添加内容失败，请稍后重试";
								}
							}
						} catch (JSONException e) {
							if (TextUtils.isEmpty(respString)) {
								return "添加内容失败，请稍后重试";
							}
						}

						return null;
					}

					public void doSucess() {
						// The screen closes only when no video flow set isAliveViedo.
						if (!isAliveViedo) {
							new IosAlertDialog(UploadDisclosureActivity.this).builder().setMsg("报料提交成功").show();
							finish();
						}
					}

					public void doFail() {
					}
				};
				task.execute();
			} else {
				if ("".equals(et_userphone.getText().toString())) {
					DialogHelper.showToast(this, "请输入您的手机号码！");
					isAliveViedo = false;
				} else {
					DialogHelper.showToast(this, "对不起,您的手机号码不正确！");
					isAliveViedo = false;
				}
			}
			break;
		case R.id.uploaddisclosure_bt_byimage:// 照片上传按钮
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			if (isUploadImage) {
				DialogHelper.showToast(mContext, "图片正在上传，请稍后重试...");
			} else {
				// The cap counts uploaded pictures, including server ones in edit mode, not the
				// grid's selection list.
				if (mAleadyUploadUrls.size() < 4) {
					boolean checkNetworkConnectionState = HttpConnUtil.checkNetworkConnectionState(mContext);
					if (checkNetworkConnectionState) {
						showPop();
					} else {
						DialogHelper.showToast(this,"网络异常，请检查您的网络，稍后重试！");
					}
				} else {
					DialogHelper.showToast(this, "最多只可以上传4张照片哦！");
				}
			}
			break;
		case R.id.uploaddisclosure_left_btn:
			// The negative button labelled "好的" closes the screen; "取消" does nothing.
			new IosAlertDialog(this).builder().setMsg("温馨提示\n\n放弃报料嘛？").setNegativeButton("好的", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		case R.id.uploaddisclosure_right_btn:
			// isLogin() shows its own login prompt when it returns false.
			if (isLogin() && isAlreadVedioFinish) {
				if (isUploadImage) {
					DialogHelper.showToast(mContext, "图片正在上传，请稍后重试...");
				} else {
					if (isEdit) {
						editDisclosureTask();
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
					} else {
						addDisclosureTask();
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
					}
				}
			}

			break;
		case R.id.uploaddisclosure_bt_bytext:
			// Flips between typing with the keyboard (2) and the hidden-keyboard mode (1),
			// swapping the button image each time.
			if (tip == 1) {
				tip = 2;
				minfo.requestFocus();
				bt_bytext.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.disclosure_fastinputsel));
				imm.showSoftInput(minfo, 0); // 显示键盘
			} else if (tip == 2) {
				tip = 1;
				minfo.setSelection(minfo.getText().toString().length());
				minfo.clearFocus();
				bt_bytext.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.disclosure_keypadinputsel));
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			}
			break;
		case R.id.uploaddisclosure_bt_byvideo:// 发布视频
			// 视频点击后的操作，判断是否为已经选取的视频，进行选取视频还是删除视频
			if (!TextUtils.isEmpty(videoId)) {
				if (isEdit){ // 是编辑状态的时候不能操作，因为已经上传的视频不能修改
					DialogHelper.showToast(mContext, "已经上传的视频信息不允许修改");
				} else {
					DialogHelper.showAlert(this, true, true, "提示",
							"请确定以下操作",
							"删除已选视频",
							"重新上传视频",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									videoId = null;
									fromUrl = null;
									mVediaTips.setVisibility(View.GONE);
								}
							},
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									videoId = null;
									fromUrl = null;
									mVediaTips.setVisibility(View.GONE);
									downloadFile();
								}
							});
				}

			} else {
				// No video yet: the probe runs first and the Handler opens the chooser afterwards.
				downloadFile();
			}
			break;
		case R.id.persinal_data_pop_camera:
			mShowDialog.dismiss();
			// The camera cap uses the grid selection list, unlike the picture button, which checks
			// uploaded URLs.
			if (Bimp.tempSelectBitmap != null&& Bimp.tempSelectBitmap.size() >= 4) {
				Toast.makeText(mContext, "最多只能上传4张图片", Toast.LENGTH_SHORT).show();
			} else {
				mFilePathString = null;
				mFilePathString = Constant.DOWNLOAD_DIR + "/" + System.currentTimeMillis() + ".jpg";
				Uri takePhotoUri;
				try {
					// The camera writes into the new MediaStore entry; its URI is kept for
					// onActivityResult in case the result intent has no data.
					takePhotoUri = captureImage(this,GET_IMAGE_FROM_CAMERA, mFilePathString,
							"Image capture by camera" + " for "	+ Constant.mShareName);
					if (takePhotoUri != null) {
						mImageUri = takePhotoUri;
					}
				} catch (Exception e1) {
					DialogHelper.showToast(this,"存储打开失败，请确认SD卡是否安装正确");
				}
			}
			break;
		case R.id.persinal_data_pop_gallery:
			mShowDialog.dismiss();
			// Started without a result code; the grid is refreshed in onRestart when the user
			// comes back.
			Intent intent = new Intent(this, AlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.persinal_data_pop_cancel:
			mShowDialog.dismiss();
			break;
		}
	}

	/**
	 * @Description:编辑爆料，没有发布视频功能
	 */
	private void editDisclosureTask() {
		// Editing has no video step: content is trimmed, must be non-blank and at most 1000
		// characters.
		final String info = minfo.getText().toString().trim();
		RestService.statisticsBtn(3);
		if (AppUtils.isBlank(info)) {
			DialogHelper.showToast(this, "内容不能为空，请输入后提交");
			isAliveViedo=false;
			return;
		}
		if (info.length() > 1000) {
			DialogHelper.showToast(this, "爆料内容不能超过1000字");
			isAliveViedo=false;
			return;
		}
		BaseTask task = new BaseTask(this) {
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
				isAliveViedo = false;
			}

			// For each selected item with a server URL, the URL is collected; the first item
			// without one starts uploads for all such items and returns a retry text. For example,
			// two server pictures plus one new local photo start one upload, and the user must
			// submit again once it finishes.
			public String getData() throws Exception {
				ArrayList<String> responseUrls = new ArrayList<String>();
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
					for (ImageItem imageItem : Bimp.tempSelectBitmap) {
						// 如果存在，表示已经上传了，就不再继续上传
						if (mAleadyUploadUrls.containsKey(imageItem.getImagePath())) {
							String url = mAleadyUploadUrls.get(imageItem.getImagePath());// 获取上次上传图片后的imageurl
							responseUrls.add(url);
						} else {
							// 还有图片没有上传，先上传图片
							uploadPic();
							return "图片正在上传，稍后重试";
						}
					}
				}

				// Sends the channel, the post id from the model, the text and the collected server
				// URLs.
				String respString = RestService.editDisclosue(mChannelId,mUpateModle.getDisclose_id(), info, responseUrls);
				try {
					JSONObject json = new JSONObject(respString);
					if (json.has("errorCode")) {
						int error = json.getInt("errorCode");
						if (error == 0) {
							return "";
						} else {
							return "修改内容失败，请稍后重试";
						}
					}
				} catch (JSONException e) {
					if (TextUtils.isEmpty(respString)) {
						return "修改内容失败，请稍后重试";
					}
				}

				return null;
			}

			public void doSucess() {
				// During a video flow success only clears the flag and keeps the screen open.
				if (isAliveViedo) {
					isAliveViedo = false;
				} else {
					DialogHelper.showToast(mContext, "报料成功！");
					finish();
				}
			}

			public void doFail() {
			}
		};
		task.execute();
	}

	/**
	 * Same checks as editing; login is checked again because the Handler's video path reaches this
	 * method without the publish button's check.
	 */
	private void addDisclosureTask() {
		String info = minfo.getText().toString().trim();
		if (AppUtils.isBlank(info)) {
			DialogHelper.showToast(this, "内容不能为空，请输入后提交");
			isAliveViedo = false;
			return;
		}
		if (info.length() > 1000) {
			DialogHelper.showToast(this, "爆料内容不能超过1000字");
			isAliveViedo = false;
			return;
		}
		if (isLogin()) {
			baoLiao(info);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The custom exit animation runs only for new posts.
		if (mUpateModle == null) {// 防止我的报料之后跳回主页
			overridePendingTransition(R.anim.back_in, R.anim.back_out);
		}
	}

	/**
	 * @Description:构造发布按钮，弹出的输入手机号窗口
	 */
	private Dialog buildDialog() {
		// Not cancelable and not closed by outside touches, so only its two buttons end it.
		Dialog dlg = new Dialog(this, R.style.dialog);
		dlg.setContentView(R.layout.disclosure_send_pop);
		dlg.setCancelable(false);
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.setCanceledOnTouchOutside(false);
		et_userphone = (EditText) dlg.findViewById(R.id.disclosure_userphone);
		sendCancel = (Button) dlg.findViewById(R.id.uploaddisclosure_bt_canclesend);
		sendOk = (Button) dlg.findViewById(R.id.uploaddisclosure_bt_oksend);
		sendOk.setOnClickListener(this);
		sendCancel.setOnClickListener(this);
		return dlg;
	}

	private ImageView iv_cursor;
	private int cursorWidth;

	private boolean checkCellPhone(String cellPhoneNr) { // check the phone
		// matches() needs the whole string: a "1" followed by exactly ten digits passes, so 11
		// digits in all; ten digits, letters or spaces fail.
		String REG_PHONE = "^[1][\\d]{10}";
		return startCheck(REG_PHONE, cellPhoneNr);
	}

	private boolean startCheck(String reg, String string) {
		Pattern patter = Pattern.compile(reg);
		Matcher matcher = patter.matcher(string);
		return matcher.matches();
	}

	/**
	 * @Description:初始化上一次上传的图片
	 * @param urls
	 */
	private void loadImageForEdit(ArrayList<String> urls) {
		// Each server URL becomes a grid item with the URL as its path and whatever bitmap the
		// disk cache returns at once. The ImageView given to the listener is not added to any
		// layout here.
		System.out.println("22222222222222222222"+urls);
		if (urls != null && urls.size() > 0) {
			for (String url : urls) {
				ImageView imageView = new ImageView(this);
				imageView.setTag(url);
				// 初始化图像的临时加载器
				ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
				// The loader returns null before the image is cached; the item then has no bitmap yet.
				Drawable cachedImage = iamgeLoader.loadImage(url,new ImageLoadStartListener(imageView));
				// 设置图像的位图
				BitmapDrawable bd = (BitmapDrawable) cachedImage;
				Bitmap bitmap = bd == null ? null : bd.getBitmap();
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(url);
				takePhoto.setBitmap(bitmap);
				Bimp.tempSelectBitmap.add(takePhoto);
			}

			// Called once after all items are added.
			adapter.update();
		}
	}

	/**
	 * @Description:根据上一次上传的图像初始化布局，默认显示4个图像布局
	 * @param url
	 */
	private void buildImageLayout(ArrayList<String> url) {
		// Appends four new ImageViews tagged 0 to 3 to mImageViews and mImageLayout, so
		// mImageViews grows by four per call. Slots below url.size() show server images and refuse
		// deletion; the rest get a delete handler that shifts paths down from the deleted index
		// and redraws with getBitmap(int).
		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setTag(i);
			if (i < url.size()) {
				// 初始化图像的临时加载器
				ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
				Drawable cachedImage = iamgeLoader.loadImage(url.get(i),new ImageLoadStartListener(imageView));
				if (cachedImage != null)
					// 设置图像的位图
					imageView.setImageDrawable(cachedImage);

				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper.showToast(UploadDisclosureActivity.this, "对不起，已上传的资源不可删除哦！");
					}
				});
			} else {
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						DialogHelper.showAlert(UploadDisclosureActivity.this, "删除",
								"您确定删除吗？", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (isUploadImage) {
											DialogHelper.showToast(mContext, "图片正在上传，请稍后重试...");
										} else {
											int postion = (Integer) v.getTag(); // 获取位置信息
											mAleadyUploadUrls.remove(mUploadPictureUrl.get(postion));// 去掉要删除的图片的url
											mUploadPictureUrl.remove(postion);// 该图片的位置，和以及的位置循环
											for (int index = postion; index < 4; index++) {
												if (index > mUploadPictureUrl.size() - 1) {// 超出部分隐藏
													mImageViews.get(index).setVisibility(View.GONE);
												} else {
													mImageViews.get(index).setVisibility(View.VISIBLE);
													mImageViews.get(index).setImageBitmap(getBitmap(index));
												}
											}
										}
									}
								} });
					}
				});
			}
			mImageViews.add(imageView);
			// Fixed 80 px width with 5 px side margins; these LayoutParams values are pixels, not
			// dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			mImageLayout.addView(imageView, params);
		}
		adapter.update();
	}

	@Override
	protected void onResume() {
		// Resets the video flag so a submit after returning can close the screen.
		isAliveViedo = false;
		// Page-level analytics start here and end in onPause, so the calls stay paired.
		MobclickAgent.onPageStart("报料发布");
		StatService.onPageStart(this, "报料发布");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("报料发布");
		StatService.onPageEnd(this, "报料发布");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * A userId of 0 means not logged in: the prompt is shown and false returned at once; the login
	 * screen opens only if the user taps "好的".
	 */
	public boolean isLogin() {
		boolean flag = true;
		if (Constant.userId == 0) {
			new IosAlertDialog(this).builder().setMsg("您还没有登录，请登录后继续")
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("好的", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(UploadDisclosureActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * Legacy managed dialogs: id 1 offers camera or file pick for images, id 2 (shown by the
	 * Handler after a fast probe) offers a video pick; only the media-library item of the video
	 * list acts.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case GET_IMAGE_FROM_CAMERA:

			builder.setTitle("选取上传图片");
			builder.setItems(new String[] { "拍照", "从媒体库中选取", "取消" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mFilePathString = null;
							switch (which) {
							case 0:
								// Same camera path as the popup's camera button, but titled with
								// the app name.
								mFilePathString = Constant.DOWNLOAD_DIR + "/" + System.currentTimeMillis() + ".jpg";
								Uri takePhotoUri;
								try {
									takePhotoUri = captureImage(
													UploadDisclosureActivity.this,
													GET_IMAGE_FROM_CAMERA,
													mFilePathString,
													"Image capture by camera"
															+ " for "
															+ getString(R.string.app_name));
									if (takePhotoUri != null) {
										mImageUri = takePhotoUri;
									}
								} catch (Exception e1) {
									DialogHelper.showToast(UploadDisclosureActivity.this,"存储打开失败，请确认SD卡是否安装正确");
								}
								break;
							case 1:
								// A file pick returns under GET_IMAGE_FROM_FILE and goes through
								// the same handling as a camera shot.
								Intent intentToFile = new Intent(Intent.ACTION_GET_CONTENT);
								intentToFile.addCategory(Intent.CATEGORY_OPENABLE);
								intentToFile.setType("image/*");
								startActivityForResult(intentToFile,GET_IMAGE_FROM_FILE);
								break;
							}
						}
					});
			dialog = builder.create();
			break;

		case 2:// 从视频
			builder.setTitle("选取上传视频");
			builder.setItems(new String[] { "拍视频","从媒体库中选取","取消" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 1:
								Intent intentToFile = new Intent(Intent.ACTION_PICK);
								intentToFile.setType("video/*");
								Intent destIntent = Intent.createChooser(intentToFile, " 选择档案 ");
								startActivityForResult(destIntent,GET_VEDIO_FROM_FILE);
								break;
							}
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * @Description:展示选择图像窗口
	 */
	private void showPop() {
		// Full-screen popup: tapping the backdrop closes it, and its three buttons are handled by
		// this activity's onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.disclosure_uploaddisclosure_pop, null);
		mShowDialog = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ,true);
		mShowDialog.setOutsideTouchable(true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowDialog.dismiss();
			}
		});
		view.findViewById(R.id.persinal_data_pop_camera).setOnClickListener(this);
		view.findViewById(R.id.persinal_data_pop_gallery).setOnClickListener(this);
		view.findViewById(R.id.persinal_data_pop_cancel).setOnClickListener(this);
		mShowDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * @Description:调用相机拍照，返回照片保存位置的Uri
	 */
	private Uri captureImage(Activity activity, int requestCode, String fileName, String desc) throws Exception {
		// Inserts an empty image row into MediaStore to obtain a content URI, asks the camera app
		// to write there, and returns that URI; insert or launch failures reach the caller's
		// catch.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, desc);
		Uri imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		activity.startActivityForResult(intent, requestCode);
		return imageUri;
	}

	/**
	 * @Description:根据Uri获取图片路径，Uri为空时返回null
	 */
	private String parseImgPath(Uri uri) {
		String path = null;
		if (uri != null) {
			// ImageUtil resolves the content URI to a file path; a null URI gives null.
			path = ImageUtil.getPath(this, uri);
		}
		return path;
	}

	/**
	 * Only RESULT_OK results are handled.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_IMAGE_FROM_CAMERA:
			case GET_IMAGE_FROM_FILE:
				String url = null;
				boolean isValid = false;
				// Prefer the URI in the result intent; otherwise fall back to the URI saved before
				// the camera launch.
				if (data != null && data.getData() != null) {
					// 获取数据成功去
					mImageUri = data.getData();
					url = parseImgPath(data.getData());
					isValid = true;
				} else {
					// 根据路径获取数据
					try {
						String temp = parseImgPath(mImageUri);
						if (!TextUtils.isEmpty(temp)) {
							File f = new File(temp);
							if (f.exists()) {
								// A zero-length file means nothing was written, so the empty
								// MediaStore row is deleted and the picture ignored.
								if (f.length() == 0) {
									getContentResolver().delete(mImageUri, null, null);
								} else {
									url = temp;
									isValid = true;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (isValid && url != null) {
					// The same path cannot be added twice.
					if (mUploadPictureUrl.contains(url)) {
						DialogHelper.showToast(mContext, "不能选择同样的照片");
					} else {
						mUploadPictureUrl.add(url);
						if (isEdit) {
							// Slots are redrawn from the count of uploaded pictures up to slot 3.
							// For example, with one uploaded and two paths listed, slot 1 shows
							// the new picture and slots 2 and 3 are hidden.
							for (int index = mAleadyUploadUrls.size(); index < imageCount; index++) {
								if (index > mUploadPictureUrl.size() - 1) {
									mImageViews.get(index).setVisibility(View.GONE);
								} else {
									if (!mAleadyUploadUrls.containsKey(url)) {// 已经上传的不再显示
										System.out.println("wwwwwwwwwwwwwwwwwwwww"+index+" "+mAleadyUploadUrls.size()+ mImageViews.size());
										mImageViews.get(index).setVisibility(View.VISIBLE);
										String tempurl = mUploadPictureUrl.get(index);
										mImageViews.get(index).setImageBitmap(getBitmap(tempurl));
									}
								}
							}
						} else {
							for (int index = mAleadyUploadUrls.size(); index < imageCount; index++) {
								if (index > mUploadPictureUrl.size() - 1) {// 超出部分隐藏
									mImageViews.get(index).setVisibility(View.GONE);
								} else {
									if (!mAleadyUploadUrls.containsKey(url)) {// 已经上传的不再显示
										mImageViews.get(index).setVisibility(View.VISIBLE);
										String tempurl = mUploadPictureUrl.get(index);
										mImageViews.get(index).setImageBitmap(getBitmap(tempurl));
									}
								}
							}
						}
						// The grid list holds at most four items; the decoded bitmap is also saved
						// under a millisecond-time name and added with its local path, which later
						// serves as the upload key.
						if (Bimp.tempSelectBitmap.size() < 4&& resultCode == Activity.RESULT_OK) {
							String fileName = String.valueOf(System.currentTimeMillis());
							Bitmap bm = getBitmap(url);
							FileUtils.saveBitmap(bm, fileName);

							ImageItem takePhoto = new ImageItem();
							takePhoto.setImagePath(url);
							takePhoto.setBitmap(bm);
							Bimp.tempSelectBitmap.add(takePhoto);
						}
						mImageUri = null;
					}
				}
				break;
			case GET_VEDIO_FROM_FILE:
				if (data != null && data.getData() != null) {
					data.getData();
				}
				break;

			// Returning from recording counts as a completed post and closes the screen.
			case GET_VEDIO: // 从录像返回
				finish();
				DialogHelper.showToast(mContext, "爆料成功！");
				break;
			}
		}
	}

	/**
	 * @Description:返回指定位置的bitmap
	 * @param index
	 * @return Bitmap
	 */
	private Bitmap getBitmap(int index) {
		Bitmap bitmap = null;
		LogUtill.i("addDiclosure mUploadPictureUrl.size:"+mUploadPictureUrl.size()+",index:"+index);
		String url = mUploadPictureUrl.get(index);
		if (mImageViewReference.containsKey(url)) {
			bitmap = mImageViewReference.get(url);
		} else {

			InputStream is = null;
			if (url != null && !url.equals("")) {
				try {
					is = new FileInputStream(url);// 输入文件流
					// An empty file is treated as invalid.
					if (is.available() == 0) {
						DialogHelper.showToast(this, "图片数据无效");
						mUploadPictureUrl.remove(index);
						return bitmap;
					}
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// 先获取原大小
					BitmapFactory.decodeStream(is, null, options);
					options.inJustDecodeBounds = false;
					// 获取大小
					// 默认按比例1
					if (options.outWidth < 0 || options.outHeight < 0) {
						DialogHelper.showToast(getBaseContext(),"上传图片的类型必须是GIF,PNG,JPG格式");
						mUploadPictureUrl.remove(index); // 删除该图片地址
						return bitmap;
					}
					// The longer side sets the factor: 1440x1080 gives ceil(1440/720) = 2, about
					// 720x540; 1000x2000 gives ceil(2000/720) = 3.
					int scale = 1;
					if (options.outWidth > IMAGE_SIZE || options.outHeight > IMAGE_SIZE) {
						if (options.outWidth >= options.outHeight) {
							scale = (int) Math.ceil(options.outWidth
									/ (float) IMAGE_SIZE);
						} else {
							scale = (int) Math.ceil(options.outHeight
									/ (float) IMAGE_SIZE);
						}
					}
					// 返回宽度为原始值1/scale的缩略图
					options.inSampleSize = scale;
					is = new FileInputStream(url);// 输入文件流
					bitmap = BitmapFactory.decodeStream(is, null, options);
					if (bitmap != null) {
						mImageViewReference.put(url, bitmap);
					}
				} catch (Exception e) {
					DialogHelper.showToast(this, "图片错误");
					Log.e("载入图片出错", "" + e.getMessage(), e);
					mUploadPictureUrl.remove(index); // 删除该图片地址
					if (bitmap != null)
						bitmap.recycle();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							DialogHelper.showToast(this, e.getMessage());
						}
						is = null;
					}
				}
			} else {
				DialogHelper.showToast(this, "没有选择任何图片");
				mUploadPictureUrl.remove(index); // 删除该图片地址
			}
		}
		return bitmap;
	}

	/**
	 * Same decoding as the index version, but on failure it removes the path by value; used for
	 * slot redraws and newly picked pictures.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		LogUtill.i("addDiclosure mUploadPictureUrl.size:"+mUploadPictureUrl.size()+",url:"+url);
		if (mImageViewReference.containsKey(url)) {
			bitmap = mImageViewReference.get(url);
		} else {

			InputStream is = null;
			if (url != null && !url.equals("")) {
				try {
					is = new FileInputStream(url);// 输入文件流
					if (is.available() == 0) {
						DialogHelper.showToast(this, "图片数据无效");
						mUploadPictureUrl.remove(url);
						return bitmap;
					}
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// 先获取原大小
					BitmapFactory.decodeStream(is, null, options);
					options.inJustDecodeBounds = false;
					// 获取大小
					// 默认按比例1
					if (options.outWidth < 0 || options.outHeight < 0) {
						DialogHelper.showToast(getBaseContext(),"上传图片的类型必须是GIF,PNG,JPG格式");
						mUploadPictureUrl.remove(url); // 删除该图片地址
						return bitmap;
					}
					int scale = 1;
					if (options.outWidth > IMAGE_SIZE || options.outHeight > IMAGE_SIZE) {
						if (options.outWidth >= options.outHeight) {
							scale = (int) Math.ceil(options.outWidth
									/ (float) IMAGE_SIZE);
						} else {
							scale = (int) Math.ceil(options.outHeight
									/ (float) IMAGE_SIZE);
						}
					}
					// 返回宽度为原始值1/scale的缩略图
					options.inSampleSize = scale;
					is = new FileInputStream(url);// 输入文件流
					bitmap = BitmapFactory.decodeStream(is, null, options);
					if (bitmap != null) {
						mImageViewReference.put(url, bitmap);
					}
				} catch (Exception e) {
					DialogHelper.showToast(this, "图片错误");
					Log.e("载入图片出错", "" + e.getMessage(), e);
					mUploadPictureUrl.remove(url); // 删除该图片地址
					if (bitmap != null)
						bitmap.recycle();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							DialogHelper.showToast(this, e.getMessage());
						}
						is = null;
					}
				}
			} else {
				DialogHelper.showToast(this, "没有选择任何图片");
				mUploadPictureUrl.remove(url); // 删除该图片地址
			}
		}
		return bitmap;
	}

	/**
	 * Set when an upload thread starts; each thread clears it when it ends. Delete, picture and
	 * publish actions check it.
	 */
	private boolean isUploadImage; // 图片是否正在上传

	/**
	 * @Description:上传图片，url 为本地图片路径
	 */
	private void uploadImage(final String url) {
		// Posts the local file to the upload endpoint on a new thread. With errorCode 0 and a
		// non-empty data.imgfile, the path is mapped to that server URL; another code shows
		// errorMsg; a parse failure is only logged.
		isUploadImage = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String temp;
				LogUtill.i("uploadImage path url:"+url);
				temp = HttpClientUtil.sendPost(UploadDisclosureActivity.this,Constant.IP + "serviceapi/disclosure/uploadimage", url);
				LogUtill.i("uploadImage response:"+temp+":end"+url);
				try {
					JSONObject json = new JSONObject(temp);
					if (json.has("errorCode")) {// 说明获取到信息
						int error = json.getInt("errorCode");
						if (error == 0) {// 获取json对象，即上传图片获取到的json
							JSONObject data = json.getJSONObject("data");
							if (data.has("imgfile")) {
								String imgurl = data.getString("imgfile");
								LogUtill.i("uploadImage imgurl:"+imgurl);
								if (!TextUtils.isEmpty(imgurl)) {
									// 只有上传成功后才在已经上传列表中保存
									synchronized (mAleadyUploadUrls) {
										mAleadyUploadUrls.put(url, imgurl);
									}
								}
							}
						} else {
							String errorMsg = json.getString("errorMsg");
							DialogHelper.showToast(UploadDisclosureActivity.this,errorMsg);
						}
					}
				} catch (JSONException e) {
					LogUtill.i("uploadImage e:"+e);
				}
				isUploadImage = false;
			}
		});
		thread.start();
	}

	/** 以下内容是上传视频 */
	// 下载文件线程操作
	private static final int CONNECT_TIMEOUT = 3000;// 设置连接超时时间，3秒
	private static final int BUFFER_SIZE = 1024; // 设置缓存大小，1k
	private static final String FILE_NAME = "text"; // 下载视频用来测试网络速度的文件名字

	/**
	 * Network speed probe: downloads a test file to external storage under LZTV and times it. In
	 * finally, more than 650 ms marks the network slow, message 2 goes to the Handler and the file
	 * is deleted. Exceptions are swallowed, so elapsed time alone decides: a 900 ms download gives
	 * the slow-network toast instead of the video chooser.
	 */
	private void downloadFile() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis(); // 获取开始下载文件的时间
				HttpURLConnection conn = null; // http连接对象
				InputStream is = null; // 文件输入流
				try {
					URL myURL = new URL(Constant.IP+
							"baoliao/baoliao/download");
					conn = (HttpURLConnection) myURL.openConnection();
					conn.setRequestMethod("GET"); // 请求类型
					conn.setConnectTimeout(CONNECT_TIMEOUT);// 连接超时
					conn.connect();
					is = conn.getInputStream();
					// 文件存放路径和文件名
					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + "LZTV", FILE_NAME);
					writeToFile(file, is);
				} catch (Exception e) {
				} finally {
					try {
						if (conn != null) {
							conn.disconnect();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
					if ((System.currentTimeMillis() - startTime) > 650) {
						isGoodNet = false;
					} else {
						isGoodNet = true;
					}

					handler.sendEmptyMessage(2); // 发送消息，通知调用程序下载文件已完毕
					deleteFile(); // 删除下载的文件
				}
			}
		});
		thread.start();
	}

	/**
	 * @Description:往指定文件写内容
	 * @param file
	 *            要写入的文件
	 * @param is
	 *            文件输入流
	 * @return 写入成功 true，写入失败 false
	 */
	private boolean writeToFile(File file, InputStream is) {
		// Copies the stream in 1 KB chunks, flushing each; returns true only when the copy
		// finishes without an exception.
		boolean flag = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int length = 0;
			while ((length = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
				fos.write(buffer, 0, length);
				fos.flush();
			}
			flag = true;
		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return flag;
	}

	/**
	 * Written by the probe thread and read by the Handler when message 2 arrives.
	 */
	private boolean isGoodNet = true; // 网络是否良好
	/**
	 * Set by the Handler's upload message; while true, successful submits keep the screen open.
	 * Reset on resume, cancel and errors.
	 */
	private boolean isAliveViedo; // 表明在视频上传过程中又进行了爆料的其他操作

	/**
	 * @Description:和通知下载文件完成结合使用，删除下载的文件
	 */
	private void deleteFile() {
		// Same path as the probe download in downloadFile.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "LZTV", FILE_NAME);
		file.delete();
	}

	/**
	 * @Description:提交新的爆料，未上传的图片先上传
	 */
	private void baoLiao(final String info) {
		// New-post version of the edit flow: server URLs are collected, the first missing one
		// starts uploads and returns a retry text, and the post is sent with the user id as text.
		RestService.statisticsBtn(3);
		BaseTask task = new BaseTask(this) {
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
				isAliveViedo = false;
			}

			public String getData() throws Exception {
				ArrayList<String> responseUrls = new ArrayList<String>();
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
					for (ImageItem imageItem : Bimp.tempSelectBitmap) {
						// 如果存在，表示已经上传了，就不再继续上传
						if (mAleadyUploadUrls.containsKey(imageItem.getImagePath())) {
							String url = mAleadyUploadUrls.get(imageItem.getImagePath());
							responseUrls.add(url);
						} else {
							uploadPic();
							return "图片正在上传，稍后重试";
						}
					}
				}

				String respString = RestService.addDiclosure(mChannelId, new StringBuilder(String.valueOf(Constant.userId)).toString(), info, responseUrls);
				try {
					JSONObject json = new JSONObject(respString);
					if (json.has("errorCode")) {
						int error = json.getInt("errorCode");
						if (error == 0) {
							return "";
						} else {
							return "添加内容失败，请稍后重试";
						}
					}
				} catch (JSONException e) {
					if (TextUtils.isEmpty(respString)) {
						return "添加内容失败，请稍后重试";
					}
				}

				return null;
			}

			public void doSucess() {
				if (!isAliveViedo) {
					DialogHelper.showToast(mContext, "报料成功！");
					finish();
				}
			}

			public void doFail() {
			}
		};
		task.execute();
	}

	/**
	 * @Description:上传所有还未上传的已选图片
	 */
	private void uploadPic() {
		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			System.out.println("22222222222222222222222执行了上传" + Bimp.tempSelectBitmap.size());
			for (ImageItem imageItem : Bimp.tempSelectBitmap) {
				if (!mAleadyUploadUrls.containsKey(imageItem.getImagePath())) {
					uploadImage(imageItem.getImagePath());
				}
			}
		}
	}

	// 处理网络测速和视频相关的消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 视频上传ok进入上传文字信息
				TextUtils.isEmpty(minfo.getText().toString().trim());
				// Message 1 marks the video flow before submitting, which keeps the screen open on
				// success.
				isAliveViedo = true;
				addDisclosureTask();// 发布报料
				break;
			case 2: // 网络测试ok进入视频上传
				if (HttpConnUtil.checkNetworkConnectionState(mContext)) {
					if (isGoodNet) {
						showDialog(2); // 弹出选取视频对话框
					} else {
						DialogHelper.showToast(mContext, "当前网速较慢，不建议视频上传，请稍后重试");
					}
				} else {
					DialogHelper.showToast(UploadDisclosureActivity.this,"网络异常，请检查您的网络，稍后重试！");
				}
				break;
			case GET_VEDIO:// 显示视频提示图片
				mVediaTips.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		// Refreshes the grid from the shared list when the screen comes back, for example from the
		// album screen started by the gallery button.
		adapter.update();
		super.onRestart();
	}
	@Override
    public void onBackPressed() {
            // super is not called, so Back only opens the same confirm dialog as the back button.
            new IosAlertDialog(UploadDisclosureActivity.this).builder().setMsg("温馨提示\n\n放弃报料嘛？")
			.setNegativeButton("好的", new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			})
			.setPositiveButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
    }

	/**
	 * 获取报料频道
	 */
	private class GetDisclosureChannelListTask extends BaseTask {

		public GetDisclosureChannelListTask(Context context) {
			super(context);
		}

		public GetDisclosureChannelListTask(Context context, String alertMsg) {
			super(alertMsg, context);
		}

		@Override
		public String getData() throws Exception {
			DisclosureTypeModelResult disclosureTypeModelResult = RestService.getDisclosureTypeList();
			if (disclosureTypeModelResult != null && disclosureTypeModelResult.getErrorCode() == 0) {
				channelList.addAll(disclosureTypeModelResult.getData());
			}
			if (disclosureTypeModelResult == null || channelList == null) {
				return "请求服务器失败，请稍后重试";
			}
			return null;
		}

		@Override
		public void onStateError(String resString) {
			DialogHelper.showToast(mContext, resString);
		}

		@Override
		public void doSucess() {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each tab and the cursor are a quarter of the screen wide, e.g. 270 px on a 1080 px
			// screen.
			cursorWidth = dm.widthPixels / 4;
			ViewGroup.LayoutParams cursor_Params = iv_cursor.getLayoutParams();
			cursor_Params.width = cursorWidth;
			iv_cursor.setLayoutParams(cursor_Params);

			mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right,UploadDisclosureActivity.this);

			if(channelList != null){
				for (int i = 0; i < channelList.size(); i++) {
					RadioButton tempButton = (RadioButton)mInflater.inflate(R.layout.homepage_tabgroup_item, null);
					// The tab id is its channelList index, which the checked-change listener uses
					// directly.
					tempButton.setId(i);
					tempButton.setText(channelList.get(i).getName());
					tempButton.setLayoutParams(new LinearLayout.LayoutParams(cursorWidth, LayoutParams.MATCH_PARENT));
					tab_upload.addView(tempButton);
				}
				// Checking the first tab fires the listener, which sets the initial channel and
				// quick-input phrases.
				tab_upload.check(0);
			}
		}

		@Override
		public void doFail() {
		}

	}

	/**
	 * Sets the drawable on its ImageView when the loader reports the image as loaded.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;

		ImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
		}
	}

	/**
	 * Start x of the next cursor animation; begins at 0, the first tab's position.
	 */
	private int mCurrentCheckedRadioLeft;
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// checkedId is the channel index because of setId(i) in the channel task.
				mChannelId = channelList.get(checkedId).getId();
				mFastinputstr.clear();
				mFastinputstr.addAll(channelList.get(checkedId).getTag());
				mFastAdapter.notifyDataSetChanged();

				if (tab_upload != null
						&& tab_upload.getChildCount() > 0
						&& tab_upload.getChildAt(checkedId) != null) {
					// Slides the cursor from the previous tab's left edge to the checked one's in
					// 100 ms and keeps it there.
					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft,
							((RadioButton) tab_upload.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_cursor.startAnimation(animation);
					mCurrentCheckedRadioLeft = ((RadioButton) tab_upload
							.getChildAt(checkedId)).getLeft();
					// For tabs past index 1, scrolls so the checked tab sits where tab 2 starts;
					// with 270 px tabs, tab 4 gives 1080 - 540 = 540. For tabs 0 and 1 the target
					// is negative, left of the start.
					mhsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) tab_upload
							.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) tab_upload.getChildAt(2))
									.getLeft(), 0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

}
