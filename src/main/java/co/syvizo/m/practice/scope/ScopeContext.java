/*
 * Identifies the kind of scope by a numeric id; findBy maps an id back to its constant by linear
 * search, returning ERROR for any unknown id such as 5.
 */
package co.syvizo.m.practice.scope;

public enum ScopeContext
{
    ERROR(-1),

    PACK_CONTEXT(0),
    SECTION_CONTEXT(1),
    CLASS_CONTEXT(2),

    ;

    private ScopeContext(int id)
    {
        this.id = id;
    }

    public final int id;

    public static ScopeContext findBy(int scopeContextId)
    {
        for (ScopeContext scopeContext : ScopeContext.values())
        {
            if (scopeContext.id == scopeContextId)
            {
                return scopeContext;
            }
        }

        return ERROR;
    }
}
