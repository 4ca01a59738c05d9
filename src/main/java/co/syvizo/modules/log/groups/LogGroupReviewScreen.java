/*
 * Lists the ReviewScreen classes in REVIEW: its action listener, action type, dialog preference
 * handler, settings, state and time progress bar. ALL copies REVIEW after it is filled.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.modules.puzzle.ReviewScreenActionListener;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.modules.puzzle.review.ReviewScreenDialogPreferenceHandler;
import co.syvizo.modules.puzzle.review.ReviewScreenSettings;
import co.syvizo.modules.puzzle.review.ReviewScreenTimeProgressbar;

import java.util.HashSet;

/**
 * Reasonable classes to log
 */
public class LogGroupReviewScreen {
    public static final HashSet<Class> REVIEW = new HashSet<Class>();
    static {
        REVIEW.add(ReviewScreenActionListener.class);
        REVIEW.add(REVIEW_SCREEN_ACTION.class);
        REVIEW.add(ReviewScreenDialogPreferenceHandler.class);
        REVIEW.add(ReviewScreenSettings.class);
        REVIEW.add(ReviewScreenState.class);
        REVIEW.add(ReviewScreenTimeProgressbar.class);
    }


    /**
     * LogGroupAddOns.REVIEW_AND_TTS copies this set when that class initializes, so classes added
     * here afterward at run time are missing there.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(REVIEW);
    }
}
