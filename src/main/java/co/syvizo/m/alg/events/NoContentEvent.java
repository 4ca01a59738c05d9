package co.syvizo.m.alg.events;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Analytics event reporting that no content was available. A null lifetime records only an ERROR
 * attribute and skips all the others. Otherwise the event records full days from TimeValueUtils
 * applied to the exact value, plus the lifetime name, the mode and the source.
 */
public class NoContentEvent extends AnswersEventBase {

    public NoContentEvent(PuzzleMode puzzleMode, Source source, Duration lifetimeInMillis) {
        super(NoContentEvent.class);

        if (lifetimeInMillis == null) {
            putCustomAttribute("ERROR", "lifetimeInMillis == NULL");
        } else {
            long exact = lifetimeInMillis.getExactValue();
            int full = TimeValueUtils.inFullDays(exact);
            putCustomAttribute("Days", full);
            putCustomAttribute("Lifetime", lifetimeInMillis.name());
            // puzzleMode and source are dereferenced only in this branch, so a null in either
            // throws only when a lifetime is given.
            putCustomAttribute("PuzzleMode", puzzleMode.name());
            putCustomAttribute("Source", source.name());
        }

    }

    public enum Source {
        Fallback,
        SqlException,
        IllegalRoundCreation
    }

}
