/*
 * Shows the metro line list screen. On creation it wires up a retry panel and a header view, then
 * runs LoadBindData to fetch line data through RestService. The task's result decides what happens
 * next: on success the retry panel is hidden, and if the response carries both a news title and a
 * news link, the header is added. On failure the panel turns into a refresh button that starts a
 * fresh task. The item click handler chosen in onPostExecute depends on whether the header is
 * present, because the header shifts every row position by one.
 */
package net.ralrivia.wxqd.activity.subway;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.mainPage.ShowAdvWebAcitivity;
import net.ralrivia.wxqd.activity.subway.adapter.MotroLineAdapter;
import net.ralrivia.wxqd.activity.subway.entity.LineInfoImpl;
import net.ralrivia.wxqd.activity.subway.entity.NewMetroLineImpl;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.RestService;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 地铁线路显示
 * 
 */
public class MetroLineAcitivity extends BaseActivity {
	private View headView;
	private ListView listView;
	private LayoutInflater mLI;
	private MotroLineAdapter adapter;
	/**
	 * Set once the news header has been added, and never reset to false afterwards; onPostExecute
	 * uses it to pick the click handler that treats position 0 as the header.
	 */
	private boolean hasHeadView=false;

	MyApplication appContext = null;

	/***************  进度条相关变量 *******************/
	private RelativeLayout progressRelativeLayout;
	private ProgressBar progressbar;
	private TextView progressText;
	private Button freshBtn;
	/*************** 进度条相关变量 结束 *******************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setInitLayout(R.layout.wxsz_ui_metro_line);
		appContext = (MyApplication) getApplicationContext();
		mLI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setTitle("苏州地铁");
		initView();

	}

	private void initView() {
		// 进度条的处理
		progressRelativeLayout = (RelativeLayout) this
		.findViewById(R.id.ui_poplur_progressRelativeLayout);
		progressbar = (ProgressBar) this
		.findViewById(R.id.ui_poplur_progressbar);
		progressText = (TextView) this.findViewById(R.id.ui_poplur_progressText);
		freshBtn = (Button) this.findViewById(R.id.ui_poplur_progressButton);
		// Each retry builds a new LoadBindData because an AsyncTask instance can only be executed
		// once.
		freshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressbar.setVisibility(View.VISIBLE);
				progressText.setText("正在获取数据....");
				freshBtn.setVisibility(View.INVISIBLE);
				
				// 数据加载
				LoadBindData load = new LoadBindData();
				load.execute();
			}
		});
		// 设置头图文
		headView = mLI.inflate(R.layout.wxsz_ui_merto_line_head, null);

		adapter = new MotroLineAdapter(this);
		listView = (ListView) this.findViewById(R.id.ui_motro_line_list);
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		// Adding the header before setAdapter and removing it right after lets onPostExecute add
		// it again later, since older Android versions accept header views only before an adapter
		// is set.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// 清空 headView
		listView.removeHeaderView(headView);
		
		// 数据拉取
		LoadBindData load = new LoadBindData();
		load.execute();

	}

	


	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**********************************************************************
	 * 类名称：LoadBindData 类描述： 线程拉取数据
	 **********************************************************************/

	public class LoadBindData extends AsyncTask<String, String, String> {
		/**
		 * Both fields are written in doInBackground and read in onPostExecute and in the click
		 * handlers; LineMessage is non-null only when lineImp is non-null, so code guarded by
		 * LineMessage can dereference lineImp.
		 */
		NewMetroLineImpl lineImp=null;
		List<LineInfoImpl> LineMessage = null;

		@Override
		protected void onPreExecute() {
			setIsNeedNotNetPic(true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			lineImp = RestService.getNewMetroLine();
			if (lineImp!=null) {
				LineMessage = lineImp.getLineInfo();
			} else {
				LineMessage = null;
			}
			return null;
		}
		protected void onPostExecute(final String result) {
			// Success is judged only by a non-null line list, so an empty list still hides the
			// retry panel.
			if (LineMessage != null) {
				progressRelativeLayout.setVisibility(View.GONE);
				// The header is shown only when both the news title and the news link are
				// non-blank, since tapping it opens that link in ShowAdvWebAcitivity.
				if (!AppUtils.isBlank(lineImp.getTrainNewsTitle())&&!AppUtils.isBlank(lineImp.getTrainNews())) {
					TextView m_title = (TextView) headView
					.findViewById(R.id.ui_metro_line_name_head);
					m_title.setText(lineImp.getTrainNewsTitle());
					listView.addHeaderView(headView);
					hasHeadView = true;
				}
			} else {
				progressRelativeLayout.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.INVISIBLE);
				progressText.setText("请重新刷新...");
				freshBtn.setText("刷新");
				freshBtn.setVisibility(View.VISIBLE);
			}
			if (hasHeadView) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						// With the header present, position 0 is the news row. For other rows the
						// position itself is the line number, except position 5, which is sent
						// with ID "5" but labelled "4号线". For example, position 3 gives ID "3",
						// "3号线" and State "2", while positions up to 2 get State "1".
						if (!AppUtils.isBlank(lineImp.getTrainNewsTitle())&&!AppUtils.isBlank(lineImp.getTrainNews())&&position==0) {
							Intent intent = new Intent();
							intent.putExtra("URL", lineImp.getTrainNews());
							intent.putExtra("ActivityTag", "2");
							intent.setClass(MetroLineAcitivity.this,ShowAdvWebAcitivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent();
							intent.putExtra("ID", position+"");
							if (position == 5) {
								position = position-1;
							}
							intent.putExtra("lineName", position+"号线");
							if (position<=2) {
								intent.putExtra("State", "1");
							}else {
								intent.putExtra("State", "2");
							}
							intent.setClass(MetroLineAcitivity.this,MainActivity.class);
							startActivity(intent);
						}
					}
				});
			}
			else {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						Intent intent = new Intent();
						// Without a header, rows start at 0, so the line number is position + 1.
						// Position 4 sends ID "5", but position then drops to 3 and the label
						// becomes "4号线". State is "1" only for positions 0 and 1.
						intent.putExtra("ID", (position+1)+"");
						if (position+1 == 5) {
							position = position-1;
						}
						intent.putExtra("lineName", (position+1)+"号线");
						if (position<2) {
							intent.putExtra("State", "1");
						}else {
							intent.putExtra("State", "2");
						}
						intent.setClass(MetroLineAcitivity.this, MainActivity.class);
						startActivity(intent);
					}
				});
			}
			super.onPostExecute(result);
		}


	}

}
