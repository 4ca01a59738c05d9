/*
 * Receives the holder of an item after a swipe has been applied to it.
 */
package co.syvizo.m.practice.study.views.adapter;

import co.syvizo.m.practice.study.data.StudyModeItemHolder;

public interface StudyModeItemSwipeListener
{
    public void onItemSwipe(StudyModeItemHolder studyModeItemHolder);
}
