/*
 * Drives the home-page top list of saved queries: the constructor turns each MainTopTagImpl's TYPE
 * into a view kind once, and getView switches on that array to build a query-entry row with two
 * buttons, a driving-licence card or a vehicle card. Every card and entry button launches its
 * activity only after checkLogin finds a non-zero Constant.userId; otherwise a login prompt
 * appears. Vehicle pictures come from an on-disk ImageThreadLoader, and ImageLoadListener later
 * places a loaded picture into the row still showing that position.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.violation.activity.DrivingLicenceCheckActivity;
import net.ralrivia.wxqd.activity.violation.activity.MotorVehicleCheckActivity;
import net.ralrivia.wxqd.activity.violation.activity.NewSearchResult4DriLicActivity;
import net.ralrivia.wxqd.activity.violation.activity.NewSearchResult4MotVehActivity;
import net.ralrivia.wxqd.activity.violation.entity.MainTopTagImpl;

/**
 * 首页上方 UI显示的主要适配器 0、查询入口 1、驾照 2、车辆
 * 
 */
public class NewTopDataAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<MainTopTagImpl> list;
	private ImageThreadLoader imageLoader;
	/**
	 * View kind for each position, filled once by initData: 0 query-entry row, 1 licence card, 2
	 * vehicle card. Its length is the list size at construction.
	 */
	private int[] temp;

	public NewTopDataAdapter(Context context, List<MainTopTagImpl> list) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		imageLoader = ImageThreadLoader.getOnDiskInstance(context);
		// initData reads the field list, so list must be assigned before this call.
		temp = initData(list);
		Log.e("违章查询--->", "int[] temp-->" + temp);
	}

	// 确定每一项的类型
	private int[] initData(List<MainTopTagImpl> lists) {

		// Java zeroes the new array, so an entry with a blank or unrecognised TYPE keeps kind 0
		// and is drawn as the query-entry row.
		int[] types = new int[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			MainTopTagImpl impl = list.get(i);
			String temp = impl.getTYPE();
			if (AppUtils.isBlank(temp))
				continue;
			if (temp.equals("1"))
				types[i] = 1;
			if (temp.equals("2"))
				types[i] = 2;

			// Index 10 is forced to kind 0 whatever its TYPE, so an eleventh entry with TYPE "1"
			// still shows the query-entry row.
			if (temp.equals("0") || i == 10)
				types[i] = 0;
		}
		return types;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed, so AdapterView.getItemAtPosition returns null for
		// every row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	synchronized public View getView(int position, View convertView,
			ViewGroup parent) {
		return drawView(position, convertView, parent);
	}

	synchronized private View drawView(final int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		final MainTopTagImpl impl = list.get(position);

		// The switch uses the precomputed kind, not the entry's TYPE; a position beyond the array
		// length throws ArrayIndexOutOfBoundsException.
		switch (temp[position]) {
		case 0:// 查询入口
			// Every call inflates a new view, discarding convertView, and both halves of the row
			// route their clicks to this adapter's onClick.
			view = inflater.inflate(R.layout.homepager_top_infocheck, null);
			LinearLayout btnLeftLayout = (LinearLayout) view
					.findViewById(R.id.left_ll);
			LinearLayout btnRightLayout = (LinearLayout) view
					.findViewById(R.id.right_ll);
			btnLeftLayout.setOnClickListener(this);
			btnRightLayout.setOnClickListener(this);
			break;
		case 1:// 驾照查询
			view = inflater.inflate(R.layout.violation_car_person,
					null);
			for (int j = position; j <= list.size(); j++) {
				RelativeLayout personRl = (RelativeLayout) view
						.findViewById(R.id.car_person_rl_click);
				TextView nameTextView = (TextView) view
						.findViewById(R.id.violation_car_personname);

				TextView licenseTextView = (TextView) view
						.findViewById(R.id.violation_license);
				TextView dateTextView = (TextView) view
						.findViewById(R.id.violation_car_date);

				nameTextView.setText(new StringBuilder().append(impl.getXM())
						.toString());

				licenseTextView.setText("准驾车型: " + impl.getZJCX());

				// Keeps only the text before the first space, dropping any time-of-day part; a
				// value without a space is shown whole, and a null value throws.
				dateTextView.setText("有效日期: " + impl.getYXQZ().split(" ")[0]);

				// impl is final and captured, so each card's click queries the record it was drawn
				// from.
				personRl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 判断是否登录
						if (checkLogin()) {
							Intent intent = new Intent(context,
									NewSearchResult4DriLicActivity.class);

							intent.putExtra("jszbh", impl.getJSZH());
							intent.putExtra("dabh", impl.getDABH());
							intent.putExtra(
									"NewSearchResult4DriLicActivity.TAG", "1");
							context.startActivity(intent);
						}
					}
				});

			}
			break;

		case 2:// 机动车查询
			view = inflater.inflate(R.layout.violation_car_detail,
					null);
			for (int j = position; j <= list.size(); j++) {
				RelativeLayout detailRl = (RelativeLayout) view
						.findViewById(R.id.car_detail_rl_click);
				TextView carNumTextView = (TextView) view
						.findViewById(R.id.violation_car_num);

				TextView carModelTextView = (TextView) view
						.findViewById(R.id.violation_car_model);

				ImageView imageView = (ImageView) view
						.findViewById(R.id.violation_main_car_image);

				carNumTextView.setText(new StringBuilder().append(
						impl.getHPHM()).toString());

				carModelTextView.setText(new StringBuilder().append(
						impl.getCLPP1()).toString());

				String imgAdvUrl = impl.getImageUrl();
				// A blank URL skips loading and leaves the layout's image in place.
				if (!AppUtils.isBlank(imgAdvUrl)) {
					// parent is cast to AdapterView, so this adapter must back an AdapterView; the
					// listener gets this position and parent so its callback can locate the row
					// later.
					Drawable cachedImage = imageLoader.loadImage(imgAdvUrl,
							new ImageLoadListener(position,
									(AdapterView<?>) parent));

					if (cachedImage == null) {

						// The placeholder goes in as a background, so a drawable later set with
						// setImageDrawable draws on top of it.
						imageView
								.setBackgroundResource(R.drawable.ui_choose_car_btn_left_img);
					} else {
						imageView.setImageDrawable(cachedImage);

					}
				}

				detailRl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (checkLogin()) {

							Intent intent01 = new Intent(context,
									NewSearchResult4MotVehActivity.class);
							// Frame number and plate travel as extras together with a "1" type
							// tag.
							intent01.putExtra("edtCarJia", impl.getCLSBDH());
							intent01.putExtra("edtCarNum", impl.getHPHM());
							intent01.putExtra(
									"NewSearchResult4MotVehActivity.type_tag",
									"1");
							context.startActivity(intent01);
						}
					}
				});
			}
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * 检查登录
	 */
	private boolean checkLogin() {

		// 没有登录 ，提示
		if (Constant.userId == 0) {
			// A userId of 0 counts as logged out: the alert's listener opens LoginActivity and
			// false is returned, so the caller skips its navigation.
			DialogHelper.showAlert(context, false, false, "提示",
					"您还没有登录，请登录后继续", "登录", null, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					});

			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the two buttons of the query-entry row; nothing happens unless checkLogin
		// passes.
		if (checkLogin()) {
			switch (v.getId()) {
			case R.id.left_ll:// 机动车查询

				// Exactly ten saved entries first shows a warning whose listener starts the same
				// screen; e.g. nine entries open MotorVehicleCheckActivity at once. A size above
				// ten also skips the warning.
				if (list.size() == 10) {
					DialogHelper.showAlert(
							context,
							false,
							true,
							"提示",
							"信息存储已满，查询的记录将无法保存，建议删除一些记录。",
							"确定",
							"取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											context,
											MotorVehicleCheckActivity.class);
									intent.putExtra("settype", "1");
									context.startActivity(intent);
								}
							});
				} else {
					Intent intent = new Intent(context,
							MotorVehicleCheckActivity.class);
					intent.putExtra("settype", "1");
					context.startActivity(intent);
				}
				break;

			case R.id.right_ll:// 驾照查询

				// Same ten-entry check as the vehicle button, but DrivingLicenceCheckActivity
				// starts without a settype extra.
				if (list.size() == 10) {
					DialogHelper.showAlert(
							context,
							false,
							true,
							"提示",
							"信息存储已满，查询的记录将无法保存，建议删除一些记录。",
							"确定",
							"取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											context,
											DrivingLicenceCheckActivity.class);
									context.startActivity(intent);

								}
							});
				} else {
					Intent intent = new Intent(context,
							DrivingLicenceCheckActivity.class);
					context.startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Updates a vehicle card once its image arrives, looking the row up again instead of holding
	 * its ImageView.
	 */
	private class ImageLoadListener implements ImageThreadLoader.ImageLoadedListener {

		private int position;
		private AdapterView<?> parent;

		public ImageLoadListener(int position, AdapterView<?> parent) {
			this.position = position;
			this.parent = parent;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// Converts the adapter position to a child index, e.g. position 7 with first visible 5
			// gives child 2; a row scrolled out of view gives an out-of-range index, for which
			// getChildAt returns null.
			View itemView = parent.getChildAt(position
					- parent.getFirstVisiblePosition());
			if (itemView != null) {
				ImageView img = (ImageView) itemView
						.findViewById(R.id.violation_main_car_image);

				// The child found may be another kind of row without the car image, in which case
				// findViewById returns null.
				if (img != null) {
					img.setImageDrawable(imageBitmap);
				}
			}
		}
	}

}
