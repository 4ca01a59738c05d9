/*
 * Describes the loading-screen add-on for the add-on screens: its resources, its payment gating
 * and its installed state. Installed state combines a database flag with whether any companion
 * alias is available, and a companion being present wins. openAddOnDetails picks between the
 * details screen, free-trial dialogs and the payment dialog from the feature's charge, premium and
 * trial status. The inflated view is kept in a field so updateCustomView can refresh it later.
 * Uninstalling records a timestamp and, when a companion is present, asks the system to uninstall
 * the companion package.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAddonView;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingDialog;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingExpiredDialog;
import co.syvizo.m.payment.dialogs.PaymentDialogShower;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.payment.freetrial.FreeTrialStatus;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenAddOn extends AddOn {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAddOn.class, true);
    /**
     * Null until inflateCustomView runs. updateCustomView skips its work while it is still null.
     */
    private LoadingScreenAddonView view;

    private void showCompanionUninstallDialog(Context context) {
        LOG.v("showCompanionUninstallDialog()");
        // The DELETE intent with a "package:" URI opens the system uninstall prompt for the
        // companion. NEW_TASK is needed because the context may not be an Activity.
        context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + ConstantsLoadingScreens.COMPANION_PACKAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    @Override
    public int getCardIconResId() {
        return R.drawable.lockscreen_apps_24dp;
    }

    @Override
    public int getCardTitleResId() {
        return R.string.s007;
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.loading_screen_addon_icon_67dp;
    }

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.LOAD;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.s030_addOns_preApp_description_text;
    }

    @Override
    public int getNameResId() {
        // Reuses the card title, so the name and the card show the same string.
        return getCardTitleResId();
    }

    @Override
    public List<UybPermission> getPermissions() {
        // A new empty list on each call: the add-on requests no permissions.
        return new ArrayList<>();
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.s008;
    }

    @Override
    public boolean hasFreeTrail() {
        // Returns true only when the feature is charged, offers a trial, and the trial object
        // exists with a status other than Expired. Active and Inactive trials both count as
        // available.
        LOG.v("hasFreeTrial()");

        final boolean charged = PaymentFeature.ADDON_LOADING_SCREEN.isCharged();
        final boolean hasTrial;
        if (charged) {
            hasTrial = PaymentFeature.ADDON_LOADING_SCREEN.hasFreeTrial();
        } else {
            hasTrial = false;
        }

        if (charged && hasTrial) {
            LOG.v("AddOn has free trial, checking if expired..");

            FreeTrial freeTrial = PaymentFeature.ADDON_LOADING_SCREEN.getFreeTrial();
            if (freeTrial == null || freeTrial.getStatus().equals(FreeTrialStatus.Expired)) {
                LOG.i("FreeTrial period expired...buy now :)");
                return false;
            } else {
                LOG.i("FreeTrial not expired, still available!");
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public View inflateCustomView(Context context, ViewGroup parent) {
        // The cast requires the layout's root to be a LoadingScreenAddonView. attachToRoot is
        // false, so the parent only supplies layout params and the caller adds the view.
        view = (LoadingScreenAddonView) LayoutInflater.from(context).inflate(R.layout.addon_view_load, parent, false);
        view.setEnabled(isInstalled());
        return view;
    }

    @Override
    public boolean isFree() {
        return PaymentFeature.ADDON_LOADING_SCREEN.isFree();
    }

    @Override
    public boolean isInstalled() {
        LOG.v("isInstalled()");
        // Both checks run on every call, even though a present companion decides the result on its
        // own.
        final boolean installedByDB = getIdentifier().isInstalled();
        final boolean companionInstalled = ChildAppAliasDao.isAnyAvailable();

        LOG.d("companionInstalled = " + companionInstalled + ", installedByDB = " + installedByDB);

        // A companion being present counts as installed even when the database flag says
        // otherwise.
        if (companionInstalled) return true;
        else {
            return installedByDB;
        }
    }

    @Override
    protected void onInstallCustom(Context context) {
        LoadingScreenEvent.get().logInstallAddonCustom();
    }

    @Override
    protected void onUninstallCustom(Context context) {
        LoadingScreenEvent.get().logUninstallAddonCustom();
        // The timestamp is written before the companion check, so it is recorded even when no
        // uninstall prompt is shown.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LOADING_SCREEN_COMPANION_UNINSTALL_DIALOG_SHOWN, System.currentTimeMillis());

        if (ChildAppAliasDao.isAnyAvailable()) showCompanionUninstallDialog(context);
    }

    @Override
    public void openAddOnDetails(Context context) {
        LOG.v("openAddOnDetails() for " + getIdentifier().name());

        // Gating applies only when the feature is not free and the user is not premium. Otherwise
        // the details screen opens directly.
        if (!PaymentFeature.ADDON_LOADING_SCREEN.isFree() && !Payment.isPremium()) {
            if (PaymentFeature.ADDON_LOADING_SCREEN.hasFreeTrial()) {
                FreeTrial freeTrial = PaymentFeature.ADDON_LOADING_SCREEN.getFreeTrial();
                if (freeTrial != null) {
                    // Active opens details. Expired opens the expired-trial dialog. Inactive opens
                    // the trial offer. Each of these returns early.
                    switch (freeTrial.getStatus()) {
                        case Active:
                            LOG.d("PaymentFeature active, open details!");
                            AddOnDetailsActivity.start(context, getIdentifier());
                            return;
                        case Expired:
                            LOG.d("PaymentFeature Expired, open FreeTrialLockAndLoadingExpiredDialog!");
                            Intent intent = new Intent(context, FreeTrialLockAndLoadingExpiredDialog.class);
                            context.startActivity(intent);
                            return;
                        case Inactive:
                            LOG.d("PaymentFeature inactive, open FreeTrialLockAndLoadingDialog!");
                            Intent intent2 = new Intent(context, FreeTrialLockAndLoadingDialog.class);
                            context.startActivity(intent2);
                            return;
                        default:
                            // An unexpected status is reported and then falls through to the
                            // payment dialog below, as does a null trial or a feature without a
                            // trial.
                            ExceptionHandler.logAndSendException(new IllegalStateException(
                                    getIdentifier().name() + "-PaymentFeature.hasFreeTrial == true, but status == " + freeTrial.getStatus().name()));
                            break;
                    }
                }
            }

            LOG.i("Feature " + PaymentFeature.ADDON_LOADING_SCREEN.name() + " is charged, but user not premium and feature has no trial.");

            // Reached for charged features without a usable trial. The payment dialog is tagged
            // with this add-on as its source.
            final PaymentDialogShower paymentDialogShower = new PaymentDialogShower(context);
            paymentDialogShower.showDefaultDialog(PaymentSource.LoadingScreenAddon);
        } else {
            AddOnDetailsActivity.start(context, getIdentifier());
        }
    }

    @Override
    public boolean showInstallButton() {
        // Always false: installation is not offered through the generic install button.
        return false;
    }

    @Override
    public void updateCustomView() {
        if (view != null) {
            // Re-evaluates isInstalled, which queries the database and the companion aliases
            // again.
            view.setEnabled(isInstalled());
            view.updateUI();
        }
    }
}
