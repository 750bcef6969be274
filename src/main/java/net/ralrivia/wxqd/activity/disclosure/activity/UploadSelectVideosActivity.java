/*
 * Lists the videos in the device's media store as a thumbnail grid and returns the one the user
 * taps to the caller. onCreate binds the views and reads the size limit from the "videomaxsize"
 * extra, builds the adapter over videolist, then queries external storage (only when mounted) and
 * internal storage, decoding a mini thumbnail for each row before notifying the adapter. A tap
 * compares the file's size with the limit: a zero or too large size shows an alert, otherwise the
 * activity finishes with result code 1, the video URI as data and the "originalvideo" flag from
 * the checkbox.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.wxqd.util.FileSizeUtil;
import com.ralrivia.wxqd.util.IosAlertDialog;
import com.prilerex.tplayer.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DisclosureSelectVideoAdapter;
import net.ralrivia.wxqd.activity.disclosure.model.VideoInfo;

/**
 * 报料上传视频选择
 * 
 */
public class UploadSelectVideosActivity extends BaseActivity {

	private GridView mSelectVideoGridView;
	private Button mBackBtn, mRightBtn;
	private TextView mMaxSize;
	private CheckBox mOriginal_VideoCheck;
	private RelativeLayout upload_select_video_bottomlayout;
	private DisclosureSelectVideoAdapter selectvideoadapter;
	private boolean isOriginalVideo = false;
	/**
	 * Shared with the adapter by reference; rows are added after the adapter exists, so it must be
	 * notified once loading ends.
	 */
	private List<VideoInfo> videolist = new ArrayList<VideoInfo>();
	
	
	
	/**
	 * Limit shown with an MB label; it is 0 when the extra is missing, and then every tap is
	 * rejected because any size is >= 0.
	 */
	private int mMaxVideosize; 
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.disclosure_upload_select_videos_main);
		this.initViews();
		this.initGridView();
		// initGridView must run before this, since initVideoInfos ends by notifying
		// selectvideoadapter, which would still be null otherwise.
		this.initVideoInfos();
	}

	/**
	 * 视频的相关信息
	 */
	private void initVideoInfos() {
		// The projection order fixes the column indexes 0 to 3 read in both loops below.
		String[] proj = { MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };
		ContentResolver cr = this.getContentResolver();

		// External videos are read only when that storage is mounted; internal ones are read in
		// every case.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Cursor cursor_external = cr.query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
					null, null);
			while (cursor_external.moveToNext()) {
				String name = cursor_external.getString(0);
				long size = cursor_external.getLong(1);
				long durantion = cursor_external.getLong(2);
				String data = cursor_external.getString(3);
				
				// Each thumbnail is decoded here during onCreate, once per video, before the grid
				// is shown.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data,
						MediaStore.Video.Thumbnails.MINI_KIND);
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.setVideoName(name);
				videoInfo.setData(data);
				videoInfo.setDuration(durantion);
				videoInfo.setSize(size);
				videoInfo.setThumImage(bitmap);

				videolist.add(videoInfo);
			}
			cursor_external.close();
		}
		// Internal rows are appended after the external ones, so they appear later in the grid.
		Cursor cursor = cr.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
				proj, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			long size = cursor.getLong(1);
			long durantion = cursor.getLong(2);
			String data = cursor.getString(3);
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data,
					MediaStore.Video.Thumbnails.MINI_KIND);
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.setData(data);
			videoInfo.setVideoName(name);
			videoInfo.setDuration(durantion);
			videoInfo.setSize(size);
			videoInfo.setThumImage(bitmap);
			videolist.add(videoInfo);
		}
		cursor.close();
		selectvideoadapter.notifyDataSetChanged();
	}

	private void initGridView() {
		selectvideoadapter = new DisclosureSelectVideoAdapter(this, videolist);
		mSelectVideoGridView.setAdapter(selectvideoadapter);
		mSelectVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// DATA holds a file path; parsing a plain path gives a URI whose getPath returns
				// that path for the size lookup.
				final Uri uri = Uri.parse(videolist.get(position).getData());
				double upLoadFileSize = FileSizeUtil.getFileOrFilesSize(uri.getPath(),3);

				// Example with a limit of 20: a size of 20 or more is rejected, 19.9 passes, and a
				// size of 0 is rejected as well.
				if(upLoadFileSize == 0 || upLoadFileSize >= mMaxVideosize) {
					new IosAlertDialog(UploadSelectVideosActivity.this).builder()
					.setMsg("视频过大！\n\n请选择的视频小于"+ mMaxVideosize +"MB")
					.setNegativeButton("好的", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
				}else {
					
					Intent intent = new Intent();
					intent.setData(uri);
					// The checkbox is read at tap time, so toggling it before choosing decides the
					// flag.
					if (mOriginal_VideoCheck.isChecked()) {
						isOriginalVideo = true;
					}else {
						isOriginalVideo = false;
					}
					intent.putExtra("originalvideo", isOriginalVideo);
					// The caller gets result code 1, not RESULT_OK, and must test for 1 to pick up
					// the URI and flag.
					setResult(1, intent);
					finish();
				}
			
			}
		});
	}

	private void initViews() {
		mBackBtn = (Button)findViewById(R.id.upload_select_video_leftbtn);
		mRightBtn = (Button)findViewById(R.id.upload_select_video_rightbtn);
		mSelectVideoGridView = (GridView)findViewById(R.id.upload_select_video_gridview);
		mOriginal_VideoCheck = (CheckBox)findViewById(R.id.original_videocheckbox);
		mMaxSize = (TextView) findViewById(R.id.original_maxsize);
		upload_select_video_bottomlayout = (RelativeLayout) findViewById(R.id.upload_select_video_bottomlayout);
		
		mMaxVideosize = (int) getIntent().getIntExtra("videomaxsize",0);
		mMaxSize.setText(mMaxVideosize + "MB");
		
		// A tap anywhere on the bottom bar flips the checkbox, widening its touch area.
		upload_select_video_bottomlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOriginal_VideoCheck.isChecked()) {
					mOriginal_VideoCheck.setChecked(false);
				}else {
					mOriginal_VideoCheck.setChecked(true);
				}
			}
		});
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Like the back button, this finishes without setResult, so the caller receives no URI.
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
