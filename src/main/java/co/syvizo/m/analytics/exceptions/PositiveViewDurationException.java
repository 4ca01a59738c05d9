/*
 * Checked exception whose message is the view's string form, or "NULL" when the view is null.
 */
package co.syvizo.m.analytics.exceptions;

import co.syvizo.m.application.enums.ActivityIdentifier;

public class PositiveViewDurationException extends Exception
{
    public PositiveViewDurationException(ActivityIdentifier view)
    {
        super(view != null ? view.toString() : "NULL");
    }
}
