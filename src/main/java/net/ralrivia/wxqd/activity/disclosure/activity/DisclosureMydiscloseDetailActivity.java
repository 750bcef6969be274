/*
 * Shows one of the user's own reports, which arrives as a serialized DisclosureModel in the
 * launching intent. onCreate reads the model and works out the image width, then findByView binds
 * the views and fills in the text. A video report (type "2") gets a tappable thumbnail that plays
 * the video; any other type gets a column of images from buildImageLayout. The status area is then
 * set from the status code. Images come from ImageThreadLoader: a cached Drawable is used at once,
 * otherwise a placeholder shows until ImageLoadStartListener receives the loaded image.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;

public class DisclosureMydiscloseDetailActivity extends BaseActivity {
	
	private Context mContext;
	/**
	 * 当前报料对象的传递键值
	 */
	public static final String BUNDLE_DISCLOSURE_MODEL = "DisclosureMydiscloseDetailActivity.BUNDLE_DISCLOSURE_MODEL" ;
	
	private LinearLayout mImageLayout ;
	/**
	 * 大图宽度
	 */
	private int imgw;
    
	private LinearLayout statuslayout;
	private TextView myclose_content ;
	private TextView myclose_time ;
	private Button myclose_status ;
	private TextView myclose_status_text;
	private ImageView myclose_status_iamge;
	private DisclosureModel mModel ;
	private RelativeLayout disclosure_mainlist_vediolayout ;
	private ImageView vedio_icon_image; // 视频列表图片
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this ;
		setInitLayout(R.layout.disclose_mydisclose_detail);
		// The launching intent must carry the model under BUNDLE_DISCLOSURE_MODEL, because
		// findByView and buildImageLayout dereference it without a check.
		this.mModel = (DisclosureModel) this.getIntent().getSerializableExtra(BUNDLE_DISCLOSURE_MODEL);
		// Each stacked image is the screen width less 40 dp converted to pixels. This must be set
		// before findByView, which sizes the image views with it.
		imgw = screenwidth - DensityUtil.dip2px(this, 40);
		setTitle("报料详情");
		// Runs after setInitLayout and after mModel is assigned, since it looks up views in that
		// layout and reads the model's fields.
		findByView();
	}
	
	private void findByView(){
		mImageLayout = (LinearLayout) findViewById(R.id.mydisclose_image);
		statuslayout = (LinearLayout) findViewById(R.id.myclose_status_layout);
		
		myclose_content = (TextView) findViewById(R.id.myclose_content);
		myclose_time = (TextView) findViewById(R.id.myclose_time);
		myclose_status = (Button) findViewById(R.id.myclose_status);
		myclose_status_text = (TextView) findViewById(R.id.myclose_status_text);
		myclose_status_iamge = (ImageView) findViewById(R.id.myclose_status_iamge);
		disclosure_mainlist_vediolayout = (RelativeLayout) findViewById(R.id.disclosure_mainlist_vediolayout);
		vedio_icon_image = (ImageView) findViewById(R.id.vedio_icon_image);
		myclose_content.setText(mModel.getContent());
		myclose_time.setText(mModel.getCreate_time());
		
		if(mModel.getTypeid().equals("2")){
			disclosure_mainlist_vediolayout.setVisibility(View.VISIBLE);
            ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
            // 加载视频列表图片
            Drawable cachedImage = iamgeLoader.loadImage(
            		mModel.getVideo_icon(),
					new ImageLoadStartListener(vedio_icon_image));
			// A cached thumbnail is shown at once at full screen width with a 320:180 proportion.
			// For example, a 720 px screen gives 720 * 180 / 320 = 405 px of height; multiplying
			// before dividing keeps the integer result exact.
			if (cachedImage != null) {
				BitmapDrawable bd = (BitmapDrawable) cachedImage;
				Bitmap mbitmap = bd.getBitmap();
				vedio_icon_image.getLayoutParams().width = screenwidth;
				vedio_icon_image.getLayoutParams().height = screenwidth * 180 / 320;
				vedio_icon_image.setImageBitmap(mbitmap);
			} else {
				// On a cache miss only a placeholder background is set here;
				// ImageLoadStartListener fills in the bitmap when loading completes.
				vedio_icon_image.setBackgroundResource(R.drawable.news_subject_default);
			}
			disclosure_mainlist_vediolayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 PlayVideoUtil.getInstance(DisclosureMydiscloseDetailActivity.this)
					.play(false, mModel.getVideo_final_path(), "" , "111");
				}
			});
			// Video reports hide the status text, and the status chain below leaves out the edit
			// option for them.
			myclose_status_text.setVisibility(View.GONE);
		}else{
			buildImageLayout();
		}
		// Only a non-video report with status "0" can be edited; it keeps the button visible and
		// shows no status icon. Statuses "1" to "4" hide the button and show an icon with a label.
		// Any other code leaves the layout's defaults.
		if(mModel.getStatus().equals("0") && !mModel.getTypeid().equals("2")){
			myclose_status_iamge.setVisibility(View.GONE);
			myclose_status_text.setVisibility(View.VISIBLE);
			myclose_status_text.setText("编 辑");
			myclose_status_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, UploadDisclosureActivity.class);
					// The editor receives the same model under the same key. finish() then removes
					// this screen so the editor takes its place.
					intent.putExtra(BUNDLE_DISCLOSURE_MODEL, mModel);
					mContext.startActivity(intent);
					finish();
				}
			});
		}else if(mModel.getStatus().equals("1")){
			myclose_status.setVisibility(View.GONE);
			myclose_status_iamge.setVisibility(View.VISIBLE);
			myclose_status_iamge.setImageResource(R.drawable.disclosure_taken);
			myclose_status_text.setText("已处理");
		}else if(mModel.getStatus().equals("2")){
			myclose_status.setVisibility(View.GONE);
			myclose_status_iamge.setVisibility(View.VISIBLE);
			myclose_status_iamge.setImageResource(R.drawable.disclosure_care);
			myclose_status_text.setText("已关注");
		}else if(mModel.getStatus().equals("3")){
			myclose_status.setVisibility(View.GONE);
			myclose_status_iamge.setVisibility(View.VISIBLE);
			myclose_status_iamge.setImageResource(R.drawable.disclosure_share);
			myclose_status_text.setText("已转载");
		}else if(mModel.getStatus().equals("4")){
			myclose_status.setVisibility(View.GONE);
			myclose_status_iamge.setVisibility(View.VISIBLE);
			// Statuses "1" and "4" share the same icon and differ only in their label.
			myclose_status_iamge.setImageResource(R.drawable.disclosure_taken);
			myclose_status_text.setText("已采纳");
		}
	}
	
	/**
	 * 动态构造图片排版
	 */
	private void buildImageLayout() {
		ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
		ImageView imageView = new ImageView(mContext);
		// Final so each click listener can capture it, and every image shares this one list with
		// the photo viewer.
		final ArrayList<String> urls = new ArrayList<String>();
		// imgnum must be a decimal string, otherwise parseInt throws NumberFormatException. Only
		// img1 to img4 exist, so any position past 3 adds an empty string to the list.
		int imgnum = Integer.parseInt(mModel.getImgnum());
		for (int il = 0; il < imgnum; il++) {
			String url = "";
			switch (il) {
			case 0:
				url = mModel.getImg1();
				break;
			case 1:
				url = mModel.getImg2();
				break;
			case 2:
				url = mModel.getImg3();
				break;
			case 3:
				url = mModel.getImg4();
				break;
			default:
				break;
			}
			urls.add(url);
		}
		for (int i = 0; i < imgnum; i++) {
			imageView = new ImageView(this);
			// The index is stored as the tag and read back in the click handler, so the viewer
			// opens at the tapped image.
			imageView.setTag(Integer.valueOf(i));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Drawable cachedImage = iamgeLoader.loadImage(urls.get(i),
					new ImageLoadStartListener(imageView));
			if (cachedImage != null) {
				imageView.setImageDrawable(cachedImage);
				// Height keeps the drawable's aspect ratio at width imgw. For example, an 800x600
				// image with imgw 960 gets 960 * 600 / 800 = 720; the 1.0f makes the division
				// floating-point before the cast.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						imgw, (int)(imgw * (1.0f * cachedImage.getMinimumHeight())
						/ cachedImage.getMinimumWidth()))) ;
			} else {
				// An image loaded later is sized by ImageLoadStartListener to the full screen
				// width at 320:180, not to imgw with its own aspect ratio.
				imageView.setBackgroundResource(R.drawable.news_subject_default);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DisclosurePhotoActivity.class);
					intent.putExtra(DisclosurePhotoActivity.Bundle_PICTURE_KEY, urls);
					intent.putExtra(DisclosurePhotoActivity.BUDLE_PICTURE_INDEX, (Integer)v.getTag());
					mContext.startActivity(intent);
				}
			});
			// Views are added in index order, so the images stack in the same order as urls.
			mImageLayout.addView(imageView);
		}
	}

	@Override
	protected void onResume() {
		// Analytics page tracking starts before super.onResume(). The page name must match the one
		// passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("我的报料详情");
		StatService.onPageStart(this, "我的报料详情");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的报料详情");
		StatService.onPageEnd(this, "我的报料详情");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	/**
	 * Callback for images not yet cached. It casts to BitmapDrawable, so the loader must deliver
	 * bitmap-backed drawables. It sizes the view to full screen width with a 320:180 proportion,
	 * the same as the cached video-thumbnail path.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView ;
		ImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView ;
		}
		
		@Override
		public void imageLoaded(Drawable imageBitmap) {
			BitmapDrawable bd = (BitmapDrawable) imageBitmap;
			Bitmap mbitmap = bd.getBitmap();
			imageView.getLayoutParams().width = screenwidth;
			imageView.getLayoutParams().height = screenwidth * 180 / 320;
			imageView.setImageBitmap(mbitmap);
		}
	}
}
