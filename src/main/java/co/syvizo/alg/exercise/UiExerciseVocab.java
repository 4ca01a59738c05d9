/*
 * Vocabulary exercise that pairs the inherited exercise string with an expected answer. Both are
 * public final fields, set once in the constructor.
 */
package co.syvizo.alg.exercise;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class UiExerciseVocab extends UiExerciseBase {

    private static final LLog LOG = LLogImpl.getLogger(UiExerciseVocab.class);
    public final String answer;

//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################

    public UiExerciseVocab (String exercise, String answer) {
        super(exercise);
        // Stored exactly as passed, with no null or empty check.
        this.answer = answer;
    }

//endregion


}
