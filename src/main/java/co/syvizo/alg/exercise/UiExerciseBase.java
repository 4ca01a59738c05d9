/*
 * Holds an exercise string in an immutable public field that subclasses extend with their own
 * data. Helper.empty returns a placeholder instance and logs an error under both the caller's
 * class and this class.
 */
package co.syvizo.alg.exercise;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class UiExerciseBase {

    private static final LLog LOG = LLogImpl.getLogger(UiExerciseBase.class);

    public final String exercise;

    protected UiExerciseBase(String exercise) {
        this.exercise = exercise;
    }


    public static class Helper {
        public static UiExerciseBase empty(Object source) {
            LLogImpl.getLogger(source.getClass()).e("UiExerciseBase.Helper.empty() should not be called");
            // Logged twice so the error shows under the caller's logger and under this class's
            // logger.
            LLogImpl.getLogger(UiExerciseBase.class).e("UiExerciseBase.Helper.empty() should not be called");

            return new UiExerciseBase("Dummy");
        }
    }
}
