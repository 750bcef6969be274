/*
 * Subclass of VideoFragment whose only change is the type string it returns.
 */
package net.ralrivia.wxqd.activity.live;

/**
 * Voice tab of FragmentAdapter: the live radio channels (isTvVideo "0").
 */
public class VocieFragment extends VideoFragment {

	@Override
	protected String getType() {
		return "0";
	}
}
