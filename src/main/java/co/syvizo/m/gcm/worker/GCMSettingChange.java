/*
 * Applies a push message's data entries as app preferences: each key must name an APP_PREFERENCE
 * constant, and its value is stored as a string through ProxyPreferences.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.Map;

public class GCMSettingChange extends GCMMessageWorker {

    private GCMSettingChange(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        // Null data throws NullPointerException here; entries are applied in the map's iteration
        // order.
        for (Map.Entry<String, String> entry : gcmMessage.getData().entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            // Enum valueOf throws IllegalArgumentException for an unknown key. That ends the loop,
            // so entries already stored stay applied and later ones are skipped.
            APP_PREFERENCE preference = APP_PREFERENCE.valueOf(key);

            if (preference != null) {
                ProxyPreferences.setPreferenceString(preference, value);
            }
        }
    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMSettingChange(context);
        }
    }
}
