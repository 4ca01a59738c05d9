/*
 * Abstract base that only passes an activity identifier, which may be null, on to UybActivity.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.support.annotation.Nullable;

import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;

public abstract class LoadingScreenTutorial_MultipleChoice_StepOne extends UybActivity {
    public LoadingScreenTutorial_MultipleChoice_StepOne(@Nullable ActivityIdentifier activityIdentifier) {
        super(activityIdentifier);
    }
}
