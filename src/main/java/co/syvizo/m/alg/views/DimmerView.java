/*
 * Full-size view that dims the content of its parent RelativeLayout while keeping chosen views
 * above the dim. doDim() posts dim(). On the first dim() of a session, that call brings this view
 * to the front; a later post then raises the given views above it and makes it visible. Every
 * dim() call sets alpha, and an alpha of 0 or below ends the session through stopDim(). While
 * dimming, onTouchEvent consumes touches. After setActive(false), doDim() and stopDim() only log,
 * with at most one sent warning per minute.
 */
package co.syvizo.m.alg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

public class DimmerView extends View implements IDimmerListener {

    private final static LLog LOG = LLogImpl.getLogger(DimmerView.class, true);

    /**
     * Static, so it is shared by all instances. It holds the time before which no further
     * WarnException is sent. For example, after a warning at t, the next one is sent only after t
     * + 60000 ms.
     */
    private static long lastWarnEx = 0;

    private RelativeLayout rootLayout;
    /**
     * True from the first dim() of a session until stopDim(). Later doDim() calls in that session
     * change only alpha, even if they pass other views.
     */
    private boolean isZOrderChanged;

    private boolean isActive = true;
    /**
     * While dimming, touches are consumed instead of passed through the view.
     */
    private boolean isDimming = false;

    public DimmerView(Context context) {
        this(context, null);
    }

    /**
     * A background set in XML is kept; only a missing background is filled with black.
     */
    public DimmerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(getBackground()==null){
            setBackgroundColor(context.getResources().getColor(R.color.black_v4));
        }
        //Don't show itself
        setVisibility(GONE);
    }

    public DimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Visibility is switched on inside the posted runnable, after the given views are raised, so
     * the dimmer never covers them while visible.
     */
    private void changeZOrderForDimming(final View... views) {
        rootLayout.bringChildToFront(DimmerView.this);
        //The dimmer goes to the front first, then the given views are brought in front of it
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    rootLayout.bringChildToFront(view);
                }
                rootLayout.requestLayout();
                rootLayout.invalidate();
                setVisibility(VISIBLE);
            }
        });
    }

    private void collectParent(ViewParent parent) {
        if (parent instanceof RelativeLayout) {
            this.rootLayout = (RelativeLayout) parent;
        } else {
            // Called on attach, so attaching this view under any other parent type fails at once.
            throw new IllegalStateException(parent + " must be a RelativeLayout.");
        }
    }

    /**
     * Example: dim(0.6f, a, b) first raises the dimmer and views a and b, then sets alpha to 0.6.
     * A later dim(0f) sets alpha to 0 and calls stopDim().
     */
    private void dim(float alpha, View... views) {
        if (!isZOrderChanged){
            isZOrderChanged = true;
            changeZOrderForDimming(views);
        }
        this.setAlpha(alpha);
        if (alpha <= 0) {
            stopDim();
        }
    }

    @Override
    public void doDim(final float alphaValue, final View... views){
        if(!isActive) {
            LOG.w("Dimmer is not active!");
            if(lastWarnEx < System.currentTimeMillis()) {
                ExceptionHandler.logAndSendException(new WarnException());
                lastWarnEx = System.currentTimeMillis() + 60000L;
            }
            return;
        }

        // Set before the posted dim() runs, so touches are consumed from this call onward.
        isDimming = true;
        this.post(new Runnable() {
            @Override
            public void run() {
                dim(alphaValue, views);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        collectParent(getParent());
    }

    /**
     * Returning false for ACTION_DOWN means this view gets no further events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN || event.getAction() == android.view.MotionEvent.ACTION_UP) {
            logEvents(event);
        }
        // Consume touches only while dimming, otherwise let them pass through
        return isDimming;
    }

    private void logEvents(MotionEvent event) {
        String eventString = "NOT_SET";
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                eventString = "ACTION_DOWN";
                break;

            case MotionEvent.ACTION_UP:
                eventString = "ACTION_UP";
                break;
        }

        if(!isDimming)
            LOG.v("[" + eventString + "] Dimmer doesn't dim. Let touches pass trough the View.");
        else
            LOG.i("[" + eventString + "] Dimmer is dimming. Don't Let touches trough the View.");


    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Resets all session state. Clearing isZOrderChanged means the next dim session raises the
     * views again.
     */
    @Override
    public void stopDim(){
        if(!isActive) {
            LOG.w("Dimmer is not active!");
            if(lastWarnEx < System.currentTimeMillis()) {
                ExceptionHandler.logAndSendException(new WarnException());
                lastWarnEx = System.currentTimeMillis() + 60000L;
            }
            return;
        }

        isDimming = false;
        setVisibility(GONE);
        setAlpha(0f);
        isZOrderChanged = false;
    }
}
