/*
 * Holds bottom-bar settings and carries them between components as a Jackson-serialised Intent
 * extra. Instances come from three places: the package-private hidden and tutorial factories,
 * BottomBarConfigBuilder, or deserialisation through the private no-argument constructor. putInto
 * writes the object onto an intent. extractFrom and tryExtractFrom read it back through anonymous
 * Factory and TolerantFactory wrappers around JacksonIntentPackableHelper.
 */
package co.syvizo.alg.misc;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BottomBarConfig implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarConfig.class);

    /**
     * Derived by the two-flag constructor, but deserialisation restores it as written rather than
     * recomputing it.
     */
    @JsonProperty public boolean isVisible;
    @JsonProperty public boolean isWithAppShortCuts;
    @JsonProperty public boolean isWithSkip;


    // Constructor ( Builder )
    static BottomBarConfig hidden() {
        // Both flags are false, so shouldBeVisible yields false and the bar is hidden.
        return new BottomBarConfig(false, false);
    }
    static BottomBarConfig tutorial() {
        // Skip alone is enough for visibility: (false, true) gives isVisible = true.
        return new BottomBarConfig(false, true);
    }

    // == Packing and unpacking as extra into Intent ==

    public static BottomBarConfig tryExtractFrom(Intent intent) {
        return new TolerantFactory<BottomBarConfig>() {
            @Override
            public BottomBarConfig tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, BottomBarConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    public static BottomBarConfig extractFrom(Intent intent) {
        return new Factory<BottomBarConfig>() {
            @Override
            public BottomBarConfig extractFrom(Intent intent) {
                return JacksonIntentPackableHelper.extractFrom(intent, BottomBarConfig.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }


    // == Constructor/Destructor ==

    /** De-Serialisation Ctor */
    private BottomBarConfig() { }

    BottomBarConfig(boolean isWithAppShortCuts, boolean isWithSkip) {
        this.isVisible = shouldBeVisible(isWithAppShortCuts, isWithSkip);
        this.isWithAppShortCuts = isWithAppShortCuts;
        this.isWithSkip = isWithSkip;
    }

    private boolean shouldBeVisible(boolean isWithAppShortCuts, boolean isWithSkip) {
        // Visible exactly when at least one feature is shown; (false, false) is the only hidden
        // case.
        return isWithAppShortCuts || isWithSkip;
    }

}
