/*
 * Shows the skin presets in a cover-flow gallery and lets the user apply one. Selecting an item
 * sets the title to that preset's name and compares its position with the index saved under
 * BUNDKE_KEY_SKIN, which labels the button as in use or apply. Applying a different position saves
 * it and brings MainPageActivity back to the front. onCreate also records screen density and size
 * in Constant and buckets the density into tag.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.mainPage.MainPageActivity;
import net.ralrivia.wxqd.activity.mainPage.SkinImpl;
import net.ralrivia.wxqd.activity.mainPage.SkinProgramIconImpl;
import net.ralrivia.wxqd.activity.mainPage.SkinProgrambackgroundImpl;
import net.ralrivia.wxqd.activity.personal.adapter.ChangeItemAdapter;
import net.ralrivia.wxqd.activity.setting.SettingCoverFlow;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;

public class SetingChangItemImageActivity extends BaseActivity {
	private Button changeBtn = null;
	private SettingCoverFlow cf = null;							
	private String tag = null;
	private String pid = null;
	private String TAG = null;
	private List<SkinProgrambackgroundImpl> skinProgrambackgList = null;
	private List<SkinProgramIconImpl> skinProgramIconList = null;
	private ImageThreadLoader imageLoader;
	private int imagTag = 0;
	private Dialog dialog;
	private int btnTag = -1;
	private List<SkinImpl> list = null;
	private String titleName = null;
	/**
	 * Preset names indexed by gallery position, so the adapter may offer at most three items
	 * before setTitle goes out of bounds.
	 */
	String[] titles = {"经典","可爱","油彩"};
	/**
	 * Preference key holding the chosen skin position; reads fall back to 0 when nothing is saved.
	 */
	public static final String BUNDKE_KEY_SKIN = "SetingChangItemImageActivity.BUNDKE_KEY_SKIN";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.ui_setting_change_image_layout);
		// Adds this screen to the shared static Constant.activityList.
		Constant.activityList.add(this);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		Constant.density = dm.density;//获取屏幕密度
		Constant.density = dm.density;
		Constant.screenWidth =display.getWidth();
		Constant.screenHeight = display.getHeight();
		// Density buckets: at most 1 gives "1", above 1 up to 1.5 gives "2", and above 1.5 gives
		// "3" only when the screen is at least 700 pixels wide. Density 2.0 with width 720 gives
		// "3"; with width 480 it gives "2".
		if(Constant.density <= 1) {
			tag = "1";
		}else if(1<Constant.density && Constant.density <= 1.5) {
			tag = "2";
		}else if(1.5<Constant.density) {
			if(Constant.screenWidth>=700) {
				tag = "3";
			}else {
				tag = "2";
			}
		}
		findView();
	}

	private void findView() {
		changeBtn = (Button) findViewById(R.id.change_item_name_btn);
		cf = (SettingCoverFlow) findViewById(R.id.gallery);
		showCoverView() ;
	}


	private void showCoverView() {
		ChangeItemAdapter adapter = new ChangeItemAdapter(this);
		cf.setSpacing(60);
		cf.setAdapter(adapter);
		cf.setAnimationDuration(1500);
		cf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				setTitle(titles[arg2]);
				// Read on every selection, so the label follows the latest saved skin; with
				// nothing saved, position 0 counts as in use.
				final int selectedItem = SharedprefUtil.getInt(SetingChangItemImageActivity.this,BUNDKE_KEY_SKIN, 0);
				// 默认首页是第一个
				if(selectedItem ==arg2 )
					changeBtn.setText("使用中");
				else 
					changeBtn.setText("应用");
				// The listener is replaced on each selection and captures that position and saved
				// index, so the button acts on the item selected most recently.
				changeBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(selectedItem ==arg2 ) {
							// 提示已经是正在使用的皮肤
							Toast.makeText( SetingChangItemImageActivity.this, "该皮肤您正在使用中", 3).show();
						} else {
							// 如果未选中, 就去保存  并将mainpage返回首页
							SharedprefUtil.save(SetingChangItemImageActivity.this,BUNDKE_KEY_SKIN,arg2);
							Intent i = new Intent();
							i.setClass(SetingChangItemImageActivity.this, MainPageActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
							// MainPageActivity in the task, this screen included, so the main page
							// shows again.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    			startActivity(i);
						}
					}
				});
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
	}

	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-UI设置");
		StatService.onPageStart(this, "个人中心-UI设置");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-UI设置");
		StatService.onPageEnd(this, "个人中心-UI设置");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
