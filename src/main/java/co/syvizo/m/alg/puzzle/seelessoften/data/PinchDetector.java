/*
 * Turns a two-finger pinch on a view into a factor that shrinks from 1 toward 0, and reports it to
 * a PinchListener. onTouch forwards touches to the platform ScaleGestureDetector only once a
 * second pointer lands inside the view, or while a pinch is running. onScaleBegin starts a fresh
 * Pinch, each onScale passes the step through Pinch and VeryFastSlowNormalInterpolator, and
 * onScaleEnd reports whether the factor was below PINCH_BORDER at the end.
 */
package co.syvizo.m.alg.puzzle.seelessoften.data;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import co.syvizo.m.alg.puzzle.seelessoften.interpolators.VeryFastSlowNormalInterpolator;

public class PinchDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener
{

    //region Inner Classes
    private static class DummyScaleFocusCorrector implements ScaleFocusCorrector
    {

        /**
         * Used when the caller passes no corrector, so scale() can call the corrector without null
         * checks.
         */
        private static DummyScaleFocusCorrector create()
        {
            return new DummyScaleFocusCorrector();
        }

        @Override
        public float getYCorrected(float y)
        {
            return y;
        }

        @Override
        public float getXCorrected(float x)
        {
            return x;
        }
    }

    public interface ScaleFocusCorrector
    {
        public float getYCorrected(float y);
        public float getXCorrected(float x);
    }
    //endregion

    public static final float PINCH_START_FACTOR = 3.0f;
    /**
     * Crossing below this fires onPinchBorderExceeded; the flag clears only when the factor goes
     * back above it, so exactly 0.55 changes nothing.
     */
    public static final float PINCH_BORDER = 0.55f;
    public static final float PINCH_Y_FACTOR = 0.5f;
    public static final float PINCH_X_FACTOR = 2.5f;

    private final ScaleGestureDetector scaleGestureDetector;
    private Pinch pinch;
    private final PinchListener pinchListener;

    private boolean pinchBorderExceeded = false;
    private boolean isPinchAlreadyStarted;

    /**
     * scale() builds a new interpolator on every step, so setPinchFactor takes effect from the
     * next onScale.
     */
    private float pinchFactorX = PINCH_X_FACTOR;
    private float pinchFactorY = PINCH_Y_FACTOR;

    /**
     * Corrects the focus point of the pinch; passes it through unchanged when none was given.
     */
    private final ScaleFocusCorrector scaleFocusCorrector;

    //region Constructor
    private PinchDetector(Context context, PinchListener pinchListener, @Nullable ScaleFocusCorrector scaleFocusCorrector)
    {
        this.pinchListener = pinchListener;
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        this.scaleFocusCorrector = scaleFocusCorrector == null ? DummyScaleFocusCorrector.create() : scaleFocusCorrector;

        // setQuickScaleEnabled exists from API 19; turning it off keeps a double-tap-and-drag from
        // starting a scale.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            scaleGestureDetector.setQuickScaleEnabled(false);
        }
    }
    //endregion

    private void checkForExceedingPinchBorder(float factor)
    {
        // Fires once per crossing, since the flag stays set until resetExceed sees the factor back
        // above the border.
        if (factor < PINCH_BORDER && !pinchBorderExceeded)
        {
            this.pinchBorderExceeded = true;
            pinchListener.onPinchBorderExceeded();
        }
    }

    public static PinchDetector create(Context context, PinchListener pinchListener)
    {
        return new PinchDetector(context, pinchListener, null);
    }

    public static PinchDetector create(Context context, PinchListener pinchListener, @Nullable ScaleFocusCorrector scaleFocusCorrector)
    {
        return new PinchDetector(context, pinchListener, scaleFocusCorrector);
    }

    /*
        So quiz doesn't pinch itself, only if a second pointer is on his bounding box.
     */
    private boolean isPointerInView(MotionEvent event, View view)
    {
        if (event.getPointerCount() > 1) // It should be more than one pointer
        {
            int lastPointerIndex = event.getPointerCount() - 1; // The newest pointer.
            int secondPointerId = event.getPointerId(lastPointerIndex);
            float x = event.getX(secondPointerId);
            float y = event.getY(secondPointerId); // The x and y of the second pointer

            final boolean isPointerXInViewX = x > 0 && x < view.getMeasuredWidth();
            final boolean isPointerYInViewY = y > 0 && y < view.getHeight();

            return isPointerXInViewX && isPointerYInViewY; // Both must be in X and Y
        }
        else
        {
            return false;
        }
    }

    /**
     * Treats any exception while reading the pointers as "not in view".
     */
    private boolean isSecondPointerInView(MotionEvent event, View view)
    {
        try
        {
            return isPointerInView(event, view);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private void resetExceed(float factor)
    {
        // Clears the exceeded state once the factor is back above the border.
        if (pinchBorderExceeded && factor > PINCH_BORDER)
        {
            pinchBorderExceeded = false;
        }
    }

    private void scale(ScaleGestureDetector scaleGestureDetector)
    {
        // pinch is created in onScaleBegin, which the detector calls before any onScale. Pinch
        // starts at 1, subtracts 1 - scaleFactor and clamps to [0, 1]: steps of 0.9 then 0.95 give
        // 0.9, then 0.85.
        float scaleFactor = pinch.update(scaleGestureDetector.getScaleFactor());
        // With the defaults (2.5, 0.5, 3), input 1 gives x = 3·1 − 2 = 1 and result 1; input 0
        // gives x = −2, (−8 + 1)·0.5 clamped to 0, result 0.
        float invertedSlowFastInterpolation = new VeryFastSlowNormalInterpolator(pinchFactorX, pinchFactorY, PINCH_START_FACTOR).getInterpolation(scaleFactor);
        checkForExceedingPinchBorder(invertedSlowFastInterpolation);
        resetExceed(invertedSlowFastInterpolation);

        float y = scaleFocusCorrector.getYCorrected(scaleGestureDetector.getFocusY());
        float x = scaleFocusCorrector.getXCorrected(scaleGestureDetector.getFocusX());

        pinchListener.onPinching(invertedSlowFastInterpolation, x, y);
    }

    //region Callbacks
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        scale(detector);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // Each gesture starts unexceeded with a new Pinch at scale 1, so nothing carries over from
        // the previous pinch.
        isPinchAlreadyStarted = true;
        pinchBorderExceeded = false;
        pinch = new Pinch(0, 1);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        isPinchAlreadyStarted = false;
        // Only the flag at the end counts: a pinch that dipped below the border and came back
        // above it reports onPinchStopped.
        if (pinchBorderExceeded)
        {
            pinchListener.onPinchExecuted();
        }
        else
        {
            pinchListener.onPinchStopped();
        }
    }
    //endregion

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Once a pinch has begun every event is forwarded, even with the second finger outside the
        // view, so the detector sees the pointers lift and calls onScaleEnd. Every branch returns
        // true, so the view keeps receiving the gesture.
        if (isPinchAlreadyStarted)
        {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        }
        else
        {
            if (isSecondPointerInView(event, v))
            {
                scaleGestureDetector.onTouchEvent(event);
                return true;
            }
            else
            {
                return true;
            }
        }

    }

    public void setPinchFactor(float xFactor, float yFactor)
    {
        pinchFactorX = xFactor;
        pinchFactorY = yFactor;
    }
}
