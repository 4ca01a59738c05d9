/*
 * Preference item that shows an About dialog when clicked. The dialog holds the app version text
 * and a stored key id. Its entity and stop callbacks do nothing, and updatePreference always
 * returns true. The version text is the package versionName followed by a build postfix. The ad
 * system state is appended only in the develop case.
 */
package co.syvizo.preferences.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;

public class UYBPreferenceAboutUs extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    /**
     * Of these three postfixes, getVersionText only ever selects the production one.
     */
    private static final String VERSION_POSTFIX_DEVELOP = "D";
    private static final String VERSION_POSTFIX_STAGING = "S";
    private static final String VERSION_POSTFIX_PRODUCTION = "P";

    /**
     * This text is shown instead of the key id when no id is stored.
     */
    private static final CharSequence ERROR_TEXT = "###-Error:-Not-Found-###";

    public UYBPreferenceAboutUs(Context context, AttributeSet attrs) {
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setView(createAboutUsView(getContext()));
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.pref_about_us);
        // Both the button label and the listener are null, so the dialog has no action button.
        builder.setNegativeButton(null, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private View createAboutUsView(Context context) {
        // Inflated with no parent because the view is handed to the dialog builder.
        View aboutUsView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_about_us, null);

        TextView tvVersion = (TextView) aboutUsView.findViewById(R.id.textAppVersion);
        TextView tvCertID = (TextView) aboutUsView.findViewById(R.id.textCertificateId);

        try {
            // Flags of 0 ask only for basic package info; if the package lookup fails, the app
            // name is shown and the exception is reported.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            tvVersion.setText(getVersionText(versionName));
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText(R.string.app_name);
            ExceptionHandler.logAndSendException(e);
        }

        // A null stored id falls back to ERROR_TEXT.
        if (UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY_ID) != null ) {
            tvCertID.setText(UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY_ID));
        } else {
            tvCertID.setText(ERROR_TEXT);
        }

        return aboutUsView;
    }

    private String getVersionText(String version) {
        // The postfix is fixed to production, so the else branch runs. For example, version "1.2"
        // gives "1.2 P " with a trailing space, because adMode is empty.
        String postfix = VERSION_POSTFIX_PRODUCTION;
        String adMode = "";

        if(postfix.equals(VERSION_POSTFIX_DEVELOP))
        {
            // The develop form adds the first letter of the ad system state.
            return version + " " + postfix + " " + adMode + " " + getAdManagerState();
        }
        else
        {
            return version + " " + postfix + " " + adMode;
        }
    }

    private char getAdManagerState() {
        String adManagerState = AdvertisementSystem.getInstance().getCurrentState();
        // An empty state string would throw StringIndexOutOfBoundsException here.
        return adManagerState.charAt(0);
    }

    @Override
    public void doStopAction() {

    }
}
