/*
 * Abstract base for an exercise shown in the UI: it keeps the exercise text and has each subclass
 * state whether a proficiency and a usable pack title exist, and supply them.
 */
package co.syvizo.m.alg.exercise;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class UiExerciseBase {

    public final String exercise;

    protected UiExerciseBase(String exercise) {
        this.exercise = exercise;
    }

    public abstract boolean hasProficiency();
    public abstract boolean hasValidPackTitle();

    public abstract double getProficiency();
    public abstract String getPackTitle();

    public static class Helper {

        /**
         * Reports misuse by logging under both the caller's class and this class and sending an
         * IllegalStateException, then still returns a placeholder vocabulary exercise with
         * proficiency 0 so the caller can carry on; instance must be non-null because its class
         * picks the logger.
         */
        public static UiExerciseBase empty(Object instance) {
            LLog logInstance = LLogImpl.getLogger(instance.getClass());
            logInstance.e("UiExerciseBase.Helper.empty() should not be called");

            LLog logStatic = LLogImpl.getLogger(UiExerciseBase.class);
            logStatic.e("UiExerciseBase.Helper.empty() should not be called");

            ExceptionHandler.logAndSendException(new IllegalStateException());
            return new UiExerciseVocab("DummyExercise", "DummyAnswer", 0, "DummyPackTitle");
        }
    }

}
