/*
 * Gathers what the speedometer views show: the current learning speed rounded to a whole number,
 * gauge data for SpeedView and a goal wrapper for SpeedometerGoalView. The constructor computes
 * the current and required learning speeds and sets every field, all of them final.
 * tryToLoadGoalData builds an instance from the next goal and returns null if loading throws
 * SQLException.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.goals.LearningGoalDao;
import co.syvizo.m.goals.LearningGoalWrapper;

import java.sql.SQLException;

public class SpeedometerViewData {

    // ############################################################################################
    // Members
    // ############################################################################################

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerViewData.class);
    private final int roundedCurrentLearningSpeed;
    private final SpeedData speedData;
    private final LearningGoalWrapper learningGoalWrapper;
    /**
     * True when no current learning speed is available; SpeedometerView and SpeedometerViewLarge
     * then hide.
     */
    private final boolean shouldHide;

    // ############################################################################################
    // Constructors and Initialization
    // ############################################################################################

    public SpeedometerViewData(@Nullable LearningGoal nextGoal) throws SQLException {
        CurrentLearningSpeed currentLearningSpeed = LearningSpeedCalculatorUtils.calcCurrentLearningSpeed();

        if (currentLearningSpeed.hasValue()) {
            // Rounded to the nearest whole number: 3.6 becomes 4 and 3.4 becomes 3.
            this.roundedCurrentLearningSpeed = Long.valueOf(Math.round(currentLearningSpeed.getValue())).intValue();
            this.shouldHide = false;
        } else {
            LOG.w("currentLearningSpeed.hasValue() == false | " + currentLearningSpeed);
            // With no speed available, 0 is used so getSubTitle still has a number, and the data
            // is marked hidden.
            this.roundedCurrentLearningSpeed = 0;
            this.shouldHide = true;
        }

        RequiredLearningSpeed requiredLearningSpeed = LearningSpeedCalculatorUtils.getRequiredLearningSpeed();

        // The gauge colour scheme follows whether a next goal exists; SpeedData and the goal
        // wrapper receive the same two speeds.
        if (nextGoal == null) {
            this.speedData = new SpeedData(SpeedView.Style.NO_GOAL, currentLearningSpeed, requiredLearningSpeed);
        } else {
            this.speedData = new SpeedData(SpeedView.Style.WITH_GOAL, currentLearningSpeed, requiredLearningSpeed);
        }

        this.learningGoalWrapper = new LearningGoalWrapper(nextGoal, currentLearningSpeed, requiredLearningSpeed);
    }

    // ############################################################################################
    // Getter & Setter
    // ############################################################################################

    public boolean shouldHide() {
        return shouldHide;
    }

    public String getTitle(Context context) {
        return context.getString(R.string.s1110_learnometer_title);
    }

    public String getSubTitle(Context context) {
        // The rounded speed both picks the plural form and fills the format argument, so a speed
        // of 1 selects the singular text.
        return context.getResources().getQuantityString(R.plurals.learnometer_sub_title, roundedCurrentLearningSpeed, roundedCurrentLearningSpeed);
    }

    public SpeedData getSpeedData() {
        return speedData;
    }

    public LearningGoalWrapper getLearningGoalWrapper() {
        return learningGoalWrapper;
    }

    public boolean hasGoal() {
        return learningGoalWrapper.hasGoal();
    }

    public boolean hasNoGoal() {
        return learningGoalWrapper.hasNoGoal();
    }

    /**
     * Inverse of shouldHide.
     */
    public boolean canShow() {
        return (shouldHide == false);
    }

    // ############################################################################################
    // Helper Methods
    // ############################################################################################

    public static SpeedometerViewData tryToLoadGoalData() {
        LOG.v("tryToLoadGoalData");
        try {
            // The next goal may be null, which produces NO_GOAL data rather than a failure.
            LearningGoal nextGoal = LearningGoalDao.tryGetNextGoal();

            SpeedometerViewData rtn = new SpeedometerViewData(nextGoal);
            return rtn;
        } catch (SQLException e) {
            // A database failure is reported and null is returned, so callers must check the
            // result for null.
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    // ############################################################################################
    // Methods
    // ############################################################################################

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("LearnOMeterData");

        sb.append("roundedCurrentLearningSpeed", roundedCurrentLearningSpeed);
        sb.append("speedOMeterData", speedData);
        sb.append("learningGoalWrapper", learningGoalWrapper);
        sb.append("shouldHide", Boolean.valueOf(shouldHide));

        return sb.toString();
    }
}
