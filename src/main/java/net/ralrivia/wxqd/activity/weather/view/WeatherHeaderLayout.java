/*
 * Custom RelativeLayout that inflates its own child views in the constructor and offers setters
 * that write text into those children by id. The degree setters add a degree sign, so callers pass
 * the bare number, and setStatueImage maps a weather code to a drawable looked up by name.
 */
package net.ralrivia.wxqd.activity.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

/** Top block of a weather page (weather_page_top_layout): temperature, state, range, day, rain and wind. */
public class WeatherHeaderLayout extends RelativeLayout {

	public WeatherHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the inflated views children of this layout, so findViewById on
		// it finds them; this has to happen before any setter runs.
		LayoutInflater.from(context).inflate(R.layout.weather_page_top_layout, this, true);
	}

	/**
	 * The view is looked up and cast on every call, so the id must name a TextView in the inflated
	 * layout or the cast fails.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	public void setTopText(String text) {
		// Passing "25" shows 25°.
		setText(R.id.weather_top_text, text + "°");
	}

	public void setTopStatueText(String text) {
		setText(R.id.weather_top_statue, text);
	}

	public void setUpdateText(String text) {
		setText(R.id.weather_top_update, text);
	}

	public void setLowDegreeText(String text) {
		setText(R.id.weather_top_down_degree, text + "°");
	}

	public void setHighDegreeText(String text) {
		setText(R.id.weather_top_up_degree, text + "°");
	}

	public void setWeekDayText(String text) {
		setText(R.id.weather_top_week, text);
	}

	public void setRainText(String text) {
		setText(R.id.weather_top_rain, text);
	}

	public void setWindText(String text) {
		setText(R.id.weather_top_wind, text);
	}

	/** The small state icon of the weather code, code 0 for codes past 22 as in the city list. */
	public void setStatueImage(String code) {
		int index;
		try {
			// A null or non-numeric code falls back to 0, because parseInt throws
			// NumberFormatException for both.
			index = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			index = 0;
		}
		// Codes outside 0 to 22 also fall back to 0, so only weather_statue_small0 to
		// weather_statue_small22 are looked up; code "7" picks weather_statue_small7.
		if (index < 0 || index > 22) {
			index = 0;
		}
		// The drawable is found by name at run time, so renaming one breaks the lookup without any
		// compile error.
		int res = getResources().getIdentifier("weather_statue_small" + index, "drawable",
				getContext().getPackageName());
		((ImageView) findViewById(R.id.weather_top_pic)).setImageResource(res);
	}
}
