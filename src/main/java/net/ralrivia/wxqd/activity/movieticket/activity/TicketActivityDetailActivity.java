/*
 * Shows one activity's details from an ActionDetail.ResultDetail passed as a serializable intent
 * extra under RESULTDETAILOBJECT. onCreate must set the layout before findView looks up views, and
 * must read the extra before setView fills them. setView writes the name, a start--end time line,
 * the description and the rules, each prefixed with a label. The picture is requested from the
 * on-disk ImageThreadLoader with a listener that sets the drawable on the image view when loading
 * completes.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.movieticket.model.ActionDetail;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

/**
 * 近期活动详细信息
 */
public class TicketActivityDetailActivity  extends MovieBaseActivity {
	private ImageView picImageView;
	private TextView titleTextView;
	private TextView timeTextView;
	private TextView contentTextView;
	private TextView rulesTextView;
	private ActionDetail.ResultDetail mResultDetail;
	/**
	 * Intent key under which callers must put the serialized detail object.
	 */
	public static final String RESULTDETAILOBJECT = "TicketActivityDetailActivity.OBJECT";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.movie_activity_detail);
		findView();
		initDate();
		setView();
	}
	
	private void findView(){
		titleTextView=(TextView)findViewById(R.id.movie_activity_detail_title);
		picImageView=(ImageView)findViewById(R.id.movie_activity_detail_img);
		timeTextView=(TextView)findViewById(R.id.movie_activity_detaill_date);
		contentTextView=(TextView)findViewById(R.id.movie_activity_detailinfo);
		rulesTextView=(TextView)findViewById(R.id.movie_activity_detailrules);
	}
	
	private void initDate(){
		mResultDetail=(ActionDetail.ResultDetail) this.getIntent().getSerializableExtra(RESULTDETAILOBJECT);
	}
	
	private void setView(){
		// Without a detail object, every view keeps its layout default.
		if(mResultDetail!=null){
			titleTextView.setText(mResultDetail.getName());
			// Start and end are joined with a double dash, so times 10:00 and 12:00 read as the
			// label followed by 10:00--12:00.
			timeTextView.setText("活动起止时间: "+mResultDetail.getStartTime()+"--"+mResultDetail.getEndTime());
			contentTextView.setText("活动说明: \n"+mResultDetail.getContent()+"\n");
			rulesTextView.setText("活动规则: \n"+mResultDetail.getRules());
			boolean istest = false;
			Drawable cachedDrawable = null;
			ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(this);
			 if (!istest) {
				 if (!istest) {
					// Whatever loadImage returns now is shown at once; the listener replaces it
					// when the image arrives.
					cachedDrawable = iamgeLoader.loadImage(mResultDetail.getImage(), new ImageLoadStartListener(mResultDetail.getImage(),
						 picImageView));
				 }
				 picImageView.setImageDrawable(cachedDrawable);
			 }
		}
	}
	/**
	 * Callback that puts the loaded drawable into the image view it was created with.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private String url;
		private ImageView imageView;
		ImageLoadStartListener(String url, ImageView imageView) {
			this.imageView = imageView;
			this.url = url;
		}
		@Override
		public void imageLoaded(Drawable imageDrawable) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
}
