/*
 * A floating button that shows and drives the download and install of one pack, identified by
 * packId. Each change to packInstallStatus goes through updateUi. updateUi picks a handler that
 * sets the icon, the spinning animation and the click listener for that state. Pack details arrive
 * through onRequestSuccess, a pack id can arrive through onResume, and install progress arrives as
 * PackInstallEcho events on the event bus. The host context must be an AbstractLoginActivity,
 * because init casts to it.
 */
package co.syvizo.m.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.dialogs.AccountsLoginDialog;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.packcontext.PrePackDownloadFlow;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.getpacks.exceptions.GetPacksFloatBtnException;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class FloatingInstallButton extends FloatingActionButton implements PackInstallEcho.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(FloatingInstallButton.class, true);

    /**
     * Set by init. It is used for the finished-activity check and as the owner of the login
     * dialog.
     */
    private AbstractLoginActivity abstractLoginActivity;

    private GetPacksDetailsResponse packDetailsResponse;
    private PackInstallContextBase packInstallContext;
    private PackInstallStatus packInstallStatus = PackInstallStatus.NOT_INSTALLED;
    private int packId;
    /**
     * Stops repeated INSTALLING updates, such as a stream of PROGRESS events, from restarting the
     * animation and replacing the listener each time.
     */
    private boolean isInstalling;
    /**
     * Counts deferred re-clicks made while details are missing, and is not reset between clicks.
     */
    private int uiRetryCount = 0;
    private ObjectAnimator rotationAnim;

    public FloatingInstallButton(Context context) {
        super(context);
        init(context);
    }

    public FloatingInstallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingInstallButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * tryGetInstalledPackById may yield null. DoPracticeClickListener handles that null case when
     * the button is clicked.
     */
    private void handleInstalled() {
        isInstalling = false;
        this.clearAnimation();
        cancelRotationAnimation();
        final Pack pack = PackDao.tryGetInstalledPackById(packId);
        setPlayButtonDrawable();
        setOnClickListener(new DoPracticeClickListener(pack));
    }

    private void handleInstalling() {
        if (isInstalling) return; // do not start anim two times
        isInstalling = true;
        setOnClickListener(new DuringInstallClickListener());
        startRotationAnimation();
    }

    private void handleNotInstalled() {
        isInstalling = false;
        this.setImageDrawable(getResources().getDrawable(R.drawable.download_24dp));
        this.clearAnimation();
        cancelRotationAnimation();
        setOnClickListener(new InstallPackClickListener());
    }

    /**
     * The layout editor does not pass the activity as context, so the cast is skipped there. Any
     * other non-AbstractLoginActivity context throws ClassCastException here.
     */
    private void init(Context context) {
        if (isInEditMode()) return;
        abstractLoginActivity = ((AbstractLoginActivity) context);
    }

    /**
     * Both packDetailsResponse and packInstallContext must already be set. The callers reach this
     * method only after InstallPackClickListener has checked that details are present. The status
     * is set to INSTALLING right away, so the button starts spinning before any START event
     * arrives.
     */
    private void installPack(@Nullable final Manner manner) {
        LOG.i("install()");

        if (ActivityHelper.isFinished(abstractLoginActivity)) {
            LOG.w("install() - activity finish");
            ExceptionHandler.logAndSendException(new WarnException());
            return;
        }

        GetPacksEvent.get().downloadTap(packDetailsResponse.getId());

        packInstallContext.download(this.getContext(), packDetailsResponse, manner);

        packInstallStatus = PackInstallStatus.INSTALLING;
        updateUi();
    }

    private void setPlayButtonDrawable() {
        setImageDrawable(getResources().getDrawable(R.drawable.play_btn_24dp));
    }

    private void cancelRotationAnimation() {
        if (null != rotationAnim) rotationAnim.cancel();
    }


    /**
     * The preference is marked as seen before the dialog opens. All three outcomes (register,
     * reject, error) go on to install with the same manner, so the dialog never stops the
     * download.
     */
    private void showLoginDialog(final Manner manner) {
        LOG.i("showLoginDialog()");
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, true);

        AccountsLoginDialog accountsLoginDialog = new AccountsLoginDialog(abstractLoginActivity, new AccountsLoginDialog.LoginListener() {
            @Override
            public void onRegister() {
                installPack(manner);
            }

            @Override
            public void onReject() {
                installPack(manner);
            }

            @Override
            public void onError() {
                installPack(manner);
            }
        });
        accountsLoginDialog.show();
    }

    /**
     * The animator drives the drawable level from 10000, the top of the Drawable level range, down
     * to 0 once per second, and repeats forever. The previous animator is cancelled first so two
     * animators never run at once.
     */
    private void startRotationAnimation() {
        RotateDrawable rotateDrawable = (RotateDrawable) this.getResources().getDrawable(R.drawable.floating_install_button_animation);
        this.setImageDrawable(rotateDrawable);
        cancelRotationAnimation();
        rotationAnim = ObjectAnimator.ofInt(rotateDrawable, "level", 10000, 0);
        rotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnim.setDuration(1000);
        rotationAnim.start();
    }

    /**
     * The button is shown and enabled only after pack details have been received. The state
     * handlers run either way.
     */
    private void updateUi() {

        if (null != packDetailsResponse) {
            this.setVisibility(View.VISIBLE);
            this.setEnabled(true);
        }
        switch (packInstallStatus) {
            case NOT_INSTALLED:
                handleNotInstalled();
                break;
            case INSTALLING:
                handleInstalling();
                break;
            case INSTALLED:
                handleInstalled();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) return;

        UybEventBus.register(this);
        // Detaching cancels the animator but leaves isInstalling set. The same animator is
        // therefore restarted here when the view is reattached during an install.
        if (isInstalling && null != rotationAnim) rotationAnim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
        cancelRotationAnimation();
        UybEventBus.unregister(this);
    }

    /**
     * Events for other packs are ignored. START and PROGRESS both map to INSTALLING, and
     * handleInstalling ignores repeats of that state.
     */
    @SuppressWarnings("unused")
    @Override
    public void onEventMainThread(PackInstallEcho packInstallEcho) {
        LOG.i("onEventMainThread(): " + packInstallEcho);

        if (packInstallEcho.isForPack(packId)) {
            switch (packInstallEcho.getInfoType()) {
                case START:
                    this.packInstallStatus = PackInstallStatus.INSTALLING;
                    updateUi();
                    break;
                case SUCCESS:
                    onInstallDone(packInstallEcho.getPackId());
                    break;
                case FAIL:
                    onInstallFailed(packInstallEcho.getPackId());
                    break;
                case PROGRESS:
                    this.packInstallStatus = PackInstallStatus.INSTALLING;
                    updateUi();
                    break;
                default:
                    ExceptionHandler.logAndSendException(new IllegalStateException("missed case"));
                    break;
            }
        }
    }

    /**
     * The id check lets callers forward events for any pack.
     */
    public void onInstallDone(int packId) {

        if (this.packId != packId) return;
        this.packInstallStatus = PackInstallStatus.INSTALLED;
        updateUi();
    }

    /**
     * Going back to NOT_INSTALLED puts InstallPackClickListener back on the button, so the user
     * can try again.
     */
    public void onInstallFailed(int packId) {
        if (this.packId != packId) return;

        ToastCreator.showShortToast(getContext(), R.string.s1184_get_packs_download_btn_toast_failed_download);
        this.packInstallStatus = PackInstallStatus.NOT_INSTALLED;
        updateUi();
    }

    /**
     * packId is taken from the response, which replaces any id set earlier by onResume. A null
     * response fails at getId.
     */
    public void onRequestSuccess(GetPacksDetailsResponse detailsResponse) {
        this.packDetailsResponse = detailsResponse;
        this.packId = packDetailsResponse.getId();
        this.packInstallContext = packDetailsResponse.getInstallContext();
        updateUi();
    }

    /**
     * The first id in the intent's list replaces the current one only if it differs. updateUi runs
     * again after registering, so the UI is refreshed even when the id is unchanged.
     */
    public void onResume(Intent intent) {

        PackIdList packIdList = PackIdList.tryExtractFrom(intent);
        if (packIdList != null && packIdList.isNotEmpty() && (this.packId != packIdList.first())) {
            this.packId = packIdList.first();
            updateUi();
        }
        UybEventBus.register(this);
        updateUi();
    }

    private enum PackInstallStatus {
        NOT_INSTALLED,
        INSTALLING,
        INSTALLED
    }

    public interface UpdateCallback {
        void updateUi();
    }

    /**
     * Holds the Pack found when the INSTALLED state was applied. A valid install context handles
     * the practice start; otherwise PracticeCoordinator starts it. If the pack was not found, the
     * button reports the problem and falls back to NOT_INSTALLED, so the next click downloads the
     * pack again.
     */
    private final class DoPracticeClickListener implements View.OnClickListener {
        private final Pack pack;

        public DoPracticeClickListener(Pack pack) {
            this.pack = pack;
        }

        @Override
        public void onClick(View view) {
            if (pack != null) {
                final PackInstallContextBase packInstallContext = null != packDetailsResponse ? packDetailsResponse.getInstallContext() : null;
                if (packInstallContext != null && packInstallContext.isValidContext())
                {
                    packInstallContext.startPracticeFor(FloatingInstallButton.this.getContext(), pack);
                } else {
                    PracticeCoordinator.startStudy(view.getContext(), pack);
                }
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Pack not in DB, even though state == INSTALLED"));
                packInstallStatus = PackInstallStatus.NOT_INSTALLED;
                updateUi();
            }
        }
    }

    /**
     * The listener is static and only shows a toast. It does not start another download while one
     * is running.
     */
    private static final class DuringInstallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ToastCreator.showShortToast(view.getContext(), R.string.s1183_get_packs_download_btn_toast_during_download);
            LOG.v("DuringInstallClickListener click || Do not restart the job, otherwise a lot of pending intents get scheduled");
        }
    }

    /**
     * If details have not arrived yet, the click re-fires itself through callOnClick every 500 ms.
     * On the sixth missing-details click, uiRetryCount reaches 6 and the button reports an
     * exception instead of retrying. callOnClick invokes whichever listener is set at that moment,
     * which may have changed if the state changed in between.
     */
    private final class InstallPackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (null == packDetailsResponse) {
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


            // The install context decides the flow and reports it through the listener. Only
            // InstallPack and ShowLoginDialog lead to installPack. AskForPayment opens the payment
            // dialog and leaves the status unchanged.
            packInstallContext.prepareDownload(getContext(), packDetailsResponse, new PrePackDownloadFlow.Listener() {
                @Override
                public void onFlowAdjustmentDone(final PrePackDownloadFlow flow, final Manner manner) {
                    switch (flow) {
                        case InstallPack:
                            installPack(manner);
                            break;

                        case ShowLoginDialog:
                            showLoginDialog(manner);
                            break;

                        case AskForPayment:
                            Payment.showPaymentDialog(FloatingInstallButton.this.getContext(), PaymentSource.Languages);
                            break;
                    }
                    return;
                }
            });
        }
    }
}
