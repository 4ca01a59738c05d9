/*
 * Hosts the onboarding intro animation and keeps it in step with the boarding pager. On attach it
 * registers with the host activity as a page listener. Its view holds an AspectRatioContainer that
 * inflates the animation view at a 7:4 height-to-width ratio and hands it back through
 * onAspectRatioMeasured. Page events update a cached position and direction, which are replayed
 * when the animation view appears. Lifecycle calls reach that view only once it exists.
 */
package co.syvizo.modules.boarding.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.boarding.activities.A95_NewBoarding;
import co.syvizo.modules.boarding.views.AspectRatioContainer;
import co.syvizo.modules.boarding.views.UybCustomViewPager;
import co.syvizo.modules.boarding.views.V922_OnBoardingAnimationView;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.lang.ref.WeakReference;

public class F07_OnBoardingLoadingScreenIntro extends Fragment
    implements AspectRatioContainer.OnAspectRatioMeasuredListener,
        UybCustomViewPager.OnSimplePageActionListener {

    /**
     * Held weakly so the fragment does not keep the activity alive; it may already be cleared when
     * the child view is measured.
     */
    private WeakReference<BoardingPageSwitchable> weakSwitchable;
    private V922_OnBoardingAnimationView boardingAnimationView;

    private static final int RATIO_HEIGHT = 7;
    private static final int RATIO_WIDTH = 4;

    /**
     * Cached pager state, replayed in onAspectRatioMeasured when page changes arrive before the
     * animation view exists; starts at page 1 going forwards.
     */
    private int currentPosition = 1;
    private UybCustomViewPager.SwipeDirection currentDirection = UybCustomViewPager.SwipeDirection.FORWARDS;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BoardingPageSwitchable, otherwise this cast throws
        // ClassCastException.
        BoardingPageSwitchable switchable = (BoardingPageSwitchable)activity;
        weakSwitchable = new WeakReference<BoardingPageSwitchable>(switchable);
        switchable.registerBoardingPagerUpdateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f07_onboarding_intro_fragment, container, false);
        AspectRatioContainer aspectRatioContainer = ViewGetterUtils.findView(rootView, R.id.f07_aspect_ratio_container, AspectRatioContainer.class);
        // Height is passed before width, so with 7 and 4 the child is 7 units tall for every 4
        // wide.
        aspectRatioContainer.attachData(this, RATIO_HEIGHT, RATIO_WIDTH, R.layout.v922_onboarding_animation_view);

        return rootView;
    }

    @Override
    public void onAspectRatioMeasured(View view) {
        boardingAnimationView = (V922_OnBoardingAnimationView) view;

        // If the activity reference is gone, the view is kept but is neither given data nor
        // positioned.
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if(switchable != null) {
            boardingAnimationView.attachData(switchable);

            if (boardingAnimationView != null) {
                boardingAnimationView.updatePosition(currentPosition, currentDirection);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stays null until the container has measured and inflated the animation, so lifecycle
        // calls before that are skipped.
        if (boardingAnimationView != null) {
            boardingAnimationView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (boardingAnimationView != null) {
            boardingAnimationView.onResume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (boardingAnimationView != null) {
            boardingAnimationView.onDetach();
        }
    }

    private void setAnimationVisibility(int visibility) {
        if (boardingAnimationView != null) {
            boardingAnimationView.setVisibility(visibility);
        }
    }

    @Override
    public void onPageIsChanging(int from, int to, UybCustomViewPager.SwipeDirection direction) {
        // Hidden while moving onto the entry page and shown for any other target; this runs as
        // soon as a page is selected, before the scroll settles.
        if (to == A95_NewBoarding.OnBoardingStep.ENTRY_PAGE.getValue()) {
            setAnimationVisibility(View.INVISIBLE);
        }
        else {
            setAnimationVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageChanged(int newPage, UybCustomViewPager.SwipeDirection direction) {
        // Stored even when no animation view exists yet, so onAspectRatioMeasured can apply the
        // latest page.
        currentPosition = newPage;
        currentDirection = direction;

        if (boardingAnimationView != null) {
            boardingAnimationView.updatePosition(currentPosition, direction);
        }
    }
}
