/*
 * Receives the adapter position of a swiped row and the side it was swiped toward.
 */
package co.syvizo.m.study.views.adapter;

import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;

public interface SwipeListenerCallback {
    void onSwipe(int position, StudyModeAction.ItemSolveSide side);
}
