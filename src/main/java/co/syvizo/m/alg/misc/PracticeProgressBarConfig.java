/*
 * Holds a single visibility flag for the practice progress bar and carries it inside an Android
 * Intent. Callers build it with visible() or hidden(), write it with putInto and read it back with
 * extractFrom. Both directions go through IntentPackableHelper with this class literal, and unlike
 * BulletinConfig the read side uses a plain Factory rather than a TolerantFactory. The private
 * no-argument constructor is there for Jackson, which fills the annotated public field.
 */
package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticeProgressBarConfig implements IntentPackable {

    // -------------------------------------------------------------------------------------------------------
    // Creator
    // -------------------------------------------------------------------------------------------------------

    public static PracticeProgressBarConfig visible() {
        return new PracticeProgressBarConfig(VISIBLE);
    }

    public static PracticeProgressBarConfig hidden() {
        return new PracticeProgressBarConfig(HIDDEN);
    }

    /**
     * The stored field is isVisible, so HIDDEN maps to false and VISIBLE to true.
     */
    private final static boolean HIDDEN = false;
    private final static boolean VISIBLE = true;

    // -------------------------------------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------------------------------------

    @JsonProperty
    public boolean isVisible;

    // -------------------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------------------

    public static PracticeProgressBarConfig extractFrom(Intent intent) {
        // The anonymous Factory exists only to bind the class literal for the helper; it is
        // created and used once per call.
        return new Factory<PracticeProgressBarConfig>(){
            @Override
            public PracticeProgressBarConfig extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, PracticeProgressBarConfig.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * Private constructor
     */
    private PracticeProgressBarConfig(boolean isVisible) {
        // Kept private so instances come only from visible(), hidden() or deserialization.
        this.isVisible = isVisible;
    }

    /**
     * Constructor needed for Jackson parsing. No use in our code
     */
    @SuppressWarnings("UnusedDeclaration")
    private PracticeProgressBarConfig() { }


    // -------------------------------------------------------------------------------------------------------
    // Overwritten
    // -------------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // For a visible bar this yields "PracticeProgressBarConfig.isVisible = true".
        String result = this.getClass().getSimpleName() + ".isVisible = " + isVisible;
        return result;
    }

}
