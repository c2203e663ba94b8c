/*
 * Turns raw touches on a view into swipe callbacks. onTouch hands each event to a GestureDetector,
 * whose inner listener classifies flings by direction and calls the matching onSwipe method. The
 * axis with the larger displacement decides the direction, and a swipe counts only when both the
 * distance and the velocity on that axis exceed their thresholds. A fling delivered without its
 * start or end event notifies the RemoveListener instead.
 */
package app.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.calendar.callback.RemoveListener;

public class GestureTouchListener implements View.OnTouchListener {

	private final GestureDetector ged;
	private final RemoveListener callback;

	public GestureTouchListener(final Context context,
			final RemoveListener callback) {
		ged = new GestureDetector(context, new SwipeListener());
		this.callback = callback;
	}

	/**
	 * Both thresholds are compared against absolute values: distance in pixels from MotionEvent
	 * coordinates, and velocity in pixels per second as GestureDetector reports it.
	 */
	private static final int SWIPE_MIN_DISTANCE = 30;
	private static final int SWIPE_THRESHOLD_VELOCITY = 30;

	private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(final MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			boolean result = false;
			if (e1 != null && e2 != null) {
				try {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					// Example: dx -120, dy 20 and vx -500 take the horizontal branch, and because
					// dx is negative, onSwipeLeft is called.
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > SWIPE_MIN_DISTANCE
								&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
							if (diffX > 0) {
								onSwipeRight();
							} else {
								onSwipeLeft();
							}
							result = true;
						}

					} else if (Math.abs(diffY) > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
						if (diffY > 0) {
							onSwipeDown();
						} else {
							onSwipeUp();
						}
						result = true;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else {
				callback.onRemove();
				return false;
			}
			return result;
		}

	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return ged.onTouchEvent(event);
	}

	public void onSwipeRight() {
		throw null;
	}

	public void onSwipeLeft() {
		throw null;
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {
	}

}
