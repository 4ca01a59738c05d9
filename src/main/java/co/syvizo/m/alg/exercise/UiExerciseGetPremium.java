/*
 * Exercise variant that carries a featured text in the pack-title slot and has no proficiency.
 */
package co.syvizo.m.alg.exercise;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UiExerciseGetPremium extends UiExerciseBase {

    private static final LLog LOG = LLogImpl.getLogger(UiExerciseGetPremium.class);

    private final String featuringAsPackTitle;

    public UiExerciseGetPremium(String exercise, String featuringAsPackTitle) {
        super(exercise);
        this.featuringAsPackTitle = featuringAsPackTitle;
    }

    @Override
    public boolean hasProficiency() {
        return false;
    }

    @Override
    public double getProficiency() {
        return 0;
    }

    @Override
    public boolean hasValidPackTitle() {
        // Returns true whatever text was stored, so getPackTitle may return null or an empty
        // string while this still reports true.
        return true;
    }

    @Override
    public String getPackTitle() {
        return this.featuringAsPackTitle;
    }
}
