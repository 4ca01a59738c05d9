/*
 * Confirmation-dialog preference whose true result calls resetAllLockscreenData on a
 * PuzzleMathController. It stores no value, accepts every update, and leaves summary and init
 * untouched.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.controller.PuzzleMathController;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.view.preferences.OptionPreferenceDialog;

/**
 * Delete all lockscreen user data  after prompting for a confirmation
 */
public class UYBPreferenceResetLockscreenData extends OptionPreferenceDialog implements IUYBPreferenceEntity{

    public UYBPreferenceResetLockscreenData(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The controller and callback are set up in the constructor, so the confirmation works as
        // soon as the preference is inflated, with no click-action hook. A false result does
        // nothing.
        final PuzzleMathController controller = new PuzzleMathController(getContext());

        this.setOnOptionClicked(new OnOptionClicked() {
            @Override
            public void clicked(boolean result) {
                if (result) {
                    controller.resetAllLockscreenData();
                }
            }
        });
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) { }

    @Override
    public void initPreference() { }

}
