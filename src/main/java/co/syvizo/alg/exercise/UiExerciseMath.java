/*
 * Math exercise that adds nothing to the inherited exercise string.
 */
package co.syvizo.alg.exercise;

public class UiExerciseMath extends UiExerciseBase {
    public UiExerciseMath(String exercise) {
        super(exercise);
    }
}
