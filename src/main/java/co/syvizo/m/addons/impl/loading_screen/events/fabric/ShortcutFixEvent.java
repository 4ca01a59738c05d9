/*
 * Builds an analytics event for a shortcut-fix run. It records the run's duration, the whole
 * action list as one string, and each action name under a numbered Bucket key in list order.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.addons.impl.loading_screen.ui.ShortcutFixActivity;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.analytics.misc.EventDuration;

import java.util.ArrayList;

public class ShortcutFixEvent extends AnswersEventBase {


    public ShortcutFixEvent(long durationInMs, ArrayList<ShortcutFixActivity.Action> actionStringsExecuted) {
        super(ShortcutFixEvent.class.getSimpleName());

        EventDuration eventDuration = EventDuration.fromDuration(durationInMs, this);
        putCustomAttribute("Duration: ", eventDuration.getStringValue());

        putCustomAttribute("Commands: ", String.valueOf(actionStringsExecuted));

        int i = 0;
        for (ShortcutFixActivity.Action action : actionStringsExecuted) {
            putCustomAttribute("Bucket-" + i + " : ", action.name());
            i++;
        }
    }

    /**
     * The duration is the time elapsed since startPressedTimestamp. For example, a start at 1000
     * and a call at 4500 gives 3500 ms.
     */
    public static ShortcutFixEvent startedFix(long startPressedTimestamp, ArrayList<ShortcutFixActivity.Action> actionStringsExecuted) {
        long duration = System.currentTimeMillis() - startPressedTimestamp;
        return new ShortcutFixEvent(duration, actionStringsExecuted);
    }

}
