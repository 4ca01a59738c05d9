/*
 * Preference item whose click opens the custom course URL dialog through a new controller.
 * doStopAction asks that controller to dismiss the dialog when the screen stops. The remaining
 * callbacks do nothing, and updatePreference always returns true.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.preferences.UYBPreferenceCustomCourseURLController;

public class UYBPreferenceCustomCourseURL extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    /**
     * This stays null until the first click; each click replaces it with a new controller.
     */
    UYBPreferenceCustomCourseURLController courseURLController;

    public UYBPreferenceCustomCourseURL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) {

    }

    @Override
    public void initPreference() {

    }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {
        // A new controller is made on each click, so doStopAction only reaches the most recent
        // dialog.
        courseURLController = new UYBPreferenceCustomCourseURLController(activity);
        courseURLController.showCourseURLDialog();
    }

    @Override
    public void doStopAction() {
        // The null check covers a stop that happens before any click.
        if (this.courseURLController != null) {
           this.courseURLController.dismissCourseURLDialog();
        }
    }
}
