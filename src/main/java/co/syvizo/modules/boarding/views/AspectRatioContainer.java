/*
 * Sizes an inflated child layout to a fixed height-to-width ratio. attachData supplies the
 * listener, ratio and layout, onFinishInflate marks inflation done, and onSizeChanged provides the
 * measured size; whichever of these arrives last lets fitAspectRatio pass readyForMeasurement. The
 * fit keeps the longer side, derives the other from the ratio, and adds the child at that size. It
 * then shrinks the container to wrap the child and passes the child to the listener.
 */
package co.syvizo.modules.boarding.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.modules.log.LLog;

/**
 * A View Group that changes it's size to fit a given aspect ratio
 * (Does not check for any other child as one)
 * Will inflate a given layout as child
 */
public class AspectRatioContainer extends FrameLayout {
    private static final LLog LOG = LLog.getLogger(AspectRatioContainer.class);

    private OnAspectRatioMeasuredListener listener;
    /**
     * -1 marks these as unset; no fit happens until attachData supplies all three.
     */
    private int ratioHeight = -1;
    private int rationWidth = -1;
    private int viewGroupChildLayoutRes = -1;

    private boolean inflateFinished;
    private boolean aspectRatioCalculated;

    private View child;

    /**
     * Last measured size; inflateChild overwrites it with the computed child size.
     */
    private int height;
    private int width;

    public AspectRatioContainer(Context context) {
        super(context);
    }

    public AspectRatioContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * May run before or after layout; it fits at once only if inflation and a nonzero size are
     * already in place, otherwise a later callback completes it.
     */
    public void attachData(OnAspectRatioMeasuredListener listener, int ratioHeight, int rationWidth, int viewGroupChildLayoutRes) {
        this.listener = listener;
        this.ratioHeight = ratioHeight;
        this.rationWidth = rationWidth;
        this.viewGroupChildLayoutRes = viewGroupChildLayoutRes;
        if (readyForMeasurement()) {
            fitAspectRatio();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateFinished = true;
        fitAspectRatio();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes from early layout passes are ignored.
        if (w == 0 || h == 0) {
            return;
        }
        // Refits only when both dimensions differ from the stored ones; a change in just one is
        // ignored. Clearing aspectRatioCalculated permits another pass, and each pass inflates and
        // adds a new child.
        if (w != width && h != height) {
            this.width = w;
            this.height = h;
            aspectRatioCalculated = false;
            fitAspectRatio();
        }
    }


    private void fitAspectRatio() {
        if (readyForMeasurement()) {
            aspectRatioCalculated = true;

            int heightCalc;
            int widthCalc;

            // Example with ratio 7:4, h=1400 and w=1000: height is kept and width becomes
            // round(4/7 × 1400) = 800.
            if(height >= width) {
                heightCalc = height;
                widthCalc = Math.round((((float)rationWidth / (float)ratioHeight)) * height);
            }
            else {
                widthCalc = width;
                heightCalc = Math.round((((float)ratioHeight / (float)rationWidth)) * width);
            }
            inflateChild(heightCalc, widthCalc);
        }
    }


    private boolean readyForMeasurement() {
        // aspectRatioCalculated stops a second fit until onSizeChanged resets it.
        return viewGroupChildLayoutRes != -1 && inflateFinished && !aspectRatioCalculated && width != 0 && height != 0 && ratioHeight != -1 && rationWidth != -1;
    }

    private void inflateChild(int newHeight, int newWidth) {
        LOG.i("Adjusting aspect ration from h:" + height + " / w:" + width + " to: h" + newHeight + " / w:" + newWidth + " for an aspect ration of " + ratioHeight + ":" + rationWidth);
        // Storing the computed size means a later onSizeChanged reporting this same size does not
        // start another fit.
        height = newHeight;
        width = newWidth;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        child = inflater.inflate(viewGroupChildLayoutRes, this, false);
        // The child is inflated without attaching so these explicit pixel params apply.
        ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(newWidth, newHeight);
        addView(child, newParams);
        setContainerWrapContent();
        callListener();
    }

    private void callListener() {
        if(listener != null) {
            listener.onAspectRatioMeasured(child);
        }
    }

    private void setContainerWrapContent() {
        // Needs layout params already set by a parent; without them this is null.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    public interface OnAspectRatioMeasuredListener {
        public void onAspectRatioMeasured(View view);
    }

}
