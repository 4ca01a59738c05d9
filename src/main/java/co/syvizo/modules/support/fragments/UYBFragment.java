/*
 * Reports screen-view analytics through ViewEvent for fragments, keyed by the identifier each
 * subclass supplies. Visibility-hint changes report a view or its end, and resume and pause start
 * and end a fragment view only while the fragment holds the user-visible hint. This way a hidden
 * page of a multi-page container produces no events.
 */
package co.syvizo.modules.support.fragments;

import android.support.v4.app.Fragment;

import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public abstract class UYBFragment extends Fragment {

    /**
     * Logger is named after the runtime subclass, not UYBFragment.
     */
    private final LLog LOG = LLogImpl.getLogger(this.getClass());


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LOG.v("setUserVisibleHint(" + isVisibleToUser + ") - " + this.hashCode());
        ViewEvent.trackView(getTrackingIdentifier(), isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();

        // isVisible is still true, so you currently see that fragment, but the activity loses its visibility
        if (getUserVisibleHint()) {
            ViewEvent.trackFragmentViewEnd(getTrackingIdentifier());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fragments created off screen also resume, so without this check they would start views
        // nobody sees.
        if (getUserVisibleHint()) {
            ViewEvent.trackFragmentViewStart(getTrackingIdentifier());
        }

    }

    /**
     * Final, so subclasses cannot override onDestroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public abstract ProductViewIdentifier getTrackingIdentifier();
}
