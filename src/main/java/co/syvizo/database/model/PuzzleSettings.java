/*
 * Abstract base for per-item puzzle settings, stored by ORMLite and serialized by Jackson. It
 * holds mode, raw type, target duration and whether the last answer was correct, while subclasses
 * supply level, flow and solve duration. The type column holds the raw PUZZLE_TYPE. getType turns
 * it into a PuzzleType through PuzzleTypeHelper and caches the result, and setType writes both
 * forms so they stay in step.
 */
package co.syvizo.database.model;

import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import co.syvizo.m.application.database.model.SequentialModelParent;

/**
 * Contains information about the settings of the last type of puzzle used on that item.
 */
public abstract class PuzzleSettings extends SequentialModelParent {

    public static final String MODE = "mode";
    public static final String TYPE = "type";

    @DatabaseField
    protected PUZZLE_MODE mode;
    @DatabaseField
    protected PUZZLE_TYPE type; // raw type
    @DatabaseField
    protected int targetDuration;
    @DatabaseField
    protected boolean lastCorrect;

    public abstract int getFlowAmount();

    public abstract int getLevel();

    public abstract int getRestoreLevel();

    public abstract int getLastSolveDuration();

    public abstract void setLastSolveDuration(int lastSolveDuration);

    public PUZZLE_MODE getMode() {
        return mode;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    // cached PuzzleType for the raw type, resolved lazily
    private PuzzleType classType;

    @JsonIgnore
    public PuzzleType getType() {
        // Resolved on first use because a row loaded by ORMLite fills only the raw column. The
        // cache stays valid because setType is the only type setter and replaces both fields.
        if (classType == null) {
            classType = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(this.type);
        }

        return classType;
    }

    // required because getType() is ignored by JsonGenerator
    @JsonProperty(TYPE)
    public PUZZLE_TYPE getRawTypeForJsonGenerator() {
        return this.type;
    }

    public boolean isLastCorrect() {
        return lastCorrect;
    }

    public void setLastCorrect(boolean lastCorrect) {
        this.lastCorrect = lastCorrect;
    }

    public void setMode(PUZZLE_MODE mode) {
        this.mode = mode;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public void setType(PuzzleType type) {
        // Dereferences its argument, so a null type throws NullPointerException.
        this.type = type.getRawType();
        this.classType = type;
    }
}
