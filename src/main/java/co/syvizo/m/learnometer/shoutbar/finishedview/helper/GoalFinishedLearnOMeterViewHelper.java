/*
 * Builds the Learn-O-Meter view shown when a goal has finished, in a small or a large form,
 * picking the achieved or the missed layout from the finish state in the given data. NEAR_MISSED
 * and MISSED share the missed layouts, which get the state passed on so they can tell the two
 * apart. An unmatched state is reported and gives a blank view rather than null.
 */
package co.syvizo.m.learnometer.shoutbar.finishedview.helper;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishedViewData;
import co.syvizo.m.learnometer.shoutbar.finishedview.view.GoalFinishedAchievedLarge;
import co.syvizo.m.learnometer.shoutbar.finishedview.view.GoalFinishedAchievedSmall;
import co.syvizo.m.learnometer.shoutbar.finishedview.view.GoalFinishedMissedLarge;
import co.syvizo.m.learnometer.shoutbar.finishedview.view.GoalFinishedMissedSmall;

public enum GoalFinishedLearnOMeterViewHelper
{

    INSTANCE;

    /**
     * Returns the compact variant, inflated against parentView; an unmatched state logs a
     * MissedCaseException and falls through to a blank View built from the parent's context.
     */
    public View createSmallView(ViewGroup parentView, GoalFinishedViewData data)
    {
        switch (data.finishState)
        {
            case GOAL_ACHIEVED:
                return GoalFinishedAchievedSmall.createFor(parentView, data);

            case NEAR_MISSED:
            case MISSED:
                // The state is passed along as well as the data so the shared missed view can
                // still tell a near miss from a plain miss.
                return GoalFinishedMissedSmall.createFor(parentView, data.finishState, data);

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("No case found for " + this));
        }

        return new View(parentView.getContext());
    }

    /**
     * Same selection as createSmallView; the click listener is handed only to the large variants.
     */
    public View createLargeView(ViewGroup parentView, GoalFinishedViewData data, View.OnClickListener onClickListener)
    {
        switch (data.finishState)
        {
            case GOAL_ACHIEVED:
                return GoalFinishedAchievedLarge.createFor(parentView, data, onClickListener);

            case NEAR_MISSED:
            case MISSED:
                return GoalFinishedMissedLarge.createFor(parentView, data.finishState, data, onClickListener);

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("No case found for " + this));
        }

        return new View(parentView.getContext());
    }
}
