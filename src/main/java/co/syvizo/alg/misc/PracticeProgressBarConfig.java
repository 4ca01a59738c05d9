/*
 * Carries a visibility flag for the practice progress bar between components as a
 * Jackson-serialised Intent extra and applies it to a PracticeProgressBar. Instances come from
 * visible() or hidden() and go out with putInto. They come back with extractFrom through an
 * anonymous Factory over JacksonIntentPackableHelper. update then shows the bar or hides it.
 */
package co.syvizo.alg.misc;

import android.content.Intent;
import android.view.View;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.m.practice.views.PracticeProgressBar;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticeProgressBarConfig implements IntentPackable {

    @JsonProperty public boolean isVisible;

    // Constructor ( Builder )
    public static PracticeProgressBarConfig visible() {
        return new PracticeProgressBarConfig(true);
    }

    public static PracticeProgressBarConfig hidden() {
        return new PracticeProgressBarConfig(false);
    }

    // == Packing and unpacking as extra into Intent ==

    public static PracticeProgressBarConfig extractFrom(Intent intent) {
        return new Factory<PracticeProgressBarConfig>() {
            @Override
            public PracticeProgressBarConfig extractFrom(Intent intent) {
                return JacksonIntentPackableHelper.extractFrom(intent, PracticeProgressBarConfig.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    // == Constructor/Destructor ==

    private PracticeProgressBarConfig(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /** De-Serialisation Ctor */
    private PracticeProgressBarConfig() { }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(this.getClass().getSimpleName());
        // For example, a hidden config prints "PracticeProgressBarConfig.isVisible = false".
        s.append(".isVisible = " + isVisible);
        return s.toString();
    }

    /**
     * Needs a non-null bar. Each call reapplies the flag, overriding visibility set elsewhere.
     * GONE removes the bar from layout entirely.
     */
    public void update(PracticeProgressBar practiceProgressBar) {
        if (isVisible) {
            practiceProgressBar.setVisibility(View.VISIBLE);
        } else {
            practiceProgressBar.setVisibility(View.GONE);
        }
    }
}
