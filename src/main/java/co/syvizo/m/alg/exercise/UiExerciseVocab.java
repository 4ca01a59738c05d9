/*
 * Vocabulary exercise carrying an answer and a stored proficiency; it always reports having a
 * proficiency, even when the value is 0, as in the placeholder built by
 * UiExerciseBase.Helper.empty.
 */
package co.syvizo.m.alg.exercise;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * An exercise of the vocabulary type, holding its answer, proficiency and pack title.
 */
public class UiExerciseVocab extends UiExerciseBase {

    private static final LLog LOG = LLogImpl.getLogger(UiExerciseVocab.class);

    public final String answer;
    private final double prof;
    private final String packTitle;

    public UiExerciseVocab(String exercise, String answer, double prof, String packTitle) {
        super(exercise);
        this.answer = answer;
        this.prof = prof;
        this.packTitle = packTitle;
    }

    @Override
    public boolean hasProficiency() {
        return true;
    }

    @Override
    public boolean hasValidPackTitle() {
        // Same rule as the bridge variant: valid only when the title is non-null and non-empty,
        // with null giving false.
        return (this.packTitle != null) ? !this.packTitle.isEmpty() : false;
    }

    @Override
    public double getProficiency() {
        return this.prof;
    }

    @Override
    public String getPackTitle() {
        return packTitle;
    }
}
