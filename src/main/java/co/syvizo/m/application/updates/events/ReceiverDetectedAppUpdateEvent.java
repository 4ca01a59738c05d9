/*
 * Builds an analytics event from a broadcast Intent, recording the app's own package, the Intent's
 * target package and a shortened action name. forceSend returns true for every instance.
 */
package co.syvizo.m.application.updates.events;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.StringUtils;

public class ReceiverDetectedAppUpdateEvent extends AnswersEventBase
{

    public ReceiverDetectedAppUpdateEvent(Intent rawIntent, Context context)
    {
        super(ReceiverDetectedAppUpdateEvent.class.getSimpleName());

        putCustomAttribute("c.getPackageName", context.getPackageName());

        // An Intent with a null or empty package is recorded as the literal "NULL", so the
        // attribute is always present.
        if (StringUtils.notNullNorEmpty(rawIntent.getPackage()))
        {
            putCustomAttribute("i.getPackage", rawIntent.getPackage());
        }
        else
        {
            putCustomAttribute("i.getPackage", "NULL");
        }

        String action = rawIntent.getAction();
        if (action != null)
        {
            // The standard prefix is stripped, so "android.intent.action.MY_PACKAGE_REPLACED" is
            // recorded as "MY_PACKAGE_REPLACED". An Intent with no action gets no action attribute
            // at all.
            if (action.startsWith("android.intent.action."))
            {
                action = action.replace("android.intent.action.", "");
            }

            putCustomAttribute("i.getAction()", action);
        }
    }

    @Override
    protected boolean forceSend()
    {
        return true;
    }
}
