/*
 * A Button that draws a gray column of 21 letters, one per row, with each row's height taken from
 * the value passed to setGaodu; the button's own drawing is then painted on top.
 */
package net.ralrivia.wxqd.activity.violation.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class LetterTextview extends Button {
	private int kuandu=30;
	private int gaodu;
	Paint paint;

	String[] allletters={"A","B","C","D","F","G","H","J","K","L","M","N","O","Q","R","S","T",
			"W","X","Y","Z"};
	private int letter_size;
	public LetterTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		paint = this.getPaint();
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// Integer division: a height of 420 gives 20-pixel rows, a text size of 16, a first
		// baseline at 13 and a row step of 20, all centred at x 17. At the default height of 0
		// every letter is drawn at size 0.
		letter_size=gaodu/allletters.length;
		paint.setTextSize(letter_size*4/5);



		for(int i=0;i<allletters.length;i++){

			canvas.drawText(allletters[i], kuandu/2+2, letter_size*2/3+letter_size*i, paint);

		}
		super.onDraw(canvas);
	}

	public int getGaodu() {
		return gaodu;
	}

	public void setGaodu(int gaodu) {
		this.gaodu = gaodu;
	}
}
