/*
 * Reads a class share code saved in preferences under CLASS_SHARE_CODE_IN_BUBBLES, which marks a
 * class join that began outside the app. createWelcomeClassJoinIntent uses up a usable code: it
 * clears the preference and returns a WelcomeActivity intent for it. hasPendingClassJoin only
 * tests whether such a code exists. Both treat a null or empty stored value as "no pending join".
 */
package co.syvizo.m.classroom.activities.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class ClassJoinFromOutSideFlowHelper
{

    private static final LLog LOG = LLogImpl.getLogger(ClassJoinFromOutSideFlowHelper.class);

    @Nullable
    public static Intent createWelcomeClassJoinIntent(Context context)
    {
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES))
        {
            String classCode = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES, null);
            // A key that is present but holds a null or empty value is reported and left stored,
            // so every later call reports it again and returns null.
            if (classCode == null || classCode.isEmpty())
            {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("No suitable class code found! Class code is: \"" + classCode + "\""));
            }
            else
            {
                LOG.i("Found classCode = " + classCode + " start for classCode.");
                // The code is cleared before the intent is returned, so a given code starts the
                // welcome flow only once.
                ProxyPreferences.clearPreference(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES);
                return WelcomeActivity.createIntentForClass(context, classCode);
            }
        }

        return null;
    }


    public static boolean hasPendingClassJoin()
    {
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES))
        {
            String classCode = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES, null);
            // This is the same non-null, non-empty test as createWelcomeClassJoinIntent, but it
            // neither clears the preference nor reports bad values.
            return (classCode != null) ? !classCode.isEmpty() : false;
        }
        return false;
    }
}
