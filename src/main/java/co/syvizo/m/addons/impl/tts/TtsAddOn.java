/*
 * The TTS add-on: it supplies its card and detail resources, is free and needs no permissions. It
 * installs itself once on first start and cancels pending TTS requests when it is installed or
 * uninstalled. The static init installs the add-on in two cases: when its installed-info flag is
 * missing, or when the one-time activation command has not run yet. Both branches mark that
 * command, so at most one install happens per start. An undo snackbar is offered on uninstall only
 * while some auto-TTS setting is on. customView is set by inflateCustomView and refreshed by
 * updateCustomView, so inflation must come first.
 */
package co.syvizo.m.addons.impl.tts;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddonSnackbarOperationListener;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PredefinedExecuteCommands;
import co.syvizo.m.application.util.permission.UybPermission;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.requests.TtsCancelAllRequest;

import java.util.ArrayList;
import java.util.List;

public class TtsAddOn extends AddOn {


    private static final LLog LOG = LLogImpl.getLogger(TtsAddOn.class, true);
    /**
     * Holds the view from the latest inflateCustomView call. It stays null until then.
     */
    private TtsAddOnView customView;

    public static void init(Context context) {
        LOG.d("init()");

        // On a first start both the flag and the command are marked here, which makes the next
        // block skip and avoids a second install.
        if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_TTS)) {
            AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.TTS).install(context);
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_TTS, true);
            PredefinedExecuteCommands.Activate_Tts_On_First_Start.markExecute();
        }

        // activate TTS once if not done before
        if (PredefinedExecuteCommands.Activate_Tts_On_First_Start.didNotExecute()) {
            LOG.i("enable TTS addon by default");
            AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.TTS).install(context);
            PredefinedExecuteCommands.Activate_Tts_On_First_Start.markExecute();
        }
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.addon_card_description_tts;
    }

    @Override
    public int getCardIconResId() {
        return R.drawable.tts_icon_24dp;
    }

    @Override
    public int getCardTitleResId() {
        return R.string.addon_card_title_tts;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.addon_card_description_long_tts;
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.tts_icon_large_67;
    }

    @Override
    public boolean showInstallButton() {
        return true;
    }

    @Override
    public boolean hasUndoOperationOnUninstall() {

        // The undo snackbar is offered only when at least one of the three auto-TTS preferences is
        // on.
        if (isAutoTTSActive()) {
            LOG.v("isAutoTTSActive == true");
            return true;
        } else {
            return false;
        }
    }

    private boolean isAutoTTSActive() {
        // The checks stop at the first true flag, in the order lock screen, practice, app
        // triggered, so only that flag is logged.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false)) {
            LOG.v("PREF_TTS_V4_AFTER_LOCKSCREEN, active");
            return true;
        } else if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false)) {
            LOG.v("PREF_TTS_V4_AFTER_PRACTICE, active");
            return true;
        } else if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false)) {
            LOG.v("PREF_TTS_V4_AFTER_APP_TRIGGERED, active");
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onInstallCustom(Context context) {
        // Installing also cancels all pending TTS requests, as uninstalling does.
        TtsCancelAllRequest.raise();
    }

    @Override
    protected void onUninstallCustom(Context context) {
        LOG.i("onUninstallAddOn - cancel all pending requests");

        // CancelAll, no matter what type
        TtsCancelAllRequest.raise();
    }

    @Override
    public Snackbar getSnackbar(View view, final AddonSnackbarOperationListener operationListener) {
        LOG.v("getSnackbar");

        // The undo action does not restore anything itself. It asks the listener to reinstall the
        // add-on.
        Snackbar snackbar = Snackbar.make(view, R.string.addon_tts_snackbar_undo_text, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.addon_tts_snackbar_undo_button, new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                LOG.v("On Snackbar action clicked.");
                operationListener.reInstallAddon();
            }
        });
        return snackbar;
    }

    @Override
    public void init() {
        // Nothing to do here yet
    }

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.TTS;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public int getNameResId() {
        return this.getCardTitleResId();
    }

    @Override
    public List<UybPermission> getPermissions() {
        // A new empty list is returned on each call: this add-on needs no runtime permissions.
        return new ArrayList<UybPermission>();
    }

    @Override
    public void updateCustomView() {
        if (customView != null) {
            customView.updateUi();
        } else {
            LOG.e("CustomView is NULL");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }

    @Override
    public View inflateCustomView(Context context, ViewGroup container) {
        // The root of addon_tts_view must be a TtsAddOnView, or the cast throws
        // ClassCastException. With attachToRoot false, the caller adds the view to the container.
        customView = (TtsAddOnView) LayoutInflater.from(context).inflate(R.layout.addon_tts_view, container, false);
        return customView;
    }

    @Override
    public void openAddOnDetails(Context context) {
        // The details screen is opened by identifier, so it resolves the add-on on its own rather
        // than using this instance.
        AddOnDetailsActivity.start(context, getIdentifier());
    }
}
