/*
 * Overlay that makes BubbleView elements instead of plain text elements by overriding the factory
 * UYBOverlayView calls when a view is registered; registering, positioning and hiding stay in the
 * parent class.
 */
package co.syvizo.view.overlay.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.view.overlay.IOverlayElementPosition;
import co.syvizo.view.overlay.OverlayTextElement;
import co.syvizo.view.overlay.UYBOverlayView;

/**
 * {@link co.syvizo.view.overlay.UYBOverlayView} with {@link BubbleView}s as
 * {@link co.syvizo.view.overlay.IOverlayElement}s.
 */
public class BubbleOverlayView extends UYBOverlayView {

    public BubbleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected OverlayTextElement createElementText(Context ctx, View snappedView, int testId, IOverlayElementPosition positionEnum, float positionOffset) {
        // Uses ctx, which the parent passes as its own context.
        return new BubbleView(ctx, snappedView, testId, positionEnum, positionOffset);
    }
}
