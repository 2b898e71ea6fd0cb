package national.communication.musicplayer.MyPhotoMusicPlayer.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers also pinch to scale and twist to rotate it. Works on
 * the view's translation, scale and rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {

    // The last one or two finger points, in the parent's coordinates.
    float[] last;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            last = null;
            return true;
        }
        float[] p = points(view, event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
        if (action == MotionEvent.ACTION_MOVE && last != null && last.length == p.length) {
            view.setTranslationX(view.getTranslationX() + mid(p, 0) - mid(last, 0));
            view.setTranslationY(view.getTranslationY() + mid(p, 1) - mid(last, 1));
            if (p.length == 4 && span(last) > 0) {
                float scale = span(p) / span(last);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + angle(p) - angle(last));
            }
        }
        last = p;
        return true;
    }

    // Up to two pointers other than skip, mapped out of the view's own transform.
    private float[] points(View view, MotionEvent event, int skip) {
        float[] p = new float[Math.min(event.getPointerCount() - (skip < 0 ? 0 : 1), 2) * 2];
        for (int i = 0, n = 0; n < p.length; i++) {
            if (i != skip) {
                p[n++] = event.getX(i);
                p[n++] = event.getY(i);
            }
        }
        view.getMatrix().mapPoints(p);
        return p;
    }

    private float mid(float[] p, int axis) {
        return p.length == 4 ? (p[axis] + p[axis + 2]) / 2 : p[axis];
    }

    private float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
