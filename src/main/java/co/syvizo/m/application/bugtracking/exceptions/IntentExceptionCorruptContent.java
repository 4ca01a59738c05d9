/*
 * Unchecked exception whose message names the expected class, the intent as rendered by
 * StringUtils.from, and the offending data in square brackets.
 */
package co.syvizo.m.application.bugtracking.exceptions;

import android.content.Intent;

import co.syvizo.m.application.util.StringUtils;

public class IntentExceptionCorruptContent extends RuntimeException
{
    public IntentExceptionCorruptContent(Intent intent, Class clazz, Object object)
    {
        super("Data for " + clazz + " is corrupt in intent: " + StringUtils.from(intent) + " data[" + object +"]");
    }
}
