/*
 * Draws a faint full ring, then a white arc from twelve o'clock sweeping clockwise by progress
 * percent of a turn, with a thumb dot at the arc's end. A drag starts only near the ring. Each
 * touch position is turned into an angle from the centre, then into progress, which is stored,
 * redrawn and reported as coming from the user. setProgress called from code redraws but does not
 * notify the listener.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as a ring: progress 0 to 100 runs clockwise from the top, with a thumb at the
 * end of the played part. A drag along the ring sets the progress from the touch's angle.
 */
public class CircularSeekBar extends View {

    /**
     * Start fires on touch down near the ring. Progress fires for every position, the first one
     * included. Stop fires on up or cancel.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    int progress;
    OnCircularSeekBarChangeListener listener;

    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF oval = new RectF();
    /**
     * Also the inset that keeps the thumb inside the view's bounds.
     */
    float thumbRadius;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density. At density 2 the thumb radius is 16 px and the stroke
        // is 8 px.
        thumbRadius = 8 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    float radius() {
        // The ring fits the smaller side less the thumb radius. A 300 by 200 px view with a 16 px
        // thumb gets radius 100 - 16 = 84.
        return Math.min(getWidth(), getHeight()) / 2f - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ringPaint);
        // Progress 25 gives a 90 degree sweep. The start angle of -90 puts zero at the top,
        // because canvas angles run clockwise from three o'clock.
        float sweep = 360f * progress / 100;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        // Progress 25 gives 0 radians, which puts the thumb at the ring's rightmost point.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the ring starts a drag; elsewhere the touch goes to the player
                // behind it (its swipes).
                if (Math.abs(Math.hypot(dx, dy) - radius()) > 3 * thumbRadius) {
                    return false;
                }
                // Keeps the parent from taking the gesture as a scroll or swipe in the middle of a
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveTo(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(dx, dy);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }

    /**
     * The angle clockwise from the top gives the progress; a full turn is 100.
     */
    void moveTo(float dx, float dy) {
        // atan2(dx, -dy) measures clockwise from straight up, because screen y grows downward. A
        // touch straight right gives 90 degrees, which is progress 25.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            // Folds the left half's negative angles into 180 to 360, so straight left gives 270,
            // which is progress 75.
            degrees += 360;
        }
        // Degrees stay below 360, so truncation keeps progress from 0 to 99.
        setProgress((int) (degrees * 100 / 360));
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }
}
