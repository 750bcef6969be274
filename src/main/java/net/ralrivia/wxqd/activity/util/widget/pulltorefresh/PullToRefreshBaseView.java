/*
 * Pull-to-refresh container: a header TextView of height 0 sits above the content view made by
 * createRefreshableView. A downward drag that starts while isReadyForPull is true grows the header
 * to half the drag distance. Releasing at or past the threshold keeps the header open, shows the
 * refreshing text and calls onRefresh. The header stays open until the caller calls
 * onRefreshComplete; a shorter drag or a cancel collapses it.
 */
package net.ralrivia.wxqd.activity.util.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：顶部提示条 + 可刷新的内容视图。内容在顶端时下拉超过阈值并松手即进入刷新状态，
 * 回调 OnRefreshListener.onRefresh()，数据加载后调用 onRefreshComplete() 收起。
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";

	private final TextView mHeader;
	private final T mRefreshableView;
	private final int mTouchSlop;
	/**
	 * 60 dp in pixels: 120 px at density 2.
	 */
	private final int mThreshold;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mDownY;

	public PullToRefreshBaseView(Context context) {
		this(context, null);
	}

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText(TEXT_PULL);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from this constructor before subclass fields are initialised, so an
		// implementation must not rely on its own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 创建内容视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容视图是否已在顶端，可以下拉 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新结束，收起提示条 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText(TEXT_PULL);
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture from the content only for a downward move past the slop, while not
			// refreshing and with the content at its top.
			if (!mRefreshing && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mDragging = true;
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Half of the pull, for resistance: 240 px of drag gives a 120 px header, which reaches a
		// 120 px threshold.
		int height = (int) Math.max(0, (event.getY() - mDownY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Also starts the drag here for touches that no child consumed and so never passed
			// through interception.
			if (!mDragging && !mRefreshing && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mDragging = true;
			}
			if (mDragging) {
				setHeaderHeight(height);
				mHeader.setText(height >= mThreshold ? TEXT_RELEASE : TEXT_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Only a real release refreshes; ACTION_CANCEL always collapses the header.
				if (height >= mThreshold && event.getAction() == MotionEvent.ACTION_UP) {
					mRefreshing = true;
					mHeader.setText(TEXT_REFRESHING);
					// The header stays at exactly the threshold height until onRefreshComplete.
					setHeaderHeight(mThreshold);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			return true;
		default:
			return true;
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.height = height;
		mHeader.setLayoutParams(lp);
	}
}
