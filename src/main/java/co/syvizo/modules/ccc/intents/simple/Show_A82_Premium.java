/*
 * Opens A82_Premium from the given context. The Origin argument only selects the target class
 * through getTarget, where every value resolves to A82_Premium, and it is not stored in the
 * Intent.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.billing.activities.A82_Premium;

public class Show_A82_Premium extends Intent
{
    public enum Origin
    {
        H18_PremiumTeaser,
        FreemiumInfo,
        A17_Accounts,
        A903_ActivityList;
    }

    public Show_A82_Premium(Context context, Origin origin)
    {
        super(context, getTarget(origin));
    }

    private static Class getTarget(Origin origin)
    {
        switch (origin)
        {
            case FreemiumInfo:
                return A82_Premium.class;

            default:
                return A82_Premium.class;
        }
    }
}
