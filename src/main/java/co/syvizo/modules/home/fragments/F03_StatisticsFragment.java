/*
 * Statistics screen that lays out four progress cards. onCreateView inflates the layout and keeps
 * its container. onViewCreated then builds the content: one LazyViewLoader per card, each given a
 * target container and an index. The development card goes to index 0 of the container, a
 * two-column split view is added directly at index 1, and the speed card goes to index 2. The
 * split view's left and right halves each receive one card at index 0. No fields other than the
 * views are kept, so the cards are set up again each time the view is created.
 */
package co.syvizo.modules.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.getpacks.views.V509_SplitView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.success.view_building.buildables.AccuracyCardLoadable;
import co.syvizo.modules.success.view_building.buildables.ChickenCardLoadable;
import co.syvizo.modules.success.view_building.buildables.LazyViewLoader;
import co.syvizo.modules.success.view_building.buildables.LearningDevelopmentCardLoadable;
import co.syvizo.modules.success.view_building.buildables.LearningSpeedCardLoadable;
import co.syvizo.modules.support.fragments.UYBFragment;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class F03_StatisticsFragment extends UYBFragment {
    private static final LLog LOG = LLog.getLogger(F03_StatisticsFragment.class);

    /**
     * Inflated root returned from onCreateView; the cards are placed in linearLayout inside it,
     * not directly in this view.
     */
    private View rootView;
    private LinearLayout linearLayout;


    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.MyProgress;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.f03_statistics, container, false);
        this.linearLayout = ViewGetterUtils.findView(rootView, R.id.f03_container, LinearLayout.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflater is taken from the container's context so the split view inflates with the
        // same theme as its parent.
        LayoutInflater layoutInflater = LayoutInflater.from(linearLayout.getContext());
        // Inflated with linearLayout as parent only to get matching layout params; attach is false
        // because the view is inserted explicitly at index 1 below.
        V509_SplitView splitView = (V509_SplitView) layoutInflater.inflate(R.layout.v509_split_view, linearLayout, false);

        LearningDevelopmentCardLoadable learningDevelopmentCardLoadable = new LearningDevelopmentCardLoadable();
        AccuracyCardLoadable accuracyLoadable = new AccuracyCardLoadable();
        ChickenCardLoadable chickenLoadable = new ChickenCardLoadable();
        LearningSpeedCardLoadable learningSpeedLoadable = new LearningSpeedCardLoadable();

        // Index 0 puts the development card first, ahead of the split view added next at index 1.
        new LazyViewLoader(linearLayout, 0, learningDevelopmentCardLoadable);
        linearLayout.addView(splitView, 1);
        new LazyViewLoader(splitView.getLeftContainer(), 0, accuracyLoadable);
        new LazyViewLoader(splitView.getRightContainer(), 0, chickenLoadable);
        // Index 2 places the speed card after the split view at index 1.
        new LazyViewLoader(linearLayout, 2, learningSpeedLoadable);
    }
}
