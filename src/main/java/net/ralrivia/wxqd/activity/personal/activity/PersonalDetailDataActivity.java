/*
 * Reads the logged-in user from static fields of Constant once, when created, and fills the name,
 * mobile, sex icon and avatar; nothing refreshes them while the screen stays open. onResume and
 * onPause report the page start and end to both analytics libraries.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personal.model.UserInfo;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 个人详细资料：头像、用户名、手机号与性别，取自已登录用户的信息。
 */
public class PersonalDetailDataActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_data);
		setTitle("个人资料");
		// May be null: the mobile then comes from Constant.userPhoneNum and the avatar keeps the
		// layout's image. A userSex of 2 picks the woman icon; any other value shows the man icon.
		UserInfo info = Constant.userInfo;
		((TextView) findViewById(R.id.personal_data_name)).setText(Constant.userName);
		((TextView) findViewById(R.id.personal_data_mobile)).setText(info == null ? Constant.userPhoneNum : info.getMobile());
		((ImageView) findViewById(R.id.personal_data_sex)).setImageResource(Constant.userSex == 2
				? R.drawable.personal_data_woman_selected : R.drawable.personal_data_man_selected);
		// The avatar loads only when both the user info and its address exist.
		if (info != null && info.getAvatar() != null) {
			MyApplication.getApp().displayImage(this, (ImageView) findViewById(R.id.personal_data_pic),
					info.getAvatar(), R.drawable.traffic_list_headicon_user);
		}
	}

	@Override
	protected void onResume() {
		// The page name must match the one passed to onPageEnd in onPause for each library to pair
		// the two.
		MobclickAgent.onPageStart("个人中心-个人资料");
		StatService.onPageStart(this, "个人中心-个人资料");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-个人资料");
		StatService.onPageEnd(this, "个人中心-个人资料");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
