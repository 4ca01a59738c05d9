/*
 * Exercise variant for math that carries only the exercise text: no proficiency, no valid pack
 * title and an empty title string.
 */
package co.syvizo.m.alg.exercise;

public class UiExerciseMath extends UiExerciseBase {

    public UiExerciseMath(String exercise) {
        super(exercise);
    }

    @Override
    public boolean hasProficiency() {
        return false;
    }

    @Override
    public boolean hasValidPackTitle() {
        return false;
    }

    @Override
    public double getProficiency() {
        return 0;
    }

    @Override
    public String getPackTitle() {
        return "";
    }
}
