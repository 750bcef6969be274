/*
 * A loading indicator: a dialog whose only content is an ImageView with a foreground and a
 * background drawable, spun by a rotation animation that is loaded and started in the constructor,
 * so each instance is already animating when show() is called.
 */
package com.ralrivia.wxqd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.ralrivia.wxqd.activity.R;

public class ProgressDialog extends Dialog {
	
	private ImageView mImageView;
	private Animation mAnimation;
	
	public ProgressDialog(Context context) {
		// The dialog theme comes from the app's style resources; the content view is set directly
		// below, so no layout file is involved.
		super(context, R.style.dialog);
		
		mImageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(params);
        mImageView.setImageResource(R.drawable.new_traffic_loading_fg);
        mImageView.setBackgroundResource(R.drawable.new_traffic_loading_fg_bg);
        setContentView(mImageView);
        
        //准备动画
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);        
        //开始动画
        mImageView.setAnimation(mAnimation);
        mAnimation.startNow();
	}

}
