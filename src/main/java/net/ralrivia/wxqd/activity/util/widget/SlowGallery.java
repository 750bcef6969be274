/*
 * Carousel of caller-supplied ImageViews. setImages wraps the list in an adapter. The selection
 * listener sets the matching title in the title view and moves the GroupLocation dots. A fling
 * moves exactly one item.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐图轮播：每次滑动只翻一张，选中项变化时更新标题与位置指示点
 */
public class SlowGallery extends Gallery {
	private List<ImageView> mImages = new ArrayList<ImageView>();
	private List<String> mTitles = new ArrayList<String>();
	private TextView mTitleView;
	private GroupLocation mLocation;

	public SlowGallery(Context context) {
		this(context, null);
	}

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A position without a title leaves the previous text in place.
				if (mTitleView != null && position < mTitles.size()) {
					mTitleView.setText(mTitles.get(position));
				}
				if (mLocation != null) {
					mLocation.showIndex(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * The list is not copied; the adapter reads mImages for each call.
	 */
	public void setImages(ArrayList<ImageView> images) {
		mImages = images;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public Object getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored: each position always returns its own ImageView instance,
				// with its layout params reset to fill the gallery.
				ImageView image = mImages.get(position);
				image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				return image;
			}
		});
	}

	public void setTitleList(ArrayList<String> titles) {
		mTitles = titles;
		// Updates the visible title at once when an item is already selected, since the listener
		// only fires on selection changes.
		if (mTitleView != null && getSelectedItemPosition() >= 0 && getSelectedItemPosition() < titles.size()) {
			mTitleView.setText(titles.get(getSelectedItemPosition()));
		}
	}

	public void setTitleView(TextView titleView) {
		mTitleView = titleView;
	}

	public void setLocation(GroupLocation location) {
		mLocation = location;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward fling (positive velocity) steps to the previous item.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
