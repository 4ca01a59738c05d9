/*
 * Carries one flag, whether the first word is spoken automatically, between Android components
 * inside an Intent. putInto and tryExtractFrom both delegate to IntentPackableHelper, and the
 * @JsonProperty annotation marks the flag for Jackson; autoSpeak is a shortcut for an instance
 * with the flag set.
 */
package co.syvizo.m.home.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class A05_TestAdapter implements IntentPackable {

    @JsonProperty
    public boolean autoSpeakFirstWord = false;

    /**
     * Leaves the flag at its default of false.
     */
    public A05_TestAdapter()
    {    }

    public A05_TestAdapter(boolean autoSpeak) {
        this.autoSpeakFirstWord = autoSpeak;
    }

    public static A05_TestAdapter tryExtractFrom(Intent intent) {
        // Wraps the helper call in a TolerantFactory and invokes it at once, so the result is
        // whatever the helper returns for this class.
        IntentPackable.TolerantFactory<A05_TestAdapter> factory = new IntentPackable.TolerantFactory<A05_TestAdapter>()
        {
            @Override
            public A05_TestAdapter tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, A05_TestAdapter.class);
            }
        };

        return factory.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static IntentPackable autoSpeak()
    {
        return new A05_TestAdapter(true);
    }
}
