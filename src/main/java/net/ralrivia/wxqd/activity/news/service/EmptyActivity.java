/*
 * Activity subclass that adds nothing, so it behaves exactly like the plain base Activity.
 */
package net.ralrivia.wxqd.activity.news.service;

import android.app.Activity;

public class EmptyActivity extends Activity {
}
