/*
 * Plays a chained onboarding video sequence on a pager page and steers the pager while it runs.
 * After inflation it looks up its child views, wraps the MovieView in a MediaViewGuard that
 * reports back to this view, and prepares ICON_TAP after the first layout. A host must call
 * attachData before pager clicks arrive, because weakSwitchable is dereferenced without a null
 * check. A tap on the first intro page plays ICON_TAP with paging off. Its end moves to
 * INTRO_PART2 and plays BUFFERING_SWIPE. That end moves to INTRO_PART3, turns paging back on and
 * resets the movie. Analytics view start and end are tracked through currentIdentifier and
 * forwarded on pause and resume.
 */
package co.syvizo.m.boarding.loading.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.media.MediaPlayable;
import co.syvizo.m.application.media.MediaViewGuard;
import co.syvizo.m.application.media.implementation.MovieView;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.boarding.loading.activities.A95_NewBoarding;
import co.syvizo.m.boarding.loading.fragments.BoardingPageSwitchable;

import java.lang.ref.WeakReference;

public class V922_OnBoardingAnimationView extends RelativeLayout
        implements MediaPlayable.OnMediaEventListeners, UybCustomViewPager.onPagerClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final LLog LOG = LLogImpl.getLogger(V922_OnBoardingAnimationView.class);
    /**
     * Set once by onMediaError and never cleared here, so every later startAnimation call takes
     * the error route instead of playing.
     */
    private boolean errorOccured = false;

    /**
     * Pager positions compared in updatePosition; PART_3 is matched only so it falls outside the
     * default log branch.
     */
    private static final int PART_1 = 1;
    private static final int PART_2 = 2;
    private static final int PART_3 = 3;

    private ImageView tapImage;
    private ImageView dogImg;
    /**
     * Held weakly so the view does not keep the pager host alive; each use checks get() and
     * silently does nothing once it is gone.
     */
    private WeakReference<BoardingPageSwitchable> weakSwitchable;

    private ImageView phoneSliceLeft;
    private ImageView phoneSliceLeftCorner;
    private ImageView phoneSliceRight;
    private ImageView phoneSliceRightCorner;
    private ImageView phoneSliceTop;

    /**
     * Last analytics view started, used to skip duplicate starts and to end or restart tracking on
     * pause and resume.
     */
    private ProductViewIdentifier currentIdentifier;

    private MediaPlayable movie;

    /**
     * Each constant carries a raw resource id; handleAnimationEnd compares the finished resId
     * against these ids to pick the next step.
     */
    public enum Animation {
        ICON_TAP(R.raw.i291_homescreen_24fps),
        BUFFERING_SWIPE(R.raw.i292_buffering_swipe_24fps);

        private int id;

        Animation(int id) {
            this.id = id;
        }
    }

    public V922_OnBoardingAnimationView(Context context) {
        super(context);
    }

    public V922_OnBoardingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V922_OnBoardingAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so the lookups cannot happen in the
        // constructors.
        initViews();

    }

    private void initViews() {
        MovieView movieInstance = ViewGetterUtils.findView(this, R.id.v922__animation_view, MovieView.class);
        movie = new MediaViewGuard(movieInstance, this);

        dogImg = ViewGetterUtils.findView(this, R.id.v922__animation_dog_image, ImageView.class);
        phoneSliceLeft = ViewGetterUtils.findView(this, R.id.v922__phone_slice_left, ImageView.class);
        phoneSliceLeftCorner = ViewGetterUtils.findView(this, R.id.v922__phone_slice_left_corner, ImageView.class);
        phoneSliceRight = ViewGetterUtils.findView(this, R.id.v922__phone_slice_right, ImageView.class);
        phoneSliceRightCorner = ViewGetterUtils.findView(this, R.id.v922__phone_slice_right_corner, ImageView.class);
        phoneSliceTop = ViewGetterUtils.findView(this, R.id.v922__phone_slice_top, ImageView.class);

        tapImage = ViewGetterUtils.findView(this, R.id.v922_loading_screen, ImageView.class);
        // Movie initialisation waits for the first layout pass, in onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because global layout callbacks fire on every layout pass; this keeps the
        // init to a single run.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Only prepares the tap animation; nothing plays until startMedia is called from
        // startAnimation.
        movie.init(getContext(), Animation.ICON_TAP.id, true, 0);
    }

    public void attachData(BoardingPageSwitchable switchable) {
        weakSwitchable = new WeakReference<BoardingPageSwitchable>(switchable);
        // Routes pager clicks to onPagerClick.
        switchable.setOnPagerClickListener(this);
    }

    @Override
    public void onPagerClick(View v, int item, MotionEvent me) {
        LOG.d("onClick");
        // A click on the page whose value equals INTRO_PART1 starts the tap sequence; a click on
        // any other page just advances one page.
        if (item == A95_NewBoarding.OnBoardingStep.INTRO_PART1.getValue()) {
            showTapAnimation();
        } else {
            swipeNext();
        }
    }

    private void swipeNext() {
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if (switchable != null) {
            switchable.swipeNext();
        }
    }

    public void showTapAnimation() {
        LOG.d("showTapAnimation");
        // Paging stays off while the animation plays. It is turned back on by showTapImage,
        // showOpenedFacebook or handleMediaError.
        setPagingEnabled(false);
        startAnimation(Animation.ICON_TAP, true);
        showDevice(true);
        tapImage.setVisibility(INVISIBLE);
        dogImg.setVisibility(INVISIBLE);
    }

    private void showDevice(boolean showDevice) {
        LOG.d("showDevice: " + showDevice);
        if (showDevice) {
            setDeviceVisibility(VISIBLE);
        } else {
            setDeviceVisibility(INVISIBLE);
        }
    }

    private void setDeviceVisibility(int visibility) {
        phoneSliceLeft.setVisibility(visibility);
        phoneSliceLeftCorner.setVisibility(visibility);
        phoneSliceRight.setVisibility(visibility);
        phoneSliceRightCorner.setVisibility(visibility);
        phoneSliceTop.setVisibility(visibility);
    }

    private void startAnimation(Animation animation, boolean stopAfterLoop) {

        movie.setViewVisibility(VISIBLE);
        startAnimation(animation, stopAfterLoop, 0);

    }

    /**
     * With an earlier media error, playback is skipped and the pager jumps straight to app
     * selection.
     */
    private void startAnimation(Animation animation, boolean stopAfterLoop, int duration) {
        if (errorOccured) {
            handleMediaError();
        } else {

            // The end listener is set again before each init, so every finished animation reaches
            // onMediaEnd and then handleAnimationEnd.
            movie.setOnMediaEndListener(this);
            movie.init(getContext(), animation.id, stopAfterLoop, 0);
            movie.startMedia();
        }
    }

    private void handleMediaError() {
        setPagingEnabled(true);
        // Skips the rest of the intro: paging is re-enabled and the pager moves smoothly to the
        // app selection step.
        swipeTo(A95_NewBoarding.OnBoardingStep.APP_SELECTION_CURATION_MODE.getValue(), true);
    }

    private void swipeTo(int to, boolean smooth) {
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if (switchable != null) {
            switchable.swipeTo(to, smooth);
        }
    }

    private void setPagingEnabled(boolean enabled) {
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if (switchable != null) {
            switchable.setPagingEnabled(enabled);
        }
    }

    public void updatePosition(int position, UybCustomViewPager.SwipeDirection direction) {
        LOG.d("AnimationView: updatePos:" + position + "dir: " + direction.name());
        // Example: a BACKWARDS swipe onto position 2 sends the pager back to INTRO_PART1. A
        // forward arrival at 2 starts the tap animation only if nothing is already running, so a
        // page change made during playback does not restart it.
        switch (position) {
            case PART_1:
                showTapImage();
                break;
            case PART_2:
                if (direction.equals(UybCustomViewPager.SwipeDirection.BACKWARDS)) {
                    swipeTo(A95_NewBoarding.OnBoardingStep.INTRO_PART1.getValue(), true);
                } else if (!movie.isRunning()) {
                    showTapAnimation();
                }
                break;
            case PART_3:

                break;
            default:
                LOG.v("won't do anything @ pager position " + position);
                break;
        }
    }

    @Override
    public void onMediaEnd(int resId, long duration) {
        handleAnimationEnd(resId, duration);
    }

    @Override
    public void onMediaError() {
        // The guard makes repeated error callbacks handle the error and show the toast only once.
        if (!errorOccured) {
            errorOccured = true;
            handleMediaError();
            ToastCreator.showShortToast("Unfortunately the animation could not be displayed!", getContext());
        }
    }

    private void handleAnimationEnd(int resId, long duration) {
        LOG.d("handleAnimationEnd: " + resId);
        // ICON_TAP finishing leads into BUFFERING_SWIPE, and BUFFERING_SWIPE finishing leads to
        // the last page. Any other id is only logged.
        if (resId == Animation.ICON_TAP.id) {
            showBufferingSwipe();
        } else if (resId == Animation.BUFFERING_SWIPE.id) {
            ViewAnalyticsEvent.get().trackViewEnd(ProductViewIdentifier.OnBoardingC2);
            showOpenedFacebook();
        } else {
            LOG.w("can't handle loop end for id: " + resId);
        }
    }


    private void showBufferingSwipe() {
        LOG.d("showBufferingSwipe");
        // The pager moves to INTRO_PART2 before the second animation starts, and paging is locked
        // again afterwards.
        swipeTo(A95_NewBoarding.OnBoardingStep.INTRO_PART2.getValue(), true);
        startAnimation(Animation.BUFFERING_SWIPE, true);
        showDevice(true);
        setPagingEnabled(false);
    }

    private void showOpenedFacebook() {

        // Analytics switches to OnBoardingC3 only if that view is not already current.
        if (currentIdentifier != ProductViewIdentifier.OnBoardingC3) {
            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC3);
        }

        LOG.d("showOpenedFacebook");
        swipeTo(A95_NewBoarding.OnBoardingStep.INTRO_PART3.getValue(), true);
        setPagingEnabled(true);
        dogImg.setVisibility(VISIBLE);
        // The sequence is over, so the movie is reset after the final page is shown.
        movie.reset();

    }

    private void trackViewStart(ProductViewIdentifier identifier) {
        // Null identifiers and repeats of the current one are ignored, so a view start is never
        // sent twice in a row.
        if (identifier != null && currentIdentifier != identifier) {
            currentIdentifier = identifier;
            ViewAnalyticsEvent.get().trackViewStart(currentIdentifier);
        }

    }

    private void trackViewEnd() {
        // currentIdentifier is left set, so onResume can restart the same view after onPause ended
        // it.
        if (currentIdentifier != null) {
            ViewAnalyticsEvent.get().trackViewEnd(currentIdentifier);
        }
    }

    public void showTapImage() {

        // Analytics switches to OnBoardingC2, shows the tap prompt and dog-free state, and lets
        // the user page freely again.
        if (currentIdentifier != ProductViewIdentifier.OnBoardingC2) {
            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC2);
        }
        LOG.d("showTapImage");
        tapImage.setVisibility(VISIBLE);
        dogImg.setVisibility(INVISIBLE);
        setPagingEnabled(true);
        showDevice(true);
    }

    /**
     * The host must forward its pause, resume and detach events to these three methods. onPause
     * ends the tracked view and pauses the movie. onResume restarts tracking for the same
     * identifier and continues playback.
     */
    public void onPause() {
        trackViewEnd();
        this.movie.pauseMedia();
    }

    public void onResume() {
        if (currentIdentifier != null) {
            ViewAnalyticsEvent.get().trackViewStart(currentIdentifier);
        }
        this.movie.continueMedia();
    }

    public void onDetach() {
        this.movie.tearDown();
    }
}
