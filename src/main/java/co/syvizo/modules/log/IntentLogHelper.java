/*
 * Turns an Intent into one log line that names its runtime class, its action when present and
 * every extra as key = value.
 */
package co.syvizo.modules.log;

import android.content.Intent;

public class IntentLogHelper {

    private static final String SEPERATOR = " | ";
    private static final String EQUALS = " = ";
    private static final String CLASS = "C: ";
    private static final String ACTION = "A: ";
    private static final String NULL = "NULL";

    public static String toLogString(Intent intent) {
        if (intent == null) {
            return NULL;
        }

        StringBuilder logString = new StringBuilder();
        logString.append(CLASS).append(intent.getClass().getSimpleName());

        if (intent.getAction() != null) {
            logString.append(SEPERATOR).append(ACTION).append(intent.getAction());
        }

        // The separator is appended even when there is no action or extra, so a bare Intent yields
        // "C: Intent | ".
        logString.append(SEPERATOR);

        if (intent.getExtras() != null) {
            StringBuilder extras = new StringBuilder();
            // Each extra ends with a separator; values print through StringBuilder.append, so a
            // null value shows as "null".
            for (String key : intent.getExtras().keySet()) {
                extras.append(key).append(EQUALS).append(intent.getExtras().get(key)).append(SEPERATOR);
            }

            // Write extras to stringbuilder if there are some
            if (extras.length() > 0) {
                logString.append(extras);
            }
        }

        return logString.toString();
    }

}
