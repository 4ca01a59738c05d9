/*
 * Add-ons screen that rebuilds a list of two-column rows from AddOnFactory.getAddOns(), pairing
 * the add-ons in order and leaving an odd last one alone on the left. The list is rebuilt in
 * onCreateView, on each resume once the container exists, and whenever an
 * ON_ADD_ON_CHANGED_REQUEST activity returns. View tracking starts on resume, ends on pause and
 * follows visibility changes after the first resume, unless the host activity switches it off
 * through FragmentTrackingController.
 */
package co.syvizo.m.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.views.V033_AddOnCardView;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.getpacks.views.V509_SplitView;

import java.util.ArrayList;
import java.util.List;

public class F04_AddOnsFragment extends Fragment
{
    /**
     * Request code for child activities; with this code, any result code rebuilds the list, while
     * other codes go to super.
     */
    public static final int ON_ADD_ON_CHANGED_REQUEST = 0x7B;

    private static final LLog LOG = LLogImpl.getLogger(F04_AddOnsFragment.class);
    /**
     * Holds the inner container found inside the inflated view, not the fragment's root view; it
     * is null until onCreateView runs.
     */
    private LinearLayout rootView;

    private boolean isInstanceResumed;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LOG.v("onActivityResult");
        if(requestCode == ON_ADD_ON_CHANGED_REQUEST)
        {
            updateUi(rootView);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(R.layout.f04_fragment_addons, container, false);

        rootView = ViewGetterUtils.findView(fragmentView, R.id.f04_container, LinearLayout.class);
        // Built once at creation so the rows exist before the first resume.
        updateUi(rootView);

        return fragmentView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isInstanceResumed = true;

        // Guards against a resume before onCreateView has set the container.
        if(rootView != null)
            updateUi(rootView);

        boolean doFragmentTracking = true;
        if (getActivity() instanceof FragmentTrackingController) {
            FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
            doFragmentTracking = activity.doFragmentTracking();
        }

        // The start event is sent only while the fragment is visible.
        if (doFragmentTracking && getUserVisibleHint()) {
            ViewAnalyticsEvent.get().trackFragmentViewStart(getTrackingIdentifier());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes before the first resume are skipped; onResume covers them by checking
        // getUserVisibleHint.
        if (isInstanceResumed) {
            boolean doFragmentTracking = true;
            if (getActivity() instanceof FragmentTrackingController) {
                FragmentTrackingController  activity = (FragmentTrackingController) getActivity();
                doFragmentTracking = activity.doFragmentTracking();
            }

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

        if (doFragmentTracking) {
            // The end event is sent on every pause, whether or not the fragment was visible.
            ViewAnalyticsEvent.get().trackFragmentViewEnd(getTrackingIdentifier());
        }
    }

    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.AddOns;
    }

    private void updateUi(ViewGroup rootView)
    {
        // Clears the old rows first, so repeated rebuilds on resume and on results do not stack
        // duplicates.
        rootView.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        List<AddOnPair> pairs = new ArrayList<>();

        AddOnPair currentPair = null;

        // Pairing example: add-ons A, B and C give the rows [A,B] and [C]. Clearing currentPair
        // after a right side is set makes the next add-on start a new pair.
        for(AddOn addOn : AddOnFactory.getAddOns())
        {
            if(currentPair == null)
            {
                currentPair = new AddOnPair(addOn);
                pairs.add(currentPair);
            }
            else
            {
                currentPair.addRight(addOn);
                currentPair = null;
            }
        }

        for (AddOnPair pair : pairs)
        {
            // Each row gets a new split view, inflated without attaching and appended at the end.
            V509_SplitView splitView = (V509_SplitView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.v509_split_view, rootView, false);

            // The cards are inflated against the split view's side containers but not attached;
            // addLeft and addRight place them.
            View leftView = pair.getLeft(splitView.getLeftContainer(), inflater);
            View rightView = null;

            // Only the last pair can lack a right side, and only when the count is odd.
            if(pair.hasRight())
                rightView = pair.getRight(splitView.getRightContainer(), inflater);

            splitView.addLeft(leftView);
            if(rightView != null)
                splitView.addRight(rightView);

            rootView.addView(splitView);
        }

    }


    /**
     * Non-static inner class holding one row: a fixed left add-on and an optional right one.
     */
    private class AddOnPair
    {
        private final AddOn left;
        /**
         * Stays null until addRight sets it; hasRight tests exactly this.
         */
        private AddOn right;

        private AddOnPair(AddOn left)
        {
            this.left = left;
        }

        /**
         * Returns the same pair; updateUi does not use the return value.
         */
        public AddOnPair addRight(AddOn right)
        {
            this.right = right;
            return this;
        }

        public boolean hasRight()
        {
            return this.right != null;
        }

        /**
         * Inflates a new card view on each call and binds the left add-on to it.
         */
        View getLeft(ViewGroup container, LayoutInflater inflater)
        {
            V033_AddOnCardView addOnCardView = (V033_AddOnCardView) inflater.inflate(R.layout.v033_view_add_on_card, container, false);
            addOnCardView.attachDataObject(left);
            return addOnCardView;
        }

        /**
         * Meant to be called only when hasRight is true; otherwise the card is bound to null.
         */
        View getRight(ViewGroup container, LayoutInflater inflater)
        {
            V033_AddOnCardView addOnCardView = (V033_AddOnCardView) inflater.inflate(R.layout.v033_view_add_on_card, container, false);
            addOnCardView.attachDataObject(right);
            return addOnCardView;
        }

    }

}
