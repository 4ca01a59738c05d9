/*
 * Holds a math puzzle settings record: current, restore and user levels, a flow amount, the last
 * solve duration, a target duration, whether the last answer was correct, and the puzzle type. The
 * record is persisted by ORMLite, and most fields are exposed to JSON under their column names.
 * setLevel keeps the level at 1 or above. hasTimeErrors checks the two duration fields before
 * running the parent's own time check.
 */
package co.syvizo.database.model;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "puzzle_math_settings")
public class PuzzleMathSettings extends SequentialModelParent
{

    /**
     * Used by hasTimeErrors to log which duration field failed the check.
     */
    private static final LLog LOG = LLog.getLogger(PuzzleMathSettings.class);

    public static final String ACTIVATED = "activated";
    public static final String RESTORE_LEVEL = "restoreLevel";
    public static final String USER_LEVEL = "userLevel";
    public static final String FLOW_AMOUNT = "flowAmount";
    public static final String LAST_SOLVE_DURATION = "lastSolveDuration";
    public static final String LEVEL = "level";
    public static final String TARGET_DURATION = "targetDuration";
    public static final String MODE = "mode";
    public static final String LAST_CORRECT = "lastCorrect";
    public static final String TYPE = "type";

    /**
     * Deprecated but still mapped to its column; unlike the other fields, it carries no
     * JsonProperty, so it is not named for JSON.
     */
    @DatabaseField(columnName = ACTIVATED)
    @Deprecated
    private boolean activated;

    @JsonProperty(RESTORE_LEVEL)
    @DatabaseField(columnName = RESTORE_LEVEL)
    private int restoreLevel;

    @JsonProperty(USER_LEVEL)
    @DatabaseField(columnName = USER_LEVEL)
    private int userLevel;

    @JsonProperty(FLOW_AMOUNT)
    @DatabaseField(columnName = FLOW_AMOUNT)
    private int flowAmount;

    @JsonProperty(LAST_SOLVE_DURATION)
    @DatabaseField(columnName = LAST_SOLVE_DURATION)
    protected int lastSolveDuration;

    @JsonProperty(LEVEL)
    @DatabaseField(columnName = LEVEL)
    private int level;

    @JsonProperty(TARGET_DURATION)
    @DatabaseField(columnName = TARGET_DURATION)
    protected int targetDuration;

    /**
     * Deprecated, yet still mapped to both a column and the JSON mode property.
     */
    @JsonProperty(MODE)
    @DatabaseField(columnName = MODE)
    @Deprecated
    protected PUZZLE_MODE mode;

    @JsonProperty(LAST_CORRECT)
    @DatabaseField(columnName = LAST_CORRECT)
    protected boolean lastCorrect;

    @JsonProperty(TYPE)
    @DatabaseField(columnName = TYPE)
    protected PUZZLE_TYPE type;

    public int getFlowAmount()
    {
        return flowAmount;
    }

    public int getLastSolveDuration()
    {
        return lastSolveDuration;
    }

    public int getLevel()
    {
        return level;
    }

    public int getRestoreLevel()
    {
        return restoreLevel;
    }

    public int getUserLevel()
    {
        return userLevel;
    }

    public void setFlowAmount(int flowAmount)
    {
        this.flowAmount = flowAmount;
    }

    public void setLastSolveDuration(int duration)
    {
        this.lastSolveDuration = duration;
    }

    /**
     * Values below 1 are raised to 1, so 0 and -3 both store 1, while 4 stores 4.
     */
    public void setLevel(int level)
    {
        if(level<1) this.level = 1;
        else this.level = level;
    }

    public void setRestoreLevel(int restoreLevel)
    {
        this.restoreLevel = restoreLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * The first negative duration found is logged and ends the check, with lastSolveDuration
     * tested before targetDuration. Only when both are zero or above does the parent's check
     * decide.
     */
    @Override
    public boolean hasTimeErrors()
    {
        if(lastSolveDuration < 0)
        {
            LOG.w("lastSolveDuration negative");
            return true;
        }
        else if(targetDuration < 0)
        {
            LOG.w("targetDuration negative");
            return true;
        }
        return super.hasTimeErrors();
    }

    /**
     * Reports a fixed value under saveSoftwareVersion in JSON, independent of any stored field.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 522;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public PUZZLE_TYPE getType() {
        return type;
    }

    public void setType(PUZZLE_TYPE type) {
        this.type = type;
    }

    public boolean isLastCorrect() {
        return lastCorrect;
    }

    public void setLastCorrect(boolean lastCorrect) {
        this.lastCorrect = lastCorrect;
    }
}
