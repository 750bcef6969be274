/*
 * Builds the home-page bottom cards from a list of AdvAllList entries, choosing each card's layout
 * by its list index rather than by any field of the entry. initData maps index 0 to weather, 1 to
 * fuel prices, 2 to car insurance and each later index to an advert image, and drawView switches
 * on that code. There are two card variants: with three or more entries the weather and fuel cards
 * read one set of attachment fields, and with fewer they read another. Advert images come through
 * the shared on-disk ImageThreadLoader, whose callback writes into the matching visible row. Cards
 * open NewGasStationActivity or ShowAdvWebAcitivity when clicked.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.mainPage.ShowAdvWebAcitivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.violation.activity.NewGasStationActivity;
import net.ralrivia.wxqd.activity.violation.entity.AdvAllAttachment;
import net.ralrivia.wxqd.activity.violation.entity.AdvAllList;

/**
 * 首页下面布局的适配器
 */
public class NewBottomViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	private List<AdvAllList> lists;
	private ImageThreadLoader imageLoader;
	/**
	 * Card type for each position, computed once from the list given to the constructor, so it
	 * must have one entry for every item that getCount reports.
	 */
	private int temp[];

	public NewBottomViewAdapter(Context context, List<AdvAllList> lists) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.lists = lists;
		imageLoader = ImageThreadLoader.getOnDiskInstance(this.context);
		temp = initData(lists);
	}

	private int[] initData(List<AdvAllList> lists) {
		// Worked example: five entries give {0, 1, 2, 3, 3}, and two entries give {0, 1}.
		int temp[] = new int[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			if (i == 0) {
				temp[0] = 0;
			}
			if (i == 1) {
				temp[1] = 1;
			}
			if (i == 2) {
				temp[2] = 2;
			}
			if (i > 2) {
				temp[i] = 3;
			}
		}
		return temp;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers cannot look
	 * entries up through the adapter.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		return drawView(position, convertView, parent);
	}

	/**
	 * convertView is never reused, because every case inflates a fresh layout, so each bind
	 * rebuilds the card and its listeners. Every entry needs non-null params, since getAttachment
	 * is reached for all positions, advert rows included.
	 */
	private synchronized View drawView(int position, View view, ViewGroup parent) {
		AdvAllList advAllList = lists.get(position);
		AdvAllAttachment attachment = lists.get(position).getParams()
				.getAttachment();
		// With three or more entries, this switch handles every code from 0 to 3; with fewer, temp
		// holds only 0 and 1, which the second switch covers.
		if (temp.length > 2) {
			switch (temp[position]) {
			case 0:// 天气
				view = inflater.inflate(R.layout.homepager_bottom_weather, null);
				TextView weatherTitle = (TextView) view
						.findViewById(R.id.txt_weather_name);
				TextView txtWeatherRain = (TextView) view
						.findViewById(R.id.txt_weather_rain);
				TextView txtWeatherWind = (TextView) view
						.findViewById(R.id.txt_weather_wind);
				TextView txtWeatherDate = (TextView) view
						.findViewById(R.id.txt_weather_time);
				TextView txtWeatherTemp = (TextView) view
						.findViewById(R.id.txt_weather_temp);
				TextView txtWeatherNote = (TextView) view
						.findViewById(R.id.txt_weather_note);
				ImageView weatherImg = (ImageView) view
						.findViewById(R.id.img_weather_change);

				String imgId = attachment.getWeatherimg() + "";
				// The weather image name has "big" removed before the lookup, and the drawable is
				// resolved in the package named here rather than in context.getPackageName().
				String tempImgId = imgId.replace("big", "") + "";
				if (imgId != null) {
					int resId = context.getResources().getIdentifier(tempImgId,
							"drawable", "net.ralrivia.wxqd.activity");
					weatherImg.setImageResource(resId);
				}
				weatherTitle.setText(advAllList.getName());
				txtWeatherRain.setText(advAllList.getParams().getAttachment()
						.getWeather()
						+ "");
				txtWeatherWind.setText(advAllList.getParams().getAttachment()
						.getWind()
						+ "");
				txtWeatherDate.setText(advAllList.getParams().getAttachment()
						.getDate()
						+ "   " + AppUtils.getWeekOfDate("") + "");
				txtWeatherTemp.setText(advAllList.getParams().getAttachment()
						.getTemp()
						+ "");
				// This variant shows getXc under its label, while the variant for fewer entries
				// shows getNote under a different label.
				txtWeatherNote.setText("洗车指数:"
						+ advAllList.getParams().getAttachment().getXc());
				break;
			case 1:// 加油
				view = inflater.inflate(R.layout.homepager_bottom_oilprice, null);
				RelativeLayout btnGas = (RelativeLayout) view
						.findViewById(R.id.rl_gas_btn);
				TextView txtU90 = (TextView) view.findViewById(R.id.txt_adv_gas_90);
				TextView txtU0 = (TextView) view.findViewById(R.id.txt_adv_gas_0);
				TextView txtU93 = (TextView) view.findViewById(R.id.txt_adv_gas_93);
				TextView txtU97 = (TextView) view.findViewById(R.id.txt_adv_gas_97);
				// Here the 90 and 93 views show the U92 and U95 prices, while the variant for
				// fewer entries fills them from U90 and U93.
				txtU90.setText(advAllList.getParams().getAttachment().getU92() + "");
				txtU0.setText(advAllList.getParams().getAttachment().getU0() + "");
				txtU93.setText(advAllList.getParams().getAttachment().getU95() + "");
				txtU97.setText(advAllList.getParams().getAttachment().getU97() + "");
				btnGas.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, NewGasStationActivity.class);
						context.startActivity(intent);
					}
				});
				break;
			case 2:// 车辆保险
				view = inflater
						.inflate(R.layout.homepager_bottom_carinsurance, null);

				TextView insuranceTitle = (TextView) view
						.findViewById(R.id.txt_insurance_name);
				ImageView insuranceImg = (ImageView) view
						.findViewById(R.id.img_insurance);

				insuranceTitle.setText(advAllList.getName() + "");
				// The URL and name are copied into finals so that the click handler captures this
				// entry's values; "type" is sent as the fixed string "1".
				final String url = advAllList.getParams().getUrl() + "";
				final String insName = advAllList.getName() + "";
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowAdvWebAcitivity.class);
						intent.putExtra("NAME", insName + "");
						intent.putExtra("type", "1");
						intent.putExtra("URL", url + "");
						context.startActivity(intent);
					}
				});
				break;
			case 3:// 广告
				view = inflater.inflate(R.layout.homepager_bottom_adv, null);
				// Every pass looks up the same img_adv view and reads the same entry's image and
				// URL, so the listener set in the last pass is the one that stays.
				for (int i = position; i <= lists.size(); i++) {
					ImageView advImg = (ImageView) view.findViewById(R.id.img_adv);
					final String imgAdvUrl = advAllList.getParams().getImage();
					final String advUrl = advAllList.getParams().getUrl();
					// Entries with a blank image URL get neither an image nor the placeholder.
					if (!AppUtils.isBlank(imgAdvUrl)) {
						// The parent must be an AdapterView for this cast. A null result leaves
						// the placeholder background, and ImageLoadListener sets the image on the
						// row if it is called while that row is on screen.
						Drawable cachedImage = imageLoader.loadImage(imgAdvUrl,
								new ImageLoadListener(position,
										(AdapterView<?>) parent));
						if (cachedImage == null) {
							advImg.setBackgroundResource(R.drawable.main_page_breakrule);
						} else {
							advImg.setImageDrawable(cachedImage);
						}
					}
					final int index = i;
					advImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ShowAdvWebAcitivity.class);
							intent.putExtra("NAME", "广告");
							// "type" carries the loop index i, captured as index, not the row
							// position.
							intent.putExtra("type", index + "");
							intent.putExtra("URL", advUrl);
							context.startActivity(intent);
						}
					});
				}
				break;
			}
		} else {
			switch (temp[position]) {
			case 0:// 天气
				view = inflater.inflate(R.layout.homepager_bottom_weather, null);
				TextView weatherTitle = (TextView) view
						.findViewById(R.id.txt_weather_name);
				TextView txtWeatherRain = (TextView) view
						.findViewById(R.id.txt_weather_rain);
				TextView txtWeatherWind = (TextView) view
						.findViewById(R.id.txt_weather_wind);
				TextView txtWeatherDate = (TextView) view
						.findViewById(R.id.txt_weather_time);
				TextView txtWeatherTemp = (TextView) view
						.findViewById(R.id.txt_weather_temp);
				TextView txtWeatherNote = (TextView) view
						.findViewById(R.id.txt_weather_note);
				ImageView weatherImg = (ImageView) view
						.findViewById(R.id.img_weather_change);

				String imgId = attachment.getWeatherimg() + "";
				if (imgId != null) {
					// Looks up the drawable named by weatherimg; a name with no drawable yields id
					// 0, and getDrawable(0) throws.
					int resId = context.getResources().getIdentifier(imgId,
							"drawable", context.getPackageName());
					if (resId != 0) {
						Drawable image = context.getResources().getDrawable(resId);
						weatherImg.setBackgroundDrawable(image);
					}
				}
				weatherTitle.setText(advAllList.getName());
				txtWeatherRain.setText(advAllList.getParams().getAttachment()
						.getWeather()
						+ "");
				txtWeatherWind.setText(advAllList.getParams().getAttachment()
						.getWind()
						+ "");
				txtWeatherDate.setText(advAllList.getParams().getAttachment()
						.getDate()
						+ "");
				txtWeatherTemp.setText(advAllList.getParams().getAttachment()
						.getTemp()
						+ "");
				txtWeatherNote.setText("汽车指数:"
						+ advAllList.getParams().getAttachment().getNote());
				break;
			case 1:// 加油
				view = inflater.inflate(R.layout.homepager_bottom_oilprice, null);
				RelativeLayout btnGas = (RelativeLayout) view
						.findViewById(R.id.rl_gas_btn);
				TextView txtU90 = (TextView) view.findViewById(R.id.txt_adv_gas_90);
				TextView txtU0 = (TextView) view.findViewById(R.id.txt_adv_gas_0);
				TextView txtU93 = (TextView) view.findViewById(R.id.txt_adv_gas_93);
				TextView txtU97 = (TextView) view.findViewById(R.id.txt_adv_gas_97);
				txtU90.setText(advAllList.getParams().getAttachment().getU90() + "");
				txtU0.setText(advAllList.getParams().getAttachment().getU0() + "");
				txtU93.setText(advAllList.getParams().getAttachment().getU93() + "");
				txtU97.setText(advAllList.getParams().getAttachment().getU97() + "");

				btnGas.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, NewGasStationActivity.class);
						context.startActivity(intent);
					}
				});
				break;
			}
		}

		return view;
	}

	/**
	 * Callback for ImageThreadLoader, tied to one adapter position and the list view that shows
	 * it.
	 */
	private class ImageLoadListener implements
			ImageThreadLoader.ImageLoadedListener {
		private int position;
		private AdapterView<?> parent;

		public ImageLoadListener(int position, AdapterView<?> parent) {
			this.position = position;
			this.parent = parent;
		}

		/**
		 * Converts the adapter position to a child index by subtracting the first visible
		 * position; for example, position 7 with row 4 at the top gives child 3. getChildAt
		 * returns null when the row is outside the visible range, and then nothing is updated.
		 */
		public void imageLoaded(Drawable imageBitmap) {
			View itemView = parent.getChildAt(position
					- parent.getFirstVisiblePosition());
			if (itemView != null) {
				ImageView img = (ImageView) itemView.findViewById(R.id.img_adv);
				if (img != null) {
					img.setImageDrawable(imageBitmap);
				}
			}
		}
	}
}
