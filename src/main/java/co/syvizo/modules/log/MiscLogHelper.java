/*
 * Formats a string-keyed map as one log line that begins with "MAP: ".
 */
package co.syvizo.modules.log;

import java.util.Map;

public class MiscLogHelper {

    private static final String SEPERATOR = " | ";
    private static final String EQUALS = " = ";
    private static final String CLASS = "C: ";
    private static final String NULL = "NULL";


    public static String toLogString(Map<String, Object> objects) {
        if (objects == null) {
            return NULL;
        }

        StringBuilder logString = new StringBuilder();
        logString.append("MAP: ");

        // Entries follow the map's iteration order and are appended back to back, e.g. a=1 and b=2
        // give "MAP: a = 1b = 2". An empty map gives "MAP:  EMPTY".
        for (String key : objects.keySet()) {
            logString.append(key).append(EQUALS).append(String.valueOf(objects.get(key)));
        }

        if (objects.size() == 0) {
            logString.append(" EMPTY");
        }

        return logString.toString();
    }

}
