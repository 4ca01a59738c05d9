/*
 * Unchecked exception, so callers need not declare it; it can carry an optional message naming the
 * view.
 */
package co.syvizo.m.analytics.exceptions;

public class MissedViewIdentifierForTracking extends RuntimeException
{
    public MissedViewIdentifierForTracking()
    {
        super();
    }

    public MissedViewIdentifierForTracking(String view)
    {
        super(view);
    }

}
