/*
 * Runs the three-step onboarding intro: a movie view plays a tap animation and then a swipe
 * animation inside phone-frame images, while the pager is moved and locked along the way. Control
 * comes in from pager taps (onPagerClick), pager moves (updatePosition) and the movie's end and
 * error callbacks. When ICON_TAP ends, BUFFERING_SWIPE starts on INTRO_PART2; when BUFFERING_SWIPE
 * ends, the pager moves to INTRO_PART3 and the dog image is shown. Pager control goes through a
 * weakly held BoardingPageSwitchable set by attachData, which must be called before any callback
 * that swipes or toggles paging. Analytics view tracking follows the shown step, and onPause,
 * onResume and onDetach pause, resume and tear down the movie and tracking.
 */
package co.syvizo.modules.boarding.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.boarding.activities.A95_NewBoarding;
import co.syvizo.modules.boarding.fragments.BoardingPageSwitchable;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.media.MediaPlayable;
import co.syvizo.modules.support.media.MediaViewGuard;
import co.syvizo.modules.support.media.implementation.MovieView;
import co.syvizo.modules.support.notification.ToastCreator;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.lang.ref.WeakReference;

public class V922_OnBoardingAnimationView extends RelativeLayout implements MediaPlayable.OnMediaEventListeners,
        UybCustomViewPager.onPagerClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final LLog LOG = LLog.getLogger(V922_OnBoardingAnimationView.class);
    /**
     * These values are compared directly against the pager position in updatePosition.
     */
    private static final int PART_1 = 1;
    private static final int PART_2 = 2;
    private static final int PART_3 = 3;

    private MediaPlayable movie;
    /**
     * Set by the first media error and never cleared; after that, every animation request goes
     * straight to the error path.
     */
    private boolean errorOccured = false;
    private ImageView dogImg;

    /**
     * Held weakly so this view doesn't keep the pager host alive. Each helper that uses it checks
     * for null and does nothing if the host is gone.
     */
    private WeakReference<BoardingPageSwitchable> weakSwitchable;
    /**
     * The analytics view that is currently started. trackViewEnd leaves it set, so onResume can
     * start the same view again after onPause.
     */
    private ProductViewIdentifier currentIdentifier;

    private ImageView phoneSliceLeft;
    private ImageView phoneSliceLeftCorner;
    private ImageView phoneSliceRight;
    private ImageView phoneSliceRightCorner;
    private ImageView phoneSliceTop;
    private ImageView tapImage;


    public V922_OnBoardingAnimationView(Context context) {
        super(context);
    }

    public V922_OnBoardingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V922_OnBoardingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
        tapImage = ViewGetterUtils.findView(this,R.id.v922_loading_screen, ImageView.class);

        // Movie set-up waits for the first layout pass; see onGlobalLayout.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first call, so the movie is initialised only once, with the tap animation
        // and without starting playback. startMedia is only ever called from startAnimation.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        movie.init(this.getContext(), Animation.ICON_TAP.id, true, 0);
    }

    public void attachData(BoardingPageSwitchable switchable) {
        this.weakSwitchable = new WeakReference<BoardingPageSwitchable>(switchable);
        // From here on, pager taps arrive in onPagerClick.
        switchable.setOnPagerClickListener(this);
    }

    @Override
    public void onPagerClick(View v, int item, MotionEvent me) {
        LOG.d("onClick");
        // A tap on the first intro step plays the tap animation; a tap on any other step advances
        // one page.
        if(item == A95_NewBoarding.OnBoardingStep.INTRO_PART1.getValue()) {

            showTapAnimation();
        } else swipeNext();
    }

    private void swipeNext() {
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if (switchable != null) {
            switchable.swipeNext();
        }
    }

    private void swipeTo(int to, boolean smooth) {
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if (switchable != null) {
            switchable.swipeTo(to, smooth);
        }
    }

    private void setPagingEnabled(boolean enabled) {
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if(switchable != null) {
            switchable.setPagingEnabled(enabled);
        }
    }

    /**
     * triggered when the underlying viewpager is moving us around
     */
    public void updatePosition(int position, UybCustomViewPager.SwipeDirection direction) {
        LOG.d("AnimationView: updatePos:"+position+"dir: "+direction.name());

        switch (position) {

            case PART_1:
                showTapImage();
                break;
            case PART_2:
                // Swiping back onto the second part returns the pager to the first intro step.
                // Arriving forwards starts the tap animation unless the movie is already running,
                // so an animation already started by a tap isn't restarted.
                if(direction.equals(UybCustomViewPager.SwipeDirection.BACKWARDS)) {
                    swipeTo(A95_NewBoarding.OnBoardingStep.INTRO_PART1.getValue(), true);
                } else {
                    if(!movie.isRunning()) showTapAnimation();
                }
                break;
            case PART_3:
                break;
            default:
                // nothing here
                LOG.v("won't do anything @ pager position "+position);
                break;
        }
    }

    private void trackViewStart(ProductViewIdentifier identifier){
        // Null is ignored, and starting the view already being tracked is skipped, so a start is
        // sent only when the view changes.
        if(identifier != null && currentIdentifier != identifier){
            currentIdentifier = identifier;
            ViewEvent.trackViewStart(currentIdentifier);
        }
    }

    private void trackViewEnd(){
        if(currentIdentifier != null){
            ViewEvent.trackViewEnd(currentIdentifier);
        }
    }

    @Override
    public void onMediaEnd(int resId, long duration) {
        handleAnimationEnd(resId, duration);
    }

    @Override
    public void onMediaError() {
        if(!errorOccured) {
            errorOccured = true; // don't handle error more than once, please.
            handleMediaError();
            ToastCreator.showShortToast("Unfortunately the animation could not be displayed!", getContext());
        }
    }



    private void handleMediaError() {
        // Recovery skips the rest of the intro: paging is unlocked and the pager jumps to the
        // curated app selection step.
        setPagingEnabled(true);
        swipeTo(A95_NewBoarding.OnBoardingStep.APP_SELECTION_CURATION_MODE.getValue(), true);
    }


    private void handleAnimationEnd(int resId, long duration) {
        LOG.d("handleAnimationEnd: " + resId);

        // Chains the intro. When ICON_TAP ends, the swipe animation starts; when BUFFERING_SWIPE
        // ends, the OnBoardingC2 view is closed and the last intro step is shown. Any other id is
        // only logged.
        if (resId == Animation.ICON_TAP.id) {
            showBufferingSwipe();
        } else if (resId == Animation.BUFFERING_SWIPE.id) {
            ViewEvent.trackViewEnd(ProductViewIdentifier.OnBoardingC2);
            showOpenedFacebook();
        } else {
            LOG.w("can't handle loop end for id: "+resId);
        }
    }

    public void showTapImage() {

        // Tracking switches only when the view isn't already OnBoardingC2, so coming back to this
        // step doesn't restart it.
        if(currentIdentifier != ProductViewIdentifier.OnBoardingC2)  {

            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC2);
        }

        LOG.d("showTapImage");
        tapImage.setVisibility(VISIBLE);
        dogImg.setVisibility(INVISIBLE);
        setPagingEnabled(true);
        showDevice(true);
    }

    public void showTapAnimation() {
        LOG.d("showTapAnimation");

        // Paging stays locked while the intro animations run; showTapImage, showOpenedFacebook and
        // the error path unlock it again.
        setPagingEnabled(false);

        startAnimation(Animation.ICON_TAP, true);
        showDevice(true);
        tapImage.setVisibility(INVISIBLE);
        dogImg.setVisibility(INVISIBLE);
    }

    private void showBufferingSwipe() {
        LOG.d("showBufferingSwipe");

        // The pager moves to the second intro step while paging stays locked, so the user can't
        // leave until the swipe animation ends.
        swipeTo(A95_NewBoarding.OnBoardingStep.INTRO_PART2.getValue(), true);
        startAnimation(Animation.BUFFERING_SWIPE, true);
        showDevice(true);
        setPagingEnabled(false);
    }

    private void showOpenedFacebook() {
        if(currentIdentifier != ProductViewIdentifier.OnBoardingC3) {
            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC3);
        }
        LOG.d("showOpenedFacebook");
        swipeTo(A95_NewBoarding.OnBoardingStep.INTRO_PART3.getValue(), true);
        setPagingEnabled(true);

        dogImg.setVisibility(VISIBLE);

        movie.reset();

    }

    private void showDevice(boolean showDevice) {
        LOG.d("showDevice: "+showDevice);
        if(showDevice) {
            setDeviceVisibility(View.VISIBLE);
        } else {
            setDeviceVisibility(View.INVISIBLE);
        }
    }

    private void setDeviceVisibility(int visibility) {
        phoneSliceLeft.setVisibility(visibility);
        phoneSliceLeftCorner.setVisibility(visibility);
        phoneSliceRight.setVisibility(visibility);
        phoneSliceRightCorner.setVisibility(visibility);
        phoneSliceTop.setVisibility(visibility);
    }

    /**
     * Makes the movie view visible, then starts the animation with a duration of 0.
     */
    private void startAnimation(Animation animation, boolean stopAfterLoop) {
        movie.setViewVisibility(View.VISIBLE);
        startAnimation(animation, stopAfterLoop, 0);
    }


    private void startAnimation(Animation animation, boolean stopAfterLoop, int duration) {
        // Once an error has occurred, a new animation request leaves the movie alone and sends the
        // pager to app selection again.
        if(errorOccured) {
            handleMediaError();
        } else {
            // The end listener is set before init and start, so onMediaEnd reaches
            // handleAnimationEnd for this animation.
            movie.setOnMediaEndListener(this);
            movie.init(this.getContext(), animation.id, stopAfterLoop, duration);
            movie.startMedia();
        }

    }

    public void onPause() {
        // Ends the current analytics view before pausing; onResume starts it again.
        trackViewEnd();

        movie.pauseMedia();
    }

    public void onResume(){
        // restart tracking of the view that was ended in onPause
        if(currentIdentifier != null){
            ViewEvent.trackViewStart(currentIdentifier);
        }

        movie.continueMedia();
    }

    public void onDetach() {
        // Releases the movie when the host detaches this view.
        movie.tearDown();
    }

    /**
     * Each animation maps to a raw movie resource; handleAnimationEnd matches the resId from
     * onMediaEnd against these ids.
     */
    public enum Animation {
        ICON_TAP(R.raw.i291_homescreen_24fps),
        BUFFERING_SWIPE(R.raw.i292_buffering_swipe_24fps);

        private int id;

        Animation(int id) {
            this.id = id;
    }}
}
