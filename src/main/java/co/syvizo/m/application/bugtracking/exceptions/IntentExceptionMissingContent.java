/*
 * Unchecked exception reporting that the given class was not found in an intent, with the intent
 * rendered by StringUtils.from.
 */
package co.syvizo.m.application.bugtracking.exceptions;

import android.content.Intent;

import co.syvizo.m.application.util.StringUtils;

public class IntentExceptionMissingContent extends RuntimeException
{
    public IntentExceptionMissingContent(Intent intent, Class clazz)
    {
        super( clazz + " not found in intent: " + StringUtils.from(intent));
    }
}
