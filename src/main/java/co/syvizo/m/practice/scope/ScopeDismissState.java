package co.syvizo.m.practice.scope;

/**
 * The dismissState of a scope
 *
 * @see co.syvizo.m.practice.scope.Scope
 */
public enum  ScopeDismissState
{
    /** all items in scope have been dismissed */
    ALL,
    /** no items in scope have been dismissed */
    NONE,
    /** some items have been dismissed */
    SOME;

    public int dismissed;
    public int total;

    /**
     * Enum constants are single shared instances. bind overwrites total and dismissed for every
     * holder of the same constant.
     */
    public ScopeDismissState bind(int total, int dismissed)
    {
        this.total = total;
        this.dismissed = dismissed;
        return this;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "." + name()
                +" | dismissed: " + dismissed
                +" | total: " + total
                ;
    }
}
