package co.syvizo.modules.lockscreen;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Immutable record of why the lockscreen finished; instances come only from forSource.
 */
public class FinishParameters {

    private final static LLog LOG = LLogImpl.getLogger(FinishParameters.class);

    public enum Source {
        HideRequest,            // LSA has been instructed by somebody to hide the overlay
        Skip,                   // LSA got skip from LSS
        ReviewScreenDismiss,    // The user pressed "dismiss"
        OnRoundFinish,          // The user has finished the round -> onRoundFinish()
        PreAppScreenOff,        // onPause() -> LSC didn't have enough punishments
        PreOnDestroy,           // onDestroy() -> LSC didn't have enough punishments
        PauseShortcut,          // SCA.onPause()
        PostExecuteShortcut,
        AdExecute               // Executing the advertisement
    }

    private final Source source;

    private FinishParameters(Source source) {
        this.source = source;
        LOG.i("Created for " + source);
    }

    /**
     * @return In case that the finish was triggered by a skip
     */
    public boolean wasSkip() {
        // Only Skip counts as a skip; every other source, including ReviewScreenDismiss, returns
        // false.
        switch (source) {
            case Skip:
                return true;
        }

        return false;
    }


    @SuppressWarnings("RedundantIfStatement")
    public boolean wasFinish() {
        // Only OnRoundFinish counts as a finish; a new enum value returns false unless added here.
        switch (source) {
            case OnRoundFinish:
                return true;
        }

        return false;
    }

    public Source getSource() {
        return source;
    }


    /**
     * Nothing checks source for null; wasSkip, wasFinish and toString would then throw
     * NullPointerException.
     */
    public static FinishParameters forSource(Source source) {
        return new FinishParameters(source);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | " + source.name();
    }
}
