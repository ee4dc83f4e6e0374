package my.com.melnedex.fleet.maps;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * A touch listener for a button inside a marker's info window: it shows the pressed background
 * while the finger is down and confirms the click when the finger lifts inside the button. The
 * window belongs to no marker here, so the marker handed on is null.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;
    private boolean pressed;

    public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (0 <= event.getX() && event.getX() <= view.getWidth() && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startPress();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (endPress()) {
                    onClickConfirmed(view, null);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                endPress();
            }
        } else {
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            view.setBackground(bgDrawablePressed);
        }
    }

    private boolean endPress() {
        if (pressed) {
            pressed = false;
            view.setBackground(bgDrawableNormal);
            return true;
        }
        return false;
    }

    protected abstract void onClickConfirmed(View v, Marker marker);
}
