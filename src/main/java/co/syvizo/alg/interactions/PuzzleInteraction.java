/*
 * Abstract base for one recorded puzzle interaction, stored through ORMLite and serialised by
 * Jackson under the same three keys: the item, a time and an interaction type. verifyObject
 * gathers every null or zero field into one message and logs it as an error without throwing. fill
 * copies values from test arguments onto an instance, turning integer codes into enums and logging
 * a warning for each absent key. Subclasses add a round id, call fill from their create methods
 * and chain verifyObject through super.
 */
package co.syvizo.alg.interactions;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.Syncable;
import co.syvizo.test.core.PojoTest;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public abstract class PuzzleInteraction extends SequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleInteraction.class);

    /**
     * Each key serves as the JSON property name, the database column name and the argument key
     * read by fill, so renaming one changes all three.
     */
    public static final String INTERACTION_ITEM = "interactionItem";
    public static final String TIME = "time";
    public static final String TYPE = "type";

    @JsonProperty(INTERACTION_ITEM)
    @DatabaseField(columnName = INTERACTION_ITEM)
    protected PUZZLE_INTERACTION_ITEM interactionItem;

    @JsonProperty(TIME)
    @DatabaseField(columnName = TIME)
    protected long time;

    @JsonProperty(TYPE)
    @DatabaseField(columnName = TYPE)
    protected PUZZLE_INTERACTION_TYPE type;

//region Overrides
    //##############################################################################################
    // Overrides
    //##############################################################################################

    @Override
    public void verifyObject() {
        StringBuilder b = new StringBuilder();

        if (interactionItem == null) {
            b.append("interactionItem == null | ");
        }

        // A time of exactly 0 counts as unset, because a primitive long defaults to 0 when never
        // assigned.
        if (time == 0) {
            b.append("time == 0 | ");
        }

        if (type == null) {
            b.append("type == null | ");
        }

        // The message is empty only when all three checks pass, so a complete object logs nothing.
        // For example, time 0 and a null type log "time == 0 | type == null | ".
        if (StringUtils.notNullNorEmpty(b.toString())) {
            LOG.e(b.toString());
        }
    }
//endregion Overrides

//region Getter / Setter
//##################################################################################################
// Getter / Setter
//##################################################################################################

    public static void fill(PuzzleInteraction puzzleInteraction, PojoTest.Arguments arguments) {
        // A missing key leaves the field as it was instead of clearing it, so fill can be applied
        // over existing values.
        Integer valueToSetKey = arguments.tryGetInt(INTERACTION_ITEM);
        PUZZLE_INTERACTION_ITEM valueToSet;
        if (valueToSetKey != null) {
            // The integer code is turned into the enum by fromInt.
            valueToSet = PUZZLE_INTERACTION_ITEM.fromInt(valueToSetKey);
            puzzleInteraction.interactionItem = valueToSet;
        } else {
            LOG.w("Missing INTERACTION_ITEM");
        }

        Long time = arguments.tryGetLong(TIME);
        if (time != null) {
            puzzleInteraction.time = time;
        } else {
            LOG.w("Missing TIME");
        }

        PUZZLE_INTERACTION_TYPE typeValueToSet;
        // The local is reused for the type code once the item code has been applied.
        valueToSetKey = arguments.tryGetInt(TYPE);
        if (valueToSetKey != null) {
            typeValueToSet = PUZZLE_INTERACTION_TYPE.fromInt(valueToSetKey);
            puzzleInteraction.type = typeValueToSet;
        } else {
            LOG.w("Missing PUZZLE_INTERACTION_TYPE");
        }
    }

    public void setInteractionItem(PUZZLE_INTERACTION_ITEM interactionItem) {
        this.interactionItem = interactionItem;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PUZZLE_INTERACTION_TYPE getType() {
        return type;
    }

    public void setType(PUZZLE_INTERACTION_TYPE type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Subclasses append this string inside their own, so the output nests, for example
        // PuzzleMathInteraction{...PuzzleInteraction{...}}.
        final StringBuilder sb = new StringBuilder("PuzzleInteraction{");
        sb.append("interactionItem=").append(interactionItem);
        sb.append(", time=").append(time);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }

    //endregion Getter / Setter
}
