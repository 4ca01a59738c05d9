/*
 * Describes why a Milu unit is being finished. Each static factory pairs a Source with a
 * forceFinish flag, and the private constructor means only these factories create instances. Milu
 * reads forceFinish to choose between finishing at once and going through finishOrReview, and it
 * passes the whole argument along in MiluFinishedEvent. Each Source also carries an
 * ExecutionStrategy that answers shouldExecute for a given round: always, never, or depending on
 * whether the round's session already has solved rounds.
 */
package co.syvizo.m.alg.units;

import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;

public class MiluFinishArg
{
    /**
     * Which Source triggered the finish; it is fixed by the factory that was used.
     */
    public final Source source;

    /**
     * If true, MILU is finished right away without showing the review screen.
     */
    public final boolean forceFinish;

    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Constructor
    // - - - - - - - - - - - - - - - - - - - - - - - - - -

    private MiluFinishArg(boolean forceFinish, Source source)
    {
        this.forceFinish = forceFinish;
        this.source = source;
    }

    public static MiluFinishArg exceptionPrevention()
    {
        // Used by Milu when a review-screen dismissal arrives without an argument. It is not
        // forced, unlike seven of the ten factories.
        return new MiluFinishArg(false, Source.ExceptionPrevention);
    }

    public static MiluFinishArg hideRequest()
    {
        return new MiluFinishArg(true, Source.HideRequest);
    }

    public static MiluFinishArg otherStarted()
    {
        return new MiluFinishArg(true, Source.OtherStarted);
    }

    public static MiluFinishArg quizBackPress()
    {
        return new MiluFinishArg(true, Source.QuizBackPress);
    }

    public static MiluFinishArg screenOff()
    {
        return new MiluFinishArg(true, Source.ScreenOff);
    }

    public static MiluFinishArg seeLessOften()
    {
        // Not forced, so a FinishMiluRequestEvent carrying it would go through finishOrReview;
        // Milu's own see-less-often handler passes it straight to finishRound.
        return new MiluFinishArg(false, Source.SeeLessOften);
    }

    public static MiluFinishArg shortcut()
    {
        return new MiluFinishArg(true, Source.Shortcut);
    }

    public static MiluFinishArg shoutbar()
    {
        return new MiluFinishArg(true, Source.Shoutbar);
    }

    public static MiluFinishArg skipped()
    {
        return new MiluFinishArg(true, Source.Skip);
    }

    public static MiluFinishArg solved()
    {
        // Not forced: Milu's finishRoundSolved hands it to finishOrReview, which shows the review
        // screen for vocabulary rounds.
        return new MiluFinishArg(false, Source.Solve);
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Nested Enum Source
    // - - - - - - - - - - - - - - - - - - - - - - - - - -

    public static enum Source
    {
        Solve(ExecutionStrategy.Ever),

        SeeLessOften(ExecutionStrategy.Ever),

        Skip(ExecutionStrategy.Ever),

        QuizBackPress(ExecutionStrategy.DependingOnQuiz),

        Shoutbar(ExecutionStrategy.Never),

        ScreenOff(ExecutionStrategy.Never),

        /**
         * A different "app" was started (e.g. a alarm clock)
         */
        OtherStarted(ExecutionStrategy.Never),

        Shortcut(ExecutionStrategy.Never),

        HideRequest(ExecutionStrategy.Never),

        ExceptionPrevention(ExecutionStrategy.Never);

        private final ExecutionStrategy executionStrategy;

        Source(ExecutionStrategy executionStrategy)
        {
            this.executionStrategy = executionStrategy;
        }

        /**
         * Delegates to the strategy fixed per constant. For example, Skip answers true for any
         * round, Shortcut answers false, and QuizBackPress queries the round's session.
         */
        public boolean shouldExecute(PuzzleRound round)
        {
            return executionStrategy.shouldExecute(round);
        }

        /**
         * The constant-specific bodies implement the abstract shouldExecute; only DependingOnQuiz
         * looks at the round.
         */
        private enum ExecutionStrategy
        {
            Ever {
                @Override
                boolean shouldExecute(PuzzleRound round) {
                    return true;
                }
            },

            Never {
                @Override
                boolean shouldExecute(PuzzleRound round) {
                    return false;
                }
            },

            DependingOnQuiz {
                @Override
                boolean shouldExecute(PuzzleRound round) {
                    // True only when RoundDao reports solved rounds for this round's session id;
                    // it is queried on each call and never cached.
                    return RoundDao.hasSolvedRoundsFor(round.getSessionId());
                }
            };

            abstract boolean shouldExecute(PuzzleRound round);
        }
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + ".forceFinish = " + this.forceFinish +
                " | .source = " + this.source;
    }
}
