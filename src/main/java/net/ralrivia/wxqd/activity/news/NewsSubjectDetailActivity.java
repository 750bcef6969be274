/*
 * Shows one subject's article list. onCreate takes a SubjectModel from the launching intent and
 * uses its link to start GetNewsListTask. The task fetches that URL on a background thread, then
 * on the UI thread parses the JSON into mNewsModelArrayList, the same list the adapter displays.
 * The list is flat: each category adds a header row of type 0, then its articles as type 1 or type
 * 5 rows. Tapping an article opens a viewer, and returning from it redraws the list. mErrorCode is
 * written by parseNewsData and read by onPostExecute to choose the feedback shown.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.YouZhanWebActivity;
import net.ralrivia.wxqd.activity.news.adapter.SubjectNewsAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NewsSubjectDetailActivity
 * @Description: 专题详情页
 */
public class NewsSubjectDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{
	
	/** 获取数据的文章链接*/
	private String mGetNewsListUrlString = null;
	
	/** 图片*/
	private String mUrlString = "";
	
	private String intro = "";
	
	/** 获取专题列表的异步任务*/
	private GetNewsListTask mGetNewsListTask;
	/** 错误码*/
	private int mErrorCode;
	/** 专题名称*/
	private TextView mSbujectName;
	/**
	 * Set in initView from the intent; its link is the fetch URL and its image is the fallback
	 * header picture.
	 */
	private SubjectModel subjectModel = null;
	/** 图片*/
	private ImageView mSubjectImageView;
	/**预设图*/
	private String mImage;
	/** 列表*/
	private ListView mSubjectListView;
	/** 数据适配器*/
	private SubjectNewsAdapter mNewsAdapter;
	/** 数据集合*/
	private ArrayList<NewsModel> mNewsModelArrayList;
	/** 图片加载工具*/
	private ImageLoader mImageLoader;
	
	/** 启动新闻内容的请求码*/
	private final int START_NEWSCONTENT = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.news_subject_detail);
		// findView must run before initView, because initView attaches the listener to the list
		// view and starts the task that fills the adapter created there.
		findView();
		initView();
		setIsNeedNotNetPic(true);
	}
	
	@Override
	protected void onResume() {
		// The page name must match the one passed in onPause so that both analytics SDKs pair the
		// start and end events.
		MobclickAgent.onPageStart("专题新闻详情"); //统计页面
		StatService.onPageStart(this, "专题新闻详情");
	    MobclickAgent.onResume(this);          //统计时长
	    StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("专题新闻详情");
		StatService.onPageEnd(this, "专题新闻详情");
	    MobclickAgent.onPause(this);
	    StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		if (mGetNewsListTask != null) {
			// A cancelled AsyncTask does not run onPostExecute, so the progress dialog it opened
			// has to be dismissed here, or it would outlive the activity's window.
			mGetNewsListTask.cancel(true);
			if (mGetNewsListTask.dialog != null && mGetNewsListTask.dialog.isShowing()) {
				mGetNewsListTask.dialog.dismiss();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * @Title: findView
	 * @Description: 初始化控件
	 * @return void 返回类型
	 * @throws
	 */
	private void findView(){
		mSbujectName = (TextView)findViewById(R.id.news_subject_detail_title_layout_text);
		mSubjectImageView = (ImageView)findViewById(R.id.news_subject_detail_title_layout_image);
		mSubjectListView = (ListView)findViewById(R.id.news_subject_detail_list);
		
		// The adapter holds this same list instance; parseNewsData appends to it, so
		// notifyDataSetChanged is enough to refresh. Replacing the list would detach it from the
		// adapter.
		mNewsModelArrayList = new ArrayList<NewsModel>();
		mNewsAdapter = new SubjectNewsAdapter(this, mNewsModelArrayList);
		
		mImageLoader = new ImageLoader(this);
		mSubjectListView.setAdapter(mNewsAdapter);
	}
	
	/**
	 * @Title: initView
	 * @Description: 初始化数据
	 * @return void 返回类型
	 * @throws
	 */
	private void initView(){
		// Precondition: the launching intent must carry a SubjectModel under "SubjectModel",
		// because the next line dereferences it.
		subjectModel = (SubjectModel) getIntent().getSerializableExtra("SubjectModel");
		mGetNewsListUrlString = subjectModel.getLink();
		mImage = subjectModel.getImgSrcString();
		mSubjectListView.setOnItemClickListener(this);
		mGetNewsListTask = new GetNewsListTask();
		// The empty params array is fine because doInBackground reads the URL from
		// mGetNewsListUrlString, not from params.
		mGetNewsListTask.execute(new Integer[][] {});
	}
	
	/**
	 * @Title: parseNewsData
	 * @Description: 解析数据
	 * @param data
	 * @return boolean 返回是否成功
	 * @throws
	 */
	private boolean parseNewsData(String data){
		// Returns true only when errorCode is 0 and the outer list is non-empty and fully parsed.
		// A JSONException leaves any rows added so far in the list and returns false. If it is
		// thrown at getInt, mErrorCode keeps its earlier value, which starts at 0.
		try {
			JSONObject jsonObject = new JSONObject(data);
			// onPostExecute reads this to report DATA_ERROR for any non-zero code, so it must be
			// assigned before any other field is parsed.
			mErrorCode = jsonObject.getInt("errorCode");
			if(mErrorCode == 0){
				
				JSONObject dataObject = jsonObject.getJSONObject("data");
				
				mUrlString = dataObject.getString("imgurl");
				
				intro = dataObject.getString("intro");
				
				String subjectTitleString = dataObject.getString("title");
				// Touching a view here is valid only because parseNewsData is called from
				// onPostExecute on the UI thread.
				mSbujectName.setText(subjectTitleString);
				
				JSONArray modellist = dataObject.getJSONArray("list");
				if (modellist.length() == 0) {
					// No rows have been added at this point, so onPostExecute sees an empty list
					// and reports NO_DATA.
					return false;
				}else{
					int len = modellist.length();
					for(int i = 0 ; i < len ; i ++){
						JSONObject typeobject = (JSONObject)modellist.opt(i);
						
						// 分类标题行
						NewsModel typenewsModel = new NewsModel();
						// Header rows have type 0. onItemClick ignores that type, so tapping a
						// header does nothing.
						typenewsModel.setTitle(typeobject.getString("name"));
						typenewsModel.setType(0);
						mNewsModelArrayList.add(typenewsModel);
						JSONArray list = typeobject.getJSONArray("list");
						int n = list.length();
						for(int j = 0 ; j < n ; j ++){
							JSONObject newsobject = (JSONObject)list.opt(j);
							NewsModel newsModel = new NewsModel();
							// Links with this https prefix become type 5 and open in
							// YouZhanWebActivity; every other link becomes type 1 and opens in
							// NewNewsContentActivity.
							if(newsobject.getString("link").startsWith("https://h5.koudaitong.com")){
								newsModel.setType(5);
							}else{
								newsModel.setType(1);
							}
							newsModel.setNewsId(newsobject.getString("news_id"));
							newsModel.setTitle(newsobject.getString("title"));
							newsModel.setDigest(newsobject.getString("digest"));
							newsModel.setLink(newsobject.getString("link"));
							String imageString = newsobject.getString("imgurl");
							if (!imageString.equals("")) {
								newsModel.setImgurl(imageString);
							} else {
								newsModel.setImgurl("");
							}
							// Example: categories A with articles x, y and B with article z give
							// rows A, x, y, B, z. That is five rows whose indexes equal ListView
							// positions.
							mNewsModelArrayList.add(newsModel);
						}
					}
					
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.news_subject_detail_list:
			// position indexes the shared list directly, so header rows count toward it.
			NewsModel newsModel = mNewsModelArrayList.get(position);
			switch (newsModel.getType()) {
			case 1:
				// The read flag is set before the activity is launched, so the refresh in
				// onActivityResult redraws this row with its new state.
				newsModel.setReaded(true);
				// Collects only type-1 rows, dropping headers and type-5 rows, and passes them to
				// the viewer as "NewsModelArrayList".
				ArrayList<NewsModel> newsModelArrayList = new ArrayList<NewsModel>();
				for(NewsModel model:mNewsModelArrayList){
					if(model.getType() == 1){
						newsModelArrayList.add(model);
					}
				}
				
				//统计阅读次数
				NewsRestService.clickStat("1", "1", newsModel.getNewsId());
				
				Intent intent = new Intent(this, NewNewsContentActivity.class);
				intent.putExtra("linkUrl", newsModel.getLink());
				intent.putExtra("contentType", 1);
				intent.putExtra("newsTitle", newsModel.getTitle());
				intent.putExtra("newsId", newsModel.getNewsId());
				intent.putExtra("imageSrc", newsModel.getImgurl());
				intent.putExtra("newsContent", newsModel.getDigest());
				intent.putExtra("sharelink", newsModel.getSharelink());
				intent.putExtra("NewsModelArrayList", newsModelArrayList);
				// Any return from this activity triggers onActivityResult, which refreshes the
				// list whatever the result code.
				startActivityForResult(intent, START_NEWSCONTENT);
				break;
			case 5:
				//统计阅读次数
				NewsRestService.clickStat("1", "1", newsModel.getNewsId());
				
				Intent yzintent = new Intent(this, YouZhanWebActivity.class);
				yzintent.putExtra("url", newsModel.getLink());
				startActivityForResult(yzintent, START_NEWSCONTENT);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request and result code, so rows marked read before a launch are redrawn
		// on return.
		mNewsAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * @ClassName: GetNewsListTask
	 * @Description: 获取专题的异步任务
	 */
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		/** 提示对话框*/
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ProgressDialog.show already displays the dialog. Making it non-cancelable keeps the
			// user waiting until onPostExecute dismisses it.
			dialog = ProgressDialog.show(NewsSubjectDetailActivity.this, "",
					"正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// This field is set in initView before execute is called, so the background thread
			// sees the subject's link.
			String urlStr = mGetNewsListUrlString;
			String response = HttpConnUtil.getHttpContent(urlStr);
			LogUtill.i("GetNewsListTask urlStr:" + urlStr);
			LogUtill.i("GetNewsListTask response:" + response);
			return response;
		}

		@Override  
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Checks run in order: an empty response gives NETWORK_FAILED, a non-zero errorCode
			// gives DATA_ERROR, an empty list gives NO_DATA, and a failed parse that left rows
			// gives NO_MORE_DATA. Example: errorCode 0, with a JSON error after two rows, gives
			// NO_MORE_DATA.
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				boolean hasData = parseNewsData(result);
				if (mErrorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else {
					if (mNewsModelArrayList.size() == 0) {
						backCode = Constant.NetworkFeedback.NO_DATA;
					} else {
						if (!hasData) {
							backCode = Constant.NetworkFeedback.NO_MORE_DATA;
						}
					}
				}
			}
			
			switch (backCode) {
				case SUCCESS:
					mSubjectImageView.setTag(mUrlString);
					mImageLoader.displayImage(mUrlString, mSubjectImageView);
					break;
				default:
					// On every non-success result, the header falls back to the image from the
					// intent's SubjectModel, and backCode's value is shown as a toast.
					mImageLoader.displayImage(mImage, mSubjectImageView);
					StaticMethod.showToastShort(NewsSubjectDetailActivity.this, backCode.getValue());
					break;
				}
			// Runs in every case, so any rows appended before a parse failure still appear.
			mNewsAdapter.notifyDataSetChanged();
			
		}
	
	}

}
