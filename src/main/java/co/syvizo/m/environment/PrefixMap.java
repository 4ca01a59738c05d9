/*
 * Wraps a map from each KnownDevice id to its name, built for each instance. Membership checks
 * lowercase the queried key, while get looks the key up exactly as given.
 */
package co.syvizo.m.environment;

import java.util.HashMap;
import java.util.Locale;

/**
 * A HashMap<String, String> which automatically maps all {@link KnownDevice} entries to it.
 */
public class PrefixMap {

    private final HashMap<String, String> data = toMap();

    private static HashMap<String, String> toMap() {
        HashMap<String, String> data = new HashMap<String, String>();

        for(KnownDevice knownDevice : KnownDevice.values()) {
            data.put(knownDevice.id, knownDevice.name);
        }

        return data;
    }

    public boolean containsKey(String key) {
        // Locale.ENGLISH keeps the lowercasing independent of the device locale; a null key throws
        // here.
        key = key.toLowerCase(Locale.ENGLISH);
        return data.containsKey(key);
    }

    public String get(String key) {
        return  data.get(key);
    }

}
