/*
 * Wraps a single resource id, which may be null, as a UI value.
 */
package co.syvizo.alg.view_helper;

public class UiResIdValue extends UiBaseValue<Integer>
{
    public final Integer resId;

    public UiResIdValue(Integer resId)
    {
        this.resId = resId;
    }

    public Integer getValue()
    {
        return this.resId;
    }
}
