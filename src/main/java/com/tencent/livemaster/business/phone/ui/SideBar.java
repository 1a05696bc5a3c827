/*
 * Draws the letters A to Z as a vertical index strip and reports which letter a finger is over.
 * onDraw and dispatchTouchEvent split the same height, the view height minus dimen_3a, into 26
 * equal cells, so a touched cell lines up with its drawn letter. Each change of letter calls the
 * listener once and shows the letter in the hint view; lifting or cancelling clears the selection
 * and hides the hint.
 */
package com.tencent.livemaster.business.phone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class SideBar extends View {
	
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetter(String index);
	}

	public static String[] LETTERS = {
			"A","B","C","D","E","F","G","H","I","J","K","L","M",
			"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"
	};

	/**
	 * Index into LETTERS of the highlighted letter; -1 means none.
	 */
	private int selectedIndex = -1;

	private OnTouchingLetterChangedListener touchListener;

	private Paint paint = new Paint();

	private TextView hintView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight() - LanguageHelper.getDimension(R.dimen.dimen_3a);
		int width = getWidth();
		// Example: a 520 px drawing height gives 20 px per letter.
		float cellHeight = height * 1.f / LETTERS.length;
		for(int i = 0;i < LETTERS.length;i++) {

			paint.setColor(LanguageHelper.getColor(R.color.text_color_light_gray));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(LanguageHelper.getDimension(R.dimen.text_size_S));

			if (i == selectedIndex) {
				paint.setColor(LanguageHelper.getColor(R.color.text_color_white));
				paint.setFakeBoldText(true);
			}
			float x = (width/2) - paint.measureText(LETTERS[i])/2;
			// The baseline sits at the bottom of each cell: with 20 px cells, letter 0 at y=20 and
			// letter 1 at y=40.
			float y = cellHeight + i * cellHeight;
			canvas.drawText(LETTERS[i],x, y, paint);
			// Reset stops the highlight colour and fake bold from carrying over to the next
			// letter; the used properties are set again at the top of the loop.
			paint.reset();
		}
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float moveY = event.getY();
		int last = selectedIndex;
		OnTouchingLetterChangedListener listener = this.touchListener;
		// This maps against the height minus dimen_3a, as onDraw does. For example, y=130 of 520
		// gives 6.5, truncated to 6 ("G"). Touches past the bottom give 26 or more and are dropped below.
		int index = (int) (moveY / (getHeight() - LanguageHelper.getDimension(R.dimen.dimen_3a)) * LETTERS.length);
		
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundResource(R.drawable.sidebar_background);
			selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		// Down, move and any action other than up or cancel land here. The listener fires only
		// when the index changes, so sliding within one letter calls it once; the -1 set on
		// release lets the same letter fire again on the next touch.
		default:
			setBackgroundResource(R.drawable.sidebar_background_press);
			if (last != index) {
				if (index >= 0 && index < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetter(LETTERS[index]);
					}
					if (hintView != null) {
						hintView.setText(LETTERS[index]);
						hintView.setVisibility(View.VISIBLE);
					}
					
					selectedIndex = index;
					invalidate();
				}
			}
			break;
		}
		// Returning true consumes every event, so this view keeps receiving the moves of a gesture
		// it started.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.touchListener = listener;
	}
}
