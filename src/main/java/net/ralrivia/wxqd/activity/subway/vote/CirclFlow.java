/*
 * Draws one dot per page of a ViewFlow and fills the dot of the current page with the active
 * paint. ViewFlow drives it through the FlowIndicator callbacks: setViewFlow and onScrolled only
 * redraw, while onSwitched moves the highlight and passes the new index to the optional listener.
 * The page count changes only through setCount, which the owner must call.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Row of dots under a ViewFlow: one per page, the page in front drawn filled and white. */
public class CirclFlow extends View implements FlowIndicator {

	/** Told the index of the page in front each time the flow switches. */
	public interface InterpolatedTimeListener {
		void interpolatedTime(int interpolatedTime);
	}

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;
	private InterpolatedTimeListener listener;

	public CirclFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels, so each dot sits in a slot of 4 radii (16 dp).
		radius = 4 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// The index is stored before invalidating so the next onDraw fills the right dot. A
		// position outside 0..count-1 leaves every dot inactive.
		current = position;
		invalidate();
		if (listener != null) {
			listener.interpolatedTime(position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact size, the view asks for count slots of 4 radii each. For example, 5
		// pages at density 2 give radius 8, width 160 and height 32.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec) : (int) (count * radius * 4);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : (int) (radius * 4);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = radius * 4;
		// Centres the row, with the first dot half a step in from the row's edge. With width 200,
		// step 32 and 5 dots, left = (200 - 160) / 2 + 16 = 36.
		float left = (getWidth() - step * count) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
