/*
 * A floating action button that shows whether one pack is not installed, installing or installed,
 * and acts on taps to match: it starts a download, shows a wait toast, or opens the installed
 * pack. The private status field drives everything: updateUi reads it (after a database check) and
 * picks the icon, the spinner and the click listener. The status changes when pack echo events
 * arrive from the event bus, when the user taps install, and when a database lookup fails. A pack
 * install can only start after onRequestSuccess has stored the pack details; taps that come
 * earlier are retried.
 */
package com.melnykov.fab;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.ShowCramModeIntent;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;
import co.syvizo.alg.PackDao;
import co.syvizo.alg.PackIdList;
import co.syvizo.alg.misc.ActivityHelper;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.dialogs.AccountsLoginDialog;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.analytics.PackAnalyticsEvent;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.exceptions.GetPacksFloatBtnException;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.getpacks.tasks.pack.info.PackInstallEcho;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.rest.newauth.UYBUserManager;

public class FloatingInstallButton extends FloatingActionButton implements PackEchoEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(FloatingInstallButton.class);

    /**
     * Stays zero until onResume finds an id in the intent or a details response arrives; updateUi
     * only asks the database about ids above zero.
     */
    private int packId;

    /**
     * updateUi can promote this to INSTALLED from the database but never demotes it; only echoes,
     * installPack and the practice listener set the other values.
     */
    private PackInstallStatus packInstallStatus = PackInstallStatus.NOT_INSTALLED;
    private GetPacksDetailsResponse packDetailsResponse;
    /**
     * Counts delayed re-clicks made while details are missing; it is only ever incremented.
     */
    private int uiRetryCount = 0;
    /**
     * Holds the running spinner, or null; stopRotationAnimation cancels it and clears it.
     */
    private ObjectAnimator rotationAnimator;

    AbstractLoginActivity abstractLoginActivity;

    public FloatingInstallButton(Context context) {
        super(context);
        init(context);
    }

    public FloatingInstallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingInstallButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context) {
        // The host context must be an AbstractLoginActivity, because the login dialog and the
        // finished check need it; any other context makes this cast throw ClassCastException
        // during construction.
        abstractLoginActivity = (AbstractLoginActivity) context;
    }

    @Override
    public void onEventMainThread(PackEchoEvent event) {
        LOG.i("onEventMainThread(): " + event);
        if (event.has(PackInstallEcho.class)) {
            PackInstallEcho packInstallEcho = event.get(PackInstallEcho.class);

            // Echoes for other packs are ignored. Each echo kind sets the status and redraws; FAIL
            // also shows a toast and returns the button to its download state so it can be tapped
            // again.
            if (packInstallEcho.isForPack(this.packId)) {
                switch (packInstallEcho.getInfoType()) {
                    case START:
                        this.packInstallStatus = PackInstallStatus.INSTALLING;
                        this.updateUi();
                        break;
                    case PROGRESS:
                        this.packInstallStatus = PackInstallStatus.INSTALLING;
                        this.updateUi();
                        break;
                    case FAIL:
                        ToastCreator.showShortToast(R.string.s1184_get_packs_download_btn_toast_failed_download, getContext());
                        this.packInstallStatus = PackInstallStatus.NOT_INSTALLED;
                        this.updateUi();
                        break;
                    case SUCCESS:
                        this.packInstallStatus = PackInstallStatus.INSTALLED;
                        this.updateUi();
                        break;
                    default:
                        ExceptionHandler.logAndSendException(new IllegalStateException("missed case"));
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UybEventBus.registerMe(this);
        // Detaching cancels the spinner, so it is restarted here if a download is still running.
        if (packInstallStatus == PackInstallStatus.INSTALLING) {
            startRotationAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the view and rotation animations and unsubscribes from the bus, so no echoes
        // are delivered to a detached view.
        clearAnimation();
        stopRotationAnimation();
        UybEventBus.unregisterMe(this);
    }

    public void onResume(Intent intent) {
        PackIdList packIdList = PackIdList.tryExtractFrom(intent);
        // packId changes only when the intent carries a non-empty list whose first id differs; for
        // example, packId 0 with list [42, 7] becomes 42.
        if (packIdList != null && packIdList.isNotEmpty() && this.packId != packIdList.first()) {
            this.packId = packIdList.first();
            this.updateUi();
        }
        // updateUi runs again here whether or not the id changed, so an install that finished
        // while paused is picked up from the database.
        UybEventBus.registerMe(this);
        updateUi();
    }

    public void onRequestSuccess(GetPacksDetailsResponse detailsResponse) {

        this.packDetailsResponse = detailsResponse;
        // The id from the details replaces any id taken from the intent.
        this.packId = this.packDetailsResponse.getId();

        this.updateUi();
    }

    private void updateUi() {
        // Pack already installed?
        if (packId > 0) {
            if (PackDao.isPackInstalled(packId)) {
                packInstallStatus = PackInstallStatus.INSTALLED;
            }
        }

        // The button is made visible and enabled only once details exist; before that its
        // visibility is left as it is.
        if (packDetailsResponse != null) {
            setVisibility(View.VISIBLE);
            setEnabled(true);
        }

        switch (packInstallStatus) {
            case NOT_INSTALLED:
                setImageDrawable(getResources().getDrawable(R.drawable.i065_file_download_24dp));
                clearAnimation();
                stopRotationAnimation();

                setOnClickListener(new InstallPackClickListener());
                break;

            // startRotationAnimation sets its own spinner drawable, so no icon is set here.
            case INSTALLING:
                setOnClickListener(new DuringInstallClickListener());
                startRotationAnimation();
                break;

            case INSTALLED:
                clearAnimation();
                stopRotationAnimation();

                // This may be null; the play icon is then used and the practice listener handles
                // the missing pack.
                final Pack pack = PackDao.tryGetInstalledPackById(this.packId);
                setPlayButtonDrawableBy(pack);
                setOnClickListener(new DoPracticeClickListener(pack));
                break;

            default:
                break;
        }
    }

    private void setPlayButtonDrawableBy(final Pack pack) {
        int drawableId = R.drawable.i039_play_arrow_24dp;
        // Non-legacy packs get the book icon; legacy packs and a null pack get the play arrow,
        // matching the screen that DoPracticeClickListener opens.
        if (pack != null && pack.isLegacy() == false) {
            drawableId = R.drawable.i340_book_open_24dp;
        }

        setImageDrawable(getResources().getDrawable(drawableId));
    }

    private boolean shouldShowLoginDialog() {
        boolean shouldShowLoginDialog = false;

        // While bubbles are running the dialog is never offered; otherwise it is shown only to
        // users who are not registered and have not seen it before.
        if (!BubblesPreferenceWrapper.isBubblesRunning(getContext())) {
            boolean dialogAlreadySeen = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, false);
            boolean isRegisteredUser = new UYBUserManager().isRegistered();
            shouldShowLoginDialog = !isRegisteredUser && !dialogAlreadySeen;
        }

        return shouldShowLoginDialog;
    }

    private void installPack() {
        LOG.i("installPack()");
        // If the activity is finished, nothing is started and the status stays unchanged.
        if (ActivityHelper.isFinished(abstractLoginActivity)) {
            LOG.w("installPack() - activity finish");
            return;
        }

        // packDetailsResponse must be non-null here; both callers are reached only after
        // InstallPackClickListener has checked it.
        PackAnalyticsEvent.get().downloadTap(packDetailsResponse.getId());
        PackDownloadService.startDownloadFor(getContext(), packDetailsResponse.getId(), packDetailsResponse.getTargetSection());
        ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.PackInstallation_PackInstallStarted);

        // The status is set at once so the spinner shows before the first START echo arrives.
        this.packInstallStatus = PackInstallStatus.INSTALLING;
        this.updateUi();
    }

    private void showLoginDialog() {
        LOG.i("showLoginDialog()");
        // The flag is stored before the dialog opens, so the dialog is offered at most once,
        // however it ends.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, true);
        // Each of the three outcomes starts the install, so logging in is optional.
        AccountsLoginDialog accountsLoginDialog = new AccountsLoginDialog(abstractLoginActivity, new AccountsLoginDialog.LoginListener() {

            @Override
            public void onRegister() {
                installPack();
            }

            @Override
            public void onReject() {
                installPack();
            }

            @Override
            public void onError() {
                installPack();
            }
        });
        accountsLoginDialog.show();
    }


    private void startRotationAnimation() {
        RotateDrawable rotateDrawable = (RotateDrawable) getResources().getDrawable(R.drawable.floating_install_button_animation);
        setImageDrawable(rotateDrawable);
        // Cancelling any earlier animator first keeps a single animator driving the spinner.
        stopRotationAnimation();
        // The level runs from 10000 to 0 every 1000 ms and repeats forever; RotateDrawable maps
        // level onto its angle range, so the icon makes one sweep per second until it is
        // cancelled.
        ObjectAnimator oA = ObjectAnimator.ofInt(rotateDrawable, "level", new int[]{10000, 0});
        oA.setRepeatCount(ValueAnimator.INFINITE);
        oA.setDuration(1000);
        oA.start();
        rotationAnimator = oA;
    }

    private void stopRotationAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }


    public interface UpdateCallback {
        public void updateUi();
    }

    private enum PackInstallStatus {
        INSTALLED, INSTALLING, NOT_INSTALLED
    }

    private final class DuringInstallClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // This only shows the toast; the download already under way is left as it is.
            ToastCreator.showShortToast(R.string.s1183_get_packs_download_btn_toast_during_download, view.getContext());
        }
    }

    private final class InstallPackClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Without details the tap re-clicks itself after 500 ms. Counts 1 to 5 each schedule a
            // retry; on the sixth attempt the exception is reported and no retry is scheduled.
            if (packDetailsResponse == null) {
                uiRetryCount++;
                if (uiRetryCount > 5) {
                    ExceptionHandler.logAndSendException(new GetPacksFloatBtnException("packDetailsResponse == null, even after retry"));
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callOnClick();

                        }
                    }, 500);
                }
                return;
            }

            // When the login dialog is shown, installPack runs later from the dialog's listener
            // instead of here.
            if (shouldShowLoginDialog()) {
                showLoginDialog();
            } else {
                installPack();
            }
        }

    }

    private final class DoPracticeClickListener implements OnClickListener {

        private final Pack pack;

        public DoPracticeClickListener(final Pack pack) {
            this.pack = pack;
        }

        @Override
        public void onClick(View view) {
            // While bubbles are running the tap does nothing.
            if (BubblesPreferenceWrapper.isBubblesRunning(view.getContext())) {
                LOG.i("No practice during bubbles");
                return;
            }

            if (this.pack != null) {
                // Legacy packs open the practice screen; other packs open cram mode.
                if (pack.isLegacy()) {
                    ShowPracticeIntent showPracticeIntent = new ShowPracticeIntent(pack, getContext());
                    getContext().startActivity(showPracticeIntent);
                } else {
                    ShowCramModeIntent cramModeIntent = new ShowCramModeIntent(pack, getContext());
                    getContext().startActivity(cramModeIntent);
                }

            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Pack not in DB, even though state == INSTALLED"));
                // updateUi repeats the database check, so the button goes back to its download
                // state only if isPackInstalled also reports false.
                packInstallStatus = PackInstallStatus.NOT_INSTALLED;
                updateUi();
            }
        }

    }

}
