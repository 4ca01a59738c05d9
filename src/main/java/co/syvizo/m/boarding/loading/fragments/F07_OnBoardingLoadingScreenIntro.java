/*
 * Hosts the onboarding animation view at a fixed 7:4 height-to-width ratio and keeps it in step
 * with the boarding pager. onAttach casts the host activity to BoardingPageSwitchable and
 * registers this fragment for its page events. onCreateView hands the ratio and the child layout
 * to an AspectRatioContainer. Once the container has measured itself, it returns the inflated
 * child through onAspectRatioMeasured. Page changes are recorded even before that child exists, so
 * the last position and direction can be replayed when it arrives.
 */
package co.syvizo.m.boarding.loading.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.loading.activities.A95_NewBoarding;
import co.syvizo.m.boarding.loading.views.AspectRatioContainer;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager.SwipeDirection;
import co.syvizo.m.boarding.loading.views.V922_OnBoardingAnimationView;

import java.lang.ref.WeakReference;

public class F07_OnBoardingLoadingScreenIntro extends Fragment implements AspectRatioContainer.OnAspectRatioMeasuredListener, UybCustomViewPager.OnSimplePageActionListener {
    private V922_OnBoardingAnimationView boardingAnimationView;
    private static final int RATIO_HEIGHT = 7;
    private static final int RATIO_WIDTH = 4;
    /**
     * Starts at page 1 and is overwritten by every onPageChanged; onAspectRatioMeasured replays
     * whatever value is held here.
     */
    private int currentPosition = 1;
    /**
     * Holds the host activity without keeping it alive; if it has been collected by measurement
     * time, the view gets no switchable and no replayed position.
     */
    private WeakReference<BoardingPageSwitchable> weakSwitchable;

    private SwipeDirection currentDirection = SwipeDirection.FORWARDS;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // BoardingPageSwitchable.
        BoardingPageSwitchable switchable = (BoardingPageSwitchable) activity;
        weakSwitchable = new WeakReference<BoardingPageSwitchable>(switchable);
        switchable.registerBoardingPagerUpdateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f07_onboarding_intro_fragment, container, false);

        AspectRatioContainer aspectRatioContainer = ViewGetterUtils.findView(rootView, R.id.f07_aspect_ratio_container, AspectRatioContainer.class);
        // Height 7 and width 4 are passed in that order, matching attachData's (ratioHeight,
        // rationWidth) parameters.
        aspectRatioContainer.attachData(this, RATIO_HEIGHT, RATIO_WIDTH, R.layout.v922_onboarding_animation_view);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null until the container has measured, so lifecycle calls made earlier are
        // not forwarded.
        if (boardingAnimationView != null) {
            boardingAnimationView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (boardingAnimationView != null) {
            boardingAnimationView.onPause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (boardingAnimationView != null) {
            boardingAnimationView.onDetach();
        }
    }

    @Override
    public void onAspectRatioMeasured(View view) {
        // The cast relies on the root of v922_onboarding_animation_view being a
        // V922_OnBoardingAnimationView; any other root throws ClassCastException.
        this.boardingAnimationView = (V922_OnBoardingAnimationView) view;
        BoardingPageSwitchable switchable = weakSwitchable.get();
        if (switchable != null) {
            boardingAnimationView.attachData(switchable);
            if (boardingAnimationView != null) {
                // Catch the case, the user already paged the intro, before it gets measured
                boardingAnimationView.updatePosition(currentPosition, currentDirection);
            }
        }
    }

    //##########################
    //## Implement OnSimplePageActionListener
    //##########################

    @Override
    public void onPageIsChanging(int from, int to, SwipeDirection direction) {
        // The animation is hidden on the entry page and shown on every other page; calls made
        // before measurement do nothing.
        if (to == A95_NewBoarding.OnBoardingStep.ENTRY_PAGE.getValue()) {
            setAnimationVisibility(View.INVISIBLE);
        } else {
            setAnimationVisibility(View.VISIBLE);
        }
    }

    private void setAnimationVisibility(int visibility) {
        if (boardingAnimationView != null) {
            boardingAnimationView.setVisibility(visibility);
        }
    }

    @Override
    public void onPageChanged(int newPage, SwipeDirection direction) {
        // Stored even while the view is null, so a later onAspectRatioMeasured can restore this
        // page and direction.
        this.currentPosition = newPage;
        this.currentDirection = direction;
        if (boardingAnimationView != null) {
            boardingAnimationView.updatePosition(currentPosition, direction);
        }
    }
}
