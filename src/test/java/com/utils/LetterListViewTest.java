/*
 * Robolectric tests for LetterListView showing that dragging along it selects the letter under the
 * finger, shows that letter in one extra window that closes with the activity, and that a plain
 * tap still reaches the item click listener. Each test calls start first, so the view is laid out
 * and has a real height.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LetterListViewTest {

	/**
	 * Splitting on the empty string yields 26 one-letter strings, so index 0 is "A" and 25 is "Z".
	 */
	private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");

	private final ActivityController<Activity> mController = Robolectric.buildActivity(Activity.class).setup();
	private final Activity mActivity = mController.get();
	private final LetterListView mView = new LetterListView(mActivity);
	/**
	 * Stays -1 until the click listener fires.
	 */
	private int mClicked = -1;

	private void start() {
		mView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, LETTERS));
		mView.setLetters(LETTERS);
		mView.setOnItemClickListener((parent, row, position, id) -> mClicked = position);
		mActivity.setContentView(mView);
		// Running pending main-looper work lays the view out; without it getHeight and getChildAt
		// would not reflect real rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float y) {
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(mActivity.getWindowManager())).getViews();
	}

	@Test
	public void dragSelectsTheLetterUnderTheFinger() {
		start();
		int height = mView.getHeight();
		touch(MotionEvent.ACTION_DOWN, 1);
		// {y, index}: C, N, then above the view and at its bottom
		int[][] moves = {{height * 5 / 52, 2}, {height * 27 / 52, 13}, {-5, 0}, {height, 25}};
		// Each y is the middle of a band when the height is split into 26: 5/52 of the height is
		// 2.5 bands, so index 2.
		for (int[] move : moves) {
			touch(MotionEvent.ACTION_MOVE, move[0]);
			assertEquals(move[1], mView.getSelectedItemPosition());
			List<View> windows = windows();
			// the activity's own window and one overlay
			assertEquals(2, windows.size());
			assertEquals(LETTERS[move[1]], ((TextView) windows.get(windows.size() - 1)).getText().toString());
		}
		// ending the activity closes the overlay with it
		mController.pause().stop().destroy();
		assertEquals(0, windows().size());
	}

	@Test
	public void tapReachesTheItemClickListener() {
		start();
		// Five pixels below row 3's top lands inside that row.
		float y = mView.getChildAt(3).getTop() + 5;
		touch(MotionEvent.ACTION_DOWN, y);
		touch(MotionEvent.ACTION_UP, y);
		// The tap's click is posted with a delay, so the looper must advance before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, mClicked);
	}
}
