/*
 * Confirmation-dialog preference that calls resetAllPracticeData on a PuzzleMathController when
 * the option callback reports true. Nothing is stored, and the update, summary and init hooks
 * accept or ignore every value.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.controller.PuzzleMathController;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.view.preferences.OptionPreferenceDialog;

/**
 * Delete user data after asking for confirmation
 */
public class UYBPreferenceResetPracticeData extends OptionPreferenceDialog implements IUYBPreferenceEntity {

    public UYBPreferenceResetPracticeData(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One controller is built per preference instance. The callback registered below at
        // construction captures it.
        final PuzzleMathController controller = new PuzzleMathController(context);

        this.setOnOptionClicked(new OnOptionClicked() {
            @Override
            public void clicked(boolean result) {
                if (result) {
                    controller.resetAllPracticeData();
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
