/*
 * Declares an empty abstract activity extending UybPlainActivity, adding no behaviour.
 */
package co.syvizo.m.boarding.tutorial.activities;

import co.syvizo.m.application.activities.UybPlainActivity;

public abstract class  A0431_LoadingScreenTutorial_MultipleChoice_StepOne extends UybPlainActivity {
}
