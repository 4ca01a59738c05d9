/*
 * Carries timing values from the service to the app inside each show or hide broadcast, serialized
 * by Jackson from its JsonProperty fields. The service keeps one instance, so the values build up
 * over the service's lifetime.
 */
package co.syvizo.alg.lss.service;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LssDebugInfo implements IntentPackable {

    @JsonProperty
    private long debug_lastScreenOffTime;

    @JsonProperty
    private long debug_lastSendBroadcast;

    /**
     * Set once when the object is created; for the service's instance that is when the service is
     * created.
     */
    @JsonProperty
    private long startTime = System.currentTimeMillis();

    // +-------------------------------------------+
    // + Factory
    // +-------------------------------------------+

    public static LssDebugInfo tryExtractFrom(Intent intent) {
        return new Factory<LssDebugInfo>() {
            @Override
            public LssDebugInfo extractFrom(Intent intent) {
                // Reads back a copy through the same Jackson helper that putInto writes with.
                return JacksonIntentPackableHelper.extractFrom(intent, LssDebugInfo.class);
            }
        }.extractFrom(intent);
    }

    // +-------------------------------------------+
    // + Helper Methods
    // +-------------------------------------------+

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    /**
     * Called on every screen-off update; returns this so calls can be chained.
     */
    public LssDebugInfo screenOff() {
        debug_lastScreenOffTime = System.currentTimeMillis();
        return this;
    }

}
