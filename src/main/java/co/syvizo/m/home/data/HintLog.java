/*
 * Persists one hint interaction as a database row and as a JSON object, storing the interaction
 * and the hint identifier as their integer enum ids. The getters turn the stored ints back into
 * enum constants by looking up the id.
 */
package co.syvizo.m.home.data;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stores Hint - (Advice) Interactions
 */
@DatabaseTable(tableName = "hint_log")
public class HintLog extends SequentialModelParent {

    /**
     * These names serve as column names, JSON keys and the field names in HintLogDao's queries, so
     * renaming one changes all three.
     */
    public static final String HINT_INTERACTION = "hintInteraction";
    public static final String HINT_IDENTIFIER = "hintIdentifier";

    @JsonProperty(HINT_INTERACTION)
    @DatabaseField(columnName = HINT_INTERACTION)
    private int hintInteraction;

    @JsonProperty(HINT_IDENTIFIER)
    @DatabaseField(columnName = HINT_IDENTIFIER)
    private int hintIdentifier;


    public HintLog() {}

    public HintLog(HintInteraction hintInteraction, HintIdentifier hintIdentifier) {
        this.hintInteraction = hintInteraction.getEnumId();
        this.hintIdentifier = hintIdentifier.getEnumId();
    }

    //region Getter / Setter

    public HintIdentifier getIdentifier() {
        return HintIdentifier.fromInt(hintIdentifier);
    }

    /**
     * Returns null when the stored int matches no HintInteraction, after logging the index.
     */
    public HintInteraction getInteraction() {
        return HintInteraction.fromInt(hintInteraction);
    }


    //endregion
}
