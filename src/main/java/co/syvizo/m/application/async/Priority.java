/*
 * Request priorities where lower numbers run first: Highest is 0 and Lowest is 100, in steps of
 * 25.
 */
package co.syvizo.m.application.async;

public enum  Priority {
    /**
     * High Level -> low number
     */
    Lowest(100),
    Low(75),
    Default(50),
    High(25),
    Highest(0);

    private final int priority;

    Priority(int priority) {
        this.priority = priority;
    }

    public int getIntRepresentation() {
        return priority;
    }

}
