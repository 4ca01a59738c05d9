/*
 * Base for fragments that report time spent in them to ViewAnalyticsEvent under the identifier
 * each subclass returns. A view start is sent in onResume and a view end in onPause, each only
 * while the fragment is user-visible. Changes of visibility are forwarded as well, but only after
 * the instance has been resumed at least once.
 */
package co.syvizo.m.home.fragments;

import android.support.v4.app.Fragment;

import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class UybFragmentBase extends Fragment {

    /**
     * This is an instance field, and getClass() returns the concrete subclass, so log lines are
     * tagged with the actual fragment.
     */
    private final LLog LOG_VIEW_TRACKING = LLogImpl.getLogger(getClass(), true);

    /**
     * The {@link ActivityIdentifier} is used by the {@link co.syvizo.m.analytics.events.ViewAnalyticsEvent}
     * to track the view time spent in this fragment
     * @return A valid identifier
     */
    public abstract ActivityIdentifier getTrackingIdentifier();

    /**
     * Set to true on the first onResume. Nothing here sets it back, so once the fragment has
     * resumed, later visibility changes are forwarded even while it is paused.
     */
    private boolean isInstanceResumed;

    @Override
    public void onPause() {
        super.onPause();
        LOG_VIEW_TRACKING.v("onPause()");
        // An end is only sent when the fragment was visible, which matches the start sent in
        // onResume.
        if(getUserVisibleHint()) {
            ViewAnalyticsEvent.get().trackViewEnd(getTrackingIdentifier());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG_VIEW_TRACKING.v("onResume()");

        isInstanceResumed = true; // visibility changes are only tracked once resumed

        if(getUserVisibleHint()) {
            ViewAnalyticsEvent.get().trackViewStart(getTrackingIdentifier());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call comes first, so getUserVisibleHint() already returns the new value
        // when the change is tracked.
        super.setUserVisibleHint(isVisibleToUser);
        if(isInstanceResumed == false) {
            LOG_VIEW_TRACKING.v("isInstanceResumed == false, will not track view");
        } else {
            LOG_VIEW_TRACKING.v("setUserVisibleHint( isVisibleToUser == " + isVisibleToUser + " )");
            ViewAnalyticsEvent.get().trackFragmentVisibilityChange(getTrackingIdentifier(), isVisibleToUser);
        }
    }
}
