/*
 * Add-ons screen that shows every add-on from AddOnFactory as cards, two per row. updateUi clears
 * the container, groups the add-ons in order into AddOnPair objects, and for each pair inflates a
 * split row with a left card and, if present, a right card. The list is rebuilt from onCreateView,
 * on every resume once the container exists, and on any result for ON_ADD_ON_CHANGED_REQUEST.
 * Because onResume follows onCreateView on first display, the rows are built twice then, and the
 * clear at the start of updateUi keeps them from being duplicated.
 */
package co.syvizo.modules.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOn;
import co.syvizo.modules.addons.data.AddOnFactory;
import co.syvizo.modules.addons.views.V033_AddOnCardView;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.getpacks.views.V509_SplitView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.fragments.UYBFragment;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

public class F04_AddOnsFragment extends UYBFragment {

    private static final LLog LOG = LLog.getLogger(F04_AddOnsFragment.class);
    /**
     * Request code whose result always rebuilds the add-on list, whatever the result code.
     */
    public static final int ON_ADD_ON_CHANGED_REQUEST = 123;

    /**
     * Inner container that holds the rows; the inflated root returned by onCreateView is a
     * different view.
     */
    private LinearLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.f04_fragment_addons, container, false);

        rootView = ViewGetterUtils.findView(view, R.id.f04_container, LinearLayout.class);
        updateUi(rootView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(null != rootView) {
            updateUi(rootView);
        }
    }

    private void updateUi(ViewGroup rootView) {
        // Clearing first makes each rebuild replace the rows instead of appending another full
        // set.
        rootView.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(rootView.getContext());
        List<AddOnPair> addOnPairs = new ArrayList<>();

        // Holds a pair that still has no right add-on. For example, add-ons A, B and C give the
        // pairs (A,B) and (C); C's row keeps an empty right half.
        AddOnPair currentPair = null;
        for (AddOn addOn : AddOnFactory.getAddOns()) {
            if(currentPair == null) {
                currentPair = new AddOnPair(addOn);
                addOnPairs.add(currentPair);
            } else {
                currentPair.addRight(addOn);
                // Resetting to null makes the next add-on start a new pair.
                currentPair = null;
            }

        }

        for (AddOnPair pair : addOnPairs) {
            LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
            // Attach is false: the row is added to rootView explicitly only after its cards are in
            // place.
            V509_SplitView split = (V509_SplitView) inflater.inflate(R.layout.v509_split_view, rootView, false);

            View leftView = pair.getLeft(split.getLeftContainer(), layoutInflater);

            // Stays null for the last pair when the add-on count is odd, so no right card is
            // added.
            View rightView = null;
            if (pair.hasRight()) {
                rightView = pair.getRight(split.getRightContainer(), layoutInflater);
            }

            split.addLeft(leftView);
            if (rightView != null) {
                split.addRight(rightView);
            }

            rootView.addView(split);
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AddOns;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("onActivityResult");

        if (requestCode == ON_ADD_ON_CHANGED_REQUEST) {
            // The rebuild happens even for a cancelled result, because resultCode is not checked.
            updateUi(rootView);
        } else {
            // Unknown Request, maybe relay to super
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Groups one or two add-ons for a single row: left is fixed at construction, and right is set
     * at most once by updateUi through addRight.
     */
    private class AddOnPair {
        private final AddOn left;
        private AddOn right;

        private AddOnPair(AddOn left) {
            this.left = left;
        }

        /**
         * Returns this so calls can be chained; updateUi ignores the return value.
         */
        public AddOnPair addRight(AddOn addOn) {
            this.right = addOn;
            return this;
        }

        public boolean hasRight() {
            return this.right != null;
        }

        /**
         * Each call inflates a new card, unattached, and binds it to the left add-on; parent only
         * supplies the layout params.
         */
        View getLeft(ViewGroup parent, LayoutInflater layoutInflater) {
            V033_AddOnCardView v = (V033_AddOnCardView) layoutInflater.inflate(R.layout.v033_view_add_on_card, parent, false);
            v.attachDataObject(this.left);
            return v;
        }

        /**
         * Same as getLeft for the right add-on; only called after hasRight is true, so right is
         * not null here.
         */
        View getRight(ViewGroup parent, LayoutInflater layoutInflater) {
            V033_AddOnCardView v = (V033_AddOnCardView) layoutInflater.inflate(R.layout.v033_view_add_on_card, parent, false);
            v.attachDataObject(this.right);
            return v;
        }
    }
}
