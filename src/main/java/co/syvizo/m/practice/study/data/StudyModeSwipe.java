/*
 * Swipe directions stored on a holder, each carrying a fixed integer id through IntEnum.
 */
package co.syvizo.m.practice.study.data;

import co.syvizo.m.application.buckets.IntEnum;

public enum StudyModeSwipe implements IntEnum {

    LEFT(1),
    RIGHT(2);

    private final int enumId;

    private StudyModeSwipe(int id) {
        this.enumId = id;
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }
}
