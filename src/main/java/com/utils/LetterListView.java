/*
 * A ListView that acts as an index bar: dragging a finger along it maps the touch height to an
 * entry of a letter array, selects that position and shows the letter in a floating text window.
 * setLetters must be called before the first drag. The list's height is read on each press, and
 * the overlay is created on the first move and removed when the view is detached.
 */
package com.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

/**
 * LetterListView for the Index of some items.
 *
 */
public class LetterListView extends ListView {

	// The letters
	private String[] mLetter;
	/**
	 * Measured height taken at ACTION_DOWN, used as the full span of the letter scale during the
	 * drag.
	 */
	private int mHeight;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	
	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Also fetches the WindowManager that later adds and removes the overlay.
	 */
	public void setLetters(String[] letter) {
		mLetter = letter;
		mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}	


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int position = 0;
		String nowLetter = "";
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mHeight = this.getMeasuredHeight();
				break;
			case MotionEvent.ACTION_MOVE:
				int nowHeight = (int) event.getY();
				// Touches above or below the view are clamped to the first or last letter.
				if (nowHeight < 0) {
					nowLetter = mLetter[0];
					position = 0;
				}
				else if(nowHeight >= mHeight) {
					nowLetter = mLetter[mLetter.length-1];
					position = mLetter.length - 1;
				}
				else {
					// Map the touch height proportionally onto the letter index
					nowLetter = mLetter[nowHeight * mLetter.length / mHeight];
					position = nowHeight * mLetter.length / mHeight;
				}
				setSelection(position);
				if (mDialogText == null) {
					mDialogText = new TextView(getContext());
					// Not focusable or touchable, so the overlay never takes touches or focus from
					// the list.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
		            		WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
		                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		                    PixelFormat.TRANSLUCENT);
					mWindowManager.addView(mDialogText, lp);
				}
				mDialogText.setText(nowLetter);
				// Move events skip the ListView's own handling, so the drag only changes the
				// selection.
				return false;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The overlay is a window of its own; close it with the list so that it does not leak
		if (mDialogText != null) {
			mWindowManager.removeViewImmediate(mDialogText);
			mDialogText = null;
		}
		super.onDetachedFromWindow();
	}
	
	

}
