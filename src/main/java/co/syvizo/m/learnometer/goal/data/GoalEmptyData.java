/*
 * Placeholder widget data with no goal. canShow reports false, and if a view is requested anyway,
 * an IllegalStateException is reported and an empty View is returned instead of failing.
 */
package co.syvizo.m.learnometer.goal.data;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

/**
 * A version of {@link GoalWidgetData}
 *
 * Represent an empty home widget, it can't show any data.
 */
public class GoalEmptyData extends GoalWidgetData {

    public GoalEmptyData() {
        super(null);
    }

    @Override
    public boolean canShow() {
        // Callers are expected to check this before asking for views, and both view getters below
        // rely on that.
        return false;
    }

    @Override
    public View getBodyView(ViewGroup currentLayout) {
        ExceptionHandler.logAndSendException(new IllegalStateException("Called " +
                "get view, but canShow is false."));
        // A blank View rather than null lets the caller's layout code keep working after the error
        // is reported.
        return new View(currentLayout.getContext());
    }

    @Override
    public View getHeadView(ViewGroup currentLayout) {
        ExceptionHandler.logAndSendException(new IllegalStateException("Called " +
                "get view, but canShow is false."));
        return new View(currentLayout.getContext());
    }
}
