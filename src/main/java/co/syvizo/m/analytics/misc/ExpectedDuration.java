package co.syvizo.m.analytics.misc;

public enum ExpectedDuration {

    /**
     * With a bound of 0, any positive duration exceeds CUSTOM unless the bound is changed through
     * adjust.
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
     * Public and not final: the methods below change this value on the shared constant itself.
     */
    public long upperBoundary;

    ExpectedDuration(long upperBoundary) {
        this.upperBoundary = upperBoundary;
    }

    /**
     * Returns this constant so calls can be chained.
     */
    public ExpectedDuration add(long lAdd) {
        this.upperBoundary += lAdd;
        return this;
    }

    public ExpectedDuration adjust(long customValue) {
        this.upperBoundary = customValue;
        return this;
    }



    public ExpectedDuration doubleDuration() {
        this.upperBoundary *= 2;
        return this;
    }

    @Override
    public String toString() {
        return this.name() + " | " + this.upperBoundary;
    }
}
