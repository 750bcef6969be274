/*
 * A BaseActivity subclass that adds no members or behaviour of its own.
 */
package net.ralrivia.wxqd.activity.setting;

import net.ralrivia.wxqd.activity.common.BaseActivity;

public class SetingChangItemImageActivity extends BaseActivity {

}
