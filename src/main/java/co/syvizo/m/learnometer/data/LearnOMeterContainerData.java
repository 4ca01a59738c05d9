/*
 * Bundles what a learn-o-meter view shows: the current learning speed, a speed gauge model and a
 * goal wrapper. All of them are computed once in the constructor from SpeedCalculatorUtils. With a
 * null goal the gauge is built from the current speed alone; otherwise the overall necessary speed
 * is passed as well. Only the set-goal click listener can change, and it stays null until set.
 */
package co.syvizo.m.learnometer.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.learnometer.util.SpeedCalculatorUtils;

import java.sql.SQLException;

public class LearnOMeterContainerData {
    private final int roundedCurrentLearningSpeed;
    private final LearningSpeedOMeterData learningSpeedOMeterData;
    private final LearningGoalWrapper goalData;

    private View.OnClickListener setGoalOnClickListener;

    public LearnOMeterContainerData(@Nullable LearningGoal nextGoal) throws SQLException {
        double currentLearningSpeed = SpeedCalculatorUtils.calcCurrentLearningSpeed();
        // Math.round rounds half up to a long, which is then narrowed to int, for the plural
        // subtitle. For example, 2.5 gives 3 and 2.49 gives 2.
        roundedCurrentLearningSpeed = Long.valueOf(Math.round(currentLearningSpeed)).intValue();

        // Computed even without a goal, because the goal wrapper always receives it.
        double necessaryLearningSpeed = SpeedCalculatorUtils.calcOverallNecessaryLearningSpeed();

        if (nextGoal == null) {
            learningSpeedOMeterData = LearningSpeedOMeterData.createWithoutGoal(currentLearningSpeed);
        } else {
            learningSpeedOMeterData = LearningSpeedOMeterData.createWithGoal(currentLearningSpeed, necessaryLearningSpeed);
        }

        goalData = new LearningGoalWrapper(nextGoal, currentLearningSpeed, necessaryLearningSpeed );
    }

    public String getTitle(Context context) {
        return context.getString(R.string.s1110_learnometer_title);
    }

    public String getSubTitle(Context context) {
        // The rounded speed both picks the plural form and fills its placeholder. For example, 1
        // picks the singular form in English.
        return context.getResources().getQuantityString(R.plurals.learnometer_sub_title, roundedCurrentLearningSpeed, roundedCurrentLearningSpeed);
    }

    public LearningSpeedOMeterData getLearningSpeedOMeterData() {
        return learningSpeedOMeterData;
    }

    public LearningGoalWrapper getGoal() {
        return goalData;
    }

    public boolean hasGoal() {
        return goalData.hasGoal();
    }

    public View.OnClickListener getSetGoalOnClickListener() {
        return setGoalOnClickListener;
    }

    public void setSetGoalOnClickListener(View.OnClickListener onClickListener) {
        setGoalOnClickListener = onClickListener;
    }
}
