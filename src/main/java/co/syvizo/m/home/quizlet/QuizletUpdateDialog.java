/*
 * Offers a one-time Quizlet login prompt to users who are not logged in and whose recorded install
 * version is below 2031. Callers check shouldShown before creating the dialog. Every button press
 * and every outside click saves a seen flag and dismisses, so shouldShown returns false from then
 * on.
 */
package co.syvizo.m.home.quizlet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class QuizletUpdateDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final Activity activity;

    /**
     * The flag lives in a preferences file named after this class, so renaming the class would
     * make the dialog show again.
     */
    private final static String PREF_SEEN = QuizletUpdateDialog.class.getSimpleName() + "_PREF_SEEN";


    public QuizletUpdateDialog(Activity activity) {
        super(activity, R.layout.dialog_quizlet_update);
        this.activity = activity;

        setTitle(getContext().getString(R.string.quizlet_update_title));

        // The left button is styled as the action and opens login; the right button only closes.
        makeLeftButtonToActionButton();
        setLeftButton(R.string.login, this);
        setRightButton(R.string.s527_ok, this);

    }

    @Override
    protected void onOuterClick() {
        saveSeenInPreference();
        dismiss();
    }


    private static boolean isOldInstall() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.INSTALL_VERSION) < 2031;
    }

    private void saveSeenInPreference() {
        UYBApplication.get().getSharedPreferences(QuizletUpdateDialog.class.getSimpleName(),
                Context.MODE_PRIVATE).edit().putBoolean(PREF_SEEN, true).apply();
    }

    public static boolean shouldShown() {
        // While bubbles are running the dialog is never offered, whatever the other conditions.
        if (BubblesPreferences.isBubblesRunning()) {
            return false;
        }

        return !wasShown() && isOldInstall() && !QuizletAuthData.isLoggedIn();
    }

    private static boolean wasShown() {
        return UYBApplication.get().getSharedPreferences(QuizletUpdateDialog.class.getSimpleName(),
                Context.MODE_PRIVATE).getBoolean(PREF_SEEN, false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // BUTTON_NEGATIVE is the left button here; any other button falls through to the
            // shared save-and-dismiss.
            case DialogInterface.BUTTON_NEGATIVE: // left
                QuizletEmailAuthActivity.start(activity);
                break; // and dismiss
        }

        saveSeenInPreference();
        dismiss();
    }
}
