/*
 * Hosts four child activities in a TabHost and switches between them from four ImageViews in a
 * custom bar. Each click selects a tab index and resets all four icons so that only the tapped one
 * shows its "_on" drawable. onCreate reads isLifeCircle before findView, so addTabSpec can forward
 * the flag to every child. initView then may jump to the image tab or hide the bar.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ToupiaoActivity;

/**
 * @ClassName: NewsTabActivity
 * @Description: 新闻首页
 */
@SuppressWarnings("deprecation")
public class NewsTabActivity extends TabActivity implements View.OnClickListener {

	/** 顶部新闻、图片、专题、底部标签 */
	private TabHost mTabHost;
	/** 新闻、图片、专题的标志*/
	private ImageView mNewsImageView,mImageImageView,mSubjectImageView,mVoteImageView;
	
	/**
	 * The bar that holds the four tab icons; it is hidden in life-circle mode.
	 */
	LinearLayout tab_items;
	/** 标签位置 */
	private final int TAB_NEWS = 0, TAB_IMAGE = 1, TAB_VOTE = 2, TAB_SUBJECT = 3;

	/** 是否是生活圈启动 */
	private boolean isLifeCircle = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_tab_activity);
		// Must be read before findView, because addTabSpec checks isLifeCircle while building each
		// child intent.
		isLifeCircle = getIntent().getBooleanExtra("isLifeCircle", false);
		findView();
		initView();
		Log.i("NewsTabActivity", "NewsTabActivity->onCreate");
	}

	/**
	 * @Title: findView
	 * @Description: 初始化控件
	 * @return void 返回类型
	 * @throws
	 */
	private void findView() {
		mTabHost = getTabHost();
		// Tabs get indexes in the order they are added here, which the TAB_ constants rely on.
		addTabSpec("list", NewNewsListAcitvity.class);
		addTabSpec("image", NewsImageNewsListActivity.class);
		addTabSpec("vote", ToupiaoActivity.class);
		addTabSpec("subject", NewsSubjectActivity.class);

		tab_items = (LinearLayout) findViewById(R.id.tab_items);
		mNewsImageView = (ImageView) findViewById(R.id.news_tab_news);
		mImageImageView = (ImageView) findViewById(R.id.news_tab_image);
		mSubjectImageView = (ImageView) findViewById(R.id.news_tab_subject);
		mVoteImageView = (ImageView) findViewById(R.id.news_tab_vote);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化数据
	 * @return void 返回类型
	 * @throws
	 */
	private void initView() {
		mNewsImageView.setOnClickListener(this);
		mImageImageView.setOnClickListener(this);
		mSubjectImageView.setOnClickListener(this);
		mVoteImageView.setOnClickListener(this);
		/** 起始标签：select 为 0 是新闻，2 是图片新闻 */
		if (getIntent().getIntExtra("select", 0) == 2) {
			// An extra of 2 maps to TAB_IMAGE, which is index 1, not 2. Any other value leaves tab
			// 0 selected with the icons as the layout sets them.
			onClick(mImageImageView);
		}
		
		/** 如果是生活圈IsLifeCircle，隐藏第一界面的·标签 */
		if (isLifeCircle) {
			// With the bar gone, the user cannot switch tabs and stays on whichever tab was
			// selected above.
			tab_items.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: addTabSpec
	 * @Description: 添加标签页面
	 * @param tagString
	 * @param classes
	 * @return void
	 *  */
	private void addTabSpec(String tagString, Class<?> classes) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tagString);
		// The indicator is empty because the ImageViews in tab_items act as the tab buttons.
		tabSpec.setIndicator("");
		Intent intent = new Intent(this, classes);
		if (isLifeCircle) {
			// The extra is put only when the flag is true; otherwise the child intent carries no
			// "isLifeCircle" extra at all.
			intent.putExtra("isLifeCircle", true);
		}
		tabSpec.setContent(intent);
		/** 将标签页面添加到TabHost */
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onClick(View v) {
		// Each case must set every icon, because nothing else clears the previously highlighted
		// one. A new tab needs its own case that resets all icons.
		int id = v.getId();
		switch (id) {
		case R.id.news_tab_news:
			mTabHost.setCurrentTab(TAB_NEWS);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news_on);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
		case R.id.news_tab_image:
			mTabHost.setCurrentTab(TAB_IMAGE);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image_on);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
		case R.id.news_tab_vote:
			mTabHost.setCurrentTab(TAB_VOTE);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote_on);
			break;
		case R.id.news_tab_subject:
			mTabHost.setCurrentTab(TAB_SUBJECT);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject_on);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
		default:
			break;
		}
	}
	
}
