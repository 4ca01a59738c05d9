/*
 * A TextView overlay element that keeps the view it points at, a string resource id, a position
 * and an offset fraction. The overlay calls prepareView to load the text and setPostionOnScreen to
 * place it, then startElement, which marks it positioned and fades it in. Stopping fades it out or
 * sets alpha to zero, and leaves the positioned flag as it is.
 */
package co.syvizo.view.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.util.AnimationHelper;

/**
 * A least common multiple for {@link android.widget.TextView} views, which are used
 * in the {@link co.syvizo.view.overlay.UYBOverlayView}.
 */
public class OverlayTextElement extends TextView implements IOverlayElement {

    /**
     * Duration for both the fade-in and the fade-out.
     */
    private static final int FADE_IN_TIME = 500;

    private int textResId;
    private View snappedView;
    private IOverlayElementPosition position;
    private boolean positionSet;
    private float positionOffsetPercent;

    /**
     * Used by layout inflation; it leaves the snapped view, text id and position unset, so
     * prepareView needs the other constructor.
     */
    public OverlayTextElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayTextElement(Context context, View snappedView, int textResId, IOverlayElementPosition position, float positionOffset) {
        super(context);
        this.snappedView = snappedView;
        this.textResId = textResId;
        this.position = position;
        this.positionOffsetPercent = positionOffset;
    }

    @Override
    public View getSnappedView() {
        return snappedView;
    }

    public IOverlayElementPosition getPosition() {
        return position;
    }

    public void setPosition(IOverlayElementPosition position) {
        this.position = position;
    }

    public boolean isPositionSet() {
        return positionSet;
    }

    public void setPositionSet(boolean positionSet) {
        this.positionSet = positionSet;
    }

    public int getTextResId() {
        return textResId;
    }

    public float getPositionOffsetPercent() {
        return positionOffsetPercent;
    }

    @Override
    public void setPostionOnScreen(Rect snappedViewPositionRect) {
        // Default placement puts the top edge at the snapped view's bottom.
        setY(snappedViewPositionRect.bottom);
    }

    @Override
    public void prepareView() {
        this.setText(getContext().getString(getTextResId()));
    }

    @Override
    public void startElement() {
        // The flag is set before the fade starts, so isPositionSet is true at once.
        setPositionSet(true);
        AnimationHelper.fadeIn(this, FADE_IN_TIME);
    }

    @Override
    public void stopElementAnimated() {
        AnimationHelper.fadeOut(this, FADE_IN_TIME);
    }

    @Override
    public void stopElement() {
        OverlayTextElement.this.setAlpha(0f);
    }
}
