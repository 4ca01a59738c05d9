package co.syvizo.database.model;

import co.syvizo.modules.puzzle.enums.PUZZLE_INTERACTION_ITEM;
import co.syvizo.modules.puzzle.enums.PUZZLE_INTERACTION_TYPE;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * An interaction of the user with an item while solving a puzzle.
 */
public abstract class PuzzleInteraction extends SequentialModelParent {

    //TABLE
    public static final String INTERACTION_ITEM = "interactionItem";
    public static final String TIME = "time";
    public static final String TYPE = "type";

    /**
     * Each constant is both the database column name and the JSON key, so renaming one changes the
     * stored schema and the JSON output together.
     */
    @JsonProperty(INTERACTION_ITEM)
    @DatabaseField(columnName = INTERACTION_ITEM)
    protected PUZZLE_INTERACTION_ITEM interactionItem;

    @JsonProperty(TIME)
    @DatabaseField(columnName = TIME)
    protected long time;

    @JsonProperty(TYPE)
    @DatabaseField(columnName = TYPE)
    protected PUZZLE_INTERACTION_TYPE type;

    /**
     * @return the item the interaction happened with
     */
    public PUZZLE_INTERACTION_ITEM getInteractionItem() {
        return interactionItem;
    }

    /**
     * @param interactionItem the item the interaction happened with
     */
    public void setInteractionItem(PUZZLE_INTERACTION_ITEM interactionItem) {
        this.interactionItem = interactionItem;
    }

    /**
     * @return The time stamp, when the interaction happened.
     */
    public long getTime() {
        return time;
    }

    /**
     * @param time The time stamp, when the interaction happened.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @return The type, how the interaction was performed.
     */
    public PUZZLE_INTERACTION_TYPE getType() {
        return type;
    }

    /**
     * @param type The type, how the interaction was performed.
     */
    public void setType(PUZZLE_INTERACTION_TYPE type) {
        this.type = type;
    }
}
