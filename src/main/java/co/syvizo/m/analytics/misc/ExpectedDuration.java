package co.syvizo.m.analytics.misc;

public enum ExpectedDuration {

    /**
     * With a bound of 0, any positive duration exceeds CUSTOM unless the bound is changed through
     * adjust, add or doubleDuration.
     */
    CUSTOM      (0),
    Second      (1000),
    TwoSeconds  (2000),
    FiveSeconds (5000),
    Minute      (60 * 1000),
    MinutesMinute  (2 * 60 * 1000),
    Hour        (60 * 60 * 1000),
    ALLOW_ALL   (Long.MAX_VALUE)  // Only use this if absolutely necessary
    ;

    /**
     * Public and not final: the methods below change this value on CUSTOM only, never on the
     * other shared constants.
     */
    public long upperBoundary;

    ExpectedDuration(long upperBoundary) {
        this.upperBoundary = upperBoundary;
    }

    /**
     * Returns CUSTOM, holding the new bound, so calls can be chained.
     */
    public ExpectedDuration add(long lAdd) {
        CUSTOM.upperBoundary = lAdd > Long.MAX_VALUE - this.upperBoundary ? Long.MAX_VALUE : this.upperBoundary + lAdd;
        return CUSTOM;
    }

    public ExpectedDuration adjust(long customValue) {
        CUSTOM.upperBoundary = customValue;
        return CUSTOM;
    }



    public ExpectedDuration doubleDuration() {
        CUSTOM.upperBoundary = this.upperBoundary > Long.MAX_VALUE / 2 ? Long.MAX_VALUE : this.upperBoundary * 2;
        return CUSTOM;
    }

    @Override
    public String toString() {
        return this.name() + " | " + this.upperBoundary;
    }
}
