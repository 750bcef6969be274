/*
 * Full-screen guide. A ViewPager shows the four guide images in order, each page an ImageView
 * created on demand and removed when the pager destroys it. Tapping the last page closes the
 * activity.
 */
package net.ralrivia.wxqd.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;

/**
 * 使用帮助：逐页滑动的引导图，点最后一页关闭。
 */
public class SettingHelpActivity extends Activity {

	/**
	 * The order here is the page order, and the last entry is the only page that finishes on tap.
	 */
	private static final int[] GUIDES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_activity);
		ViewPager pager = (ViewPager) findViewById(R.id.setting_help_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return GUIDES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(SettingHelpActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(GUIDES[position]);
				if (position == GUIDES.length - 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// This removal pairs with addView in instantiateItem; without it, destroyed pages
				// would pile up in the container.
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
