/*
 * Movie list screen with two tabs, hot films (mShowMark 0) and films now showing (1), each shown
 * as a gallery or a list chosen by the right button's tag ("0" gallery, "1" list). getHotMovieList
 * fetches a tab's films through MovieTask only while that tab's list is empty, and doSucess
 * appends the result and refreshes the adapters. The seek bar's maximum is the film count minus
 * one, and its progress follows the gallery selection through mHandler. Switching views plays a
 * RotateAnimation and swaps visibility once it passes halfway. A film tap opens
 * TicketMovieDetailActivity with request code 520, and result code 521 leads on to
 * TicketOrderActivity.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieAdapter;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieShowingFilmsAdapter;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieSwitchListAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieBaseListModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieHotFilms;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowingFilms;
import net.ralrivia.wxqd.activity.movieticket.util.GalleryFlow;
import net.ralrivia.wxqd.activity.movieticket.util.RotateAnimation;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.SystemUtil;

public class TicketMovieActivity extends MovieBaseActivity implements RotateAnimation.InterpolatedTimeListener {
    private RelativeLayout mGalleryFrame;
    private Context mContext;
    private GalleryFlow mGalleryFlow;
    private ListView mListview;
    private TicketMovieShowingFilmsAdapter mWillShowAdapter = null;
    private TicketMovieAdapter mShowNowAdapter = null;
    private TicketMovieSwitchListAdapter mListAdapter;
    private ArrayList<MovieHotFilms> mMovieHotFilmsList;
    private ArrayList<MovieShowingFilms> mMovieShowingFilmsList;
    /**
     * Read when the request is built, when the task runs and in every click handler, so it has to
     * be set before any of them.
     */
    private int mShowMark = 0;//0为热映1为上映
    private MovieBaseListModel<MovieHotFilms> mHotFilms = null;
    private MovieBaseListModel<MovieShowingFilms> mShowingFilms = null;
    private MovieTask task = null;
    /**
     * Set by switchListView and cleared by the first animation callback past the halfway point, so
     * setHint runs once per flip.
     */
    private boolean enableRefresh = false;
    private LinearLayout movie_main_ll;
    /**
     * False only when neither Wi-Fi nor 3G is reported; passed to both gallery adapters.
     */
    private boolean ISWIFIOR3G = true;
    private SeekBar movie_move_seekbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result code 521 carries ORDERNUM and LINETYPE extras, which are forwarded unchanged
            // to TicketOrderActivity.
            case 521:
                Bundle bundle = data.getExtras();
                String orderNum = bundle.getString("ORDERNUM");
                String lineType = bundle.getString("LINETYPE");
                Intent intent = new Intent(this,TicketOrderActivity.class);
                intent.putExtra("ORDERNUM",orderNum);
                intent.putExtra("LINETYPE",lineType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Checked once at creation; a later network change does not update the flag.
        if (!SystemUtil.isWifiOpen(this) && !SystemUtil.is3G(mContext)) {
            ISWIFIOR3G = false;
        } else {
            ISWIFIOR3G = true;
        }
        initConponent();
    }

    private void initConponent() {
        initTitleBar();
        initBody();
    }

    private void initTitleBar() {
        setTopSwitch();
        setRightBtnBackgroud(R.drawable.movie_moviemain_rightbut_xml);
    }

    private void initBody() {
        setInitLayout(R.layout.movie_movie_main);
        mGalleryFrame = (RelativeLayout) findViewById(R.id.movie_fr_gallery);
        movie_move_seekbar = (SeekBar) findViewById(R.id.movie_page_position);
        mGalleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
        mListview = (ListView) findViewById(R.id.movie_movie_switchlist);
        movie_main_ll = (LinearLayout) findViewById(R.id.movie_movie_main_ll);
        mMovieHotFilmsList = new ArrayList<MovieHotFilms>();
        mMovieShowingFilmsList = new ArrayList<MovieShowingFilms>();
        // The tag string is the only record of the current view mode; every view decision compares
        // it with "0" or "1".
        getRightBtn().setTag("0");
        // The gallery adapter is bound to the still-empty hot list; doSucess fills that same list
        // and notifies the adapter.
        getgalleryFlow();//展示gallery样式列表
        getHotMovieList();//获取数据

        getOnShow().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mark is set first because setOnShow, the load and the adapter choice all
                // branch on it.
                mShowMark = 0;
                setOnShow();
                getHotMovieList();
                if ("0".equals(getRightBtn().getTag())) {
                    getgalleryFlow();
                } else {
                    getListView();
                }
            }

        });
        getWillShow().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same steps as the hot tab, but with mark 1, which selects the now-showing list,
                // adapter and request.
                mShowMark = 1;
                setWillShow();
                getHotMovieList();
                if ("0".equals(getRightBtn().getTag())) {
                    getgalleryFlow();
                } else {
                    getListView();
                }
            }
        });
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListView();
            }
        });
        // The selection is sent to mHandler as message what=1 with arg1 set to the position, and
        // the handler moves the seek bar to that position.
        mGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("mGalleryFlow position-->" + position);
                Message message = new Message();
                message.what = 1;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void switchListView() {
        //激活翻转动画
        enableRefresh = true;
        RotateAnimation rotateAnim = null;
        // The rotation pivots on the centre of the container, for example 180,320 for a 360 by 640
        // layout.
        float cX = movie_main_ll.getWidth() / 2.0f;
        float cY = movie_main_ll.getHeight() / 2.0f;
        // The tag and adapter change at once, but visibility changes only in setHint at the
        // animation's midpoint, so the swap happens while the view is edge-on.
        if ("0".equals(getRightBtn().getTag())) {
            setRightBtnBackgroud(R.drawable.movie_moviemain_rightbutgallary_xml);
            getRightBtn().setTag("1");
            getListView();
            rotateAnim = new RotateAnimation(cX, cY, true);
        } else if ("1".equals(getRightBtn().getTag())) {
            setRightBtnBackgroud(R.drawable.movie_moviemain_rightbut_xml);
            getRightBtn().setTag("0");
            getgalleryFlow();
            rotateAnim = new RotateAnimation(cX, cY, true);
        }
        if (rotateAnim != null) {
            rotateAnim.setInterpolatedTimeListener(this);
            rotateAnim.setFillAfter(true);
            movie_main_ll.startAnimation(rotateAnim);
        }
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {

        // For example, callbacks at 0.3 do nothing, the first one at 0.52 swaps the views, and
        // later ones find enableRefresh false.
        if (enableRefresh && interpolatedTime > 0.5f) {

            setHint();
            //重置激活刷新状态位
            enableRefresh = false;
        }
    }

    /**
     * 设置动画过程中隐藏显示gallery ,listview
     */
    public void setHint() {
        // Reads the tag already flipped by switchListView, so it shows the view being switched to.
        if ("1".equals(getRightBtn().getTag())) {
            mGalleryFrame.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
        } else if ("0".equals(getRightBtn().getTag())) {
            mGalleryFrame.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on each call, given only the current tab's list and null for the
     * other.
     */
    private void getListView() {
        if (mShowMark == 0) {
            mListAdapter = new TicketMovieSwitchListAdapter(mContext, mMovieHotFilmsList, null);
        } else if (mShowMark == 1) {
            mListAdapter = new TicketMovieSwitchListAdapter(mContext, null, mMovieShowingFilmsList);
        }
        mListview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListview.setAdapter(mListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(mContext, TicketMovieDetailActivity.class);
                if (mShowMark == 0) {
                    // The position indexes the same tab list that backs the adapter, and the
                    // detail screen also receives mShowMark as the show type.
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO", mMovieHotFilmsList.get(position).getFilmId());
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME", mMovieHotFilmsList.get(position).getFilmName());
                } else {
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO", mMovieShowingFilmsList.get(position).getFilmId());
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME", mMovieShowingFilmsList.get(position).getFilmName());
                }
                it.putExtra("TicketMovieDetailActivity.BUNDLE_SHOWTYPE", mShowMark);
                startActivityForResult(it, 520);
            }
        });
    }

    private void getgalleryFlow() {

        mGalleryFlow.setFadingEdgeLength(0);
        mGalleryFlow.setSpacing(20);
        // A new adapter is built on each call, for the tab chosen by mShowMark.
        if (mShowMark == 0) {
            mShowNowAdapter = new TicketMovieAdapter(mContext, mMovieHotFilmsList, ISWIFIOR3G);
            mGalleryFlow.setAdapter(mShowNowAdapter);
        } else if (mShowMark == 1) {
            mWillShowAdapter = new TicketMovieShowingFilmsAdapter(mContext, mMovieShowingFilmsList, ISWIFIOR3G);
            mGalleryFlow.setAdapter(mWillShowAdapter);
        }
        mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(mContext, TicketMovieDetailActivity.class);
                if (mShowMark == 0) {
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO", mMovieHotFilmsList.get(position).getFilmId());
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME", mMovieHotFilmsList.get(position).getFilmName());
                } else {
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO", mMovieShowingFilmsList.get(position).getFilmId());
                    it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME", mMovieShowingFilmsList.get(position).getFilmName());
                }
                it.putExtra("TicketMovieDetailActivity.BUNDLE_SHOWTYPE", mShowMark);
                startActivityForResult(it, 520);
            }
        });
        // Each rebuild returns the gallery to the first film, which also resets the seek bar
        // through the selection listener.
        mGalleryFlow.setSelection(0);
    }

    private void getHotMovieList() {
        // If the previous task has not finished, the call does nothing, so rapid tab taps do not
        // start overlapping loads.
        if (AsyncTaskUtil.isAsyncTaskFinished(task)) {
            if (mShowMark == 0) {
                if (mMovieHotFilmsList == null) {
                    mMovieHotFilmsList = new ArrayList<MovieHotFilms>();
                }
                // A tab loads only once: with data present, only the seek bar range is set, for
                // example 8 films give max 7, which matches gallery positions 0 to 7.
                if (mMovieHotFilmsList.size() != 0) {
                    movie_move_seekbar.setMax(mMovieHotFilmsList.size() - 1);
                    return;
                }
                task = new MovieTask(mContext, "正在加载影票列表信息,请稍等");
            } else if (mShowMark == 1) {
                if (mMovieShowingFilmsList == null) {
                    mMovieShowingFilmsList = new ArrayList<MovieShowingFilms>();
                }
                if (mMovieShowingFilmsList.size() != 0) {
                    movie_move_seekbar.setMax(mMovieShowingFilmsList.size() - 1);
                    return;
                }
                task = new MovieTask(mContext, "正在加载影票列表信息,请稍等");
            }
            task.execute();
        }
    }


    /**
     * Loads the current tab's films in getData and applies them in doSucess, using shared activity
     * fields rather than return values.
     */
    private class MovieTask extends BaseTask {
        public MovieTask(Context context) {
            super(context);
        }

        public MovieTask(Context context, String loadingMessage) {
            super(loadingMessage, context);
        }

        @Override
        public String getData() throws Exception {
            // Fills mHotFilms or mShowingFilms and returns an error text when the response or its
            // list is null, and null when the data arrived.
            if (mShowMark == 0) {
                mHotFilms = MovieRestService.getHotFilms("320500", "");
                if (mHotFilms == null || mHotFilms.getList() == null) {
                    return "请求服务器失败，请稍后重试";
                }
            } else if (mShowMark == 1) {
                mShowingFilms = MovieRestService.getShowingFilms();
                if (mShowingFilms == null || mShowingFilms.getList() == null) {
                    return "请求服务器失败，请稍后重试";
                }
            }
            return null;
        }

        @Override
        public void onStateError(String resString) {
            // doFail, which always follows, adds the no-data overlay.
            DialogHelper.showToast(TicketMovieActivity.this, "当前处于无网络状态哦");
        }

        @Override
        public void doSucess() {
            // Appends rather than replaces, which works because loads start only while the tab's
            // list is empty; for example 12 hot films give a seek bar max of 11.
            setFailImageGone();
            if (mShowMark == 0) {
                if (mHotFilms != null && mHotFilms.getList() != null) {
                    mMovieHotFilmsList.addAll(mHotFilms.getList());
                    mShowNowAdapter.notifyDataSetChanged();
                } else {
                    setNoDateBackground();
                }
                movie_move_seekbar.setMax(mMovieHotFilmsList.size() - 1);
            } else if (mShowMark == 1) {
                if (mShowingFilms != null && mShowingFilms.getList() != null) {
                    mMovieShowingFilmsList.addAll(mShowingFilms.getList());
                    // Creates the now-showing adapter if none exists yet, so the notify call below
                    // always has a target.
                    if (mWillShowAdapter == null) {
                        mWillShowAdapter = new TicketMovieShowingFilmsAdapter(mContext, mMovieShowingFilmsList, ISWIFIOR3G);
                    }
                    mWillShowAdapter.notifyDataSetChanged();
                } else {
                    setNoDateBackground();
                }
                movie_move_seekbar.setMax(mMovieShowingFilmsList.size() - 1);
            }
            // In list mode the list adapter wraps the same list and must be told about the new
            // items as well.
            if ("1".equals(getRightBtn().getTag())) {
                mListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void doFail() {
            // Shows the no-data background that doSucess hides with setFailImageGone on a later
            // successful load.
            setNoDateBackground();
        }
    }

    /**
     * Created with the activity, so messages from the gallery listener are handled on the same
     * thread that owns the seek bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    movie_move_seekbar.setProgress(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // The analytics resume and pause calls are paired across the activity's visible lifetime.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void reLoadDate() {
        // Retries the current tab; as in getHotMovieList, nothing happens if that tab already has
        // films or a task is still running.
        getHotMovieList();
    }
}
