/*
 * Base relative layout that links to a SolutionView and caches its own hit rectangle. The
 * rectangle is first filled in a posted step after construction, and getHitRect refreshes it on
 * each call.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class RowHolderView extends RelativeLayout {

    private Rect hitRect =  new Rect();
    private SolutionView solutionView;
    
    public RowHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Posting defers the first measurement until the view has been through layout; at
        // construction time the bounds are still empty.
        post(new Runnable() {

            @Override
            public void run() {
                getHitRect(hitRect);
            }
        });
    }
    
    /**
     * Returns the same Rect instance every time, so a caller that keeps it sees it overwritten by
     * later calls.
     */
    public Rect getHitRect() {
        getHitRect(hitRect);
        return hitRect;
    }
    
    public SolutionView getSolutionView() {
        return solutionView;
    }
    
    public void setSolutionView(SolutionView solutionView) {
        this.solutionView = solutionView;
    }
    
    
}
