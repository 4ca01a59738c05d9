/*
 * Defines the ordered steps of the study-mode tutorial. Each step pairs a numeric id for IntEnum
 * lookup, the text resource shown in the overlay, and an optional view id to circle. Only RESET
 * has a circle target. Predicate methods tell the overlay what to do for each step: whether the
 * overlay and dimmer show, whether a tap hides it, and whether the game may start. NOT_RELEVANT
 * and DISABLED are the two non-running states, and fromInt falls back to NOT_RELEVANT.
 */
package co.syvizo.m.practice.study.tutorial;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum StudyModeTutorialStep implements IntEnum {
    NOT_RELEVANT            (10, R.string.error),
    DISABLED                (20, R.string.error),
    WELCOME                 (30, R.string.study_mode_overlay_tutorial_welcome),
    PACK_INSTALL_PENDING    (40, R.string.study_mode_overlay_tutorial_pack_install_pending),
    PACK_INSTALL_EXECUTING  (50, R.string.study_mode_overlay_tutorial_pack_install_executing),
    PACK_INSTALLED          (60, R.string.study_mode_overlay_tutorial_pack_installed),
    PACK_INSTALL_FAILED     (70, R.string.study_mode_overlay_tutorial_pack_install_failed),
    INTRO                   (80, R.string.study_mode_overlay_tutorial_intro),
    WAIT_FOR_ACTION         (90, R.string.study_mode_overlay_tutorial_waiting),
    SWIPE_LEFT              (100, R.string.study_mode_overlay_tutorial_swipe_left),
    SWIPE_RIGHT             (110, R.string.study_mode_overlay_tutorial_swipe_right),
    SHUFFLE                 (120, R.string.study_mode_overlay_tutorial_shuffle),
    RESET                   (130, R.string.study_mode_overlay_tutorial_reset, R.id.study_mode_linear_menu_view_imageViewReset),
    FINISH                  (140, R.string.study_mode_overlay_tutorial_finish),
    ;

    private static final LLog LOG = LLogImpl.getLogger(StudyModeTutorialStep.class, true);

    /**
     * Ids step by 10 from 10 to 140, and fromInt matches against them.
     */
    private final int enumId;

    @StringRes
    public final int stringResId;

    @IdRes
    public final int circleTargetViewId;

    StudyModeTutorialStep(int id, int stringResId) {
        this.enumId = id;
        this.stringResId = stringResId;
        // 0 means no circle target, and shouldShowCircleTarget tests for it.
        this.circleTargetViewId = 0;
    }

    StudyModeTutorialStep(int id, @StringRes int stringResId, @IdRes int circleTargetId) {
        this.enumId = id;
        this.stringResId = stringResId;
        this.circleTargetViewId = circleTargetId;
    }

    public boolean shouldShowCircleTarget() {
        return (circleTargetViewId > 0);
    }

    public int getCircleTargetViewId() {
        return circleTargetViewId;
    }



    /**
     * Linear search over all steps. An unmatched value, for example 15, is reported and yields
     * NOT_RELEVANT instead of null.
     */
    public static StudyModeTutorialStep fromInt(int value) {
        for (StudyModeTutorialStep studyModeTutorialStep : values()) {
            if (studyModeTutorialStep.getEnumId() == value) {
                return studyModeTutorialStep;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("Value " + value));
        return NOT_RELEVANT;
    }

    /**
     * False only for DISABLED and NOT_RELEVANT. All other steps count as running.
     */
    public boolean isRunning() {
        if (this == StudyModeTutorialStep.DISABLED) {
            LOG.d(this.name() + ".isRunning() == false");
            return false;
        } else if (this == StudyModeTutorialStep.NOT_RELEVANT) {
            LOG.d(this.name() + ".isRunning() == false");
            return false;
        } else {
            LOG.i(this.name() + ".isRunning() == true");
            return true;
        }
    }

    /**
     * True only for SWIPE_LEFT, SWIPE_RIGHT and SHUFFLE. RESET and every other step return false.
     */
    public boolean hideOnClick() {
        if (this == SWIPE_LEFT) {
            LOG.d(this.name() + ".hideOnClick() == true");
            return true;
        } else if (this == SWIPE_RIGHT) {
            LOG.d(this.name() + ".hideOnClick() == true");
            return true;
        } else if (this == SHUFFLE) {
            LOG.d(this.name() + ".hideOnClick() == true");
            return true;
        } else if (this == RESET) {
            LOG.d(this.name() + ".hideOnClick() == true");
            return false;
        } else {
            LOG.v(this.name() + ".hideOnClick() == false");
            return false;
        }
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    @Override
    public String toString() {
        // For example, WELCOME prints as "WELCOME ID: 30 | stringResId: " followed by its resource
        // id.
        return name() + " ID: " + enumId + " | stringResId: " + stringResId;
    }

    /**
     * Only WELCOME and PACK_INSTALL_PENDING block the game, which is before any pack download has
     * started.
     */
    public boolean canStartGame() {
        return this != StudyModeTutorialStep.WELCOME &&
                this != StudyModeTutorialStep.PACK_INSTALL_PENDING;
    }

    /**
     * False for the non-running states and for WAIT_FOR_ACTION. That step leaves the screen open
     * for the user's swipe.
     */
    public boolean hasOverlayVisible() {
        return isRunning() &&
                this != StudyModeTutorialStep.WAIT_FOR_ACTION;
    }

    /**
     * Uses the same rule as hasOverlayVisible, so the dimmer and the overlay appear together.
     */
    public boolean hasDimmerVisible() {
        return isRunning() &&
                this != StudyModeTutorialStep.WAIT_FOR_ACTION;
    }


}
