/*
 * Turns flings on a view into four swipe callbacks that subclasses override. onTouch hands every
 * event to a GestureDetector. On a fling, its listener picks the axis with the larger movement and
 * checks distance and speed against thresholds. It then calls the matching hook, whose return
 * value is passed back as whether the event was consumed.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.extra;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener() {
		gestureDetector = new GestureDetector(new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Distance is in pixels and speed in pixels per second; both must be exceeded on the
		 * chosen axis.
		 */
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			boolean result = false;
			try{
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// E.g. a move 150 right and 40 down, fast enough, counts as horizontal and, being
			// positive, calls onSwipeRight.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > SWIPE_THRESHOLD
						&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffX > 0) {
						return onSwipeRight();
					} else {
						return onSwipeLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > SWIPE_THRESHOLD
						&& Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						return onSwipeBottom();
					} else {
						return onSwipeTop();
					}
				}
			}
			result = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The hooks return false by default, so an unhandled swipe is not reported as consumed.
	 */
	public boolean onSwipeRight() {
		return false;
	}

	public boolean onSwipeLeft() {
		return false;
	}

	public boolean onSwipeTop() {
		return false;
	}

	public boolean onSwipeBottom() {
		return false;
	}
}
