/*
 * Runs a keyword search against one of four server endpoints and pages the results into a single
 * ListView. The current type is news or image (set by the tabs) or on-demand or living (set by
 * launch extras). A search action on the soft keyboard, a tab change, or scrolling to the footer
 * calls startSearch, which runs a SearchTask. Its getData fetches raw JSON into the shared field
 * resString, and the first Runnable parses that JSON by type and appends it to the matching list
 * and adapter. The fields page, isend, currentType and resString are shared by the listeners, the
 * task and that callback: getData sends page before the callback increments it.
 */
package net.ralrivia.wxqd.activity.news;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.dianbo.DibblingShowActivity;
import net.ralrivia.wxqd.activity.news.adapter.DianboSearchAdapter;
import net.ralrivia.wxqd.activity.news.adapter.ImageSearchAdapter;
import net.ralrivia.wxqd.activity.news.adapter.SearchResultAdapter;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.NewsDianboSearchModel;
import net.ralrivia.wxqd.activity.news.model.NewsImageSearchModel;
import net.ralrivia.wxqd.activity.news.model.NewsSearchModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * 新闻搜索页面
 */
public class NewsSearchActivity extends BaseActivity {

	/**
	 * currentType holds one of these; getData uses it to pick the URL and the callback uses it to
	 * pick the parse branch. TYPE_LIVING reuses NewsSearchModel, news_models and
	 * searchResultAdapter.
	 */
	public static final int TYPE_NEWS = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_DIANBO = 2;
	public static final int TYPE_LIVING = 3;

	// 新闻搜索接口
	public static final String NEWS_SEARCH_URL = Constant.IP
			+ "serviceapi/news/searchNews";

	// 图说搜索接口
	public static final String IMAGE_SEARCH_URL = Constant.IP
			+ "serviceapi/news/searchImageNews";

	// 点播搜索接口
	public static final String DIANBO_SEARCH_URL = Constant.IP
			+ "serviceapi/program/searchDibbling";

	// 生活圈搜索
	public static final String LIFECIRLE_SEARCH_URL = Constant.IP
			+ "serviceapi/news/searchLivingArea";

	/**
	 * Bound in findView; they are null until onCreate has called it.
	 */
	EditText search_content;
	View line1;
	TextView show_txt, nodata;
	Button tab1, tab2;
	ListView result_list;
	ImageView delete;
	LinearLayout tab_layout;

	// 当前的页数
	int page = 1;

	// 当前类型
	int currentType = TYPE_NEWS;

	// 是否是最后一页
	int isend = 0;

	// 搜索结果的适配器
	SearchResultAdapter searchResultAdapter;

	/**
	 * Created on the first page of image results that returns data, then kept and reused by later
	 * searches.
	 */
	ImageSearchAdapter imageSearchAdapter;

	/**
	 * Created lazily the same way as imageSearchAdapter, on the first non-empty page of on-demand
	 * results.
	 */
	DianboSearchAdapter dianboSearchAdapter;

	// 查询关键字
	String keyword;
	// 返回字符串
	String resString;

	/**
	 * Hold the accumulated results of every loaded page; each is cleared only when a page-1 search
	 * starts. After each append the whole list is handed to the adapter via setData.
	 */
	List<NewsSearchModel.Data.SModel> news_models = new ArrayList<NewsSearchModel.Data.SModel>();
	List<NewsImageSearchModel.Data.SModel> image_models = new ArrayList<NewsImageSearchModel.Data.SModel>();
	List<NewsDianboSearchModel.Data.SModel> dianbo_models = new ArrayList<NewsDianboSearchModel.Data.SModel>();

	/**
	 * Shared by the back button (through setBackClickListener), the delete icon and both tabs.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.left_btn:
				finish();
				break;
			// 删除内容
			case R.id.delete:
				// Clears only the input text; results already shown stay in the list.
				search_content.setText("");
				break;
			// 第一个顶部
			case R.id.tab1:
				// Tab styling is reapplied on every click, even on the already-selected tab.
				show_txt.setText("新闻");
				tab2.setTextColor(getResources().getColor(R.color.gray1_color));
				tab2.setBackground(getResources().getDrawable(
						R.drawable.news_search_tab_bg1));
				tab1.setTextColor(getResources().getColor(R.color.white));
				tab1.setBackground(getResources().getDrawable(
						R.drawable.news_search_tab_bg2));

				// A search reruns only when the type actually changes; paging is reset first.
				// false means an empty keyword is skipped without a toast.
				if (currentType != TYPE_NEWS) {
					currentType = TYPE_NEWS;
					page = 1;
					isend = 0;
					startSearch(false);
				}

				break;
			// 第二个顶部
			case R.id.tab2:

				show_txt.setText("图说");
				tab1.setTextColor(getResources().getColor(R.color.gray1_color));
				tab1.setBackground(getResources().getDrawable(
						R.drawable.news_search_tab_bg1));
				tab2.setTextColor(getResources().getColor(R.color.white));
				tab2.setBackground(getResources().getDrawable(
						R.drawable.news_search_tab_bg2));

				if (currentType != TYPE_IMAGE) {
					currentType = TYPE_IMAGE;
					page = 1;
					isend = 0;
					startSearch(false);
				}

				break;
			}
		}
	};

	/**
	 * Opens the detail screen that matches the clicked item's runtime model type. The footer was
	 * added with addFooterView(View), so its data is null; tapping it gives a null object and
	 * nothing is started.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object object = parent.getAdapter().getItem((int) position);
			if (object != null) {
				Intent intent = new Intent();
				if (object instanceof NewsSearchModel.Data.SModel) {
					NewsSearchModel.Data.SModel sModel = (NewsSearchModel.Data.SModel) object;
					intent.setClass(NewsSearchActivity.this,
							NewNewsContentActivity.class);
					intent.putExtra("linkUrl", sModel.getLink());
					intent.putExtra("sharelink", sModel.getSharelink());
					// imageSrc is only put when the image list exists and has at least one entry;
					// the first image is used.
					if (sModel.getImgurl() != null && sModel.getImgurl().size() > 0)
						intent.putExtra("imageSrc", sModel.getImgurl().get(0));
					intent.putExtra("contentType", 0);
					intent.putExtra("newsId", sModel.getId());
					intent.putExtra("newsTitle", sModel.getTitle());

				} else if (object instanceof NewsImageSearchModel.Data.SModel) {
					NewsImageSearchModel.Data.SModel iModel = (NewsImageSearchModel.Data.SModel) object;
					intent.setClass(NewsSearchActivity.this,
							NewsImageNewsDetailActivity.class);

					// The image detail screen gets a list-item model built from link, id and
					// title, not the search model itself.
					ImageNewsListItemModel imageModel = new ImageNewsListItemModel();
					imageModel.setLink(iModel.getLink());
					imageModel.setNewsIdString(iModel.getImagenews_id());
					imageModel.setNewsTitleString(iModel.getTitle());
					intent.putExtra("ImageNewsListItemModel", imageModel);

				} else if (object instanceof NewsDianboSearchModel.Data.SModel) {
					NewsDianboSearchModel.Data.SModel dModel = (NewsDianboSearchModel.Data.SModel) object;
					intent.setClass(NewsSearchActivity.this,
							DibblingShowActivity.class);
					// The same id is sent under both "pid" and "id".
					intent.putExtra("pid", dModel.getId());
					intent.putExtra("id", dModel.getId());
					intent.putExtra("title", dModel.getTitle());

				}
				startActivity(intent);
			}
		}
	};

	/**
	 * Loads the next page when the last row, which is the footer, becomes visible.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Example: firstVisibleItem 5 + visibleItemCount 10 == totalItemCount 15 means the end
			// is reached. totalItemCount includes the footer row.
			boolean scrollEnd = (firstVisibleItem + visibleItemCount) == totalItemCount;

			// isend stays 0 until the server reports the last page in is_end; the footer is
			// removed then, so the footer-count check below also stops paging.
			if (scrollEnd && isend == 0 && mFootView != null) {

				// 如果没有获取到足部视图则不进行分页显示
				if (result_list.getFooterViewsCount() == 0) {
					return;
				}
				/* 如果适配器为空 则不进行分页显示 */
				if (view.getAdapter() == null
						|| view.getAdapter().getCount() == 0) {
					return;
				}

				/* 如果搜索任务没有结束的话 */
				if (!AsyncTaskUtil.isAsyncTaskFinished(searchTask))
					return;
				// page was already advanced by the previous callback, so this requests the next
				// page without clearing lists or showing the loading message.
				startSearch(false);

			}
		}
	};

	/**
	 * Inflated once in findView. It is removed when is_end is 1 or a page comes back empty, and
	 * re-added when more pages remain.
	 */
	View mFootView;

	// 查询任务
	SearchTask searchTask;

	/**
	 * The layout must be set up before findView, because findView looks up every view by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.news_search_layout);
		setSecondLayout();

		setBackClickListener(clickListener);

		setTitle("搜索");

		findView();

		Intent intent = getIntent();

		// These extras set the type for the whole screen and hide the tabs, which only switch
		// between news and image. If both are true, the living check runs second and wins.
		boolean isFromDianbo = intent.getBooleanExtra("isFromDianbo", false);
		boolean isFromLiving = intent.getBooleanExtra("isFromLiving", false);

		if (isFromDianbo) {
			show_txt.setText("点播");
			tab_layout.setVisibility(View.GONE);
			currentType = TYPE_DIANBO;
		}

		if (isFromLiving) {
			show_txt.setText("生活圈");
			tab_layout.setVisibility(View.GONE);
			currentType = TYPE_LIVING;
		}

	}

	private void findView() {

		line1 = findViewById(R.id.line1);
		nodata = (TextView) findViewById(R.id.nodata);
		search_content = (EditText) findViewById(R.id.search_content);
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		show_txt = (TextView) findViewById(R.id.show_txt);
		result_list = (ListView) findViewById(R.id.result_list);
		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		// 为result_list绑定监听器
		result_list.setOnItemClickListener(itemClickListener);
		result_list.setOnScrollListener(onScrollListener);
		// 绑定顶部标签点击事件
		tab1.setOnClickListener(clickListener);
		tab2.setOnClickListener(clickListener);

		// delete按钮绑定
		delete = (ImageView) findViewById(R.id.delete);
		tab1.setOnClickListener(clickListener);
		tab2.setOnClickListener(clickListener);
		delete.setOnClickListener(clickListener);

		// 初始化足部
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		// The footer is added here, before any adapter is set; later adapters are attached with it
		// already in place.
		result_list.addFooterView(mFootView);

		search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled and consumed; any other action
				// returns false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// 隐藏软件盘
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// A new search always starts again from page 1. true makes an empty keyword
					// show a toast.
					page = 1;
					isend = 0;
					startSearch(true);

					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 开始搜索
	 */
	private void startSearch(boolean needCheckKeyword) {

		// Trimmed, so whitespace-only input counts as empty. The task reads the box again in
		// getData rather than using this value.
		String keyword = search_content.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			if (needCheckKeyword) {
				StaticMethod.showToast(NewsSearchActivity.this, "搜索内容不能为空");
			}
		} else {
			// Page 1 discards old results of all three types and detaches the adapter, and the
			// task is built with a loading message. Later pages append quietly.
			if (page == 1) {
				news_models.clear();
				image_models.clear();
				dianbo_models.clear();
				result_list.setAdapter(null);

				searchTask = new SearchTask("加载中...",
						NewsSearchActivity.this);
			} else {
				searchTask = new SearchTask(NewsSearchActivity.this);
			}

			// The first Runnable handles the response in resString; the second one is empty.
			searchTask.execute(new Runnable[] { new Runnable() {

				// 任务执行完成后执行该方法
				@Override
				public void run() {

					// Branches on currentType as it is when this callback runs.
					switch (currentType) {
					case TYPE_NEWS:
						NewsSearchModel model = parseData(NewsSearchModel.class,
								resString);
						// A null model or non-zero error code leaves the list, footer and page
						// unchanged.
						if (model != null && model.getErrorCode() == 0) {
							if (model.getData() != null
									&& model.getData().getListdata() != null
									&& model.getData().getListdata().size() != 0) {
								Log.d("parse size", model.getData().getListdata()
										.size()
										+ "");
								showNodataOrNot(false);

								// The adapter is attached only for the first page; later pages
								// only add data to the adapter already attached.
								if (page == 1) {
									if (searchResultAdapter == null) {
										searchResultAdapter = new SearchResultAdapter();
									}

									result_list.setAdapter(searchResultAdapter);
								}

								// Example: after page 1 succeeds, page becomes 2, so the next
								// scroll-triggered search sends "2".
								page++;
								isend = model.getData().getIs_end();
								if (isend == 1) {
									// 移除掉足部
									result_list.removeFooterView(mFootView);

								} else {
									// 如果没有足部则添加
									if (result_list.getFooterViewsCount() == 0) {
										result_list.addFooterView(mFootView);
									}
								}

								// The whole accumulated list, not just this page, is passed to the
								// adapter.
								news_models.addAll(model.getData().getListdata());
								searchResultAdapter.setData(news_models);
							} else {
								// An empty page ends paging for this search. On page 1 it shows
								// the no-data view; otherwise it shows a "no more data" toast.
								result_list.removeFooterView(mFootView);
								if (page == 1) {
									showNodataOrNot(true);
								} else {
									StaticMethod.showToast(
											NewsSearchActivity.this, "没有更多数据");
								}
							}

						}

						break;
					case TYPE_IMAGE:

						NewsImageSearchModel image_model = parseData(
								NewsImageSearchModel.class, resString);
						if (image_model != null
								&& image_model.getErrorCode() == 0) {
							if (image_model.getData() != null
									&& image_model.getData().getListdata() != null
									&& image_model.getData().getListdata()
											.size() != 0) {

								Log.d("parse size", image_model.getData()
										.getListdata().size()
										+ "");
								showNodataOrNot(false);

								if (page == 1) {

									if (imageSearchAdapter == null) {
										imageSearchAdapter = new ImageSearchAdapter();
									}

									result_list
											.setAdapter(imageSearchAdapter);
								}

								page++;
								isend = image_model.getData().getIs_end();
								if (isend == 1) {
									// 移除掉足部
									result_list.removeFooterView(mFootView);

								} else {
									// 如果没有足部则添加
									if (result_list.getFooterViewsCount() == 0) {
										result_list.addFooterView(mFootView);
									}
								}

								image_models.addAll(image_model.getData()
										.getListdata());

								imageSearchAdapter.setData(image_models);

							} else {
								if (page == 1) {
									showNodataOrNot(true);
								} else {
									StaticMethod.showToast(
											NewsSearchActivity.this, "没有更多数据");
								}
							}

						}
						break;
					case TYPE_DIANBO:
						NewsDianboSearchModel dianbo_model = parseData(
								NewsDianboSearchModel.class, resString);
						if (dianbo_model != null
								&& dianbo_model.getErrorCode() == 0) {
							if (dianbo_model.getData() != null
									&& dianbo_model.getData().getListdata() != null
									&& dianbo_model.getData().getListdata()
											.size() != 0) {

								Log.d("parse size", dianbo_model.getData()
										.getListdata().size()
										+ "");
								showNodataOrNot(false);

								if (page == 1) {

									if (dianboSearchAdapter == null) {
										dianboSearchAdapter = new DianboSearchAdapter();
									}

									result_list.setAdapter(dianboSearchAdapter);
								}

								page++;
								isend = dianbo_model.getData().getIs_end();
								if (isend == 1) {
									// 移除掉足部
									result_list.removeFooterView(mFootView);

								} else {
									// 如果没有足部则添加
									if (result_list.getFooterViewsCount() == 0) {
										result_list.addFooterView(mFootView);
									}
								}

								dianbo_models.addAll(dianbo_model.getData()
										.getListdata());
								dianboSearchAdapter.setData(dianbo_models);

							} else {
								if (page == 1) {
									showNodataOrNot(true);
								} else {
									StaticMethod.showToast(
											NewsSearchActivity.this, "没有更多数据");
								}
							}

						}

						break;
					case TYPE_LIVING:

						// Living results share the news model, list and adapter, so they display
						// like news items.
						NewsSearchModel living_model = parseData(
								NewsSearchModel.class, resString);
						if (living_model != null
								&& living_model.getErrorCode() == 0) {
							if (living_model.getData() != null
									&& living_model.getData().getListdata() != null
									&& living_model.getData().getListdata()
											.size() != 0) {
								Log.d("parse size", living_model.getData()
										.getListdata().size()
										+ "");
								showNodataOrNot(false);

								if (page == 1) {
									if (searchResultAdapter == null) {
										searchResultAdapter = new SearchResultAdapter();
									}

									result_list.setAdapter(searchResultAdapter);
								}

								page++;
								isend = living_model.getData().getIs_end();
								if (isend == 1) {
									// 移除掉足部
									result_list.removeFooterView(mFootView);

								} else {
									// 如果没有足部则添加
									if (result_list.getFooterViewsCount() == 0) {
										result_list.addFooterView(mFootView);
									}
								}

								news_models.addAll(living_model.getData()
										.getListdata());
								searchResultAdapter.setData(news_models);
							} else {
								result_list.removeFooterView(mFootView);
								if (page == 1) {
									showNodataOrNot(true);
								} else {
									StaticMethod.showToast(
											NewsSearchActivity.this, "没有更多数据");
								}
							}

						}
						break;
					}

				}
			}, new Runnable() {

				@Override
				public void run() {

				}
			} });

		}

	}

	/**
	 * 执行搜索动作
	 */
	class SearchTask extends BaseTask {

		/**
		 * Used for later pages; the message constructor below is used for page 1.
		 */
		public SearchTask(Context context) {
			super(context);
		}

		public SearchTask(String message, Context context) {
			super(message, context);
		}

		/**
		 * Runs the request and leaves the raw response in resString for the completion Runnable;
		 * the return value is always null. The URL follows currentType and page is sent as a
		 * decimal string.
		 */
		@Override
		public String getData() throws Exception {

			// 获取搜索内容
			String keyword = search_content.getText().toString().trim();

			Log.e("curtype", currentType + "");

			// Stays null if currentType is outside the four known values.
			String url = null;
			switch (currentType) {
			case TYPE_NEWS:
				url = NEWS_SEARCH_URL;
				break;
			case TYPE_IMAGE:
				url = IMAGE_SEARCH_URL;
				break;
			case TYPE_DIANBO:
				url = DIANBO_SEARCH_URL;
				break;
			case TYPE_LIVING:
				url = LIFECIRLE_SEARCH_URL;
				break;
			}

			resString = NewsRestService.searchNews(url, keyword, page + "");
			return null;
		}

		@Override
		public void onStateError(String message) {

		}

	}

	/**
	 * 解析搜索接口
	 */
	public <T> T parseData(Class<T> classOfT, String json) {

		// newInstance needs an accessible no-arg constructor. If it succeeds but fromJson throws,
		// the empty instance is returned rather than null. For a model whose getData() is null by
		// default, the callback then takes the empty-result branch when getErrorCode() returns 0.
		T temp = null;

		try {
			temp = classOfT.newInstance();
			temp = JSONUtils.fromJson(json, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * 
	 * 根据搜索结果是否为空进行ui 的显示
	 * 
	 * @param isEmpty
	 *            搜索结果是否为空
	 */
	public void showNodataOrNot(boolean isEmpty) {
		// Shows either the no-data text or the list with its heading and divider, never both.
		if (isEmpty) {
			nodata.setVisibility(View.VISIBLE);
			result_list.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			show_txt.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.GONE);
			result_list.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			show_txt.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 清除新闻列表缓存：删除 offline=0 的新闻标题及其他新闻列表数据
	 */
	private void clearCache() {

		// Opens the app database writable, runs two deletes, then closes it if it is still open.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();

		// Only rows with offline=0 are removed here; the next statement empties its table
		// completely.
		sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
		// 接下来删除缓存中其他新闻列表的数据
		sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
		if (sql.isOpen())
			sql.close();
	}
}
