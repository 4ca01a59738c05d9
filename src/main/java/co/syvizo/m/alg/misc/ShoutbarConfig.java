/*
 * Holds one flag saying whether the shoutbar is hidden, and carries it inside an Intent. Instances
 * come from the hidden() and visible() factories or are rebuilt by tryExtractFrom, and putInto
 * writes them back. Both directions go through IntentPackableHelper, and the one instance field,
 * marked @JsonProperty, is the state carried.
 */
package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShoutbarConfig implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarConfig.class, true);

    @JsonProperty
    public boolean hideShoutbar;

    /**
     * Only hidden() and visible() call this.
     */
    private ShoutbarConfig(boolean hideShoutbar) {
        this.hideShoutbar = hideShoutbar;
    }

    @SuppressWarnings("unused")
    private ShoutbarConfig() {
        /*for Jackson*/
    }

    public static ShoutbarConfig hidden() {
        return new ShoutbarConfig(true);
    }

    public static ShoutbarConfig visible() {
        return new ShoutbarConfig(false);
    }

    /**
     * Wraps the helper lookup in an anonymous TolerantFactory, calls it at once on the same intent
     * and returns whatever that factory yields.
     */
    public static ShoutbarConfig tryExtractFrom(Intent intent) {
        return new TolerantFactory<ShoutbarConfig>() {
            @Override
            public ShoutbarConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, ShoutbarConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        // Yields e.g. "ShoutbarConfig| hideShoutbar = true".
        return this.getClass().getSimpleName() +
                "| hideShoutbar = " + hideShoutbar;
    }
}
