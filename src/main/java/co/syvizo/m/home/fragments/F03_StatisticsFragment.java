/*
 * Statistics screen that fills a vertical container with four lazily loaded cards: a learning
 * development card, a split row holding accuracy and chicken cards, and a speed card. The card
 * objects and the split view are created fresh in onViewCreated, and updateCards places them only
 * when the fragment is visible, either on resume or on a visibility change after the first resume.
 * View tracking follows the same resume, pause and visibility pattern as the other home fragments
 * and uses a fixed identifier.
 */
package co.syvizo.m.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.getpacks.views.V509_SplitView;
import co.syvizo.m.success.views.AccuracyCardLoadable;
import co.syvizo.m.success.views.ChickenCardLoadable;
import co.syvizo.m.success.views.LazyViewLoader;
import co.syvizo.m.success.views.LearningDevelopmentCardLoadable;
import co.syvizo.m.success.views.LearningSpeedCardLoadable;

public class F03_StatisticsFragment extends Fragment
{
    private static final LLog LOG = LLogImpl.getLogger(F03_StatisticsFragment.class);

    private LinearLayout linearLayout;
    private View rootView;

    private V509_SplitView splitView;

    private LearningDevelopmentCardLoadable learningDevelopmentCard;
    private AccuracyCardLoadable accuracyCard;
    private ChickenCardLoadable chickenCard;
    private LearningSpeedCardLoadable speedCard;
    /**
     * Keeps the split view from being added to the container twice; it is reset in onViewCreated
     * because a new view and a new split view are created there.
     */
    private boolean isSplitViewAdded = false;

    /**
     * Becomes true on the first resume and stays true, which lets setUserVisibleHint act after
     * that point.
     */
    private boolean isInstanceResumed;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.f03_statistics, container, false);
        this.linearLayout = ViewGetterUtils.findView(rootView, R.id.f03_container, LinearLayout.class);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        LOG.fCall("onViewCreated");

        isSplitViewAdded = false;
        // Inflated without attaching, so updateCards can insert it at a fixed position later.
        splitView = (V509_SplitView) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.v509_split_view, linearLayout, false);
        // New card objects are made with each new view, so none refer to views from an earlier
        // layout.
        learningDevelopmentCard = new LearningDevelopmentCardLoadable();
        accuracyCard = new AccuracyCardLoadable();
        chickenCard = new ChickenCardLoadable();
        speedCard = new LearningSpeedCardLoadable();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isInstanceResumed = true;

        // Hidden pages skip building the cards here and build them once they become visible.
        if (getUserVisibleHint()) {
            updateCards();
        }

        // Tracking is on unless a host implementing FragmentTrackingController turns it off.
        boolean doFragmentTracking = true;
        if (getActivity() instanceof FragmentTrackingController) {
            FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
            doFragmentTracking = activity.doFragmentTracking();
        }

        if (doFragmentTracking && getUserVisibleHint()) {
            ViewAnalyticsEvent.get().trackFragmentViewStart(getTrackingIdentifier());
        }

        LOG.fCall("onResume");
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Cards are built here on a visibility change after the first resume, and in onResume
        // when the fragment is already visible.
        if (isInstanceResumed) {

            if (isVisibleToUser) {
                updateCards();
            }

            boolean doFragmentTracking = true;

            if (getActivity() instanceof FragmentTrackingController) {
                FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
                doFragmentTracking = activity.doFragmentTracking();
            }

            // The tracking call reports both becoming visible and becoming hidden.
            if (doFragmentTracking) {
                ViewAnalyticsEvent.get().trackViewFragmentView(getTrackingIdentifier(), isVisibleToUser);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        
        boolean doFragmentTracking = true;
        if (getActivity() instanceof FragmentTrackingController) {
            FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
            doFragmentTracking = activity.doFragmentTracking();
        }
        
        // The end event is sent on every pause, whatever the visibility.
        if (doFragmentTracking) {
            ViewAnalyticsEvent.get().trackFragmentViewEnd(getTrackingIdentifier());
        }

    }

    private void updateCards()
    {
        // The loaders are not kept; each gets its container, a position and a card. Call order
        // sets the layout: the development card at 0, the split view at 1, then the speed card at
        // 2.
        new LazyViewLoader(linearLayout, 0, learningDevelopmentCard);

        // Android rejects adding a view that already has a parent, so repeated updateCards calls
        // must skip this step.
        if (!isSplitViewAdded) {
            isSplitViewAdded = true;
            linearLayout.addView(splitView, 1);
        }

        // The accuracy and chicken cards go into the split view's own side containers, each at
        // position 0.
        new LazyViewLoader(splitView.getLeftContainer(), 0, accuracyCard);
        new LazyViewLoader(splitView.getRightContainer(), 0, chickenCard);

        new LazyViewLoader(linearLayout, 2, speedCard);
    }

    /**
     * Always the same identifier, whatever the visibility or state.
     */
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.MyProgress;
    }
}
