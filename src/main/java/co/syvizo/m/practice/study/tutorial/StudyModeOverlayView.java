/*
 * Runs the study-mode tutorial as an overlay: a dimmer, an avatar, a text bubble and a progress
 * bar over the study screen. The current step in currentTutorialStep is advanced by two event bus
 * streams (study actions and pack install echoes) and by taps on the dimmer or circle, and each
 * change goes through update(). Taps walk WELCOME to PACK_INSTALL_PENDING, start a pack download,
 * and then follow install echoes to PACK_INSTALLED, INTRO and WAIT_FOR_ACTION. After SHUFFLE the
 * taps lead through RESET to FINISH, which uninstalls the tutorial pack and closes the activity.
 * registerForStudyModeEvents must run first, because circle targets and FINISH use parentActivity.
 */
package co.syvizo.m.practice.study.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayViewBase;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.practice.study.events.StudyModeTutorialEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
public class StudyModeOverlayView extends BubblesOverlayViewBase implements ViewTreeObserver.OnGlobalLayoutListener,
        PackInstallEcho.ReceiverUi, StudyModeTutorialEvent.ReceiverUi {

    // The second argument is passed as true to the logger factory.
    private static final LLog LOG = LLogImpl.getLogger(StudyModeOverlayView.class, true);
    // The avatar, text and progress views are bound in onFinishInflate, so they are null until
    // inflation finishes.
    private View avatar;
    private TextView textContent;
    private ProgressBar progressBar;

    // Holds the last start animation, so animateStart can skip re-queuing while it still plays.
    private Animator animationRunner;
    // Set only by registerForStudyModeEvents. It is used to find circle targets outside this view
    // and to finish the screen at FINISH.
    private UybActivity parentActivity;
    // Last step applied by update(). onTouch branches on it.
    private StudyModeTutorialStep currentTutorialStep;

    public StudyModeOverlayView(Context context) {
        super(context);
    }

    public StudyModeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyModeOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LOG.v("onFinishInflate()");

        // Set the dimmer to transparent at the beginning
        getOverlayDimmingCircleView().setAlpha(0.0f);
        this.avatar = ViewGetterUtils.findView(this, R.id.study_mode_overlay_avatarImage, View.class);
        this.textContent = ViewGetterUtils.findView(this,R.id.study_mode_overlay_contentText, TextView.class);
        this.progressBar = ViewGetterUtils.findView(this, R.id.study_mode_overlay_progressBar, ProgressBar.class);
    }

    // Maps each study action source to its step. A source not listed here leaves the step
    // unchanged.
    @SuppressWarnings("unused")
    public void onEventMainThread(StudyModeTutorialEvent event) {
        LOG.i("event " + event);
        switch (event.source) {
            case SwipeLeft:
                update(StudyModeTutorialStep.SWIPE_LEFT);
                break;

            case SwipeRight:
                update(StudyModeTutorialStep.SWIPE_RIGHT);
                break;

            case Shuffle:
                update(StudyModeTutorialStep.SHUFFLE);
                break;

            case Reset:
                update(StudyModeTutorialStep.RESET);
                break;
        }
    }

    // The checks run in order: start, then success, then failure. Only an echo that is none of
    // these and is of PROGRESS type moves the bar, without changing the step.
    @Override
    public void onEventMainThread(PackInstallEcho event) {
        if (event.isForStart()) {
            update(StudyModeTutorialStep.PACK_INSTALL_EXECUTING);
        } else if (event.wasSuccessful()) {
            update(StudyModeTutorialStep.PACK_INSTALLED);
        } else if (event.wasFail()) {
            update(StudyModeTutorialStep.PACK_INSTALL_FAILED);
        } else if (event.getInfoType() == TaskInfoType.PROGRESS) {
            progressBar.setProgress(event.getProgress());
        }
    }

    // Work is posted to the view's queue, so callers on any thread are applied in order on the UI
    // thread. The parameter shadows the field, hence the explicit StudyModeOverlayView.this.
    public void update(final StudyModeTutorialStep currentTutorialStep) {
        post(new Runnable() {
            @Override
            public void run() {
                LOG.v("update( currentTutorialStep " + currentTutorialStep + " )");
                StudyModeOverlayView.this.currentTutorialStep = currentTutorialStep;

                // show() also queues the start animation. Steps without a visible overlay are
                // hidden again just below.
                StudyModeOverlayView.this.show();

                if (currentTutorialStep.hasDimmerVisible()) {
                    getOverlayDimmingCircleView().setVisibility(VISIBLE);
                    getOverlayDimmingCircleView().animate().alpha(1.0f).setDuration(200);
                }

                // The bar shows only while the install runs. Every other step hides it but keeps
                // its space, because it uses INVISIBLE rather than GONE.
                if (currentTutorialStep == StudyModeTutorialStep.PACK_INSTALL_EXECUTING) {
                    progressBar.setVisibility(VISIBLE);
                } else {
                    progressBar.setVisibility(INVISIBLE);
                }

                if (currentTutorialStep.hasOverlayVisible()) {
                    LOG.v("currentTutorialStep.hasOverlayVisible() == true, show");
                    show();
                } else {
                    setVisibility(GONE);
                }

                textContent.setText(currentTutorialStep.stringResId);

                // Only RESET carries a target id. The target is looked up in the activity because
                // the menu button lies outside this overlay.
                if (currentTutorialStep.shouldShowCircleTarget()) {
                    int circleTargetViewId = currentTutorialStep.getCircleTargetViewId();

                    if (parentActivity == null) {
                        ExceptionHandler.logAndSendException(new IllegalStateException());
                    } else {
                        try {
                            View target = ViewGetterUtils.findView(parentActivity,circleTargetViewId, View.class);
                            addCircleTarget(target);

                        } catch (Exception e) {
                            ExceptionHandler.logAndSendException(e);
                        }
                    }
                }
            }
        });
    }

    // Reads the tutorial pack id from preferences. Any value of 0 or less is reported and replaced
    // by a fallback id. The outcome returns asynchronously as PackInstallEcho events, handled
    // above.
    private static void executeInstall(Context context) {
        int preferenceInteger = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.STUDY_MODE_TUTORIAL_PACK_ID);
        if (preferenceInteger <= 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            int backupPackId = 95699; // fallback pack when the preference is not set
            LOG.d("executeInstall() - PackId: " + backupPackId);
            PackDownloadService.startDownloadFor(context, backupPackId, PackInstallContextBase.noContext());
        } else {
            LOG.d("executeInstall() - PackId: preferenceInteger == " + preferenceInteger);
            PackDownloadService.startDownloadFor(context, preferenceInteger, PackInstallContextBase.noContext());
        }
    }

    // Hides the overlay first for steps that hide on click, then advances the step by one tap
    // transition. Steps not listed here, such as WAIT_FOR_ACTION or SWIPE_LEFT, only hide or do
    // nothing.
    private void onTouch() {
        LOG.v("onTouch()");
        if (currentTutorialStep.hideOnClick()) {
            setVisibility(GONE);
        }

        if (currentTutorialStep == StudyModeTutorialStep.WELCOME) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.WELCOME");
            update(StudyModeTutorialStep.PACK_INSTALL_PENDING);
        } else if (currentTutorialStep == StudyModeTutorialStep.PACK_INSTALL_PENDING) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.PACK_INSTALL_PENDING");
            // The step stays PACK_INSTALL_PENDING here. The change to EXECUTING comes from the
            // start echo.
            executeInstall(getContext());
        } else if (currentTutorialStep == StudyModeTutorialStep.PACK_INSTALL_FAILED) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.PACK_INSTALL_FAILED");
            ExceptionHandler.logAndSendException(new Exception("Retry required"));
            executeInstall(getContext());
        } else if (currentTutorialStep == StudyModeTutorialStep.PACK_INSTALLED) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.PACK_INSTALLED");
            update(StudyModeTutorialStep.INTRO);
        } else if (currentTutorialStep == StudyModeTutorialStep.SHUFFLE) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.SHUFFLE");
            update(StudyModeTutorialStep.RESET);
        } else if (currentTutorialStep == StudyModeTutorialStep.RESET) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.SHUFFLE");
            update(StudyModeTutorialStep.FINISH);
        } else if (currentTutorialStep == StudyModeTutorialStep.FINISH) {
            // Teardown order: uninstall the pack, zero the preference, then close the screen. If
            // the pack is not in the DAO, the method returns before any of these, so the
            // preference and the screen stay as they are.
            int packId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.STUDY_MODE_TUTORIAL_PACK_ID);
            if (packId <= 0) {
                LOG.e("This preference should not be cleared by anyone else");
                ExceptionHandler.logAndSendException(new IllegalStateException());
            } else {
                Pack pack = PackDao.tryGetPackById(packId);
                if (pack == null) {
                    return;
                }

                LOG.i("Uninstall pack");
                pack.uninstall(getContext());

                LOG.i("Clear preference");
                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.STUDY_MODE_TUTORIAL_PACK_ID, 0);

                parentActivity.finish();
            }
        } else if (currentTutorialStep == StudyModeTutorialStep.INTRO) {
            LOG.d("currentTutorialStep == StudyModeTutorialStep.INTRO");
            update(StudyModeTutorialStep.WAIT_FOR_ACTION);
        }
    }

    @Override
    protected void onDimmerCircleViewTouched() {
        LOG.v("onDimmerCircleViewTouched()");
        // Brings the dimmer back to full opacity before the tap is handled.
        getOverlayDimmingCircleView().animate().alpha(1.0f).setDuration(200);
        onTouch();
    }

    @Override
    protected void onCircleViewTouched(@Nullable View viewInCircle) {
        LOG.v("onCircleViewTouched()");
        // Forwards the tap to the circled control so its real action runs, such as the reset
        // button, and then advances the tutorial.
        if (viewInCircle != null) {
            viewInCircle.performClick();
        }

        onTouch();
    }

    private void animateStart() {
        LOG.v("animateStart()");
        // Waits for the next global layout so the avatar's measured width is known for the
        // slide-in. A running animation is not restarted.
        if (animationRunner == null || !animationRunner.isRunning()) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        LOG.v("onGlobalLayout()");
        // Removing the listener first makes each registration start exactly one animation, even
        // though layouts keep firing.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        animationRunner = createStartAnimation();
        animationRunner.start();
    }

    private Animator createStartAnimation() {
        LOG.v("createStartAnimation()");
        // Slides the avatar in from one width to the left while the text fades in. For example, a
        // 120 px avatar moves its translationX from -120 to 0.
        ObjectAnimator avatarMoveInAnim = createAvatarMove(-avatar.getMeasuredWidth(), 0);
        ObjectAnimator textContentFade = createContentFade(0, 1);
        return createAnimationRunner(avatarMoveInAnim, textContentFade);
    }

    @NonNull
    private Animator createAnimationRunner(ObjectAnimator... animators) {
        LOG.v("createAnimationRunner()");
        // Both animators run at once, each for 500 ms.
        Animator animatorSet = new AnimatorSet();
        ((AnimatorSet) animatorSet).playTogether(animators);
        animatorSet.setDuration(500);
        return animatorSet;
    }

    private ObjectAnimator createAvatarMove(int fromX, int toX) {
        LOG.v("createAvatarMove()");
        return ObjectAnimator.ofFloat(avatar, "translationX", fromX, toX);
    }

    private ObjectAnimator createContentFade(int fromAlpha, int toAlpha) {
        LOG.v("createContentFade()");
        return ObjectAnimator.ofFloat(textContent, "alpha", fromAlpha, toAlpha);
    }

    @SuppressWarnings("unused")
    private Animator createEndAnimation() {
        LOG.v("createEndAnimation()");
        // This is the reverse of the start animation: the avatar slides out left and the text
        // fades to 0.
        ObjectAnimator avatarMoveInAnim = createAvatarMove(0, -avatar.getMeasuredWidth());
        ObjectAnimator textContentFade = createContentFade(1, 0);
        return createAnimationRunner(avatarMoveInAnim, textContentFade);
    }

    @Override
    public void show() {
        super.show();
        animateStart();
    }

    public void addCircleTarget(final View targetView) {

        // Posting to the target lets it be measured first. The size passed on is twice its
        // measured width, so a 48 px button gives 96.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                StudyModeOverlayView.this.addCircleTarget(targetView, targetView.getMeasuredWidth() * 2);
            }
        });
    }

    // Must be called before any step with a circle target, and before FINISH, because both use
    // parentActivity.
    public void registerForStudyModeEvents(UybActivity parentActivity) {
        LOG.v("registerForStudyModeEvents()");
        this.parentActivity = parentActivity;
        UybEventBus.register(this);
    }

    // Only the bus subscription is dropped. parentActivity stays set.
    public void unRegisterForStudyModeEvents() {
        LOG.v("unRegisterForStudyModeEvents()");
        UybEventBus.unregister(this);
    }
}
