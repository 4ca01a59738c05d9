/*
 * Configures the home widget's evaluation strategy by adjusting per-type scores on the Home_Widget
 * evaluation parent. init is the entry point and applies the Custom setup. Each use* method
 * follows the same three steps: it pushes every type's score to the minimum, raises one type to
 * the maximum, and marks that type as not excluded. The one raised type is left with the highest
 * possible score.
 */
package co.syvizo.m.home.hints;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.eval.EvalParent;
import co.syvizo.m.application.eval.EvalType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class HintManager {

    private static final LLog LOG = LLogImpl.getLogger(HintManager.class, true);

    public static void init() {
        LOG.i("init");
        // Any Exception from the score setup is logged and reported instead of propagating, so a
        // failure here does not reach the caller.
        try {
            useCustom();
        }
        catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private static void useCustom() {
        LOG.i("useCustom()");
        // Order matters here: the reset to Integer.MIN_VALUE runs first, and only then is the
        // chosen type raised to Integer.MAX_VALUE.
        EvalType.setScoreForAll(EvalParent.Home_Widget, Integer.MIN_VALUE);
        EvalType.Custom.setScore(EvalParent.Home_Widget, Integer.MAX_VALUE);
        EvalParent.Home_Widget.setExcluded(EvalType.Custom, EvalParent.Excluded.DoNotExclude);
    }

    private static void usePriority() {
        LOG.i("usePriority()");
        EvalType.setScoreForAll(EvalParent.Home_Widget, Integer.MIN_VALUE);
        EvalType.Priority.setScore(EvalParent.Home_Widget, Integer.MAX_VALUE);
        EvalParent.Home_Widget.setExcluded(EvalType.Priority, EvalParent.Excluded.DoNotExclude);
    }

    private static void useRotate() {
        LOG.i("useRotate()");
        EvalType.setScoreForAll(EvalParent.Home_Widget, Integer.MIN_VALUE);
        EvalType.Rotate.setScore(EvalParent.Home_Widget, Integer.MAX_VALUE);
        EvalParent.Home_Widget.setExcluded(EvalType.Rotate, EvalParent.Excluded.DoNotExclude);
    }

    private static void useRotateForced() {
        LOG.i("useRotateForced()");
        EvalType.setScoreForAll(EvalParent.Home_Widget, Integer.MIN_VALUE);
        EvalType.RotateForced.setScore(EvalParent.Home_Widget, Integer.MAX_VALUE);
        EvalParent.Home_Widget.setExcluded(EvalType.RotateForced, EvalParent.Excluded.DoNotExclude);
    }

}
