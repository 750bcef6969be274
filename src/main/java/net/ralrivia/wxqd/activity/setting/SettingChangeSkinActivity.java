/*
 * Records the screen's density and size in shared Constant fields, chooses a size class for the
 * skin-change screen, and wires its change button. The class is kept in tag as "1", "2" or "3",
 * based on density and width.
 */
package net.ralrivia.wxqd.activity.setting;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.MyGridView;

public class SettingChangeSkinActivity extends BaseActivity {

	private String tag = null;
	int[] itemImage2 = {};
	private SettingCoverFlow cf;
	private Button changeBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.ui_setting_change_image_layout);
		Constant.activityList.add(this);
		DisplayMetrics dm = new DisplayMetrics();
		// 实例化DisplayMetrics
		Display display = getWindowManager().getDefaultDisplay();// 获取当前手机屏幕信息
		display.getMetrics(dm);// 将信息填入实例化的DisplayMetrics参数中
		Constant.density = dm.density;
		Constant.density = dm.density;
		// Width and height are the Display's pixel sizes, stored in Constant beside the density.
		Constant.screenWidth = display.getWidth();
		Constant.screenHeight = display.getHeight();

		// A density of at most 1 gives "1". A density above 1 and up to 1.5 gives "2". A density
		// above 1.5 gives "3" only when the width is at least 700 pixels. For example, density 2.0
		// with width 720 gives "3", while density 2.0 with width 480 gives "2".
		if (Constant.density <= 1) {
			tag = "1";
		} else if (1 < Constant.density && Constant.density <= 1.5) {
			tag = "2";

		} else if (1.5 < Constant.density) {
			if (Constant.screenWidth >= 700) {
				tag = "3";
			} else {
				tag = "2";
			}
		}

		cf = (SettingCoverFlow) findViewById(R.id.gallery);
		
		changeBtn = (Button) findViewById(R.id.change_item_name_btn);
		changeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater mInflater1 = SettingChangeSkinActivity.this.getLayoutInflater();
				View view = mInflater1.inflate(R.layout.main_page, null);
				MyGridView mgv = (MyGridView) view.findViewById(R.id.gridview);
				// Builds one map per entry of itemImage2 under the key "ItemImage2". With the
				// array empty as declared, the list stays empty.
				ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();  
        		for(int i=0;i<itemImage2.length;i++){
        			HashMap<String,Object> map = new HashMap<String,Object>();
        			map.put("ItemImage2", itemImage2[i]);
        			arrayList.add(map);
        		}
				
			}
		});
	}
}
