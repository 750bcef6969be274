/*
 * Lets a logged-in user attach one video, either recorded with the camera or picked through
 * UploadSelectVideosActivity, and send it to the server through FileSyncApi, then submit a text
 * disclosure that carries the upload id, the chosen channel id and a thumbnail image URL. A picked
 * original video is uploaded as is, while recorded or non-original videos are transcoded first and
 * the transcoded file is uploaded. FileSyncApi reports back through msgHandler, and
 * MsgHandlerCallback moves vediostate from "1" (transcoding) to "2" (uploading) to "3" (uploaded),
 * storing the upload id at the end. Submitting needs state "3", a non-empty uplodeidstr and a
 * finished thumbnail upload. Channel tabs and their quick-input phrases come from a background
 * task started in intviews, and the size limit for picked videos comes from GetMaxSizeTask.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.wxqd.util.FileSizeUtil;
import com.ralrivia.wxqd.util.IosAlertDialog;
import com.ralrivia.wxqd.util.TranscodeInfo;
import com.cydarex.qkfilesyncsdk.FileSyncApi;
import com.prilerex.tplayer.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DisclosureFastinputAdapter;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModelResult;
import net.ralrivia.wxqd.activity.news.SyncHorizontalScrollView;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;

import org.droidparts.util.L;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadVedioDisclosureActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * Upload id from the success message (what 102), kept as a string; it is empty until an upload
	 * finishes and is reset to empty when an uploaded video is deleted, and addDisclosureTask
	 * refuses to submit while it is empty.
	 */
	private String uplodeidstr = "";
	/**
	 * Upload progress of the attached video: "0" none, "1" transcoding, "2" uploading, "3"
	 * uploaded; the delete handler and the submit checks branch on these exact strings.
	 */
	private String vediostate = "0";
	private ProgressBar ProgressBar01;

	private TextView vedio_titletxt, rate_txt, note_txt, delate_text;

	private RelativeLayout vedio_layout;

	private ImageView imageView;
	protected static final int VIDEO_CAPTURE0 = 0;
	protected static final int VIDEO_CAPTURE1 = 1;
	private Bitmap bitmap = null;
	/**
	 * Set to true when a code-200 message reports RESULT_OK.
	 */
	boolean value = false;
	/**
	 * True while a video is attached to the form; the pick button asks before replacing it and the
	 * submit button waits for its upload when it is set.
	 */
	private boolean hasVideo = false;
	/**
	 * Lets only the first code-100 message after a start or a retry show the network-error dialog;
	 * the retry button sets it back to true.
	 */
	private boolean tryUpload = true;

	// 创建Handler
	private Handler msgHandler = new Handler(new MsgHandlerCallback());
	private CheckBox mCheckBox;
	/**
	 * Comes from the picker's "originalvideo" extra; it chooses direct upload over transcoding,
	 * which path a cancel uses, and whether video_type is "1" or "2".
	 */
	private boolean isOriginalVideo;
	/**
	 * Size limit read by GetMaxSizeTask; until that task sets it, it stays 0, so the size check on
	 * a picked video rejects every file.
	 */
	private int mMaxVideosize;
	/**
	 * Checked before clearing filePath on delete or cancel and before acting on transcode progress
	 * and transcode-complete messages.
	 */
	private boolean isTranscode = true;

	/**
	 * Width of each channel tab and of the sliding cursor, a quarter of the screen width.
	 */
	private int cursorWidth;
	private Context mContext;

	private RelativeLayout rl_scroll;
	private ImageView iv_cursor, main_iv_left, main_iv_right;

	private RadioGroup tab_upload;
	private SyncHorizontalScrollView mhsv;
	private Button mBackBtn, mRightBtn;

	private List<DisclosureTypeModel> channelList = new ArrayList<DisclosureTypeModel>();

	private String mChannelId;
	private EditText minfo;
	private GridView gv_fastinput;
	/**
	 * Backing list of mFastAdapter; it is refilled in place on each tab change so the adapter sees
	 * the new phrases after notifyDataSetChanged.
	 */
	private ArrayList<String> mFastinputstr;
	private DisclosureFastinputAdapter mFastAdapter;
	private LayoutInflater mInflater;
	/**
	 * Left edge of the last selected tab, used as the start x of the next cursor animation.
	 */
	private int mCurrentCheckedRadioLeft;
	private String filePath; // 视频文件路径
	/**
	 * Server URL of the uploaded thumbnail, filled by the uploadImage thread and sent with the
	 * disclosure.
	 */
	private String uploadimgpath = "";
	/**
	 * True while the uploadImage thread runs; addDisclosureTask will not submit during that time.
	 */
	private boolean isUploadImage;
	private String video_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclosure_upload_vedio_disclosure);
		mContext = this;
		mInflater = LayoutInflater.from(this);

		// 初始化SDK，要在appKeyCheck之前调用
		FileSyncApi.init(getApplicationContext(), L.getLogLevel());

		// 注册UiHandler
		FileSyncApi.addListener(msgHandler);

		// 重启未完成工作
		FileSyncApi.loadAllPausedFileSync();

		// 第一步先调用FileSyncApi.initFileSyncInfo授权Keeper地址
		FileSyncApi.initFileSyncInfo("YOUR_APP_KEY",
				Constant.IP + "qkfilesync", "andiord");
		// 第二步是调用FileSyncApi.appKeyCheck做一次校验
		FileSyncApi.appKeyCheck();

		// Views must be bound before intclick, which sets listeners on mBackBtn and mRightBtn; the
		// max-size request is started last and finishes asynchronously.
		intviews();
		intclick();
		initMaxVideoSize();
	}
	/**
	 * Starts GetMaxSizeTask; mMaxVideosize is set only when its onPostExecute runs.
	 */
	private void initMaxVideoSize() {
		GetMaxSizeTask gms = new GetMaxSizeTask();
		gms.execute();
	}
	/**
	 * Binds the views and wires the record, pick and delete buttons, then starts the channel
	 * request and sets up the quick-input grid and the tab listener.
	 */
	public void intviews() {
		mBackBtn = (Button) findViewById(R.id.upload_vedio_leftbtn);
		mRightBtn = (Button) findViewById(R.id.upload_vedio_rightbtn);
		//标签按钮
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.upload_vedio_hs);
		rl_scroll = (RelativeLayout) findViewById(R.id.upload_vedio_rl_scroll);
		iv_cursor = (ImageView) findViewById(R.id.upload_vedio_course);
		main_iv_left = (ImageView) findViewById(R.id.upload_vedio_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.upload_vedio_main_iv_right);
		tab_upload = (RadioGroup) findViewById(R.id.upload_vedio_tab);
		//fast input
		gv_fastinput = (GridView) findViewById(R.id.uploaddisclosure_gv_fastinput);
		minfo = (EditText) findViewById(R.id.uploaddisclosure_content);
		vedio_titletxt = (TextView) findViewById(R.id.vedio_titletxt);
		rate_txt = (TextView) findViewById(R.id.rate_txt);
		note_txt = (TextView) findViewById(R.id.note_txt);
		delate_text = (TextView) findViewById(R.id.delate_text);

		imageView = (ImageView) findViewById(R.id.imageview);
		Button button = (Button) findViewById(R.id.paishipin);

		ProgressBar01 = (ProgressBar) findViewById(R.id.ProgressBar01);
		vedio_layout = (RelativeLayout) findViewById(R.id.vedio_layout);

		mCheckBox = (CheckBox) findViewById(R.id.bind_checkbox);
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Camera intent with low quality (EXTRA_VIDEO_QUALITY 0) and a 6-second limit
				// (EXTRA_DURATION_LIMIT is in seconds); its result returns under VIDEO_CAPTURE0.
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
				startActivityForResult(intent, VIDEO_CAPTURE0);
			}

		});
		Button button2 = (Button) findViewById(R.id.uploaddisclosure_bt_byimage);
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a video already attached, the user must confirm before the picker opens; in
				// these dialogs the button labelled "好的" is the one that carries the action, and
				// the picker receives the limit as "videomaxsize".
				if (hasVideo) {
					new IosAlertDialog(UploadVedioDisclosureActivity.this)
							.builder()
							.setMsg("是否替换？\n\n您已经选择了视频！")
							.setNegativeButton("好的",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													UploadVedioDisclosureActivity.this,
													UploadSelectVideosActivity.class);
											intent.putExtra("videomaxsize",
													mMaxVideosize);
											startActivityForResult(intent,
													VIDEO_CAPTURE1);
										}
									}).setPositiveButton("取消", new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
				} else {
					// Without Wi-Fi, picking is allowed only when the checkbox permitting mobile
					// data is ticked.
					if (!isWifiConnected(UploadVedioDisclosureActivity.this)
							&& !mCheckBox.isChecked()) {
						new IosAlertDialog(UploadVedioDisclosureActivity.this)
								.builder()
								.setMsg("网络错误！\n\n请连接WIFI或者允许使用数据流量")
								.setNegativeButton("好的", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					} else {
						Intent intent = new Intent(
								UploadVedioDisclosureActivity.this,
								UploadSelectVideosActivity.class);
						intent.putExtra("videomaxsize", mMaxVideosize);
						startActivityForResult(intent, VIDEO_CAPTURE1);
					}
				}
			}

		});

		delate_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete acts according to vediostate: once uploaded ("3") only local state is
				// cleared, while uploading ("2") the sync is cancelled or, after a network
				// failure, a retry is offered, and otherwise the transcode is cancelled.
				if (vediostate.equals("3")) {
					new IosAlertDialog(UploadVedioDisclosureActivity.this)
							.builder()
							.setMsg("提醒\n\n确认删除？")
							.setNegativeButton("好的",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											Toast.makeText(
													getApplicationContext(),
													"视频删除", Toast.LENGTH_SHORT)
													.show();
											vedio_layout
													.setVisibility(View.GONE);
											if (isTranscode) {
												filePath = "";
											}
											hasVideo = false;
											vediostate = "0";
											uplodeidstr = "";
										}
									})
							.setPositiveButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				} else if (vediostate.equals("2")) {
					// The label reads "重试" only after the code-100 handler saw RESULT_NET_FAILED
					// and paused all syncs.
					if (delate_text.getText().toString().trim().equals("重试")) {
						new IosAlertDialog(UploadVedioDisclosureActivity.this)
								.builder()
								.setMsg("提醒\n\n确认尝试重新上传？")
								.setNegativeButton("好的",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Resumes the syncs that the failure handler paused
												// with pauseAllFileSync.
												FileSyncApi
														.loadAllPausedFileSync();
												delate_text.setText("删除");

												note_txt.setText("上传中...");
												tryUpload = true;
											}
										})
								.setPositiveButton("取消", new OnClickListener() {

									@Override
									public void onClick(View v) {
										// The cancel path must match the path given to
										// newFileSync: the picked path for an original video,
										// otherwise the "_transcode" output name built by
										// changeFileName.
										CancleUploadVideos(isOriginalVideo ? filePath
												: changeFileName(filePath));

										hasVideo = false;
										Toast.makeText(getApplicationContext(),
												"视频删除", Toast.LENGTH_SHORT)
												.show();
										vedio_layout.setVisibility(View.GONE);
										if (isTranscode) {
											filePath = "";
										}
									}
								}).show();
					} else {
						new IosAlertDialog(UploadVedioDisclosureActivity.this)
								.builder()
								.setMsg("提醒\n\n确认删除？")
								.setNegativeButton("好的",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												CancleUploadVideos(isOriginalVideo ? filePath
														: changeFileName(filePath));
												Toast.makeText(
														getApplicationContext(),
														"视频删除",
														Toast.LENGTH_SHORT)
														.show();
												vedio_layout
														.setVisibility(View.GONE);
												if (isTranscode) {
													filePath = "";
												}
												hasVideo = false;
											}
										})
								.setPositiveButton("取消", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				} else {
					new IosAlertDialog(UploadVedioDisclosureActivity.this)
							.builder()
							.setMsg("提醒\n\n确认删除？")
							.setNegativeButton("好的",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Cancels the running transcode; the hiding of the
											// layout and the clearing of filePath happen later,
											// when the code-106 message arrives.
											CancleTransVideos(filePath);
											hasVideo = false;
										}
									})
							.setPositiveButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
		});
        //获取栏目列表
        getDisclosureTypeList();
        
        // The adapter shares this list, so tab changes only need to refill it.
        mFastinputstr = new ArrayList<String>();
        mFastAdapter = new DisclosureFastinputAdapter(this, mFastinputstr);
        gv_fastinput.setAdapter(mFastAdapter);
        // ColorDrawable(0) is fully transparent, which removes the grid's pressed highlight.
        gv_fastinput.setSelector(new ColorDrawable(0));
        gv_fastinput.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Appends the tapped phrase to the text and moves the caret to the end; for
				// example "Hello" plus " world" gives an 11-character text with the caret at 11.
				TextView text = (TextView) view.findViewById(R.id.tv_item);
				String str = minfo.getText().toString() + text.getText().toString();
				minfo.setText(str);
				minfo.setSelection(str.length());
			}
        	
		});
         
        // Tabs are added later, in the channel task's doSucess, and its check(0) fires this
        // listener for the first channel.
        tab_upload.setOnCheckedChangeListener(tab_onCheckedChangeListener);
	}

	public void intclick() {
		mBackBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	// 调用摄像回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode = 0是点击照相按钮启动照相程序，requestCode =
		// 1是点击选择视频按钮启动选择视频界面
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; the camera returns a content Uri that is queried for the media
		// _ID (used for the thumbnail) and the file path.
		if (resultCode == -1 && requestCode == VIDEO_CAPTURE0) {
			Uri uri = data.getData();
			String filepath;
			String fileName;
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			// If the query returns no cursor or no row, nothing is attached.
			if (cursor != null && cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(Video.Media._ID));
				// 得到视频的路径
				filepath = cursor.getString(cursor
						.getColumnIndex(Video.Media.DATA));// 文件路径

				// Bitmap类型的获取视频缩略图
				bitmap = Video.Thumbnails.getThumbnail(getContentResolver(),
						id, Video.Thumbnails.MICRO_KIND, null);
				imageView.setImageBitmap(bitmap);
				Log.d("UploadVedioDisclosureActivity", "filepath==" + filepath);
				File file = new File(filepath);
				// 释放资源
				cursor.close();
				fileName = file.getPath();
				// The recorded video is transcoded and uploaded as a picked one is, its thumbnail,
				// when the media store has one, uploaded as the disclosure's picture.
				isOriginalVideo = false;
				filePath = fileName;
				hasVideo = true;
				vedio_layout.setVisibility(View.VISIBLE);
				vedio_titletxt.setText(getFileName(filePath));
				if (bitmap != null) {
					uploadImage(saveImage(bitmap));
				}
				TransVideos(filePath);
			} 
		} else if (resultCode == 1 && requestCode == VIDEO_CAPTURE1) {// 选择视频生成缩略图
			Uri uri = data.getData();
			String absolutepath = uri.toString();
			// The thumbnail is made and uploaded before any size or network check, so it is sent
			// even for a video that is then rejected.
			isOriginalVideo = data.getBooleanExtra("originalvideo", false);
			// 通过uri初始化视频缩略图
			bitmap = ThumbnailUtils.createVideoThumbnail(absolutepath,
					MediaStore.Images.Thumbnails.MINI_KIND);

			getFileByUri(uri);

			String mfilepath = saveImage(bitmap);
			uploadImage(mfilepath);
			// The working path is the picked Uri's path component, which is also the key later
			// used to cancel its sync.
			filePath = uri.getPath();
			// The size is compared directly with mMaxVideosize, so the unit passed to FileSizeUtil
			// (3) must match the unit of the server's video_maxsize.
			double upLoadFileSize = FileSizeUtil.getFileOrFilesSize(filePath,
					3);

			Log.d("UploadVedioDisclosureActivity->onActivityResult",
					"upLoadFileSize==" + upLoadFileSize);
			Log.i("UploadVedioDisclosureActivity->onActivityResult",
					"isNetworkAvailable()=" + isNetworkAvailable());
			if (isNetworkAvailable()) {
				// An empty path, a size of 0, or a size at or over the limit leaves the video
				// unattached and shows no message.
				if (filePath != null && !(filePath.equals(""))
						&& !(upLoadFileSize == 0.0)) {
					if (upLoadFileSize < mMaxVideosize) {
						// 上传

						hasVideo = true;
						vedio_layout.setVisibility(View.VISIBLE);
						vedio_titletxt.setText(getFileName(filePath));
										
						// Original videos go straight to upload and jump to state "2"; others pass
						// through TransVideos, which sets state "1".
						if (isOriginalVideo) {
							upLoadVideos(filePath);
							Log.e("UploadVedioDisclosureActivity", "原始视频开始上传");
							vediostate = "2";
						} else {
							TransVideos(filePath);
						}

					}
				}
			}
			else {
				new IosAlertDialog(UploadVedioDisclosureActivity.this)
						.builder()
						.setMsg("网络错误！\n\n请确保网络连接可用")
						
						.setNegativeButton("好的", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}

		}

	}

	public void cun(Bitmap bitmap) {

		String fileName;

		new DateFormat();
		fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";

		File file = new File("/sdcard/myImage/");
		file.mkdirs();

	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG named by System.currentTimeMillis() into the
	 * "Boohee" folder of external storage and returns its path; write errors are only printed, so
	 * the path comes back even when no file was written.
	 */
	public static String saveImage(Bitmap bmp) {

		File appDir = new File(Environment.getExternalStorageDirectory(),
				"Boohee");
		// mkdir creates only the last level, which is enough because the external storage root
		// already exists.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e(TAG, "the pic path==:" + file.getPath());
		return file.getPath();
	}

	
	/**
	 * 获取文件
	 * 
	 * @param uri
	 * @return
	 */
	public File getFileByUri(Uri uri) {
		String path = null;

		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(Images.ImageColumns.DATA).append("=")
						.append("?").append(")");
				Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { Images.ImageColumns._ID,
								Images.ImageColumns.DATA }, buff.toString(),
						new String[] { path }, null);
				int index = 0;
				int dataIdx = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getColumnIndex(Images.ImageColumns._ID);
					index = cur.getInt(index);
					dataIdx = cur.getColumnIndex(Images.ImageColumns.DATA);
					path = cur.getString(dataIdx);
				}
				cur.close();
				// The content Uri built from the row id is only printed.
				if (index != 0) {
					Uri u = Uri.parse("content://media/external/images/media/"
							+ index);
					System.out.println("temp uri is :" + u);
				}
			}
			if (path != null) {
					return new File(path);
				
			}
		} else if ("content".equals(uri.getScheme())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
			cursor.close();

			return new File(path);
		} else {
			Log.i(TAG, "Uri Scheme:" + uri.getScheme());
		}

		return null;
	}

	// 上传
	public void upLoadVideos(final String path) {
		final String filePath = path;

		try {
			FileSyncApi.newFileSync(filePath, 0);
		} catch (Exception e) {
		}
	}

	// 取消转码
	public void CancleTransVideos(final String path) {
		final String filePath = path;

		try {
			FileSyncApi.cancelFileTranscode(filePath);
		} catch (Exception e) {
		}
	}
	// 取消上传
		public void CancleUploadVideos(final String path) {
			try {
				FileSyncApi.cancelFileSync(path);
			} catch (Exception e) {
			}
		}
	// 转码
	public void TransVideos(final String path) {
		final String filePath = path;

		note_txt.setText("开始转码...");
		vediostate = "1";
		try {
			// 参数为输入文件路径，输出文件路径
			String outFilePath = changeFileName(filePath);

			// 压缩后画面宽度
			int width = TranscodeInfo.instance().getWidth();

			// 压缩后画面高度
			int height = TranscodeInfo.instance().getHeight();

			int bitrate = TranscodeInfo.instance().getBitRate();
			FileSyncApi.newFileTranscode(filePath, outFilePath, width, height,
					bitrate);
		} catch (Exception e) {
		}
	}

	// 获取文件名
	public String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/");

		int end = pathandname.length();

		if (start != -1 && end != -1) {

			return pathandname.substring(start + 1, end);

		} else {

			return null;

		}

	}

	// 修改文件名,返回路径
	public String changeFileName(String pathandname) {
		int cut = pathandname.lastIndexOf(".");
		String filePath;
		if (cut != -1) {
			String fix = pathandname.substring(cut);
			String file = pathandname.substring(0, cut);
			filePath = file + "_transcode" + fix;
		} else {
			filePath = "file";
		}
		return filePath;
	}

	// handler 消息处理类
	private class MsgHandlerCallback implements Callback {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(String.valueOf(msg.what), msg.getData() + "");
			// tryUpload is cleared first, so later code-100 messages are ignored until the user
			// retries.
			if (msg.what == 100 && tryUpload) {
				tryUpload = false;
				if (msg.getData().getString("result")
						.equals("RESULT_NET_FAILED")) {
					// The "重试" label is what makes the delete button offer a retry, and pausing
					// all syncs lets that retry resume them with loadAllPausedFileSync.
					delate_text.setText("重试");
					note_txt.setText("上传出错");
					DialogHelper.showToast(UploadVedioDisclosureActivity.this, "网络连接错误，请检查网络~");
					new IosAlertDialog(UploadVedioDisclosureActivity.this)
							.builder()
							.setMsg("网络错误！\n\n请连接WIFI或者允许使用数据流量")
							.setNegativeButton("好的", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					FileSyncApi.pauseAllFileSync();
				}
			}
			if (msg.what == 200) {
				if (msg.getData().getString("result").equals("RESULT_OK")) {
					value = true;
				}
			}
			// 进度条
			if (msg.what == 101) {
				note_txt.setText("上传中...");
				delate_text.setText("删除");
				// blockNo is zero-based, so block 4 of 10 gives (4 + 1) * 100 / 10 = 50%; a
				// blockNum of 0 skips the update, and values over 100 are not shown.
				if (msg.getData().getInt("blockNum") != 0) {
					int progress = (msg.getData().getInt("blockNo") + 1) * 100
							/ msg.getData().getInt("blockNum");

					if (isTranscode) {
						if (progress <= 100) {
							ProgressBar01.setProgress((msg.getData().getInt(
									"blockNo") + 1)
									* 100
									/ msg.getData().getInt("blockNum"));
							rate_txt.setText(""
									+ (msg.getData().getInt("blockNo") + 1)
									* 100
									/ msg.getData().getInt("blockNum") + "%");
						}
					} else {
						if (progress <= 100) {
							ProgressBar01.setProgress((msg.getData().getInt(
									"blockNo") + 1)
									* 100
									/ msg.getData().getInt("blockNum"));
							rate_txt.setText(""
									+ (msg.getData().getInt("blockNo") + 1)
									* 100
									/ msg.getData().getInt("blockNum") + "%");
						}

					}
				}
			}
			if (msg.what == 102) {
				Bundle bundle = msg.getData();
				// A failed sync shows the result and the file path and leaves state, path and
				// progress unchanged.
				if (!"RESULT_OK".equals(bundle.getString("result"))) {
					Toast.makeText(getApplicationContext(), "文件同步失败" + bundle.getString("result")
							+ ", filepath :" + bundle.getString("filePath"), Toast.LENGTH_SHORT).show();
					return true;
				}

				note_txt.setText("上传成功！");
				delate_text.setText("删除");

				ProgressBar01.setProgress(100);
				rate_txt.setText("100%");
				// The upload id becomes uplodeidstr and state "3", which are the two conditions
				// addDisclosureTask checks before submitting.
				long uploadId = bundle.getLong("uploadId");
				uplodeidstr = uploadId + "";
				vediostate = "3";
				filePath = "";
				if (isTranscode) {
					bundle.getString("result").equals("RESULT_OK");
				} else {
					String temp = bundle.getString("result");
					if (!(temp.equals("RESULT_OK"))) {
						Toast.makeText(
								getApplicationContext(),
								"文件同步失败" + temp + ", filepath :"
										+ bundle.getString("filePath"),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (msg.what == 103) {
				Bundle bundle = msg.getData();
				filePath = "";

			}
			if (msg.what == 104) {
				int iProgress = msg.getData().getInt("Progress");
				// Shows the transcode percent directly; values over 100 are ignored.
				if (isTranscode) {
					if (iProgress <= 100) {
						rate_txt.setText("" + iProgress + "%");
						ProgressBar01.setProgress(iProgress);
					}
				}
			}
			if (msg.what == 106) {
				Bundle bundle = msg.getData();
				Toast.makeText(getApplicationContext(),
						"文件转码取消" + bundle.getString("inFilePath"),
						Toast.LENGTH_SHORT).show();

				// A cancelled transcode hides the video row, and with isTranscode set it clears
				// the path.
				vedio_layout.setVisibility(View.GONE);

				if (isTranscode) {
					filePath = "";
				}
			}
			// 转码
			if (msg.what == 105) {
				Bundle bundle = msg.getData();
				if (isTranscode) {
					// Only "Complete" counts as success: the transcoded outFilePath is then synced
					// with flag 1 and the state moves to "2"; any other result shows a failure
					// note and keeps state "1".
					if (bundle.getString("result").equals("Complete")) {
						rate_txt.setText("100%");
						ProgressBar01.setProgress(100);
						note_txt.setText("转码结束");
						FileSyncApi.newFileSync(
								bundle.getString("outFilePath"), 1);
						Log.e("MSG_TRANSCODE_COMPLETE", "转码完成开始上传");
						vediostate = "2";
					} else {
						note_txt.setText("转码失败");
					}
				}
			}
			return true;
		}

	}

	/******************* 获取栏目列表和标签列表 **********************/
	/**
	 * 获取栏目列表
	 */
	private void getDisclosureTypeList(){
		if (channelList == null) {
			channelList = new ArrayList<DisclosureTypeModel>();
		}
		channelList.clear();
		GetDisclosureChannelListTask task = new GetDisclosureChannelListTask(mContext, "数据加载中，请稍后。");
		task.execute();
	}

	/**
	 * 增加爆料
	 */
	private void addDisclosureTask() {
		String info = this.minfo.getText().toString().trim();

		if (AppUtils.isBlank(info)) {
			new IosAlertDialog(this).builder().setMsg("请填写报料内容！\n\n完成视频上传后提交~")
					.setNegativeButton("好的", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		} else if (info.length() > 1000) {
			DialogHelper.showToast(this, "爆料内容不能超过1000字");
		} else {
			if (Constant.userId != 0) {
				if (vediostate.equals("3") && !uplodeidstr.equals("")) {
					if (isUploadImage) {
						DialogHelper.showToast(this, "视频正在上传中，请稍候再试！");
					}else {
						baoLiao(info);					
					}
				} else {
					DialogHelper.showToast(this, "请选择视频或者等待视频上传成功！");
				}
			}
		}
	}
	/**
	 * Fetches through RestService.getvediomaxsize; an errorCode of 0 counts as success, which
	 * shows the success toast and finishes the activity, and any other code or an empty reply
	 * returns an error text for onStateError.
	 */
	private void getvideomaxsize() {
		RestService.statisticsBtn(3);// 统计
		BaseTask task = new BaseTask(this) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
			}

			@Override
			public String getData() throws Exception {
				String respString = RestService.getvediomaxsize();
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

			@Override
			public void doSucess() {
				DialogHelper.showToast(mContext, "报料成功！");
				UploadVedioDisclosureActivity.this.finish();
			}

			@Override
			public void doFail() {
			}
		};
		task.execute();
	}

	/**
	 * Submits the disclosure with user id, channel, text, upload id, thumbnail URL and video_type
	 * ("1" for an original video, "2" for a transcoded one). getData returns "" for errorCode 0,
	 * an error text for other codes or an empty reply, and null when the reply has no errorCode or
	 * cannot be parsed.
	 */
	private void baoLiao(final String info) {
		RestService.statisticsBtn(3);// 统计
		BaseTask task = new BaseTask(this) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
				LogUtill.i("添加报料失败：" + resString);
			}

			@Override
			public String getData() throws Exception {
				if (isOriginalVideo) {
					video_type = "1";
				}else {
					video_type = "2";
				}
				String respString = RestService.addVideoDisclosureByType(String.valueOf(Constant.userId), mChannelId,
						info, uplodeidstr, uploadimgpath,video_type);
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

			@Override
			public void doSucess() {
				DialogHelper.showToast(mContext, "报料成功！");
				UploadVedioDisclosureActivity.this.finish();
			}

			@Override
			public void doFail() {
			}
		};
		task.execute();
	}
	/************************************** private class *****************************************/
    /**
     * 获取栏目列表
     *
     */
    private class GetDisclosureChannelListTask extends BaseTask {

        public GetDisclosureChannelListTask(Context context) {
            super(context);
        }

        public GetDisclosureChannelListTask(Context context, String str) {
            super(str, context);
        }

        @Override
        public String getData() throws Exception {
        	DisclosureTypeModelResult disclosureTypeModelResult = RestService.getDisclosureTypeList();
            if (disclosureTypeModelResult != null && (disclosureTypeModelResult.getErrorCode() == 0)) {
                channelList.addAll(disclosureTypeModelResult.getData());
            }
            if (disclosureTypeModelResult == null
                    || channelList == null) {
                return "请求服务器失败，请稍后重试";
            } else {
                return null;
            }
        }

        @Override
        public void onStateError(String resString) {
            DialogHelper.showToast(mContext, resString);
        }

        @Override
        public void doSucess() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取手机分辨率
            // For example, a 1080-pixel-wide screen gives 270-pixel tabs and cursor.
            cursorWidth = dm.widthPixels / 4;// 将屏幕分4份
            ViewGroup.LayoutParams cursor_Params = iv_cursor.getLayoutParams();
            cursor_Params.width = cursorWidth;// 初始化滑动下标的宽
            iv_cursor.setLayoutParams(cursor_Params);
            mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, UploadVedioDisclosureActivity.this);
            if(channelList!=null){
                for (int i = 0; i < channelList.size(); i++) {
                    RadioButton tempButton = (RadioButton) mInflater.inflate(
                            R.layout.homepage_tabgroup_item, null);
                    // Each tab's id is its index in channelList, which lets the change listener
                    // use checkedId directly as a list index.
                    tempButton.setId(i);
                    tempButton.setText(channelList.get(i).getName());
                    tempButton.setLayoutParams(new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                    tab_upload.addView(tempButton);
                }
                tab_upload.check(0);
            }
        }

        @Override
        public void doFail() {

        }
    }

    /**
     * 所有RadioButton（标签）的点击事件监听器，切换栏目并移动下标
     */
    private OnCheckedChangeListener tab_onCheckedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            try {
            	mChannelId = channelList.get(checkedId).getId();
            	
                mFastinputstr.clear();
        		mFastinputstr.addAll(channelList.get(checkedId).getTag());
        		mFastAdapter.notifyDataSetChanged();
                if (tab_upload != null && tab_upload.getChildCount() > 0 && tab_upload.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            mCurrentCheckedRadioLeft, tab_upload.getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_cursor.startAnimation(animation);
                    mCurrentCheckedRadioLeft = tab_upload.getChildAt(checkedId).getLeft();
                    // From the third tab on, the strip scrolls so the chosen tab lands where tab 2
                    // sits, e.g. 270-pixel tabs with tab 4 at 1080 and tab 2 at 540 scroll to 540;
                    // for tabs 0 and 1 the target is negative and the scroll view keeps it at 0.
                    // With fewer than three tabs getChildAt(2) is null and the catch below absorbs
                    // the exception.
                    mhsv.smoothScrollTo(((checkedId > 1) ? tab_upload.getChildAt(checkedId)
                            .getLeft() : 0) - tab_upload.getChildAt(2).getLeft(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /******************* 获取最大允许上传视频大小 **********************/
    
    class GetMaxSizeTask extends AsyncTask<Integer[], Integer, String> {
    	@Override
    	protected String doInBackground(Integer[]... params) {
    		Log.i("GetMaxSizeTask->doInBackground,", "start");
    		String response = "";
    		try {
    			response = HttpClientUtil.executeGet(Constant.IP + "serviceapi/disclosure/VideoMaxsize", null);
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		Log.i("GetMaxSizeTask->doInBackground,"," response=" + response);
    		return response;
    	}


    	@Override
    	protected void onPostExecute(String result) {
    		Log.i("GetMaxSizeTask->onPostExecute,result=", result);
    		super.onPostExecute(result);
    		try {
    			JSONObject jsonObject = new JSONObject(result);
    			if (jsonObject.has("data")) {
    				jsonObject = jsonObject.getJSONObject("data");
    				mMaxVideosize = jsonObject.getInt("video_maxsize");
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		Log.i("GetMaxSizeTask->onPostExecute,", "ok");
    	}
    }

	/******************* 上传图片并获得路径 **********************/
	private void uploadImage(final String url) {
		isUploadImage=true;
		new Thread(new Runnable() {
			public void run() {
				LogUtill.i("uploadImage path url:" + url);
				String temp = HttpClientUtil.sendPost(UploadVedioDisclosureActivity.this, Constant.IP
						+ "serviceapi/disclosure/uploadimage", url);
				LogUtill.i("uploadImage response:" + temp + ":end" + url);
				try {
					JSONObject json = new JSONObject(temp);
					if (json.has("errorCode")) {
						int error = json.getInt("errorCode");
						if (error == 0) {
							JSONObject data = json
									.getJSONObject("data");
							if (data.has("imgfile")) {
								String imgurl = data
										.getString("imgfile");
								LogUtill.i("uploadImage imgurl:" + imgurl);
								if (!TextUtils.isEmpty(imgurl)) {
									uploadimgpath = imgurl;
								}
							}
						} else {
							String errorMsg = json.getString("errorMsg");
							DialogHelper.showToast(
									UploadVedioDisclosureActivity.this,
									errorMsg);
						}

					}
				} catch (JSONException e) {
					LogUtill.i("uploadImage e:" + e);
				}
				isUploadImage=false;
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The left button asks before leaving; the right button submits, and when a video is
		// attached it first requires state "3".
		switch (v.getId()) {
		case R.id.upload_vedio_leftbtn:
			new IosAlertDialog(this).builder().setMsg("温馨提示\n\n放弃报料嘛？")
					.setNegativeButton("好的", new OnClickListener() {
						@Override
						public void onClick(View v) {
							UploadVedioDisclosureActivity.this.finish();
						}
					}).setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();

			break;
		case R.id.upload_vedio_rightbtn:
			if (isLogin()) {
				if (hasVideo) {
					if (vediostate.equals("3")) {
						addDisclosureTask();
					} else {
						new IosAlertDialog(this).builder()
								.setMsg("请等待视频上传完成！\n\n完成视频上传后提交~")
								.setNegativeButton("好的", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				} else {
					// Without a video the submit still goes through addDisclosureTask, which asks
					// for a video because it requires state "3".
					addDisclosureTask();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isLogin() {
		if (Constant.userId == 0) {
			new IosAlertDialog(this)
					.builder()
					.setMsg("您还没有登录，请登录后继续")
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("好的", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									UploadVedioDisclosureActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					}).show();
			return false;
		}
		return true;
	}

	/****************** 判断是否是wifi连接 *******************/
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return wifiNetworkInfo.isConnected();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the handler so FileSyncApi stops posting to this activity once it is gone.
		FileSyncApi.removeListener(msgHandler);
		super.onDestroy();
	}

	/******************* 返回键 **********************/
	@Override
	public void onBackPressed() {
		new IosAlertDialog(this).builder().setMsg("温馨提示\n\n放弃报料嘛？")
				.setNegativeButton("好的", new OnClickListener() {
					@Override
					public void onClick(View v) {
						UploadVedioDisclosureActivity.this.finish();
					}
				}).setPositiveButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
