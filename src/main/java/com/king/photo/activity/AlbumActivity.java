/*
 * onCreate builds the picker: image paths are read once from MediaStore, shown through an inner
 * adapter and toggled in mChecked. The limit counts pictures already in Bimp.tempSelectBitmap plus
 * this screen's checks. The finish button only appends to that shared list, so the caller sees the
 * choice there rather than in a result, and back leaves the list unchanged.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.king.photo.R;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册多选：列出 MediaStore 里的图片（新的在前），点选/取消，
 * 连同已选的合计不超过 Bimp.MAX 张；“完成”把所选加入 Bimp.tempSelectBitmap 后返回
 */
public class AlbumActivity extends Activity {

	private final List<String> mPaths = new ArrayList<String>();
	/**
	 * Checked paths in tap order, which is also the order they are appended on finish.
	 */
	private final List<String> mChecked = new ArrayList<String>();
	private Button mOkButton;
	private AlbumAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		mOkButton = (Button) findViewById(R.id.ok_button);
		GridView grid = (GridView) findViewById(R.id.myGrid);
		grid.setEmptyView(findViewById(R.id.myText));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (String path : mChecked) {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});
		// Paths must be loaded and the adapter set before clicks arrive, since toggle reads mPaths
		// and calls the adapter.
		loadImages();
		mAdapter = new AlbumAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(mPaths.get(position));
			}
		});
		// Runs once at start so the button shows the current total and stays disabled until
		// something is checked.
		updateOkButton();
	}

	/** 读 MediaStore 中的图片路径 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, and the grid then shows its empty view.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file is gone from storage are skipped, so grid positions cover only
				// existing files.
				if (path != null && new File(path).exists()) {
					mPaths.add(path);
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void toggle(String path) {
		// Unchecking always succeeds; checking is refused when shared and local picks already
		// reach Bimp.MAX. For example, with a MAX of 9, 3 earlier picks and 6 checks, a tenth tap
		// only shows the toast.
		if (mChecked.remove(path)) {
			mAdapter.notifyDataSetChanged();
		} else if (Bimp.tempSelectBitmap.size() + mChecked.size() >= Bimp.MAX) {
			Toast.makeText(this, getString(R.string.only_choose_num, Bimp.MAX), Toast.LENGTH_SHORT).show();
		} else {
			mChecked.add(path);
			mAdapter.notifyDataSetChanged();
		}
		updateOkButton();
	}

	private void updateOkButton() {
		mOkButton.setText(getString(R.string.finish, Bimp.tempSelectBitmap.size() + mChecked.size(), Bimp.MAX));
		mOkButton.setEnabled(!mChecked.isEmpty());
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.plugin_camera_select_imageview,
						parent, false);
			}
			String path = mPaths.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
			// Views are recycled, so both the image and the check mark are set on every bind.
			Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into(image);
			convertView.findViewById(R.id.choosedbt)
					.setVisibility(mChecked.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
