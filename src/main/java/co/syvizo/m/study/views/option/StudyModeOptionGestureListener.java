/*
 * Turns touches on one option view into a tap, a fling or a horizontal drag. Each event goes to a
 * GestureDetector first; events it does not consume are tracked here, measured from the X that
 * onDown recorded. A drag begins once the finger passes 3% of the window width and then moves the
 * view with the finger. On release the view flies away past a quarter of its width or springs
 * back. Horizontal flings that pass FlingEvent's check against 10% of the window width and a
 * velocity of 1500 fly the view out directly.
 */
package co.syvizo.m.study.views.option;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.ui.events.FlingEvent;

class StudyModeOptionGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    /**
     * Horizontal travel needed before a drag counts, 3% of the window width; a 1080 px window
     * gives 32.4 px.
     */
    private final float indicatorRange;

    // Ignore swiping if below
    private static final float SWIPE_THRESHOLD_PERCENT = 0.10f;
    /**
     * 10% of the window width, e.g. 108 px on a 1080 px window, passed to the fling check as its
     * distance threshold.
     */
    private final float swipeThreshold;

    private float startPointX;
    private boolean isMoving;
    private StudyModeOptionView optionView;


    public StudyModeOptionGestureListener(Context context, StudyModeOptionView optionView) {
        this.optionView = optionView;
        this.gestureDetector = new GestureDetector(context, this);

        float maxScreenWidth = PixelUtils.getWindowWidth(context);
        this.indicatorRange = 0.03f * maxScreenWidth;
        swipeThreshold = SWIPE_THRESHOLD_PERCENT * maxScreenWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true every time, so the view keeps receiving the rest of the gesture. If the
        // detector consumed an UP that ended a drag, the view is still told the drag stopped, so
        // the list starts intercepting again.
        boolean isHandled = gestureDetector.onTouchEvent(event);

        if (!isHandled) {
            handleMotionEvent(event);
        } else if (isMoving && event.getAction() == MotionEvent.ACTION_UP) {
            isMoving = false;
            optionView.onStopMoving();
        }
        return true;
    }

    private void handleMotionEvent(MotionEvent event) {
        // Raw coordinates are screen-based, so the distance is not distorted by the view's own
        // translation while it follows the finger.
        float diffX = event.getRawX() - startPointX;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onUp(diffX);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(diffX);
                break;
            default:
                break;
        }
    }

    private void onMove(float diffX) {
        // Once the view is moving, it keeps moving until UP, even if the finger comes back inside
        // the dead zone.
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
        // Integer division: a view 1000 px wide needs more than 250 px of travel to fly away; less
        // sends it back.
        if (Math.abs(diffX) > optionView.getMeasuredWidth()/4) {
            optionView.flyAway(diffX < 0);
        } else {
            optionView.moveBack();
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // When a tap or fling consumes ACTION_UP, handleMotionEvent never sees it, so onUp does
        // not run for that gesture.
        startPointX = event.getRawX();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent firstMotionEvent, MotionEvent lastMotionEvent, float velocityX, float velocityY) {
        boolean result = false;
        try {
            FlingEvent flingEvent = FlingEvent.fromAndroid(firstMotionEvent, lastMotionEvent, velocityX, velocityY);

            // Only react to horizontal flings
            if (flingEvent.wasXAxisFling()) {
                result = flingIfValid(flingEvent);
            }
        } catch (Exception exception) {
        }
        return result;
    }

    private boolean flingIfValid(FlingEvent flingEvent) {
        float velocityThreshold = 1500;
        if (flingEvent.validateXFling(swipeThreshold, velocityThreshold)) {
            optionView.flyAway(flingEvent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A quick tap toggles the covers through the option view.
        optionView.onTap();
        return true;
    }

    private boolean adjustMoving(float diffX) {
        return isMoving || Math.abs(diffX) > indicatorRange;
    }
}
