/*
 * Preference item that opens Facebook registration when clicked. The registration screen opens
 * only while the application reports a connection. Otherwise the user sees the application's
 * missing-connection dialog. Entity and stop callbacks do nothing, and updatePreference always
 * returns true.
 */
package co.syvizo.preferences.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.UYBApplication;
import co.syvizo.activity.RegisterFacebookActivity;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;

public class UYBPreferenceConnectFacebook extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    public UYBPreferenceConnectFacebook(Context context, AttributeSet attrs) {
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
        UYBApplication application = UYBApplication.get();
        // The connection is checked on every click, so registration never starts while the app
        // reports no connection.
        if (application.isConnected()) {
            Intent intent = new Intent(activity, RegisterFacebookActivity.class);
            activity.startActivity(intent);
        }
        else {
            // The dialog is built by the application for the registration case and shown on the
            // settings activity.
            AlertDialog dialog = UYBApplication.createMissingConnectionDialogForRegistration(activity);
            dialog.show();
        }
    }

    @Override
    public void doStopAction() {

    }
}
