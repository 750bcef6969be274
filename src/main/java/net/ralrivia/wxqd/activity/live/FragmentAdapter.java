/*
 * Pager adapter with two pages: position 0 builds a VideoFragment, position 1 a VocieFragment, and
 * any other position returns null.
 */
package net.ralrivia.wxqd.activity.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 
 * @ClassName: FragmentAdapter
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * getCount returns this, so the pager only asks for positions 0 and 1.
	 */
	public static final int TAB_COUNT = 2;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new VideoFragment();
			break;
		case 1:
			VocieFragment categoryFragment = new VocieFragment();
			fragment = categoryFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}
}
