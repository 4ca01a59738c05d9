/*
 * Receives a swipe as the row's adapter position and the side it was swiped to.
 */
package co.syvizo.m.practice.study.views.adapter;

import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;

public interface SwipeListenerCallback
{
    public void onSwipe(int position, StudyModeAction.ItemSolveSide side);
}
