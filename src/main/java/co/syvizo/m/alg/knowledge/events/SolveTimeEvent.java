/*
 * Analytics event recording a solve time in milliseconds and a lifetime name, plus one bucket
 * attribute for times under ten seconds.
 */
package co.syvizo.m.alg.knowledge.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

public class SolveTimeEvent extends AnswersEventBase {

    public SolveTimeEvent(long millis, Duration duration) {
        super(SolveTimeEvent.class);

        putCustomAttribute("solveTime", millis);
        // duration must be non-null, since name() is called on it.
        putCustomAttribute("lifetime", duration.name());

        // Buckets are exclusive: 1500 ms sets only twoSec, and 10000 ms or more sets no bucket.
        if (millis < 1000) {
            putCustomAttribute("oneSec", millis);
        }
        else if (millis < 2000) {
            putCustomAttribute("twoSec", millis);
        }
        else if (millis < 5000) {
            putCustomAttribute("fiveSec", millis);
        }
        else if (millis < 10000) {
            putCustomAttribute("tenSec", millis);
        }
    }

    @Override
    public int getSendProbability() {
        return 2;
    }
}
