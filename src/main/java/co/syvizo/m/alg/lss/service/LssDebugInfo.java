/*
 * Holds lock screen service debug timestamps that Jackson serializes from the annotated fields, so
 * the object can travel inside an Intent. The constructor records the start time, and screenOff
 * records the latest screen-off time.
 */
package co.syvizo.m.alg.lss.service;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LssDebugInfo implements IntentPackable {

    @JsonProperty private long startTime;

    @JsonProperty private long debug_lastScreenOffTime;
    @JsonProperty private long debug_lastSendBroadcast;

    /**
     * Uses the plain Factory and the helper's extractFrom, not the tolerant pair that sibling
     * classes use.
     */
    public static LssDebugInfo tryExtractFrom(Intent intent) {
        return new Factory<LssDebugInfo>() {
            @Override
            public LssDebugInfo extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, LssDebugInfo.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public LssDebugInfo() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Returns this so a call can be chained, e.g. info.screenOff().putInto(intent).
     */
    public LssDebugInfo screenOff() {
        this.debug_lastScreenOffTime = System.currentTimeMillis();
        return this;
    }
}
