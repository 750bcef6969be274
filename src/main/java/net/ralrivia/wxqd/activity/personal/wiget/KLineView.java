/*
 * Line chart of deposit records. setLineData stores an array and posts a redraw. onDraw gives each
 * array element one slot across the width and scales each amount against the largest one. Null
 * elements leave their slot empty, and the line joins the next drawn point. Amounts that fail to
 * parse count as 0.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivia.wxqd.activity.personal.model.DepositRecordModle.DepositRecordListModle;

/**
 * 充值明细折线图：一页 9 个位置，空位置不画；每点标出金额，下方标出时间。
 */
public class KLineView extends View {

	private DepositRecordListModle[] mLineData = new DepositRecordListModle[0];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KLineView(Context context) {
		super(context);
	}

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLineData(DepositRecordListModle[] lineData) {
		// null becomes an empty array, so onDraw never checks for null. postInvalidate lets this
		// be called off the UI thread.
		mLineData = lineData == null ? new DepositRecordListModle[0] : lineData;
		postInvalidate();
	}

	/**
	 * Any parse failure, including null money, yields 0.
	 */
	private static float money(DepositRecordListModle model) {
		try {
			return Float.parseFloat(model.getMoney());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLineData.length == 0) {
			return;
		}
		float max = 0;
		for (DepositRecordListModle model : mLineData) {
			if (model != null) {
				max = Math.max(max, money(model));
			}
		}
		float textSize = Math.max(12, getHeight() / 20f);
		float top = textSize * 2;
		float bottom = getHeight() - textSize * 2;
		// Each element gets an equal slot, and its point sits in the middle of that slot. For
		// example, width 900 with 9 elements puts point i at x = 100i+50.
		float step = getWidth() / (float) mLineData.length;
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
		float lastX = -1, lastY = -1;
		for (int i = 0; i < mLineData.length; i++) {
			DepositRecordListModle model = mLineData[i];
			if (model == null) {
				continue;
			}
			float x = step * i + step / 2;
			// If every amount is 0 or less, every point sits on the baseline. Otherwise, for
			// example, max 200 and money 50 place the point a quarter of the way from bottom to
			// top.
			float y = max <= 0 ? bottom : bottom - (bottom - top) * money(model) / max;
			mPaint.setColor(Color.rgb(0xf5, 0x7c, 0x00));
			if (lastX >= 0) {
				canvas.drawLine(lastX, lastY, x, y, mPaint);
			}
			canvas.drawCircle(x, y, 6, mPaint);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(model.getMoney() == null ? "" : model.getMoney(), x, y - textSize / 2, mPaint);
			canvas.drawText(model.getTime() == null ? "" : model.getTime(), x, bottom + textSize * 1.5f, mPaint);
			lastX = x;
			lastY = y;
		}
	}
}
