/*
 * Base for each add-on. Subclasses supply resource ids, permissions, a custom view and install and
 * uninstall hooks, while this class derives card colors and the price label from the installed
 * state and runs the shared install and uninstall steps. Installed state is not held in the
 * object: isInstalled asks the identifier, which reads the "active" row through AddOnPropertyDao
 * on every call. Installing marks the add-on active, stamps an Installed interaction time, sends
 * an AddOnInstallEvent and mirrors every add-on's state into app preferences, and only then does a
 * subclass hook run.
 */
package co.syvizo.m.addons.data;

import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.events.AddOnInstallEvent;
import co.syvizo.m.addons.events.AddOnUninstallEvent;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.List;

public abstract class AddOn {

    private static final LLog LOG = LLogImpl.getLogger(AddOn.class, true);

    // Abstract Methods
    public abstract AddOnIdentifier getIdentifier();
    public abstract int getNameResId();
    public abstract int getShortDescriptionResId();
    public abstract int getLongDescriptionResId();

    public abstract int getDetailsIconResId();
    public abstract int getCardTitleResId();
    public abstract int getCardIconResId();

    public abstract List<UybPermission> getPermissions();
    public abstract boolean showInstallButton();

    public abstract boolean isFree();

    public abstract void init();
    public abstract View inflateCustomView(Context context, ViewGroup viewGroup);
    public abstract void updateCustomView();

    /**
     * Abstract hooks run by install and uninstall; installFromBubbles and baseUninstall never call
     * them.
     */
    protected abstract void onInstallCustom(Context context);
    protected abstract void onUninstallCustom(Context context);

    public abstract void openAddOnDetails(Context sourceContext);


    // Common and overridable methods

    public boolean hasFreeTrail() {
        // Default false. getPrice checks this only after the installed and free checks, so
        // overriding it changes the label only for uninstalled paid add-ons.
        return false;
    }

    public boolean hasUndoOperationOnUninstall() {
        return false;
    }

    /* ################################################################
        Snackbar Handling
     */
    @Nullable
    public Snackbar getSnackbar(View view, AddonSnackbarOperationListener addonSnackbarOperationListener) {
        // Default null; a subclass that wants a snackbar builds it here and can call the
        // listener's reInstallAddon.
        return null;
    }

    /* ################################################################
        GETTER
       ################################################################ */

    public boolean isInstalled() {
        // Not cached: each call, including each call from the three color getters below, performs
        // a property lookup.
        return getIdentifier().isInstalled();
    }

    @ColorRes
    public int getCardBodyTextColorResId() {
        if (isInstalled()) {
            return R.color.addon_card_text_active;
        }
        else {
            return R.color.addon_card_text_inactive;
        }
    }

    @ColorRes
    public int getIconColorResId() {
        if (isInstalled()) {
            return R.color.addon_card_icon_active;
        }
        else {
            return R.color.addon_card_icon_inactive;
        }
    }

    @ColorRes
    public int getBodyColorResId() {
        if (isInstalled()) {
            return R.color.addon_card_background_active;
        }
        else {
            return R.color.addon_card_background_inactive;
        }
    }


    /* ################################################################
       INSTALLING / UNINSTALLING
     ################################################################ */

    public void install(Context context) {
        LOG.i("install() " + this);
        // Shared state is written before onInstallCustom, so the hook already sees the add-on as
        // installed.
        installAddon();
        onInstallCustom(context);
    }

    /**
     * The onboarding bubbles install the add-on without its own setup, and log it as theirs.
     */
    public void installFromBubbles() {
        LOG.i("installFromBubbles() " + this);
        installAddon();
        BoardingAnalyticsEvent.get().installFromBubbles(this);
    }

    private void installAddon(){
        getIdentifier().setInstalled();
        // This timestamp feeds InteractionProperty's last-interaction and elapsed-time queries;
        // installFromBubbles records it too, since it shares this path.
        AddOnPropertyDao.InteractionProperty.saveInteraction(getIdentifier(), AddOnInteraction.Installed);
        new AddOnInstallEvent(getIdentifier()).send();

        // PLACES has no case in getInstallInfoPreference, so it logs a MissedCaseException there
        // and gets null, and the null check skips this direct write.
        APP_PREFERENCE app_preference = getInstallInfoPreference();
        if(app_preference != null){
            ProxyPreferences.setPreferenceBoolean(app_preference, true);
        }

        // Rewrites all four flags from whatever the property store now reports, so the single
        // write above is repeated; uninstall relies on this call alone to clear a flag.
        writeAllToPreferences();
    }

    public void uninstall(Context context) {
        LOG.i("uninstall() " + this);
        // baseUninstall does not stamp an Uninstalled interaction, so only this path records one,
        // and the hook runs last.
        baseUninstall();
        AddOnPropertyDao.InteractionProperty.saveInteraction(getIdentifier(), AddOnInteraction.Uninstalled);
        onUninstallCustom(context);
    }

    /**
     * Public so callers can clear the active flag, send the event and resync preferences without
     * the interaction record or the subclass hook.
     */
    public void baseUninstall() {
        LOG.i("baseUninstall()");
        getIdentifier().setUninstalled();
        new AddOnUninstallEvent(getIdentifier()).send();
        writeAllToPreferences();
    }

    /**
     * Maps the four identifiers that have a preference key; any other value, such as PLACES, takes
     * the default branch.
     */
    private APP_PREFERENCE getInstallInfoPreference(){
        switch (getIdentifier()){
            case LOAD:
                return APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LOADING;

            case LOCK:
                return APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LSPRO;

            case REVIEW:
                return APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVIEW;

            case TTS:
                return APP_PREFERENCE.ADD_ON_INSTALLED_INFO_TTS;


            default:
                ExceptionHandler.logException(new MissedCaseException("" + getIdentifier()));
                return null;
        }
    }


    @Override
    public String toString() {
        // The identifier's enum name is what the install and uninstall log lines show.
        return getIdentifier().name();
    }

    /**
     * Static and independent of any instance: each of TTS, REVIEW, LOAD and LOCK is read from the
     * property store and written to its preference, while PLACES is never mirrored.
     */
    public static void writeAllToPreferences() {
        LOG.v("writeAllToPreferences()");

        boolean tts = AddOnIdentifier.TTS.isInstalled();
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_TTS, tts);

        boolean review = AddOnIdentifier.REVIEW.isInstalled();
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVIEW, review);

        boolean load = AddOnIdentifier.LOAD.isInstalled();
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LOADING, load);

        boolean lock = AddOnIdentifier.LOCK.isInstalled();
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LSPRO, lock);
    }

    public String getPrice(Context context) {
        LOG.v("getPrice()");

        Resources resources = context.getResources();
        // Checks run in the order installed, free, free trial, premium, and the first match
        // returns. For example, an installed paid add-on with a trial still gets the s012 string.
        if (isInstalled()) {
            LOG.v("getPrice() == installed");
            return resources.getString(R.string.s012);
        }

        if (isFree()) {
            LOG.v("getPrice() == free");
            return resources.getString(R.string.s014_Free);
        }

        if (hasFreeTrail()) {
            LOG.v("getPrice() == hasFreeTrail");
            return resources.getString(R.string.payment_addon_free_trial);
        }

        LOG.v("getPrice() == default premium");
        return resources.getString(R.string.payment_addon_premium);
    }



}
