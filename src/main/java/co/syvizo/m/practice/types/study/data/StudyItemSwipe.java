/*
 * Translates an ItemTouchHelper swipe direction code into a left, right or error value for study
 * items.
 */
package co.syvizo.m.practice.types.study.data;

import android.support.v7.widget.helper.ItemTouchHelper;

public enum StudyItemSwipe
{
    LEFT,
    RIGHT,
    
    // represents InvalidSwipe / No swipe
    ERROR;

    /**
     * Only exactly ItemTouchHelper.LEFT or RIGHT match; combined flags, zero or any other code
     * fall to ERROR.
     */
    public static StudyItemSwipe byTouchHelperDirection(int directionCode)
    {
        switch (directionCode)
        {
            case ItemTouchHelper.LEFT:
                return LEFT;
            case ItemTouchHelper.RIGHT:
                return RIGHT;
            default:
                return ERROR;
        }
    }
}
