/*
 * A pager adapter that shows one news article per page in a WebView inflated from a shared layout.
 * With a network connection a page loads the article's server URL, built from Constant.IP, the
 * news id and the app version. Without one it loads HTML stored in a local SQLite table, with a
 * CSS asset placed in front. Each WebView created is recorded by position in mWebviewMap so the
 * host can reach it through getWebView, and load progress is pushed to the hosting Activity. The
 * context must therefore be an Activity, since the progress callback casts it.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.widget.MyWebViewClient;
import net.ralrivia.wxqd.activity.util.widget.ObservableWebView;

/**
 * 新闻内容浏览的适配器
 */
public class NewsContentAdapter extends PagerAdapter {

    private final String TAG = "NewsContentAdapter";
    /**
     * 父Context
     */
    private Context mContext;
    /**
     * 新闻模型列表
     */
    private ArrayList<NewsModel> mNewsModelList;
    /**
     * 布局填充器
     */
    private LayoutInflater mInflater;

    /**
     * webView的mapping,其中key是View的position位置，value是对应的webView
     */
    private HashMap<Integer, ObservableWebView> mWebviewMap;
    /**
     * Passed to every MyWebViewClient created here; this adapter posts nothing to it itself.
     */
    private Handler mHandler;

    /**
     * @param context       父Activity
     * @param mNewsModelList 新闻模型列表
     * @param handler
     */
    public NewsContentAdapter(Context context,
                              ArrayList<NewsModel> mNewsModelList, Handler handler) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.mNewsModelList = mNewsModelList;

        // 保存对应的webView
        this.mWebviewMap = new HashMap<>();

        // 保存handler
        this.mHandler = handler;
    }


    @Override
    public int getCount() {
        // One page per model; the list must not be null.
        return mNewsModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed. mWebviewMap keeps its entry for this position until a later
        // instantiateItem at the same position replaces it.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; container.addView attaches it at the end.
        View view = mInflater.inflate(R.layout.news_content_adapter, null);

        // 创建webView和缓存数据
        final ObservableWebView webView = (ObservableWebView) view.findViewById(R.id.news_content_adapter_webview);
        // Overwrites any WebView stored earlier for this position, so getWebView returns the most
        // recently created page there.
        this.mWebviewMap.put(position, webView);
        // 创建progressBar
        final ProgressBar bar = (ProgressBar) view.findViewById(R.id.news_content_adapter_progressBar);

        // 获取新闻Id
        String newsIdString = mNewsModelList.get(position).getNewsId();

        // 如果网络连接成功，则在线浏览
        if (HttpConnUtil.checkNetworkConnectionState(mContext)) {
            // For example, news id 123 gives Constant.IP + "news/Clientview/123.html?appVersion="
            // followed by Constant.appVersion.
            String url = Constant.IP + "news/Clientview/" + newsIdString + ".html" + "?appVersion=" + Constant.appVersion;
            webView.loadUrl(url);

        }
        // 否则离线浏览
        else {
            // The offline page is filled from the database synchronously, before the view is added
            // to the pager.
            addOfflineData(newsIdString, webView);

        }

        // 设置scrollBarStyle为SCROLLBARS_OUTSIDE_OVERLAY：滚动条在视图边缘外侧以覆盖模式显示
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置
        webView.setWebViewClient(new MyWebViewClient(mContext, null, mHandler));

        // 设置添加进度条
        webView.setWebChromeClient(new WebChromeClient() {
            // Activity.setProgress takes 0 to 10000, so the WebView's 0 to 100 progress is scaled
            // by 100; for example, 45 becomes 4500.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                /**
                 * 设置进度
                 */
                // 通过Activity的setProgress()方法来控制进度
                ((Activity) mContext).setProgress(newProgress * 100);
                // At 100 percent, injected JavaScript gives the element with id contid 60px top
                // and bottom margins and sets its class to "news" plus the FONT_SIZE entry chosen
                // by NEWS_CONTENT_FONT_SIZE, which must be a valid index into that array.
                if (newProgress == 100) {
                    // 完成加载后重新设置下格式
                    webView.loadUrl("javascript:document.getElementById('contid').style.marginTop = '60px';"
                            + "document.getElementById('contid').style.marginBottom = '60px';"
                            + "document.getElementById('contid').setAttribute('class','news"
                            + Constant.FONT_SIZE[Constant.NEWS_CONTENT_FONT_SIZE]
                            + "')");
                }


            }
        });

        // Adds the page to the pager and returns its root, which isViewFromObject later matches.
        container.addView(view);

        return view;
    }

    /**
     * 获取指定位置的webView
     *
     * @param position
     * @return
     */
    public ObservableWebView getWebView(int position) {
        // Returns null for a position where no page has been created yet.
        return this.mWebviewMap.get(position);
    }

    /**
     * 添加离线数据
     *
     * @param newsIdString
     * @param webView
     */
    private void addOfflineData(String newsIdString, WebView webView) {

        // css stays empty until the first row with content, so the asset is normally read at most
        // once per call.
        String css = "";
        DatabaseHelper helper = new DatabaseHelper(mContext);
        SQLiteDatabase sql = helper.getReadableDatabase();
        Cursor cursor = sql.rawQuery("SELECT news_context,news_id FROM news_context_sztv WHERE news_id=?",
                new String[]{String.valueOf(newsIdString)});

        // Every row with non-empty content reloads the WebView, so when several rows share the id,
        // the last one is shown; with no matching row nothing is loaded.
        while (cursor.moveToNext()) {
            if (!cursor.getString(0).equals("")) {
                if (css.equals("")) {
                    try {
                        InputStream is = mContext.getAssets().open("styleNews.css");
                        byte[] buffer = new byte[8192];
                        // The CSS is taken from a single read of up to 8192 bytes, and count is
                        // the number of bytes that read returned.
                        int count = is.read(buffer);
                        css = new String(buffer, 0, count, "utf-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On failure the page still loads, with an empty style block, and the next
                        // row tries the asset again because css is still empty.
                        css = "";
                    }
                }

                // Both the base URL and the history URL are null, and the CSS is inlined ahead of
                // the stored HTML.
                webView.loadDataWithBaseURL(null, "<style>" + css + "</style>" + cursor.getString(0), "text/html", "utf-8", null);
            }
        }
        // The cursor and the database are closed before returning; the DatabaseHelper is not kept.
        if (!cursor.isClosed()) {
            cursor.close();
        }

        if (sql.isOpen()) {
            sql.close();
        }
    }

}
