/*
 * Exercise variant for a bridge step: it never has a proficiency (false and 0) and may carry a
 * pack title.
 */
package co.syvizo.m.alg.exercise;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UiExerciseBridge extends UiExerciseBase {

    private static final LLog LOG = LLogImpl.getLogger(UiExerciseBridge.class);

    private final String packTitle;

    public UiExerciseBridge(String exercise) {
        // Uses an empty title, so hasValidPackTitle reports false for exercises built this way.
        this(exercise, "");
    }

    public UiExerciseBridge(String exercise, String packTitle) {
        super(exercise);
        this.packTitle = packTitle;
    }

    @Override
    public boolean hasProficiency() {
        return false;
    }

    @Override
    public boolean hasValidPackTitle() {
        // A title is valid only when it is non-null and non-empty; a null title gives false rather
        // than an exception.
        return (this.packTitle != null) ? !this.packTitle.isEmpty() : false;
    }

    @Override
    public double getProficiency() {
        return 0;
    }

    @Override
    public String getPackTitle() {
        return packTitle;
    }
}
