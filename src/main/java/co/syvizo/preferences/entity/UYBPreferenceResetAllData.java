/*
 * Confirmation-dialog preference that wipes all app data. On click it builds a
 * PuzzleMathController, takes the game service if the activity is a
 * UYBPreferenceSocialServiceListener, and registers the option callback. A true result signs out
 * of the game service, calls resetAllData, starts EntryActivity in a fresh task and finishes the
 * settings activity.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.googlegameservice.basegameutils.GameService;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.preferences.UYBPreferenceSocialServiceListener;
import co.syvizo.view.preferences.OptionPreferenceDialog;

/**
 * Deletes all User-Data after finally asking for confirmation
 */
public class UYBPreferenceResetAllData extends OptionPreferenceDialog implements IUYBPreferenceEntity, IUYBPreferenceAction {

    /**
     * Set only when a click comes from a listener activity, and read later inside the callback. It
     * stays null, or keeps an earlier value, when the activity is not a listener.
     */
    private GameService gameService = null;

    public UYBPreferenceResetAllData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() { }

    @Override
    public void doStartOnClickAction(final UYBPreferenceActivity activity) {
        // Created per click and captured by the callback, so the reset uses the activity that was
        // showing at click time.
        final PuzzleMathController controller = new PuzzleMathController(activity);

        if (activity instanceof UYBPreferenceSocialServiceListener) {
            UYBPreferenceSocialServiceListener listener = (UYBPreferenceSocialServiceListener) activity;
            this.gameService = listener.getGameService();
        }

        this.setOnOptionClicked(new OnOptionClicked() {
            @Override
            public void clicked(boolean result) {
                if (result) {
                    // Sign out of the game service
                    if (gameService != null) {
                        gameService.signOut();
                    }
                    // Delete all Data in UYB database
                    controller.resetAllData();
                    // Start EntryScreen and finish UYB

                    Intent resetIntent = new Intent(getContext(), EntryActivity.class);
                    // With NEW_TASK, CLEAR_TASK clears the existing task before EntryActivity
                    // starts, so no earlier screen can be reached with Back after the reset.
                    resetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(resetIntent);
                    activity.finish();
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
