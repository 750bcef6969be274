/*
 * Base activity built on a shared layout with a title bar (back button, title, optional right
 * button and logo), a two-tab switch row and a main container. Subclasses run onCreate here first,
 * so that init has looked up the views, and then add their content with setInitLayout or
 * setInitSecondLayout and style the bar through the setters. A tap-to-retry "no data" overlay is
 * created lazily by setNoDateBackground and kept in linerLayoutMain. The show and hide methods and
 * checkNetworkAvailable all work on that one overlay. isLogin gates actions on Constant.userId and
 * offers a route to LoginActivity.
 */
package net.ralrivia.wxqd.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public class MovieBaseActivity extends AbstractActivity {
		private Button mBackBtn;
		private TextView mTitle;
		private Button mRightBtn;
		private RelativeLayout mTitleBar;
		/**
		 * "No data" overlay. It is null until setNoDateBackground runs, and after that its
		 * visibility is switched by setFailImageGone and setFailImageVisable.
		 */
		private LinearLayout linerLayoutMain;

		private LinearLayout mMainLayout;
		private LinearLayout mTopLayout;
		private TextView mOnShow;
		/**
		 * The two tab labels in the switch row, highlighted in turn by setOnShow and setWillShow.
		 */
		private TextView mWillShow;
		
		public TextView getmTitle() {
			return mTitle;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.movie_base_layout);
			init();
		}

		/**
		 * Every other member reads these fields, so they are bound right after setContentView.
		 * Calling a setter before onCreate fails with a null field.
		 */
		private void init() {

			mBackBtn = (Button) findViewById(R.id.left_btn);
			mRightBtn = (Button) findViewById(R.id.right_btn);
			mTitle = (TextView) findViewById(R.id.middle_text);
			mTitleBar = (RelativeLayout) findViewById(R.id.base_title);

			mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
			
			mTopLayout=(LinearLayout) findViewById(R.id.movie_switchshow);
			mOnShow=(TextView) findViewById(R.id.movie_onshow);
			mWillShow=(TextView) findViewById(R.id.movie_willshow);
			
			mBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		@Override
		public void setTitle(CharSequence title) {
			mTitle.setText(title);
		}
		
		public void setTitle(CharSequence title, boolean isNeedLogo) {
			mTitle.setText(title);
			
			// Besides setting the title text, this overload makes the top logo image visible.
			ImageView logo = (ImageView) findViewById(R.id.top_title);
			logo.setVisibility(View.VISIBLE);
		}

		@Override
		public void setTitle(int resid) {
			mTitle.setText(resid);
		}

		public void setTitleBarBacground(int resid) {
			mTitleBar.setBackgroundResource(resid);
		}
		public Button getBackBtn() {
			return mBackBtn;
		}
		
		public RelativeLayout getTitleBar() {
			return mTitleBar;
		}
		public void setTopSwitch(){
			mTopLayout.setVisibility(View.VISIBLE);
		}
	
		/**
		 * Switches to the second title-bar style: a new bar background and back button,
		 * cursor-coloured title and right-button text, and the top logo removed from the layout.
		 */
		public void setSecondLayout() {
		
			mTitleBar.setBackgroundResource(R.drawable.title_bar_second);
			mTitle.setTextColor(getResources().getColor(R.color.cursor));
			mRightBtn.setTextColor(getResources().getColor(R.color.cursor));
			mBackBtn.setBackgroundResource(R.drawable.titlebar_back_second);
		
			View toplogo = findViewById(R.id.top_title);
			toplogo.setVisibility(View.GONE);
		}

		/**
		 * Applies the second style and then inflates the resource into the main container. Each
		 * call appends one more full-size child.
		 */
		public void setInitSecondLayout(int resource) {
			setSecondLayout();
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(resource, null);
			mMainLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
		
		/**
		 * Highlights the "on show" tab and resets the other label to transparent with white text.
		 * setWillShow does the reverse, so calling one after each tab change keeps exactly one
		 * label highlighted.
		 */
		public void setOnShow(){
			
			mWillShow.setBackgroundResource(R.color.transparent);
			mWillShow.setTextColor(getResources().getColor(R.color.white));
			mOnShow.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_topswitchbg));
			mOnShow.setTextColor(getResources().getColor(R.color.movie_titie_blue_color));		

		}
		
		public void setWillShow(){
			
			mOnShow.setBackgroundResource(R.color.transparent);
			mOnShow.setTextColor(getResources().getColor(R.color.white));
			mWillShow.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_topswitchbg));
			mWillShow.setTextColor(getResources().getColor(R.color.movie_titie_blue_color));	
			
		}
		public TextView getOnShow(){
			
			return mOnShow;
			
		}
		public TextView getWillShow(){
				
			return mWillShow;
			
		}
		public void setRightBtnBackground(Drawable drawable) {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setBackgroundDrawable(drawable);
		}
		public void setRightBtnBackgroud(int resid) {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setBackgroundResource(resid);
		}
		
		public void setRightBtn(CharSequence text) {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setText(text);
		}
		

		public Button getRightBtn() {
			return mRightBtn;
		}
		
		public LinearLayout getMainLayout() {
			return mMainLayout;
		}
		
		/**
		 * The layout is inflated with no parent, so its root's own layout params are ignored. The
		 * fill-parent params passed to addView are used instead, and each call appends a new
		 * child.
		 */
		public void setInitLayout(int resource) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(resource, null);
			mMainLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
		
		/**
		 * A userId of 0 means no one is logged in. The alert is shown without waiting, so false is
		 * returned at once and callers should stop there. One listener does nothing; the other
		 * opens LoginActivity.
		 */
		public boolean isLogin() {
			if (Constant.userId == 0) {
				DialogHelper.showAlert(this, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				}, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MovieBaseActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				} });
				return false;
			} else {
				return true;
			}
		}
		
		/**
		 * Builds a centred vertical layout that holds one tappable image, and lays it over the
		 * existing content with addContentView. Each call creates and adds a new overlay and
		 * points linerLayoutMain at the newest one.
		 */
		public void setNoDateBackground(){
			
			linerLayoutMain=new LinearLayout(this);
			linerLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			linerLayoutMain.setOrientation(LinearLayout.VERTICAL);
			linerLayoutMain.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
			
			ImageView mImageView=new ImageView(this);
			mImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_no_date_background));
			mImageView.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
										
					reLoadDate();
					
				}
			});
			linerLayoutMain.addView(mImageView, lp1);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			
			addContentView(linerLayoutMain, lp);
			
		}
		
			/**
			 * In this class a retry tap only hides the overlay. Because the method is public, a
			 * subclass can override it to reload its data and call this to hide the image.
			 */
			public void reLoadDate(){
			
				
				setFailImageGone();
				
				
				
			}
			
			public void setFailImageGone(){
				
				// isShown is true only when the view and all of its ancestors are visible and
				// attached, so the overlay is hidden only when it is actually on screen.
				if(linerLayoutMain!=null && linerLayoutMain.isShown()){
					linerLayoutMain.setVisibility(View.GONE);
				
				}
			}
		
		public void setFailImageVisable(){
			
			if(linerLayoutMain !=null && !linerLayoutMain.isShown()){
				linerLayoutMain.setVisibility(View.VISIBLE);
			}
			
		}
		
		/**
		 * Returns true when there is no network. The overlay is built and shown only when none
		 * exists yet. Example: the first offline call creates and shows it, and a tap hides it; a
		 * second offline call still shows the toast and returns true, but the overlay stays
		 * hidden.
		 */
		public boolean checkNetworkAvailable(){
			
			boolean textVisable=false;
			
			if(!isNetworkAvailable()){
				
				DialogHelper.showToast(this, "当前处于无网络状态哦");
				textVisable=true;
				if(linerLayoutMain==null){
					
					setNoDateBackground();
					setFailImageVisable();
					
				}
							
			}
			return textVisable;
		}

}
