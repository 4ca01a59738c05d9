/*
 * A FrameLayout that inflates one child at a size fitting a given height:width ratio, then wraps
 * its content around that child and passes the child to a listener. Work starts only when every
 * precondition in readyForMeasurement holds. attachData, onFinishInflate and onSizeChanged each
 * try it, so whichever of them completes the set triggers it. aspectRatioCalculated stops the work
 * from repeating until the size changes again.
 */
package co.syvizo.m.boarding.loading.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AspectRatioContainer extends FrameLayout {
    private static final LLog LOG = LLogImpl.getLogger(AspectRatioContainer.class);

    private int width;
    private int height;
    private View child;
    /**
     * Set once a fit has run; onSizeChanged clears it so a new size can be fitted.
     */
    private boolean aspectRatioCalculated;
    /**
     * Only onFinishInflate sets this, so the container must be inflated from XML to ever fit its
     * child.
     */
    private boolean inflateFinished;
    private int ratioHeight = -1;
    /**
     * -1 marks the ratio as not yet given through attachData.
     */
    private int rationWidth = -1;
    private OnAspectRatioMeasuredListener listener;
    private int viewGroupChildLayoutRes =-1;

    public AspectRatioContainer(Context context) {
        super(context);
    }

    public AspectRatioContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachData(OnAspectRatioMeasuredListener listener,
                           int ratioHeight, int rationWidth, int viewGroupChildLayoutRes) {

        this.listener = listener;
        this.ratioHeight = ratioHeight;
        this.rationWidth = rationWidth;
        this.viewGroupChildLayoutRes = viewGroupChildLayoutRes;

        if (readyForMeasurement()) {
            fitAspectRatio();
        }
    }

    /**
     * The longer side is kept and the other side is derived. With a 400x1000 (w x h) container and
     * ratio 7:4, height stays 1000 and width becomes round(1000*4/7)=571. With 800x300, width
     * stays 800 and height becomes round(800*7/4)=1400.
     */
    private void fitAspectRatio() {
        if (readyForMeasurement()) {
            aspectRatioCalculated = true;

            final int heightCalc;
            final int widthCalc;
            if (height >= width) {
                heightCalc = height;
                widthCalc = Math.round(height * ((float) rationWidth / (float) ratioHeight));
            } else {
                widthCalc = width;
                heightCalc = Math.round(width * ((float) ratioHeight / (float) rationWidth));
            }

            inflateChild(heightCalc, widthCalc);
        }
    }

    private void inflateChild(int newHeight, int newWidth) {
        LOG.i("Adjusting aspect ration from h:" + height + " / w:" + width + " to: h" + newHeight + " / w:" + newWidth + " for an aspect ration of " + ratioHeight + ":" + rationWidth);

        // Storing the computed size means the container's later resize to wrap this child matches
        // it, so onSizeChanged does not fit again.
        this.height = newHeight;
        this.width = newWidth;

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // The parent is passed only so the layout's own params resolve; the explicit params on the
        // next lines decide the size.
        this.child = inflater.inflate(viewGroupChildLayoutRes, this, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(newWidth, newHeight);
        addView(child, params);
        // Requires layout params to be set already; the container shrinks to the child's computed
        // size.
        setContainerWrapContent();

        callListener();
    }

    private void callListener() {
        if (listener != null) {
            listener.onAspectRatioMeasured(child);
        }
    }

    private void setContainerWrapContent() {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(params);
    }

    /**
     * All seven conditions must hold: a layout and a ratio given, XML inflation finished, no fit
     * yet, and a non-zero measured size.
     */
    private boolean readyForMeasurement() {
        return viewGroupChildLayoutRes != -1
                && inflateFinished
                && !aspectRatioCalculated
                && width != 0
                && height != 0
                && ratioHeight != -1
                && rationWidth != -1;
    }

    //##########################
    //## Measurement callbacks
    //##########################

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateFinished = true;
        fitAspectRatio();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Zero sizes from the first layout passes are ignored.
        if (w != 0 && h != 0) {
            // A refit happens only when both dimensions differ from the stored ones. After a fit
            // to 571x1000, the wrap-content resize to 571x1000 matches and is skipped.
            if (w != width && h != height) {
                this.width = w;
                this.height = h;

                aspectRatioCalculated = false;
                fitAspectRatio();
            }
        }
    }


    public interface OnAspectRatioMeasuredListener {
        void onAspectRatioMeasured(View view);
    }
}
