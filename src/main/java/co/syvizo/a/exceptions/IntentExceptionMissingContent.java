/*
 * Unchecked exception whose message says the wanted class was not found in the intent, as rendered
 * by StringUtils.from.
 */
package co.syvizo.a.exceptions;

import android.content.Intent;

import co.syvizo.a.util.StringUtils;

public class IntentExceptionMissingContent extends RuntimeException {

    public IntentExceptionMissingContent(Intent intent, Class desiredClass) {
        super(desiredClass + " not found in intent: " + StringUtils.from(intent));
    }
}
