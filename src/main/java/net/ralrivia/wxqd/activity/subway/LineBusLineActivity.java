/*
 * Lists the bus lines serving a subway station, grouped by station exit, with a floating group
 * header while the list scrolls. A LoadBindData task fetches BusStopMessageImp records for the
 * "F_StationID" extra through RestService in the background. onPostExecute splits each exit name
 * into a group title and its lines, then builds three shared arrays: letters holds the group
 * titles, letter_line the row of each group header, and texts the headers interleaved with the
 * lines. MyAdapter, the scroll listener and the click handler all read those arrays, so they must
 * be built before the adapter is attached. Tapping a line row opens BusActivity with the line
 * name; header rows ignore taps.
 */
package net.ralrivia.wxqd.activity.subway;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.entity.BusStopMessageImp;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.RestService;

/**
 * @ClassName: LineBusLineActivity
 *         <p/>
 */
public class LineBusLineActivity extends BaseActivity {
    private String StationID = null;
    private String StationName = null;
    private ListView listView = null;
    private TextView progressText = null;
    private ProgressBar progressbar = null;
    private RelativeLayout progressRelativeLayout = null;
    private TextView textView = null;
    /**
     * Write cursor into texts, advanced once per emitted row, whether header or line. It is a
     * field that starts at 0 and is not reset in this class.
     */
    private int count = 0;
    private MyAdapter myAdapter = null;
    /**
     * True while the list is not idle. Only then does onScroll show the floating header.
     */
    private Boolean isMove = false;
    private String[] letters; // 分组标题
    /**
     * letter_line[j] is the row index in texts of the header for letters[j]. Slots past the last
     * group stay 0.
     */
    private int[] letter_line;
    private String[] texts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.ui_subway_bus_line_layout);
        findView();
        initData();
    }
    
  
    

    private void findView() {
        Intent intent = getIntent();
        StationID = intent.getStringExtra("F_StationID");
        StationName = intent.getStringExtra("stationName");

        progressRelativeLayout = (RelativeLayout) findViewById(R.id.ui_poplur_progressRelativeLayout); //数据正在加载进度条
        progressbar = (ProgressBar) findViewById(R.id.ui_poplur_progressbar);
        progressText = (TextView) findViewById(R.id.ui_poplur_progressText);
        listView = (ListView) findViewById(R.id.ui_subway_bus_line_list);
        textView = (TextView) findViewById(R.id.textview);
        setTitle(StationName);
        listView.setDivider(getResources().getDrawable(R.drawable.line));

    }

    private void initData() {
        LoadBindData loadData = new LoadBindData();
        loadData.execute();


    }

    public class LoadBindData extends AsyncTask<String, String, String> {
        List<BusStopMessageImp> busstopmessage = null;

        @Override
        protected void onPreExecute() {
            if (!isNetworkAvailable()) {
                setNetWork();
            } else {
                super.onPreExecute();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // With no station ID no request is made, busstopmessage stays null, and onPostExecute
            // takes the failure branch.
            if (StationID != null) {
                busstopmessage = RestService.getBusStopMessage(StationID);
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (busstopmessage != null) {
                progressRelativeLayout.setVisibility(View.GONE);
                // 将公交专线放在ArrayList<String>里面
                ArrayList<String> listTitle = new ArrayList<String>();
                ArrayList<String> listName = new ArrayList<String>();

                if (busstopmessage.size() > 0) {
                    // Only the first record's exit name is checked; a record without a full-width
                    // colon, or with nothing after it, adds no lines.
                    if (!AppUtils.isBlank(busstopmessage.get(0).getF_ExitName())) {
                        for (int i = 0; i < busstopmessage.size(); i++) {
                            // Split on the full-width colon "：". For "X：1/2/3" the group title is
                            // "X" and the pieces are "1", "2" and "3".
                            String[] sation = busstopmessage.get(i).getF_ExitName().split("：");
                            if (sation.length < 2) {
                                continue;
                            }
                            // 获取站点的F_ExitName
                            String tempTitle = sation[0];
                            // 获取每个站点的xx/yy
                            String[] str = sation[1].split("/");
                            for (int j = 0; j < str.length; j++) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(str[j]);
                                // Every piece but the last gets 路 appended, so "X：1/2/3" yields
                                // rows "1路", "2路" and "3".
                                if (j != str.length - 1) {
                                    sb.append("路");
                                }
                                // listTitle and listName are kept in parallel, so index k pairs a
                                // line with its exit title.
                                listTitle.add(tempTitle);
                                listName.add(sb.toString());
                            }
                        }
                        // When no record produced a line, this returns before the arrays are
                        // built, which keeps letters[0] from reading an empty list.
                        if (listTitle.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            textView.setText("暂无公交线路");
                            return;
                        }

                        // 处理数据
                        letters = new String[listTitle.size()];
                        letter_line = new int[listTitle.size()];// 将每个字母下标保存
                        // Groups follow consecutive runs of titles after spaces are removed. A
                        // title that returns after a different one starts a new group. Unused
                        // trailing slots of letters stay null.
                        letters[0] = listTitle.get(0).replace(" ", "");
                        int c = 1;
                        for (int i = 0; i < listTitle.size(); i++) {
                            String string = listTitle.get(i);
                            if (!string.replace(" ", "").equals(letters[c - 1])) {
                                letters[c] = listTitle.get(i).replace(" ", "");
                                c++;
                            }
                        }

                        // Size is the number of lines plus c headers. For titles [A,A,B] and names
                        // [1路,2,3], c=2 and texts becomes [A,1路,2,B,3], with letter_line [0,3,0].
                        texts = new String[listName.size() + c];

                        int j = 0;
                        for (int i = 0; i < listName.size(); i++) {
                            // When the current title matches the next pending group, a header row
                            // is written and i-- replays the same name, so that name follows its
                            // header on the next pass.
                            if (listTitle.get(i).replaceAll(" ", "").equals(letters[j])) {
                                texts[count] = letters[j];// 将对应的字母赋值给texts数组
                                letter_line[j] = count;// 联系对应的字母的下标
                                i--;
                                j++;
                            } else {
                                texts[count] = listName.get(i);
                            }
                            count++;
                        }

                        // 使用自定义的adapter
                        myAdapter = new MyAdapter(LineBusLineActivity.this, texts);
                        listView.setAdapter(myAdapter);
                        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                isMove = true;
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                    isMove = false;
                                    textView.setVisibility(View.INVISIBLE);
                                    textView.setText("");
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem,
                                                 int visibleItemCount, int totalItemCount) {
                                if (isMove) {
                                    textView.setVisibility(View.VISIBLE);
                                    // Scans groups from last to first for the last header whose
                                    // row is at or before firstVisibleItem, skipping zero slots
                                    // past index 0 and falling back to letters[0]. With
                                    // letter_line [0,3,0], firstVisibleItem 4 shows "B" and 2
                                    // shows "A".
                                    for (int i = (letter_line.length - 1); i >= 0; i--) {
                                        if (i > 0 && letter_line[i] != 0) {
                                            if (firstVisibleItem >= letter_line[i]) {
                                                textView.setText(letters[i]);
                                                break;
                                            }
                                        } else {
                                            if (i == 0) {
                                                textView.setText(letters[i]);
                                            }
                                        }
                                    }

                                }


                            }
                        });

                        //listView点击事件，跳到公交界面按线路名查询
                        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 判断用户是否点击的是标题
                                for (int i = 0; i < letter_line.length; i++) {
                                    if (letter_line[i] == position) {
                                        return;
                                    }
                                }
                                Intent intent = new Intent();
                                intent.putExtra("TAG", "线路");
                                // Drops the row's last character before querying by line name; for
                                // example "2路" becomes "2".
                                intent.putExtra("LineName", texts[position].substring(0, texts[position].length() - 1)); //去掉后面的一个"路"
                                Log.v("radom", texts[position].substring(0, texts[position].length() - 1));
                                intent.setClass(LineBusLineActivity.this, BusActivity.class);
                                startActivity(intent);
                            }
                        });


                    } else {
                        listView.setVisibility(View.GONE);
                        textView.setText("暂无公交线路");
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    textView.setText("暂无公交线路");
                }


            } else {
                // The fetch returned nothing. The progress area stays up with the spinner hidden
                // and a prompt to refresh.
                progressbar.setVisibility(View.INVISIBLE);
                progressText.setText("请重新刷新数据");
            }
        }
    }

    /**
     * Adapter over the flattened texts array. getItem returns null and every id is 0, so callers
     * rely on position alone.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        String[] texts;

        public MyAdapter(Context context, String[] texts) {
            // 初始化
            this.context = context;
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return texts.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;

            // Header rows are found by comparing the position with letter_line, which is read from
            // the activity fields rather than passed in. Every call inflates a new view instead of
            // reusing convertView.
            for (int i = 0; i < letter_line.length; i++) {

                if (position == letter_line[i]) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.ui_morecity_listview_group, null);
                    textView = (TextView) convertView.findViewById(R.id.textview_group);
                    textView.setText(letters[i]);// 设置标题字母
                    return convertView;

                }
            }

            convertView = LayoutInflater.from(context).inflate(R.layout.ui_morecity_listview_child, null);
            textView = (TextView) convertView.findViewById(R.id.textview_child);

            textView.setText(texts[position]);// 设置内容
            return convertView;
        }
    }


}
