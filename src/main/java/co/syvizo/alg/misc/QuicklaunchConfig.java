/*
 * Carries a quick-launch visibility flag between components as a Jackson-serialised Intent extra.
 * visible() and hidden() create it, and putInto writes it onto an intent. extractFrom reads it
 * back through an anonymous Factory delegating to JacksonIntentPackableHelper. Unlike the clock
 * and progress-bar configs, it has no method that applies the flag to a view.
 */
package co.syvizo.alg.misc;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QuicklaunchConfig implements IntentPackable {

    @JsonProperty public boolean isVisible;

    // Constructor ( Builder )
    public static QuicklaunchConfig visible() {
        return new QuicklaunchConfig(true);
    }

    public static QuicklaunchConfig hidden() {
        return new QuicklaunchConfig(false);
    }

    // == Packing and unpacking QuicklaunchConfig as extra into Intent ==

    public static QuicklaunchConfig extractFrom(Intent intent) {
        return new Factory<QuicklaunchConfig>() {
            @Override
            public QuicklaunchConfig extractFrom(Intent intent) {
                return JacksonIntentPackableHelper.extractFrom(intent, QuicklaunchConfig.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    // == Constructor/Destructor ==

    private QuicklaunchConfig(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /** De-Serialisation Ctor */
    private QuicklaunchConfig() { }

    @Override
    public String toString() {
        // For example, a visible config prints "QuicklaunchConfig.isVisible = true".
        StringBuilder s = new StringBuilder(this.getClass().getSimpleName());
        s.append(".isVisible = " + isVisible);
        return s.toString();
    }
}
