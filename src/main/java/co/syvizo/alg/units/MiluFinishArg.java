/*
 * Immutable description of how a round ended, made only by the factory methods. Malu and Milu read
 * forceFinish to decide between finishing at once and the review-screen or practice-counting path.
 * Each Source carries a fixed executePostHooks flag.
 */
package co.syvizo.alg.units;

public class MiluFinishArg {
    /**
     * False only for solved(); every other factory forces the finish.
     */
    public final boolean forceFinish;
    public final Source source;

    public static MiluFinishArg solved() {
        return new MiluFinishArg(false, Source.Solve);
    }

    public static MiluFinishArg skipped() {
        return new MiluFinishArg(true, Source.Skip);
    }

    public static MiluFinishArg shortcut() {
        return new MiluFinishArg(true, Source.Shortcut);
    }

    public static MiluFinishArg hideRequest() {
        return new MiluFinishArg(true, Source.HideRequest);
    }

    public static MiluFinishArg screenOff() {
        return new MiluFinishArg(true, Source.ScreenOff);
    }

    public static MiluFinishArg practiceBackPress() {
        return new MiluFinishArg(true, Source.PracticeBackPress);
    }

    private MiluFinishArg(boolean forceFinish, Source source) {
        this.forceFinish = forceFinish;
        this.source = source;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ".forceFinish = " + forceFinish + " | .source = " + source;
    }

    public enum Source {

        Solve(true),
        Shortcut(false),
        Skip(true),
        ScreenOff(false),
        PracticeBackPress(true),
        HideRequest(false);

        /**
         * True for Solve, Skip and PracticeBackPress. A skip is therefore forced but still allows
         * post hooks.
         */
        public final boolean executePostHooks;

        Source(final boolean executePostHooks) {
            this.executePostHooks = executePostHooks;
        }

    }

}
