/*
 * Wraps one flag that says whether the quicklaunch element should be shown, so the setting can be
 * passed between screens in an Android Intent. visible() and hidden() are the only public ways to
 * create it; putInto writes the object through IntentPackableHelper and extractFrom rebuilds it
 * with the same helper via an anonymous Factory. The flag is a public Jackson property, and the
 * empty private constructor lets Jackson create an instance before filling it.
 */
package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QuicklaunchConfig implements IntentPackable {

    // -------------------------------------------------------------------------------------------------------
    // Creator
    // -------------------------------------------------------------------------------------------------------

    public static QuicklaunchConfig visible() {
        return new QuicklaunchConfig(VISIBLE);
    }

    public static QuicklaunchConfig hidden() {
        return new QuicklaunchConfig(HIDDEN);
    }

    /**
     * The field is named isVisible, so hidden means false here, the opposite of BulletinConfig
     * where hidden is stored as true.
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

    public static QuicklaunchConfig extractFrom(Intent intent) {
        // The factory wraps the helper call so the helper receives QuicklaunchConfig.class as the
        // type to rebuild.
        return new Factory<QuicklaunchConfig>(){
            @Override
            public QuicklaunchConfig extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, QuicklaunchConfig.class);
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
    private QuicklaunchConfig(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Constructor needed for Jackson parsing. No use in our code
     */
    @SuppressWarnings("UnusedDeclaration")
    private QuicklaunchConfig() { }


    // -------------------------------------------------------------------------------------------------------
    // Overwritten
    // -------------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // Yields "QuicklaunchConfig.isVisible = false" for a hidden config.
        String result = this.getClass().getSimpleName() + ".isVisible = " + isVisible;
        return result;
    }

}
