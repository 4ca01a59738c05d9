/*
 * Abstract base for a persisted, syncable record of one user action in a puzzle: which item it
 * concerned, what kind of action it was, and a millisecond timestamp. Each string constant serves
 * as both the JSON property name and the database column name, so renaming one changes both
 * formats together. Subclasses add a round id and a table. fill populates the shared fields from
 * test arguments, and verifyObject reports missing values without throwing.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.PojoTest;
import co.syvizo.m.application.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public abstract class PuzzleInteraction extends SequentialModelParent implements Syncable
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleInteraction.class, true);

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


    /**
     * Copies each field only when its argument is present. A missing one is logged as a
     * development warning and left at its default, null or 0. Present item or type ids go through
     * fromInt, which throws for an unknown number.
     */
    public static void fill(PuzzleInteraction interaction, PojoTest.Arguments args)
    {
        Integer interactionItem = args.tryGetInt(INTERACTION_ITEM);
        if (interactionItem != null) {
            interaction.interactionItem = PUZZLE_INTERACTION_ITEM.fromInt(interactionItem);
        } else {
            LOG.warn_develop("Missing INTERACTION_ITEM");
        }

        Long time = args.tryGetLong(TIME);
        if (time != null) {
            interaction.time = time;
        } else {
            LOG.warn_develop("Missing TIME");
        }

        Integer type = args.tryGetInt(TYPE);
        if (type != null) {
            interaction.type = PUZZLE_INTERACTION_TYPE.fromInt(type);
        } else {
            LOG.warn_develop("Missing PUZZLE_INTERACTION_TYPE");
        }
    }

    public PUZZLE_INTERACTION_TYPE getType()
    {
        return type;
    }

    public void setInteractionItem(PUZZLE_INTERACTION_ITEM interactionItem)
    {
        this.interactionItem = interactionItem;
    }

    public void setTime(long timeInMilli)
    {
        this.time = timeInMilli;
    }

    public void setType(PUZZLE_INTERACTION_TYPE type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("PuzzleInteraction{");
        sb.append("interactionItem=").append(interactionItem);
        sb.append(", time=").append(time);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void verifyObject()
    {
        // Collects one message per failed check, so a non-empty builder means at least one
        // problem. The problems are logged and passed to ExceptionHandler as an
        // IllegalStateException rather than thrown.
        StringBuilder sb = new StringBuilder();
        if (interactionItem == null) { sb.append("interactionItem == null | "); }
        if(time == 0) { sb.append("time == 0 | "); }
        if(type == null) {sb.append("type == null | "); }
        if(StringUtils.notNullNorEmpty(sb.toString())) {
            LOG.e(sb.toString());
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }
}
