/*
 * Unchecked exception whose message names the wanted class, the intent as rendered by
 * StringUtils.from, and the bad data in brackets.
 */
package co.syvizo.a.exceptions;

import android.content.Intent;

import co.syvizo.a.util.StringUtils;

public class IntentExceptionCorruptContent extends RuntimeException {

    public IntentExceptionCorruptContent(Intent intent, Class desiredClass, Object object) {
        super("Data for " + desiredClass + " is corrupt in intent: " + StringUtils.from(intent) + " data[" + object + "]");
    }
}
