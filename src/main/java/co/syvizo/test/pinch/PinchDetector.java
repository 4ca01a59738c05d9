/*
 * Pinch gesture handling: Factory builds a Puzzle touch listener around a ScaleGestureDetector,
 * Puzzle keeps a clamped Pinch value per gesture and reports to a PinchListener. Each scale step
 * is shaped by VeryFastSlowNormalInterpolator, compared with PINCH_BORDER and passed on with the
 * focus point. On release the listener hears onPinchExecuted if the shaped scale was still below
 * the border, otherwise onPinchStopped.
 */
package co.syvizo.test.pinch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public interface PinchDetector {

    interface PinchListener {

        void onPinchExecuted();

        void onPinchBorderExceeded();

        void onPinchStopped();

        void onPinching(float scale, float focusX, float focusY);

    }

    class Pinch {

        private float pinchScale = 1;
        private float min = 0;
        private float max = 1;

        public Pinch(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public void update(float deltaScale) {
            // Accumulates each step's change, pinchScale += deltaScale - 1, then clamps to [min,
            // max]; e.g. from 1, factors 0.9 then 0.8 give 0.9 then 0.7, while spreading beyond
            // max stays at 1.
            this.pinchScale -= 1 - deltaScale;
            this.pinchScale = Math.min(max, Math.max(min, pinchScale));
        }

        public float getPinchScale() {
            return pinchScale;
        }
    }


    class Factory {

        private final Context context;

        private Factory(Context context) {
            this.context = context;
        }

        public static Factory createIn(Context context) {
            return new Factory(context);
        }

        public Puzzle forPuzzle(PinchListener pinchListener) {
            return Puzzle.create(context, pinchListener);
        }

    }

    class Puzzle extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {

        private static final LLog LOG = LLogImpl.getLogger(Puzzle.class);

        public static final float PINCH_BORDER = 0.55f;
        public static final float PINCH_START_FACTOR = 3f;
        public static final float PINCH_X_FACTOR = 2.5F;
        public static final float PINCH_Y_FACTOR = 0.5F;

        private final ScaleGestureDetector scaleGestureDetector;
        private final PinchListener pinchListener;

        private boolean pinchBorderExceeded = false;

        private Pinch pinch;

        private float pinchFactorX = PINCH_X_FACTOR;
        private float pinchFactorY = PINCH_Y_FACTOR;

        private Puzzle(Context context, PinchListener pinchListener) {
            this.pinchListener = pinchListener;
            this.scaleGestureDetector = new ScaleGestureDetector(context, this);
        }

        private static Puzzle create(Context context, PinchListener pinchListener) {
            return new Puzzle(context, pinchListener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Each gesture starts with a fresh Pinch at 1, clamped to [0, 1], and a cleared border
            // flag; onScale depends on this Pinch existing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.pinchBorderExceeded = false;
                this.pinch = new Pinch(0, 1);
            }
            scaleGestureDetector.onTouchEvent(event);

            // ACTION_UP arrives when the last pointer lifts, so the outcome is decided by the flag
            // at that moment.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (pinchBorderExceeded) {
                    this.pinchListener.onPinchExecuted();
                } else {
                    this.pinchListener.onPinchStopped();
                }
            }

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            pinch.update(detector.getScaleFactor());
            // With these factors a pinch value of 1 maps to 1 and 0 maps to 0: at 0 the cubic
            // argument is 3·0 - 2 = -2, giving -3.5, clamped to 0.
            VeryFastSlowNormalInterpolator ac = new VeryFastSlowNormalInterpolator(pinchFactorX, pinchFactorY, PINCH_START_FACTOR);
            float scale = ac.getInterpolation(pinch.getPinchScale());

            checkForExceedingPinchBorder(scale);
            resetVibrationIfNeeded(scale);

            this.pinchListener.onPinching(scale, detector.getFocusX(), detector.getFocusY());
            return true;
        }

        private void checkForExceedingPinchBorder(float scale) {
            // Fires once per drop below 0.55; the flag keeps later steps below the border silent.
            if (scale < PINCH_BORDER && !pinchBorderExceeded) {
                this.pinchBorderExceeded = true;
                this.pinchListener.onPinchBorderExceeded();
            }
        }

        private void resetVibrationIfNeeded(float scale) {
            // Clearing the flag above the border lets a later drop fire again and makes a release
            // up there count as stopped.
            if (this.pinchBorderExceeded && scale > PINCH_BORDER) {
                this.pinchBorderExceeded = false;
            }
        }

        /**
         * Takes effect on the next scale step, since the interpolator is rebuilt each time.
         */
        public void setPinchFactor(float factorX, float factorY) {
            this.pinchFactorX = factorX;
            this.pinchFactorY = factorY;
        }
    }

}
