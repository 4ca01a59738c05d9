/*
 * Describes the bottom bar's state: visibility, app shortcuts and a skip control. The bar counts
 * as visible whenever shortcuts or skip is on. Its package-private constructor and preset
 * factories for hidden, quiz and tutorial bars are reached through BottomBarConfigBuilder. The
 * object crosses components inside an Intent through its Jackson-annotated public fields.
 */
package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BottomBarConfig implements IntentPackable {

    public static final LLog LOG = LLogImpl.getLogger(BottomBarConfig.class, true);

    @JsonProperty public boolean isVisible;
    @JsonProperty public boolean isWithAppShortCuts;
    @JsonProperty public boolean isWithSkip;

    private BottomBarConfig() {
        // For Jackson
    }

    BottomBarConfig(boolean isWithAppShortCuts, boolean isWithSkip) {
        LOG.d("constr");
        // isVisible is derived, not passed in, so a config built by this constructor is never
        // visible when both controls are off.
        this.isVisible = shouldBeVisible(isWithAppShortCuts, isWithSkip);
        this.isWithAppShortCuts = isWithAppShortCuts;
        this.isWithSkip = isWithSkip;
    }

    /**
     * Same as isWithAppShortCuts || isWithSkip: (false, true) gives true and (false, false) gives
     * false.
     */
    private boolean shouldBeVisible(boolean isWithAppShortCuts, boolean isWithSkip) {

        boolean retVal;
        if(isWithAppShortCuts) {
            retVal = true;
        } else {
            retVal = isWithSkip;
        }
        LOG.d("shouldBeVisible = " + retVal);
        return retVal;
    }


    static BottomBarConfig hidden() {
        LOG.v("static.hidden");
        return new BottomBarConfig(false, false);
    }

    /**
     * Uses the same flags as hidden, so the quiz bar is also invisible.
     */
    static BottomBarConfig quiz() {
        LOG.v("static.quiz");
        return new BottomBarConfig(false, false);
    }

    static BottomBarConfig tutorial(Tutorial tutorialStep) {
        // A null step throws NullPointerException here, at name().
        LOG.v("static.tutorial for step: " + tutorialStep.name());

        // Skip starts out true, so any step other than Step1 gets a visible bar with skip. Step1
        // yields (false, false), which is an invisible bar.
        boolean skip = true;
        switch (tutorialStep)
        {
            case Step1:
                skip = false;
                break;
            case Step2:
        }
        return new BottomBarConfig(false, skip);
    }


    // ----------------------------------------------------------------------------------------
    // Intent Packable
    // ----------------------------------------------------------------------------------------


    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * Logs the call, then delegates to the helper's tolerant extraction.
     */
    public static BottomBarConfig tryExtractFrom(Intent intent) {
        LOG.v("static.tryExtractFrom");
        return new TolerantFactory<BottomBarConfig>() {
            @Override
            public BottomBarConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, BottomBarConfig.class);
            }
        }.tryExtractFrom(intent);
    }


    public static enum Tutorial {
        Step1,
        Step2
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.first("BottomBarConfig");
        uybStringBuilder.append("isVisible", isVisible);
        uybStringBuilder.append("isWithAppShortCuts", isWithAppShortCuts);
        uybStringBuilder.append("isWithSkip", isWithSkip);
        return uybStringBuilder.toString();
    }

}
