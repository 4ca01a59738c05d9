/*
 * Builds a developer filter from one profile picked by the constant PROFILE: the constructor
 * switches on it, applies that profile's levels, then passes itself to
 * LogFilterUnsorted.limitLeftoverClasses.
 */
package co.syvizo.a.log.filters.developers;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.topics.LogFilterLoading;
import co.syvizo.a.log.filters.topics.LogFilterUnsorted;
import co.syvizo.m.application.log.loggers.LLog;

public class LogFilterCustomSteve extends LogFilter_Base {
    private static final LLog LOG = LLogImpl.getLogger(LogFilterCustomSteve.class);

    enum Profiles { LoadingScreen, PuzzleTimings }
    /**
     * Changing this constant is the only way to pick another profile; with PuzzleTimings the
     * switch runs loadPuzzleTimingsProfile.
     */
    private static final Profiles PROFILE = Profiles.PuzzleTimings;

    public LogFilterCustomSteve() {
        switch (PROFILE){
            case LoadingScreen:
                loadProfileLoadingScreen();
                break;
            case PuzzleTimings:
                loadPuzzleTimingsProfile();
                break;
            default:
                LOG.w("No profile set for " + this.getClass().getSimpleName());
                break;
        }
        LogFilterUnsorted.limitLeftoverClasses(this);
    }

    private void loadPuzzleTimingsProfile() {
        limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);

        LogFilterUnsorted.limitLeftoverClasses(this);
    }

    private void loadProfileLoadingScreen(){
        limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
        // This runs after the blanket level 2, so each loading class's map entry is replaced: a
        // class in both sets ends at 3, not 2.
        limitToLogAboveAndIncluding(LogFilterLoading.LOADING, 3);
    }
}
