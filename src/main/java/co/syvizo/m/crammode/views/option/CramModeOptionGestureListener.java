/*
 * Turns touches on one option row into horizontal drags, flings and taps, and moves the row
 * through its CramModeOptionView. Each event goes first to a GestureDetector, which records the
 * start point on down and handles taps and fast horizontal flings. Events it does not consume fall
 * through to manual handling, where moves drag the row and lifting either throws it off or slides
 * it back. The isMoving flag is shared by both paths and cleared whenever a gesture ends, and
 * startPointX is refreshed on each down.
 */
package co.syvizo.m.crammode.views.option;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.ui.events.FlingEvent;
import co.syvizo.m.application.util.PixelUtils;

class CramModeOptionGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final float indicatorRange;
    private float startPointX;
    private final float swipeThreshold;
    private static final float SWIPE_THRESHOLD_PERCENT = 0.1f;
    private CramModeOptionView optionView;
    private boolean isMoving;

    public CramModeOptionGestureListener(Context context, CramModeOptionView optionView) {
        this.optionView = optionView;
        gestureDetector = new GestureDetector(context, this);

        float maxScreenWidth = PixelUtils.getWindowWidth(context);
        // Both distances scale with window width: on a 1080 px window a drag starts after 32.4 px,
        // and the distance threshold passed for fling validation is 108 px.
        indicatorRange = maxScreenWidth * 0.03f;
        swipeThreshold = maxScreenWidth * SWIPE_THRESHOLD_PERCENT;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isHandled = gestureDetector.onTouchEvent(event);
        if (!isHandled) {
            handleMotionEvent(event);
        }

        // Always claims the event so the row keeps receiving the rest of the gesture even when
        // nothing handled it.
        return true;
    }

    private void handleMotionEvent(MotionEvent event) {
        // startPointX comes from the latest onDown, so the offset is measured in screen
        // coordinates from where this gesture began.
        float diffX = event.getRawX() - startPointX;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onMove(diffX);
                break;

            case MotionEvent.ACTION_UP:
                onUp(diffX);
                break;

            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                optionView.moveBack();
                optionView.onStopMoving();
                break;
        }
    }

    private void onMove(float diffX) {
        isMoving = adjustMoving(diffX);
        if (isMoving) {
            optionView.onMoving(diffX);
        }
    }

    private void onUp(float diffX) {
        isMoving = false;
        flyAwayIfNeeded(diffX);
        optionView.onStopMoving();
    }

    private void flyAwayIfNeeded(float diffX) {
        // Integer division on the measured width: for a 1000 px row, a release more than 250 px
        // left or right of the start throws the row off, anything less slides it back.
        if (Math.abs(diffX) > optionView.getMeasuredWidth() / 4) {
            optionView.flyAway(diffX < 0);
        } else {
            optionView.moveBack();
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        startPointX = event.getRawX();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent firstMotionEvent, MotionEvent lastMotionEvent, float velocityX, float velocityY) {

        boolean result = false;
        try {

            FlingEvent flingEvent = FlingEvent.fromAndroid(firstMotionEvent, lastMotionEvent, velocityX, velocityY);

            if (flingEvent.wasXAxisFling()) {

                result = flingIfValid(flingEvent);
            }

        } catch (Exception e) {
            // a fling that cannot be evaluated is treated as not handled
        }

        return result;
    }

    private boolean flingIfValid(FlingEvent flingEvent) {
        boolean result = false;

        final float SWIPE_THRESHOLD_VELOCITY = 1500f;
        if (flingEvent.validateXFling(swipeThreshold, SWIPE_THRESHOLD_VELOCITY)) {
            isMoving = false;
            optionView.flyAway(flingEvent);
            optionView.onStopMoving();
            result = true;
        }

        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        optionView.onTap();
        return true;
    }

    private boolean adjustMoving(float diffX) {
        // Once a drag has passed the indicator range it stays active until the gesture ends, so
        // returning inside the range does not freeze the row.
        return isMoving || Math.abs(diffX) > indicatorRange;
    }


}
