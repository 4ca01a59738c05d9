/*
 * Gathers the data that one learn-o-meter item in the shoutbar shows: the rounded current speed, a
 * SpeedData for the gauge, and a goal status. All of it is computed once in the constructor from
 * LearningSpeedCalculatorUtils and ProxyPreferences, and the view methods only read it. getView
 * builds and binds the item view on its first call and caches it. getSmallView and getLargeView
 * inflate a fresh speedometer view on each call. When canShow is false they instead raise a
 * shoutbar hide and return an empty View.
 */
package co.syvizo.m.learnometer.shoutbar.speedview.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.learnometer.CurrentLearningSpeed;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;
import co.syvizo.m.learnometer.RequiredLearningSpeed;
import co.syvizo.m.learnometer.events.InvalidSpeedometerDataEvent;
import co.syvizo.m.learnometer.events.NoSmViewDataEvent;
import co.syvizo.m.learnometer.goal.GoalState;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.shoutbar.ShoutbarItemLearnOMeterView;
import co.syvizo.m.learnometer.shoutbar.ShoutbarItemLearnometerData;
import co.syvizo.m.learnometer.shoutbar.speedview.view.SpeedometerViewLarge;
import co.syvizo.m.learnometer.shoutbar.speedview.view.SpeedometerViewSmall;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.shoutbar.events.ShoutbarHideEvent;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;

import java.sql.SQLException;

public class SpeedometerViewData implements ShoutbarItemLearnometerData {

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerViewData.class, true);

    public final SpeedData speedData;
    public final LearningSpeedForGoalStatus speedState;

    /**
     * Current speed rounded to a whole number, or 0 when no value exists; it drives both canShow
     * and the plural subtitle.
     */
    private final int roundedCurrentLearningSpeed;

    @Nullable
    private final LearningGoal learningGoal;
    /**
     * Created lazily by getView and reused afterwards, which is why it is not final.
     */
    private ShoutbarItemLearnOMeterView view;

    public SpeedometerViewData(@Nullable LearningGoal learningGoal) throws SQLException {

        this.learningGoal = learningGoal;

        CurrentLearningSpeed calcCurrentLearningSpeed = LearningSpeedCalculatorUtils.calcCurrentLearningSpeed();

        // There are three cases: a value is rounded (2.5 becomes 3 by Math.round); too early to
        // calculate gives a quiet 0; any other missing value gives 0 and also sends
        // NoSmViewDataEvent.
        if (calcCurrentLearningSpeed.hasValue()) {
            LOG.d("currentLearningSpeed.hasValue() == true | " + calcCurrentLearningSpeed);
            this.roundedCurrentLearningSpeed = Long.valueOf(Math.round(calcCurrentLearningSpeed.getValue())).intValue();
        } else if (calcCurrentLearningSpeed.getState() == GoalState.TOO_EARLY_TO_CALCULATE){
            LOG.i("currentLearningSpeed.hasValue() == false | " + calcCurrentLearningSpeed);
            this.roundedCurrentLearningSpeed = 0;
        }else {
            LOG.e("currentLearningSpeed.hasValue() == false | " + calcCurrentLearningSpeed);
            this.roundedCurrentLearningSpeed = 0;
            new NoSmViewDataEvent().send();
        }

        RequiredLearningSpeed requiredLearningSpeed =
                LearningSpeedCalculatorUtils.getRequiredLearningSpeed();

        // The gauge style depends only on whether a goal was given; the required speed is passed
        // either way.
        if (learningGoal == null) {
            LOG.d("nextGoal == null | SpeedViewGaugeDrawer.Style.NO_GOAL");
            speedData = SpeedData.noGoal(calcCurrentLearningSpeed, requiredLearningSpeed);
        } else {
            LOG.d("nextGoal != null | nextGoal == " + learningGoal);
            speedData = SpeedData.withGoal(calcCurrentLearningSpeed, requiredLearningSpeed);
        }


        // On the first day, and whenever the goal or either speed value is missing, the status
        // falls back to ON_TRACK; only with a goal and both values does getStateFor compare
        // current against required.
        if (ProxyPreferences.getAppLifetimeDays() == 0) {
            LOG.d("ProxyPreferences.getAppLifetimeDays() == 0, returning LearningGoalStatus.ON_TRACK");
            speedState = LearningSpeedForGoalStatus.ON_TRACK;
        } else if (this.learningGoal == null || !calcCurrentLearningSpeed.hasValue() || !requiredLearningSpeed.hasValue()) {
            LOG.d("hasNoValue() == true, returning LearningGoalStatus.ON_TRACK");
            speedState = LearningSpeedForGoalStatus.ON_TRACK;
        } else {
            speedState = LearningSpeedForGoalStatus.getStateFor(
                    calcCurrentLearningSpeed.getValue(),
                    requiredLearningSpeed.getValue()
            );
        }
    }

    @Override
    public boolean shouldCloseExpansionLater() {
        return learningGoal == null;
    }

    public String getSubTitle(Context context) {
        // The rounded speed both picks the plural form and fills the format argument.
        return context.getResources().getQuantityString(
                R.plurals.learnometer_sub_title,
                roundedCurrentLearningSpeed,
                roundedCurrentLearningSpeed
        );
    }

    @Override
    public boolean canShow() {
        boolean canShow = false;

        // A speed below 0.5 rounds to 0 and hides the item, just as a missing value does.
        if (roundedCurrentLearningSpeed > 0) {
            canShow = true;
        }

        LOG.v("canShow == " + canShow + " | roundedCurrentLearningSpeed == " + roundedCurrentLearningSpeed);

        return canShow;
    }

    @Override
    public View getLargeView(ViewGroup parent, ShoutbarItemView shoutbarItemView) {
        // Invalid data is reported through an event and an exception log, the whole shoutbar is
        // asked to hide, and a blank View is returned instead of null.
        if (!canShow()) {

            LOG.w("Invalid speedometerViewData, hiding view " + this);
            new InvalidSpeedometerDataEvent(this).send();
            ExceptionHandler.logAndSendException(new WarnException("Invalid speedometerViewData in large view"));
            ShoutbarHideEvent.raise();

            return new View(parent.getContext());
        }

        // Inflated with attachToRoot false, so the returned view is not yet in parent; attachData
        // hands this object to the gauge view.
        SpeedometerViewLarge large = (SpeedometerViewLarge) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.speedometer_large, parent, false);

        large.attachData(this);

        return large;
    }

    @Nullable
    public LearningGoal getLearningGoal() {
        return learningGoal;
    }

    @Override
    public View getSmallView(ViewGroup parent) {
        // Same handling as getLargeView, but without sending InvalidSpeedometerDataEvent.
        if (!canShow()) {

            LOG.w("Invalid speedometerViewData, hiding view " + this);
            ExceptionHandler.logAndSendException(new WarnException("Invalid speedometerViewData in small view"));
            ShoutbarHideEvent.raise();

            return new View(parent.getContext());
        }

        SpeedometerViewSmall small = (SpeedometerViewSmall) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.speedometer_small, parent, false);

        small.attachData(this);

        return small;
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        // Created and bound only once; later calls return the cached view even if parent differs.
        if (view == null) {
            this.view = ShoutbarItemLearnOMeterView.createFor(parent);
            this.view.bind(this);
        }

        return view;
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.first("LearnOMeterData");
        uybStringBuilder.append("roundedCurrentLearningSpeed", roundedCurrentLearningSpeed);
        uybStringBuilder.append("speedOMeterData", speedData);
        uybStringBuilder.append("LearningGoal", learningGoal);
        return uybStringBuilder.toString();
    }
}
