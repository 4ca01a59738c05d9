package co.syvizo.m.ab_testing;

public enum Campaign {

    /**
     * Default group count is 0, but that SHOULD'NT get used
     */
    NONE(0),

    /**
     * Group count must be at least 2, because GroupingTool rejects anything lower.
     */
    PAYMENT_DIALOG_DESIGN(3)
    ;

    private final int groupCount;

    Campaign(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getGroupCount() {
        return this.groupCount;
    }

}
