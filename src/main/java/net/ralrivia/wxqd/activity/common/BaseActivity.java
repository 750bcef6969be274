/*
 * Base screen that gives subclasses a shared title bar and a content area. onCreate loads
 * base_layout and looks up two parallel title bars, a normal one and a transparent one, each with
 * a back button, a right button and a second right button. Most setters apply the same text,
 * background, visibility or listener to both copies, so switching bars keeps them in step.
 * Subclasses call setInitLayout or one of its variants after super.onCreate to inflate their own
 * layout into the main LinearLayout. Login state is read from Constant.userId, where zero means
 * not logged in.
 */
package net.ralrivia.wxqd.activity.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.wxqd.util.IosAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.util.Constant;

public class BaseActivity extends AbstractActivity {

	/**
	 * Root view of base_layout, returned by getContentView.
	 */
	private RelativeLayout	main_page;
	
	private Button				mBackBtn;
	private Button				mBackTransparentBTn;
	private Button				mRightBtn;
	private Button				mRightTransparentBtn;
	private TextView			mTransparentTitle;
	private Button				mRightTransparentTwoBtn;
	private Button				mRightTwoBtn;
	private TextView			mTitle;
	private RelativeLayout		mTitleBar;
	private RelativeLayout		mTransparentTitleBar;
	private TextView			mfanhui;
	private TextView			mFanHui;
	private ImageView			mNoData;
	private LinearLayout		mMainLayout;

	public static final int		RESULT_FOR_LOGIN	= 1001;

	public Button getmBackBtn()
	{
		return mBackBtn;
	}

	public Button getmRightBtn()
	{
		return mRightBtn;
	}

	public TextView getmTitle()
	{
		return mTitle;
	}

	public RelativeLayout getTitleBar()
	{
		return mTitleBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);
		
		main_page = (RelativeLayout)findViewById(R.id.main_page);
		init();
	}

	/**
	 * Needs setContentView to have run first. Both back buttons finish the activity by default
	 * until setBackClickListener replaces their listeners.
	 */
	private void init()
	{
		mBackBtn = (Button) this.findViewById(R.id.left_btn);
		mRightBtn = (Button) this.findViewById(R.id.right_btn);
		mRightTwoBtn = (Button) this.findViewById(R.id.right_title_two);
		mTitle = (TextView) this.findViewById(R.id.middle_text);
		mTitleBar = (RelativeLayout) this.findViewById(R.id.base_title);
		mRightTransparentBtn = (Button) this.findViewById(R.id.right_transparent_btn);
		mRightTransparentTwoBtn = (Button) this.findViewById(R.id.right_title_transparent_two);
		mNoData = (ImageView) this.findViewById(R.id.live_no_data_img);
		mTransparentTitle = (TextView) this.findViewById(R.id.middle_transparent_text);
		mBackTransparentBTn = (Button) this.findViewById(R.id.left_transparent_btn);
		mBackTransparentBTn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar = (RelativeLayout) this.findViewById(R.id.base_title);
		mTransparentTitleBar = (RelativeLayout) this.findViewById(R.id.base_transparent_title);
		mMainLayout = (LinearLayout) findViewById(R.id.main_layout);

		mBackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 是否添加无网络提交图片
	 * 
	 * @param flag
	 */
	public void setIsNeedNotNetPic(boolean flag)
	{
		// Acts only when the flag is true and there is no network. It removes whatever child sits
		// at index 1 of the main layout, so the result depends on the order in which views were
		// added there.
		if (!isNetworkAvailable() && flag)
		{
			mNoData.setVisibility(View.VISIBLE);
			mMainLayout.removeViewAt(1);
		}
	}

	/**
	 * 隐藏返回键
	 */

	public void setBackBtnInVisible()
	{
		mBackBtn.setVisibility(View.INVISIBLE);
		mBackTransparentBTn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 页名字
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		mTitle.setText(title);
		mTransparentTitle.setText(title);
	    // This overload also hides the top_title logo. The two-argument version shows the logo
	    // only when asked and otherwise leaves it unchanged.
	    findViewById(R.id.top_title).setVisibility(View.GONE);
	}

	/**
	 * 页名字
	 */
	public void setTitle(CharSequence title, boolean isNeedLogo)
	{
		mTitle.setText(title);
		mTransparentTitle.setText(title);
		if (isNeedLogo)
		{
		    findViewById(R.id.top_title).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 页名字
	 */
	@Override
	public void setTitle(int resid)
	{
		// Unlike the CharSequence overload, this one leaves top_title's visibility as it is.
		mTransparentTitle.setText(resid);
		mTitle.setText(resid);
	}

	/**
	 * 页名字颜色
	 */
	public void setTitleTextColor(int color)
	{
		// Colours only the normal bar's title; the transparent title keeps its colour.
		mTitle.setTextColor(color);

	}

	/**
	 * 标题栏背景
	 * 
	 * @param resid
	 */
	public void setTitleBarBackground(int resid)
	{
		mTitleBar.setBackgroundResource(resid);
	}

	public void setTransparentTitleBar()
	{
		// The two bars toggle as a pair: after this call or setNormalTitleBar, exactly one of them
		// is visible.
		mTitleBar.setVisibility(View.GONE);
		mTransparentTitleBar.setVisibility(View.VISIBLE);
	}

	public void setNormalTitleBar()
	{
		mTitleBar.setVisibility(View.VISIBLE);
		mTransparentTitleBar.setVisibility(View.GONE);
	}

	/**
	 * 右侧按钮背景
	 */
	public void setRightBtnBackground(Drawable background)
	{
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackgroundDrawable(background);

		mRightTransparentBtn.setVisibility(View.VISIBLE);
		mRightTransparentBtn.setBackgroundDrawable(background);

	}

	public void setRightBtnBackground(int background)
	{
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackgroundResource(background);
		mRightTransparentBtn.setVisibility(View.VISIBLE);
		mRightTransparentBtn.setBackgroundResource(background);
	}

	/**
	 * 右侧按钮文字
	 */
	public void setRightBtn(CharSequence text)
	{
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(text);
		mRightTransparentBtn.setVisibility(View.VISIBLE);
		mRightTransparentBtn.setText(text);
	}

	/**
	 * 不可见 右侧按钮
	 */
	public void setRightInvisible()
	{
		mRightBtn.setVisibility(View.INVISIBLE);
		mRightTransparentBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 可见 右侧按钮
	 */
	public void setRightVisible()
	{
		mRightBtn.setVisibility(View.VISIBLE);
		mRightTransparentBtn.setVisibility(View.VISIBLE);
	}

	/**
	 *不可见 右侧第二个按钮
	 */
	public void setRightTwoInvisible()
	{
        mRightTwoBtn.setVisibility(View.INVISIBLE);
        mRightTransparentTwoBtn.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 *隐藏 右侧按钮
	 */
	public void setRightGone()
	{
		mRightBtn.setVisibility(View.GONE);
		mRightTransparentBtn.setVisibility(View.GONE);
	}
	
	
	/**
	 *可见 右侧第二个按钮
	 */
	public void setRightTwoVisible()
	{
        mRightTwoBtn.setVisibility(View.VISIBLE);
        mRightTransparentTwoBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 右侧按钮文字
	 */
	public void setRightBtn(int label)
	{
		// Makes only the normal right button visible. The transparent copy gets the text but keeps
		// its current visibility.
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(label);
		mRightTransparentBtn.setText(label);
	}

	/**
	 * 右侧按钮文字颜色
	 */
	public void setRightBtnColor(int color)
	{
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setTextColor(color);
		mRightTransparentBtn.setTextColor(color);
	}
	
	/**
	 * Restyles only the normal bar: background, title and right-button colour, back icon, and
	 * hides the logo.
	 */
	public void setSecondLayout(){

        mTitleBar.setBackgroundResource(R.drawable.title_bar_second);
        mTitle.setTextColor(getResources().getColor(R.color.cursor));
        mRightBtn.setTextColor(getResources().getColor(R.color.cursor));
        mBackBtn.setBackgroundResource(R.drawable.titlebar_back_second);
        findViewById(R.id.top_title).setVisibility(View.GONE);
	}

	/**
	 * 加载内容布局
	 * 
	 * @param id
	 */
	public void setInitLayout(int id)
	{
		// Inflated without a parent and added with -1, -1, which are MATCH_PARENT for width and
		// height, so the content fills the main layout. Each call appends another child.
		View view = LayoutInflater.from(this).inflate(id, null);
		mMainLayout.addView(view, -1, -1);
	}
	
	/**
     * 加载内容布局
     * 
     * @param id
     */
    public void setInitSecondLayout(int id)
    {
        // The second style is applied before the content is added.
        setSecondLayout();
        View view = LayoutInflater.from(this).inflate(id, null);
        mMainLayout.addView(view, -1, -1);
    }
    
    /**
     * 彩票SecondLayout
     * 
     * @param id
     */
    public void setLotterySecondLayout(int id)
    {
        // Same as setInitLayout, without restyling the title bar.
        View view = LayoutInflater.from(this).inflate(id, null);
        mMainLayout.addView(view, -1, -1);
    }

	/**
	 * 是否已经登录
	 * 
	 * @return
	 */
	protected boolean isLogin()
	{
		// Returns false at once while the dialog shows. The positive button uses startActivity,
		// not startActivityForResult, so the login result never comes back through
		// onActivityResult.
		boolean flag = true;
		if (Constant.userId == 0)
		{
			flag = false;
			new IosAlertDialog(this).builder().setMsg("您还没有登录，请登录后继续").setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v)
				{

				}
			}).setPositiveButton("好的", new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}).show();

		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	protected boolean checkLogin()
	{
		// Same test as isLogin, without the dialog.
		return Constant.userId != 0;
	}

	public void setRightTwoBtnBackgroud(int resid)
	{
		mRightTwoBtn.setVisibility(View.VISIBLE);
		mRightTwoBtn.setBackgroundResource(resid);
		mRightTransparentTwoBtn.setVisibility(View.VISIBLE);
		mRightTransparentTwoBtn.setBackgroundResource(resid);
	}

	/**
	 * 右侧第二个按钮文字
	 */
	public void setRightTwoBtn(CharSequence text)
	{
		// Text buttons get this fixed background, which replaces any background set through
		// setRightTwoBtnBackgroud.
		mRightTwoBtn.setBackgroundResource(R.drawable.new_right_title_commentsize);
		mRightTwoBtn.setVisibility(View.VISIBLE);
		mRightTwoBtn.setText(text);
		mRightTransparentTwoBtn.setBackgroundResource(R.drawable.new_right_title_commentsize);
		mRightTransparentTwoBtn.setVisibility(View.VISIBLE);
		mRightTransparentTwoBtn.setText(text);
	}
	
	public Button getRightTwoBtn()
	{
	    // isShown needs the button and all its ancestors to be visible, so while the normal bar is
	    // gone the transparent copy is returned.
	    return mRightTwoBtn.isShown() ? mRightTwoBtn : mRightTransparentTwoBtn;
	}
	
	public void setRightClickListener(OnClickListener listener)
	{
		// Both copies share one listener, so the click works whichever bar is shown.
		mRightTransparentBtn.setOnClickListener(listener);
		mRightBtn.setOnClickListener(listener);
	}

	public void setRightTwoClickListener(OnClickListener listener)
	{
		mRightTwoBtn.setOnClickListener(listener);
		mRightTransparentTwoBtn.setOnClickListener(listener);
	}

	public void setBackClickListener(OnClickListener listener)
	{
		mBackBtn.setOnClickListener(listener);
		mBackTransparentBTn.setOnClickListener(listener);

	}
	
	
	 public boolean isMobileNO(String mobiles) {
         
	        // The first alternative already accepts 1 followed by any two digits, so with the
	        // trailing eight digits any 11-digit string starting with 1 matches, e.g. 19900000000.
	        Pattern p = Pattern.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
	 
	        Matcher m = p.matcher(mobiles);
	 
	        return m.matches();
	    }
	 
	 
	 /**
	  * Null until onCreate has looked up main_page.
	  */
	 public View getContentView(){
		 return main_page;
	 }

}
