/*
 * Holds a goal deadline as a nullable time plus a separately settable selected date. clear empties
 * both, and isValid reports whether a time is present, which isInPastOf requires.
 */
package co.syvizo.m.learnometer.goal;

public class GoalDeadline {
    public Long time = null;
    public long selectDate = 0;

    public GoalDeadline(long date) {
        time = date;
        selectDate = date;
    }

    public void clear() {
        this.selectDate = 0;
        this.time = null;
    }

    public boolean isInPastOf(long someTime) {

        if (time == null) {
            throw new IllegalStateException("No time set, check with isValid before use this method.");
        }

        // The comparison is strict: with time 1000, isInPastOf(1000) is false and isInPastOf(1001)
        // is true.
        return (time < someTime);
    }

    public boolean isSame(long someTime) {
        // Unlike isInPastOf, a missing time answers false instead of throwing.
        if (time == null) return false;

        return someTime == time;
    }

    public boolean isSameSelectedDate(long someTime) {
        return this.selectDate == someTime;
    }

    public boolean isValid() {
        return (time != null);
    }

    public void setNewDateTime(long date) {
        this.time = date;
        this.selectDate = date;
    }

    public void setSelectDate(long selectDate) {
        this.selectDate = selectDate;
    }
}
