package co.syvizo.m.learnometer.shoutbar;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;

/**
 * Defines the data representation needed to be shown as {@link ShoutbarItemView}.
 */
public interface ShoutbarItemLearnometerData {
    boolean canShow();
    /**
     * If true, the expanded item collapses itself 2000 ms after expansion starts.
     */
    boolean shouldCloseExpansionLater();
    ShoutbarItemView getView(ViewGroup parent);
    View getSmallView(ViewGroup parent);
    /**
     * parentView is the item view that hosts the large view.
     */
    View getLargeView(ViewGroup parent, ShoutbarItemView parentView);
}
