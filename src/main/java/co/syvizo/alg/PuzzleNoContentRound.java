/*
 * Stands in as a round when there is no puzzle content to show, built only through create with a
 * mode passed to the PuzzleRound mode constructor. Its exercise is empty, its UI data comes from
 * the no-content factory with every feature turned off, and its options hold one bridge option
 * labelled with the browse-packs string. Verification and database writes do nothing, and equality
 * is object identity.
 */
package co.syvizo.alg;

import android.app.Activity;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.exercise.UiExerciseBase;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.options.impl.UiOptionBridge;
import co.syvizo.alg.units.Milu;
import co.syvizo.alg.view.MainViewHolder;

/**
 * Use this if you currently can not give a Puzzle as an user because he has no installed content packs.
 */
public class PuzzleNoContentRound extends PuzzleRound {

    @Override
    public boolean equals(Object o) {
        // Identity only, so two instances created with the same mode are still unequal.
        return (this == o);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with identity equality, because equal objects are the
        // same object; all instances fall into one bucket.
        return 0;
    }

    public static PuzzleNoContentRound create(PuzzleMode puzzleMode) {
        return new PuzzleNoContentRound(puzzleMode);
    }

    /**
     * Private, so create is the only way in; the super constructor also fills device, OS and
     * version fields.
     */
    private PuzzleNoContentRound(PuzzleMode puzzleMode) {
        super(puzzleMode);
    }

    @Override
    public void verifyObject() {

    }

    @Override
    public UiExerciseBase createExercise(Context context) {
        return UiExerciseBase.Helper.empty(this);
    }

    @Override
    public Milu createController(Activity activity, MainViewHolder parent) {
        return new Milu(activity, parent, this);
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context) {
        UiRound rc = UiRound.Factory.createFor(listener).fromNoContent(this, context);
        // Turns off every feature on the UiRound just built and returns that same object.
        PuzzleFeature.disableAllFor(rc);
        return rc;
    }

    @Override
    public OptionCollection createOptions(OptionInteraction.Listener itemClickListener, Context context) {
        // The collection gets this round's own feature set, which starts as
        // PuzzleFeatureSet.all().
        OptionCollection optionCollection = OptionCollection.createFor(itemClickListener, puzzleFeatureSet);
        String label = context.getString(R.string.s1000_bridging_option_browse_packs_text);
        UiOptionBridge browse = UiOptionBridge.forNoContent(label, puzzleFeatureSet, this);
        optionCollection.attach(browse);
        return optionCollection;
    }

    @Override
    public void writeToDb(Context context, PuzzleSolutionType puzzleSolutionType) {
        // ignored - this should be a no op anyway
    }

    @Override
    public String toString() {
        return new StringBuilder("PuzzleNoContentRound{")
            .append(super.toString())
            .append("}")
            .toString();
    }
}
