/*
 * Overlay that darkens the screen by raising its own alpha over a solid background, which is black
 * unless the layout sets one. doDim brings it to the front of its RelativeLayout parent once per
 * dimming run, lifts the given views above it and then shows it. stopDim hides it and resets alpha
 * and ordering state. While dimming it consumes touches, so the views beneath receive none.
 * setActive(false) turns both calls into logged no-ops.
 */
package co.syvizo.modules.lockscreen.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.lockscreen.misc.IDimmerListener;
import co.syvizo.modules.log.LLog;

public class DimmerView extends View implements IDimmerListener
{
    private static final LLog LOG = LLog.getLogger(DimmerView.class);

    private RelativeLayout rootLayout;
    private float currentAlpha;
    private boolean isActive;
    private boolean isDimming;
    private boolean isZOrderChanged;

    public DimmerView(Context context)
    {
        this(context, null);
    }

    public DimmerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DimmerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        isActive = true;
        isDimming = false;

        Drawable currentBackground = getBackground();

        if (currentBackground == null)                        // if background is set in Xml ignore default
        {
            int bgColor = context.getResources().getColor(R.color.black_v4);
            setBackgroundColor(bgColor);
        }

        // Starts hidden; it becomes visible only through the task that changeOrderForDimming
        // posts.
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        ViewParent parent = getParent();

        // Ordering relies on bringChildToFront of the parent, so the parent must be a
        // RelativeLayout. Any other parent is reported and then fails attachment with the
        // exception.
        if (parent instanceof RelativeLayout)
        {
            rootLayout = (RelativeLayout) parent;
        }
        else
        {
            IllegalStateException exception = new IllegalStateException("DimmerView must be a direct child of a RelativeLayout.");
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only down and up events are logged, so the UNKNOWN label in logEvents is never reached
        // from here.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) logEvents(event);
        // Returning true consumes the whole gesture while dimming; returning false lets the touch
        // fall through to the views behind.
        return isDimming;
    }

    /**
     * Only used for debugging
     */
    private void logEvents(MotionEvent event)
    {
        String eventString = "UNKNOWN";

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                eventString = "ACTION_DOWN";
                break;

            case MotionEvent.ACTION_UP:
                eventString = "ACTION_UP";
                break;
        }

        if (!isDimming) LOG.v("[" + eventString + "] Dimmer doesn't dim. Let touches pass trough the View.");
        else LOG.i("[" + eventString + "] Dimmer is dimming. Don't Let touches trough the View.");
    }


    /**
     * Dim Method:
     *
     * 1. Change Z Order to make DimmerView front
     * 2. Change alpha value of the view
     *
     * If alpha &lt;= 0 call stopDim.
     *
     * @param alpha
     *     Alpha value [0-1], 0 for completely transparent
     */
    @Override
    public void doDim(float alpha, View... frontViews)
    {
        // When the dimmer is inactive, stopDim returns early too, so a dim already in progress
        // stays as it is until the dimmer is active again.
        if (!isActive)
        {
            LOG.w("Dimmer is not active!");
            return;
        }

        isDimming = true;

        // The order changes once per run; later doDim calls only change alpha until stopDim clears
        // this flag.
        if (!isZOrderChanged)
        {
            changeOrderForDimming(frontViews);
            isZOrderChanged = true;
        }

        currentAlpha = alpha;
        setAlpha(alpha);

        // An alpha of 0 or below ends the run: for example, a fade that reaches 0 hides the view
        // and resets all dimming state.
        if (alpha <= 0) stopDim();
    }

    @Override
    public void stopDim()
    {
        if (!isActive)
        {
            LOG.w("Dimmer is not active!");
            return;
        }

        isDimming = false;
        setVisibility(View.GONE);
        setAlpha(0f);
        currentAlpha = 0f;
        // Cleared so that the next doDim brings the dimmer and the front views forward again.
        isZOrderChanged = false;
    }

    @Override
    public float getCurrentDim()
    {
        return currentAlpha;
    }

    private void changeOrderForDimming(final View... frontViews)
    {
        // The dimmer goes to the front first. The posted task then brings each front view above it
        // so those views stay undimmed, lays the parent out again, and only then shows the dimmer.
        rootLayout.bringChildToFront(this);

        rootLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (View view : frontViews)
                {
                    rootLayout.bringChildToFront(view);
                }

                rootLayout.requestLayout();
                rootLayout.invalidate();
                DimmerView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setActive(boolean active)
    {
        this.isActive = active;
    }
}
