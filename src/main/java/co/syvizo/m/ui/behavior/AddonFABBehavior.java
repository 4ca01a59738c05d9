/*
 * Keeps the default floating action button behavior, except that a disabled button does not react
 * to app bar changes. The context and attribute arguments, which let CoordinatorLayout build it
 * from a layout, go unused.
 */
package co.syvizo.m.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

public class AddonFABBehavior extends FloatingActionButton.Behavior {

    public AddonFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final FloatingActionButton child,
                                          final View dependency) {
        // A disabled button ignores app bar changes.
        if (dependency instanceof AppBarLayout && !child.isEnabled()) {
            // Returning false tells the coordinator that the child's size and position were not
            // changed.
            return false;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

}
