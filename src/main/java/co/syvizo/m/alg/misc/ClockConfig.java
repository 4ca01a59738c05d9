/*
 * Holds whether the clock is shown. It is created by hidden or visible and applied to a ClockView
 * by update.
 */
package co.syvizo.m.alg.misc;

import android.view.View;

import co.syvizo.m.alg.views.ClockView;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClockConfig {

    /**
     * Public and annotated so Jackson can read and write it. The private no-argument constructor
     * serves that purpose too.
     */
    @JsonProperty public boolean isVisible;

    private ClockConfig() {
        // For Jackson
    }

    private ClockConfig(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public static ClockConfig hidden() {
        return new ClockConfig(false);
    }

    public static ClockConfig visible() {
        return new ClockConfig(true);
    }

    /**
     * A hidden clock uses GONE, not INVISIBLE, so it takes no layout space.
     */
    public void update(ClockView clock) {
        if(isVisible) {
            clock.setVisibility(View.VISIBLE);
        } else {
            clock.setVisibility(View.GONE);
        }
    }
}
