/*
 * Analytics event that records one "reason" attribute. The attribute holds the name of the given
 * Reason constant, such as "RevealTimeZero".
 */
package co.syvizo.m.alg.timing.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PuzzleTimerEvent extends AnswersEventBase
{
    public PuzzleTimerEvent(Reason reason)
    {
        super(PuzzleTimerEvent.class);
        putCustomAttribute("reason", reason.name());
    }

    public static enum Reason
    {
        TimeBeforeRevealNegative,
        RevealTimeZero,
        SolutionTimeZero,
        StartTimeZero
    }
}
