/*
 * Carries a clock-visibility flag between components as a Jackson-serialised Intent extra and
 * applies it to a ClockView. Callers create it with visible() or hidden() and write it with
 * putInto. The receiver reads it with extractFrom and then calls update, which shows the view or
 * hides it.
 */
package co.syvizo.alg.misc;

import android.content.Intent;
import android.view.View;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.views.ClockView;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClockConfig implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(ClockConfig.class);

    @JsonProperty public boolean isVisible;

    // Constructor ( Builder )
    public static ClockConfig visible() {
        return new ClockConfig(true);
    }

    public static ClockConfig hidden() {
        return new ClockConfig(false);
    }

    // == Packing and unpacking ClockConfig as extra into Intent ==

    public static ClockConfig extractFrom(Intent intent) {
        return new Factory<ClockConfig>() {
            @Override
            public ClockConfig extractFrom(Intent intent) {
                return JacksonIntentPackableHelper.extractFrom(intent, ClockConfig.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    // == Constructor/Destructor ==

    /** De-Serialisation Ctor */
    private ClockConfig() { }

    private ClockConfig(boolean showClock) {
        this.isVisible = showClock;
    }

    /**
     * Needs a non-null view and sets the visibility on every call. GONE rather than INVISIBLE, so
     * a hidden clock also gives up its layout space.
     */
    public void update(ClockView clockView) {
        if (isVisible) {
            clockView.setVisibility(View.VISIBLE);
        } else {
            clockView.setVisibility(View.GONE);
        }
    }

}
