/*
 * Draws a numeric string as two-size text: the part before the first dot in large orange serif
 * type, and the part after it in smaller type, raised and to the right. setText stores the string
 * and calls invalidate, so onDraw runs again and reads it through getmMiddleText.
 */
package net.ralrivia.wxqd.activity.movieticket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import net.ralrivia.wxqd.activity.R;

public class MyTextView extends View {
	private String textSource;
	private Color mColor;

	public MyTextView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public MyTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    //新建画笔
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

	    paint.setColor(getResources().getColor(R.color.movie_orange_color));//设置画笔颜色
	   
	    paint.setTypeface(Typeface.SERIF);

	    paint.setStyle(Style.FILL_AND_STROKE);//设置填充样式
	    paint.setStrokeCap(Cap.SQUARE);
	    paint.setTextSize(42);//设置字体大小
	    paint.setTextAlign(Align.LEFT);
	    
		// The dot is escaped because split takes a regex. "12.50" gives ["12","50"] and "12" gives
		// ["12"]; trailing empty parts are dropped, so "12." also gives ["12"] and draws no
		// decimals.
		String[] splitStr=getmMiddleText().split("\\.");

		//获取整数部分文字的边界
		Rect bounds = new Rect();

		// The integer part is measured at size 42. Its height y sets the baseline, and its width x
		// sets where the decimals start.
		paint.getTextBounds(splitStr[0]+"", 0, (splitStr[0] + "").toString().length(), bounds);

		//计算文字的高度和宽度
		int y = bounds.bottom - bounds.top;
		int x = bounds.right - bounds.left;

		Log.i("TAG", "bounds: left = " + bounds.left + ", right = " + bounds.right + ", top = " + bounds.top + ", bottom" + " = " + bounds.bottom);
	  //绘制文字
	    canvas.drawText(splitStr[0]+"", 0, y+10, paint);

	    if(splitStr.length>=2){
	    paint.setTextSize(26);//设置字体大小
	    // With y=30 and x=50, the integer baseline is at 40 and the decimals start at x=60 with
	    // baseline 20, so they sit higher than the integer.
	    canvas.drawText("."+splitStr[1], x+10,(y+10)/2, paint);
	    }
	    canvas.save();

		super.onDraw(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public String getmMiddleText() {
		// Null or empty text falls back to "0.0", so split always has at least one part to draw.
		return TextUtils.isEmpty(textSource) ? "0.0" : (textSource + "");
	}

	public void setText(String textSource) {
		this.textSource = textSource;
		invalidate();
	}

	public void setTextColor(Color color) {
		mColor = color;
	}

}
