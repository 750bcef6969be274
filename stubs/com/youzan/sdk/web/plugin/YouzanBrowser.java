// Stand-in for the Youzan shop SDK's web view (not served): a plain WebView that hands the page's
// file chooser to the app's callback and the chosen file back to the page.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouzanBrowser extends WebView {
	public interface OnChooseFile {
		void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
	}

	private static final int REQUEST_CHOOSE_FILE = 0x5a5a;
	private OnChooseFile onChooseFile;
	private ValueCallback<Uri[]> pendingFile;

	public YouzanBrowser(Context context) {
		this(context, null);
	}

	public YouzanBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				if (onChooseFile == null) return false;
				pendingFile = callback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
				try {
					onChooseFile.onWebViewChooseFile(intent, REQUEST_CHOOSE_FILE);
				} catch (ActivityNotFoundException e) {
					pendingFile = null;
					return false;
				}
				return true;
			}
		});
	}

	public void setOnChooseFileCallback(OnChooseFile callback) {
		onChooseFile = callback;
	}

	/** Passes a chooser result to the page; false when the result is not the page's. */
	public boolean isReceiveFileForWebView(int requestCode, Intent data) {
		if (requestCode != REQUEST_CHOOSE_FILE || pendingFile == null) return false;
		pendingFile.onReceiveValue(data == null || data.getData() == null ? null : new Uri[] { data.getData() });
		pendingFile = null;
		return true;
	}

	/** Goes one page back; false when there is no page to go back to. */
	public boolean pageGoBack() {
		if (!canGoBack()) return false;
		goBack();
		return true;
	}
}
