/*
 * Describes the lock-screen add-on to the add-on framework: a fixed identifier, resource ids, and
 * payment and trial state read from PaymentFeature.ADDON_LOCK_SCREEN. Installing either starts the
 * lock-screen tutorial or sends LockScreenService a check command, and uninstalling always sends
 * that command. openAddOnDetails routes a tap to the details screen, a trial dialog, an
 * expired-trial dialog or the payment dialog, depending on premium and trial status. The view made
 * by inflateCustomView is kept in customView so updateCustomView can refresh it later.
 */
package co.syvizo.m.addons.impl.lock;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.misc.LockscreenServiceCommand;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;
import co.syvizo.m.lockscreen.tutorial.LockScreenTutorialControl;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingDialog;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingExpiredDialog;
import co.syvizo.m.payment.dialogs.PaymentDialogShower;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.payment.freetrial.FreeTrialStatus;

import java.util.ArrayList;
import java.util.List;

public class LockscreenAddOn extends AddOn {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenAddOn.class, true);
    /**
     * Set only by inflateCustomView; until then updateCustomView does nothing.
     */
    private LockscreenAddonView customView;

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.LOCK;
    }

    @Override
    public int getNameResId() {
        return R.string.s004;
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.s003;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.s784_addOns_ls_ext_description_text;
    }

    @Override
    public boolean isFree() {
        return PaymentFeature.ADDON_LOCK_SCREEN.isFree();
    }

    /**
     * Returns true only when the feature is charged, has a trial, the trial object is non-null and
     * its status is not Expired. For example, charged with an Inactive trial gives true, while an
     * uncharged feature gives false without its trial being checked.
     */
    @Override
    public boolean hasFreeTrail() {
        LOG.v("hasFreeTrial()");

        final boolean charged = PaymentFeature.ADDON_LOCK_SCREEN.isCharged();
        final boolean hasTrial;

        if (charged) {
            hasTrial = PaymentFeature.ADDON_LOCK_SCREEN.hasFreeTrial();
        } else {
            hasTrial = false;
        }

        if (charged && hasTrial) {
            LOG.v("AddOn has free trial, checking if expired..");
            FreeTrial freeTrial = PaymentFeature.ADDON_LOCK_SCREEN.getFreeTrial();
            if (freeTrial != null && !freeTrial.getStatus().equals(FreeTrialStatus.Expired)) {
                LOG.i("FreeTrial not expired, still available!");
                return true;
            } else {
                LOG.i("FreeTrial period expired...buy now :)");
            }
        }

        return false;
    }

    @Override
    public boolean isInstalled() {
        LOG.v("isInstalled()");
        // Installed state comes from the identifier, not from any field of this object.
        return this.getIdentifier().isInstalled();
    }

    @Override
    public void init() {

    }

    @Override
    public int getCardIconResId() {
        return R.drawable.phone_lockscreen_24dp;
    }

    @Override
    public int getCardTitleResId() {
        // The card title reuses the add-on name resource.
        return this.getNameResId();
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.lockscreen_addon_icon_67dp;
    }

    @Override
    public View inflateCustomView(Context context, ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so root only supplies layout params and the caller adds the view.
        // The cast requires the root of this layout to be a LockscreenAddonView.
        this.customView = (LockscreenAddonView) inflater.inflate(R.layout.addon_lockscreen, root, false);
        return customView;
    }

    @Override
    protected void onInstallCustom(Context context) {
        LOG.d("onInstallCustom()");

        // When the tutorial is needed it is started instead of the service check command, so
        // installing never does both.
        if (LockScreenTutorialControl.isNecessary()) {
            LOG.i("LockScreenTutorialControl.isNecessary() == true | LockScreenTutorialControl.start(context)");
            LockScreenTutorialControl.start(context);
        } else {
            LOG.i("LockScreenTutorialControl.isNecessary() == false | do nothing");
            LockScreenService.sendCommand(context, new LockscreenServiceCommand(LockscreenServiceCommand.CmdType.Check_Lockscreen));
        }
    }

    @Override
    protected void onUninstallCustom(Context context) {
        // Uninstalling sends the same check command used on install.
        LockScreenService.sendCommand(context, new LockscreenServiceCommand(LockscreenServiceCommand.CmdType.Check_Lockscreen));
    }

    @Override
    public void openAddOnDetails(Context context) {
        LOG.v("openAddOnDetails() for " + this.getIdentifier().name());

        // Free features and premium users skip every trial check and go straight to details.
        if (PaymentFeature.ADDON_LOCK_SCREEN.isFree() || Payment.isPremium()) {
            AddOnDetailsActivity.start(context, this.getIdentifier());
        }
        else {

            if (PaymentFeature.ADDON_LOCK_SCREEN.hasFreeTrial()) {
                FreeTrial freeTrial = PaymentFeature.ADDON_LOCK_SCREEN.getFreeTrial();

                if (freeTrial != null) {
                    // Each handled status starts an activity and returns, so only an unhandled
                    // status reaches the default case.
                    switch (freeTrial.getStatus()) {

                        case Inactive:
                            LOG.d("PaymentFeature inactive, open FreeTrialLockAndLoadingDialog!");
                            // The dialog activities are started from the context passed in, not
                            // from this add-on.
                            Intent intent = new Intent(context, FreeTrialLockAndLoadingDialog.class);
                            context.startActivity(intent);
                            return;

                        case Active:
                            LOG.d("PaymentFeature active, open details!");
                            AddOnDetailsActivity.start(context, this.getIdentifier());
                            return;

                        case Expired:
                            LOG.d("PaymentFeature Expired, open FreeTrialLockAndLoadingExpiredDialog!");
                            Intent expiredIntent = new Intent(context, FreeTrialLockAndLoadingExpiredDialog.class);
                            context.startActivity(expiredIntent);
                            return;

                        default:
                            // The unexpected status is logged and reported, then control falls
                            // through to the payment dialog below.
                            ExceptionHandler.logAndSendException(new IllegalStateException(this.getIdentifier().name() + "-PaymentFeature.hasFreeTrial == true, but status == " + freeTrial.getStatus().name()));
                            break;
                    }
                }
            }

            // Reached when there is no trial, when getFreeTrial returns null, or when the status
            // falls to the default case.
            LOG.i("Feature " + PaymentFeature.ADDON_LOCK_SCREEN.name() +" is charged, but user not premium and feature has no trial.");
            PaymentDialogShower paymentDialogShower = new PaymentDialogShower(context);
            paymentDialogShower.showDefaultDialog(PaymentSource.LockScreenAddon);

        }
    }

    @Override
    public void updateCustomView() {
        if (this.customView != null) {
            this.customView.updateUI();
        }
    }

    @Override
    public boolean showInstallButton() {
        return true;
    }

    @Override
    public List<UybPermission> getPermissions() {
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }
}
