/*
 * WebView subclass that only forwards the two standard constructors, so layouts can name it.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 新闻正文用的 WebView
 */
public class ObservableWebView extends WebView {

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
