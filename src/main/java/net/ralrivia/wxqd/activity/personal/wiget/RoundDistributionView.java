/*
 * Draws a spending ring chart once a model arrives through setData. The chart is a pie split
 * between two colours by the model's coach percentage, with a white inner disc over its centre
 * that turns it into a ring. The total expense is shown as centred text inside the ring, and a
 * two-entry legend sits below. setData stores the model and schedules a redraw. onDraw then builds
 * every shape from the view's current width and height, and draws nothing of its own while the
 * model is null.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.personal.model.PersonalOrderStatementModel;
import net.ralrivia.wxqd.activity.util.DensityUtil;

public class RoundDistributionView extends View {
	private Context mContext;
	private PersonalOrderStatementModel mOrderStatementModel;
	
	public RoundDistributionView(Context context) {
		super(context);
		mContext=context;
	}
	public RoundDistributionView(Context context ,AttributeSet atr) {
		super(context,atr);
		mContext=context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRoundDistributionView(canvas);
	}
	
	public void setData(PersonalOrderStatementModel pageModel){
		mOrderStatementModel = pageModel;
		postInvalidate();
	}
	
	/**
	 * Geometry is in pixels. The outer circle spans y 22 to height-60, so its diameter is
	 * height-82. For a height of 382 the radius is 150, and the circle is centred horizontally.
	 */
	private void drawRoundDistributionView(Canvas canvas){
		if(mOrderStatementModel != null){
			Paint paint=new Paint();
			int radius = (getHeight() -82)/2;
			RectF oval=new RectF(getWidth()/2-radius, 22, getWidth()/2+radius, getHeight() - 60);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			
			// The first slice starts at -90 degrees (twelve o'clock) and sweeps percent*360/100
			// clockwise. The second slice starts where the first ends and covers the rest, so 25
			// gives 90 degrees, then 270. A percentage of zero or less paints the whole circle in
			// the second colour.
			if(mOrderStatementModel.getCoachPrecent()>0){
				paint.setColor(0xffcada28);
				canvas.drawArc(oval, -90, mOrderStatementModel.getCoachPrecent() * 360/100, true, paint);
				
				paint.setColor(0xfffbb811);
				
				canvas.drawArc(oval, mOrderStatementModel.getCoachPrecent() * 360/100-90, 360-mOrderStatementModel.getCoachPrecent() * 360/100, true, paint);
			}else{
				paint.setColor(0xfffbb811);
				canvas.drawArc(oval, 0, 360, true, paint);
			}
			// The inner disc has 3/5 of the outer radius and is inset by 2/5 of the radius top and
			// bottom. With radius 150 it spans y 82 to 262 and leaves a ring 60 px wide.
			RectF ovalInner=new RectF(getWidth()/2-radius*3/5, radius * 2 /5 + 22, getWidth()/2+radius*3/5, getHeight() - 60 - radius * 2 / 5);
			paint.setColor(mContext.getResources().getColor(R.color.white));
			
			canvas.drawArc(ovalInner, 0, 360, true, paint);
			
			RectF textNameRect = new RectF(getWidth()/2-radius*3/5+DensityUtil.dip2px(mContext, 22), 
					radius * 2 /5 + 22 + DensityUtil.dip2px(mContext, 22),
					getWidth()/2+radius*3/5-DensityUtil.dip2px(mContext, 22),
					radius + 22);
			
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(DensityUtil.dip2px(mContext, 22));
			// The paint is still white here, so this blanks the label area before the text is
			// drawn over it.
			canvas.drawRect(textNameRect, paint);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// Centres the text vertically: the baseline sits half the spare height below the
			// rectangle's top, plus -fm.top to move from the font's top to its baseline.
			int baseline = (int) (textNameRect.top + ((textNameRect.bottom - textNameRect.top - fm.bottom + fm.top) / 2 - fm.top));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(mContext.getResources().getColor(R.color.dark_gray));
			canvas.drawText("总支出", textNameRect.centerX(), baseline, paint);
			
			RectF textPriceRect = new RectF(getWidth()/2-radius*3/5+DensityUtil.dip2px(mContext, 22), 
					radius + 22,
					getWidth()/2+radius*3/5-DensityUtil.dip2px(mContext, 22),
					getHeight() - 60 - radius * 2 / 5 - DensityUtil.dip2px(mContext, 22));
			paint.setTextSize(DensityUtil.dip2px(mContext, 40));
			paint.setColor(mContext.getResources().getColor(R.color.white));
			canvas.drawRect(textPriceRect, paint);
			fm = paint.getFontMetricsInt();
			baseline = (int) (textPriceRect.top + ((textPriceRect.bottom - textPriceRect.top - fm.bottom + fm.top) / 2 - fm.top));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(mContext.getResources().getColor(R.color.dark_gray));
			canvas.drawText(mOrderStatementModel.getTotal_expense()+"", textPriceRect.centerX(), baseline, paint);
			
			// The legend squares sit at fixed pixel x positions 150 and 350 but have a dp-scaled
			// size. Their colours match the two arcs: the second-arc colour is labelled as film
			// and the first-arc colour as coach tickets.
			RectF rectTheater = new RectF(150,getHeight() - 45,DensityUtil.dip2px(mContext, 12) + 150,
					getHeight() - 45 + DensityUtil.dip2px(mContext, 12));
			paint.setColor(0xfffbb811);
			canvas.drawRect(rectTheater, paint);
			
			RectF rectCoach = new RectF(350,getHeight() - 45,DensityUtil.dip2px(mContext, 12) + 350,
					getHeight() - 45 + DensityUtil.dip2px(mContext, 12));
			paint.setColor(0xffcada28);
			canvas.drawRect(rectCoach, paint);
			
			paint.setTextSize(DensityUtil.dip2px(mContext, 12));
			paint.setColor(mContext.getResources().getColor(R.color.gray));
			canvas.drawText("电影", DensityUtil.dip2px(mContext, 12) + 150 + 50,
					getHeight() - 45 + DensityUtil.dip2px(mContext, 12), paint);
			
			canvas.drawText("汽车票", DensityUtil.dip2px(mContext, 12) + 350 + 60,
					getHeight() - 45 + DensityUtil.dip2px(mContext, 12), paint);
			
			
		}
	}
}
