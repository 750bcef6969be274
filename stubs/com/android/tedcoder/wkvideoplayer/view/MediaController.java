// Stand-in for the tedcoder SuperVideoPlayer library (not served): the player's control bar, known
// here only by its page types (full screen or in the page).
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
	public enum PageType {
		EXPAND, SHRINK
	}
}
