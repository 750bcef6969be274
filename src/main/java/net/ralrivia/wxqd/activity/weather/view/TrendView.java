/*
 * Draws a two-line temperature chart on a Canvas. setTreadData turns each day's high and low
 * strings into ints, stores them in two parallel lists and asks for a redraw. onDraw finds one min
 * and max over both lists so the two lines share a scale, and draw plots each list as points
 * joined by segments, each with a label. Sizes are given in dp and multiplied by the screen
 * density.
 */
package net.ralrivia.wxqd.activity.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.weather.model.WeatherModel;

/** Line chart of the coming days: the highs in one line, the lows in another, each point labelled. */
public class TrendView extends View {

	private final Paint highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Turns dp sizes into pixels: the 24 dp margin is 48 px at density 2.
	 */
	private final float density;
	/**
	 * highs and lows are always filled together, so index i is the same day in both and their
	 * sizes match.
	 */
	private final List<Integer> highs = new ArrayList<Integer>();
	private final List<Integer> lows = new ArrayList<Integer>();

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		highPaint.setColor(Color.rgb(255, 152, 0));
		lowPaint.setColor(Color.rgb(79, 195, 247));
		highPaint.setStrokeWidth(2 * density);
		lowPaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Replaces any earlier data instead of appending to it; a null list clears the chart.
	 */
	public void setTreadData(List<WeatherModel.FutureWeatherData> future) {
		highs.clear();
		lows.clear();
		if (future != null) {
			for (WeatherModel.FutureWeatherData day : future) {
				highs.add(parse(day.getHigh()));
				lows.add(parse(day.getLow()));
			}
		}
		invalidate();
	}

	/**
	 * Gives 0 for null, blank or non-numeric text, the trim on null included, since every
	 * exception is caught: " 12 " gives 12, but "12°" gives 0.
	 */
	private static int parse(String degree) {
		try {
			return Integer.parseInt(degree.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = highs.size();
		// With no data nothing is drawn, which also keeps the division by n below from dividing by
		// zero.
		if (n == 0) {
			return;
		}
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			max = Math.max(max, Math.max(highs.get(i), lows.get(i)));
			min = Math.min(min, Math.min(highs.get(i), lows.get(i)));
		}
		float margin = 24 * density;
		float top = margin;
		// Leaves a 24 dp margin above and below for labels: a 300 px view at density 2 gives 300 -
		// 96 = 204 px.
		float height = getHeight() - 2 * margin;
		// Each day gets an equal column: 5 days across 500 px give a step of 100.
		float step = getWidth() / (float) n;
		// When all values are equal the range becomes 1 to avoid dividing by zero, and every point
		// then sits on the bottom line.
		float range = max == min ? 1 : max - min;
		// The negative offset puts high labels above their points; the positive one puts low
		// labels below.
		draw(canvas, highs, highPaint, step, top, height, min, range, -8 * density);
		draw(canvas, lows, lowPaint, step, top, height, min, range, 18 * density);
	}

	private void draw(Canvas canvas, List<Integer> values, Paint paint, float step, float top,
			float height, int min, float range, float textOffset) {
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < values.size(); i++) {
			// Points sit in the middle of their columns: with a step of 100, day 0 is at x 50 and
			// day 1 at 150.
			float x = step * i + step / 2;
			// Screen y grows downward, so values are flipped: with min 18, range 12 and height
			// 204, a value of 24 sits 102 px above the bottom line.
			float y = top + height - (values.get(i) - min) / range * height;
			// Segments start at the second point, joining it to the point saved in lastX and
			// lastY.
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, 3 * density, paint);
			canvas.drawText(values.get(i) + "°", x, y + textOffset, textPaint);
			lastX = x;
			lastY = y;
		}
	}
}
