/*
 * Holds the learning record for a single vocabulary item. ORMLite stores it in the
 * vocabulary_knowledge table, Jackson serializes it to JSON, and Android components pass it as a
 * Parcelable. Counters, timestamps and flow change through small increment and reset methods, and
 * hasTimeErrors lets callers reject records whose times fall outside set bounds.
 * calculateInitialProficiency turns the deprecated knowledgeIndex into a proficiency value and
 * adds its logarithm to a global sum kept in app preferences. It then lets DisplayTimeUpdaterVocab
 * recompute displayTime from that sum. Parcel writing and reading must keep the same field order,
 * ending with the parent's id and timestamps.
 */
package co.syvizo.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.constants.ConstantsAlgorithm;
import co.syvizo.constants.ConstantsQuality;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.algorithm.DisplayTimeUpdaterVocab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "vocabulary_knowledge")
@JsonIgnoreProperties(ignoreUnknown = true)
public class VocabularyKnowledge extends SequentialModelParent implements Parcelable {

    public static final int VALUE_MAX = 100;

    private static final LLog LOG = LLog.getLogger(VocabularyKnowledge.class);
    /**
     * A knowledgeIndex above this value is converted into proficiency by
     * calculateInitialProficiency. Zero or below starts proficiency at 1 instead.
     */
    private static final int NO_KNOWLEDGE = 0;

    @JsonProperty("definitionId")
    @DatabaseField(columnName = "definitionId")
    private int definitionId;

    /**
     * Foreign key stored in column itemId. Because it is unique, at most one knowledge row can
     * point at a given item, and a row cannot be saved without one.
     */
    @DatabaseField(columnName = "itemId", foreign = true, unique = true, canBeNull = false)
    private VocabularyItem vocabularyItem;
    /**
     * Not a database column. It holds an item id for when vocabularyItem is null, for example
     * after clearVocabularyItemForSync, and getVocabularyItemId reads it only in that case.
     */
    private int vocabularyItemId;

    @JsonProperty("flow")
    @DatabaseField(columnName = "flow")
    private int flow;

    /**
     * Read only by calculateInitialProficiency, which converts it into proficiency. It is still
     * persisted, serialized and parcelled.
     */
    @Deprecated
    @JsonProperty("knowledgeIndex")
    @DatabaseField(columnName = "knowledgeIndex")
    private int knowledgeIndex;

    @JsonProperty("lastTimeSeen")
    @DatabaseField(columnName = "lastTimeSeen")
    private long lastTimeSeen;

    @JsonProperty("lastTimeSolved")
    @DatabaseField(columnName = "lastTimeSolved")
    private long lastTimeSolved;

    @JsonProperty("seenCount")
    @DatabaseField(columnName = "seenCount")
    private int seenCount;

    @JsonProperty("solvedCount")
    @DatabaseField(columnName = "solvedCount")
    private int solvedCount;

    @JsonProperty("solvedInARowInTime")
    @DatabaseField(columnName = "solvedInARowInTime")
    private int solvedInARowInTime;

    @JsonProperty("timeSpent")
    @DatabaseField(columnName = "timeSpent")
    private long timeSpent;

    @JsonProperty("wrongCount")
    @DatabaseField(columnName = "wrongCount")
    private int wrongCount;

    @DatabaseField(columnName = "targetLanguageId")
    private int targetLanguageId;

    @DatabaseField(columnName = "sourceLanguageId")
    private int sourceLanguageId;

    @JsonProperty("displayTime")
    @DatabaseField(columnName = "displayTime")
    private long displayTime;

    @DatabaseField(columnName = "proficiency")
    @JsonProperty("proficiency")
    private double proficiency;

    @DatabaseField(columnName = "longTermProficiency")
    @JsonProperty("longTermProficiency")
    private double longTermProficiency;

    /**
     * Column names for building ORMLite queries. Each must equal the columnName in the matching
     * annotation above, and VOCABULARY_ITEM_ID names the foreign key column itemId.
     */
    public static final String VOCABULARY_ITEM_ID = "itemId";
    public static final String KNOWLEDGE_INDEX = "knowledgeIndex";
    public static final String LAST_TIME_SEEN = "lastTimeSeen";
    public static final String LAST_TIME_SOLVED = "lastTimeSolved";
    public static final String SEEN_COUNT = "seenCount";
    public static final String SOLVED_COUNT = "solvedCount";
    public static final String SOLVED_IN_A_ROW_IN_TIME = "solvedInARowInTime";
    public static final String TIME_SPENT = "timeSpent";
    public static final String WRONG_COUNT = "wrongCount";
    public static final String TARGET_LANGUAGE_ID = "targetLanguageId";
    public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
    public static final String FLOW = "flow";
    public static final String DISPLAY_TIME = "displayTime";
    public static final String PROFICIENCY = "proficiency";
    public static final String DEFINITION_ID = "definitionId";
    public static final String LONG_TERM_PROFICIENCY = "longTermProficiency";

    /**
     * Exposed to JSON as saveSoftwareVersion with a fixed value. No field backs it.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 522;
    }

    public VocabularyKnowledge() {
    }

    /**
     * Checks the negative values first and then the upper bounds, returning true on the first
     * failure after logging a warning that names the field. Only when every check here passes does
     * it defer to the parent's checks. For example, a displayTime of -1 returns true without
     * consulting the parent.
     */
    @Override
    public boolean hasTimeErrors() {
        if(this.lastTimeSeen < 0) {
            LOG.w("lastTimeSeen negative");
            return true;
        }

        if(this.lastTimeSolved < 0) {
            LOG.w("lastTimeSolved negative");
            return true;
        }

        if(this.timeSpent < 0) {
            LOG.w("timeSpent negative");
            return true;
        }

        if(this.displayTime < 0) {
            LOG.w("displayTime negative");
            return true;
        }

        if(this.lastTimeSeen > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {
            LOG.w("lastTimeSeen exceeds reasonable max");
            return true;
        }

        if(this.displayTime > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {
            LOG.w("displayTime exceeds reasonable max");
            return true;
        }

        if(this.lastTimeSolved > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {
            LOG.w("lastTimeSolved exceeds reasonable max");
            return true;
        }

        if(this.timeSpent > ConstantsQuality.MAX_REASONABLE_DURATION) {
            LOG.w("timeSpent exceeds reasonable max duration");
            return true;
        }

        return super.hasTimeErrors();
    }

    /**
     * Only call if you know what you are doing.
     * Converts a set knowledgeIndex into proficiency, otherwise initializes proficiency with 1.
     */
    public void calculateInitialProficiency() throws SQLException {

        //#NAA# Use KI
        if (knowledgeIndex > NO_KNOWLEDGE) {
            // A positive knowledgeIndex is converted. This path also changes the global preference
            // sum and possibly displayTime.
            LOG.d("#NAA# KI is " + knowledgeIndex + ", so convert into r!");
            transferKiIntoProficiency();
        } else {
            // A zero or negative knowledgeIndex leaves longTermProficiency, the global sum and
            // displayTime untouched.
            LOG.d("#NAA# KI is " + knowledgeIndex + ", so init r with 1");
            proficiency = 1.0;
        }
    }

    /**
     * Derives proficiency as (solvedCount + 1) raised to the power (1 - ki) *
     * INCORRECT_ANSWER_DECREMENT^wrongCount + ki, where ki = knowledgeIndex / 100. Example:
     * knowledgeIndex 50, solvedCount 3 and wrongCount 0 give ki 0.5 and exponent 0.5 * 1 + 0.5 =
     * 1, so proficiency is 4. With knowledgeIndex 100 the exponent is 1 and proficiency equals
     * solvedCount + 1, whatever wrongCount is.
     */
    private void transferKiIntoProficiency() throws SQLException {

        //#NAA# KI into r
        int correct_prior = solvedCount;
        int incorrect_prior = wrongCount;

        LOG.d("#NAA# prior correct = " + correct_prior);
        LOG.d("#NAA# prior incorrect = " + incorrect_prior);


        // Dividing by 100.0 keeps the fraction, whereas integer division would truncate 50 to 0.
        double ki = knowledgeIndex / 100.0;
        // The base is computed in float and widened to double. With solvedCount 0 the base is 1,
        // so proficiency is 1 for any exponent.
        proficiency = Math.pow(correct_prior*1.0F + 1.0F, (1-ki)* Math.pow(ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT, incorrect_prior) + ki);
        // longTermProficiency starts out equal to the converted value.
        longTermProficiency = proficiency;

        //#NAA# Add log to global sum
        double globalProficiency = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, 0.0);
        // Adds the natural log of the new proficiency to the stored sum, which defaults to 0.0
        // when nothing is stored. A proficiency of 1 adds 0.
        globalProficiency += Math.log(proficiency);
        // The sum is written back before display time is computed, so the updater receives the new
        // total.
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);

        LOG.d("#NAA# r = " + proficiency + ", new R = " + globalProficiency);

        setDisplayTimeAfterConvertingKiToProficiency(globalProficiency);
    }

    private void setDisplayTimeAfterConvertingKiToProficiency(double globalProficiency) throws SQLException {
        // displayTime is recomputed only when the item was seen and had time spent, and otherwise
        // keeps its stored value. The updater receives this object and the new global sum.
        if(seenCount > 0 && timeSpent > 0) {
            DisplayTimeUpdaterVocab displayTimeCalc = new DisplayTimeUpdaterVocab();
            displayTimeCalc.updateDisplayTime(this, globalProficiency);
        }
    }

    public int getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(int definitionId) {
        this.definitionId = definitionId;
    }

    public int getFlow() {
        return flow;
    }

    public VocabularyItem getVocabularyItem() {
        return vocabularyItem;
    }

    /**
     * Also copies the item's id into vocabularyItemId, so the argument must not be null.
     */
    public void setVocabularyItem(VocabularyItem vocabularyItem) {
        this.vocabularyItem = vocabularyItem;
        setVocabularyItemId(this.vocabularyItem.getId());
    }

    /**
     * Serialized as itemId. The attached item's id takes precedence, and the stored
     * vocabularyItemId is used only when no item is attached.
     */
    @JsonProperty("itemId")
    public int getVocabularyItemId() {
        if(vocabularyItem == null) {
            return vocabularyItemId;
        } else {
            return vocabularyItem.getId();
        }
    }

    public void setVocabularyItemId(int vocabularyItemId) {
        this.vocabularyItemId = vocabularyItemId;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public long getLastTimeSeen() {
        return lastTimeSeen;
    }

    /**
     * The value is stored even when out of range. The checks only log an error, and hasTimeErrors
     * is what reports the bad value.
     */
    public void setLastTimeSeen(long lastTimeSeen) {
        this.lastTimeSeen = lastTimeSeen;
        if(this.lastTimeSeen < 0) {
            LOG.e("lastTimeSeen negative");
        }

        if(this.lastTimeSeen > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {
            LOG.e("lastTimeSeen to high");
        }
    }

    public long getLastTimeSolved() {
        return lastTimeSolved;
    }

    /**
     * Like setLastTimeSeen, it stores the value first and then only logs when the value is outside
     * the range.
     */
    public void setLastTimeSolved(long lastTimeSolved) {
        this.lastTimeSolved = lastTimeSolved;
        if(this.lastTimeSolved < 0) {
            LOG.e("lastTimeSolved negative");
        }

        if(this.lastTimeSolved > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {
            LOG.e("lastTimeSolved to high");
        }
    }

    public int getSeenCount() {
        return seenCount;
    }

    /**
     * Counts views that were neither solved nor wrong: seenCount 10, wrongCount 2 and solvedCount
     * 5 give 3. Nothing clamps the result at zero.
     */
    public int getSkipCount() {
        int skipped = seenCount - (wrongCount + solvedCount);
        return skipped;
    }

    public int getSolvedCount() {
        return solvedCount;
    }

    public void setSolvedCount(int solvedCount) {
        this.solvedCount = solvedCount;
    }

    public int getSolvedInARowInTime() {
        return solvedInARowInTime;
    }

    public void setSolvedInARowInTime(int solvedInARowInTime) {
        this.solvedInARowInTime = solvedInARowInTime;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getTargetLanguageId() {
        return targetLanguageId;
    }

    public void setTargetLanguageId(int targetLanguageId) {
        this.targetLanguageId = targetLanguageId;
    }

    public int getSourceLanguageId() {
        return sourceLanguageId;
    }

    public void setSourceLanguageId(int sourceLanguageId) {
        this.sourceLanguageId = sourceLanguageId;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public double getProficiency() {
        return proficiency;
    }

    public void setProficiency(double proficiency) {
        this.proficiency = proficiency;
    }

    /**
     * Flow is a plain counter that is reset to 0 or stepped by one in either direction. It has no
     * lower bound, so it can go below zero.
     */
    public void resetFlow() {
        this.flow = 0;
    }

    public void increaseFlow() {
        this.flow += 1;
    }

    public void decreaseFlow() {this.flow -= 1; }



    /**
     * Adds an int amount to the long total. A negative argument lowers the total, and
     * hasTimeErrors flags a result below zero.
     */
    public void increaseTimeSpent(int additionalTime) {
        this.timeSpent += additionalTime;
    }

    public void increaseSeenCount() {
        this.seenCount += 1;
    }

    public void increaseSolvedCount() {
        this.solvedCount += 1;
    }

    public void increaseSolvedInARowInTimeCount() {
        this.solvedInARowInTime += 1;
    }

    public void increaseWrongCount() {
        this.wrongCount += 1;
    }

    /**
     * Sets the streak back to 0, and increaseSolvedInARowInTimeCount counts it up again.
     */
    public void resetSolvedInARowInTimeCount() {
        this.solvedInARowInTime = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the private Parcel constructor exactly, because Parcel values
     * carry no names. The nested item is written with writeParcelable, and the parent's id,
     * timestamps and offset come last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.definitionId);
        dest.writeParcelable(this.vocabularyItem, 0);
        dest.writeInt(this.vocabularyItemId);
        dest.writeInt(this.flow);
        dest.writeInt(this.knowledgeIndex);
        dest.writeLong(this.lastTimeSeen);
        dest.writeLong(this.lastTimeSolved);
        dest.writeInt(this.seenCount);
        dest.writeInt(this.solvedCount);
        dest.writeInt(this.solvedInARowInTime);
        dest.writeLong(this.timeSpent);
        dest.writeInt(this.wrongCount);
        dest.writeInt(this.targetLanguageId);
        dest.writeInt(this.sourceLanguageId);
        dest.writeLong(this.displayTime);
        dest.writeDouble(this.proficiency);
        dest.writeDouble(this.longTermProficiency);
        dest.writeInt(this.getId());
        dest.writeLong(this.getCreatedAtDevice());
        dest.writeInt(this.getLocalTimeOffset());
        dest.writeLong(this.getSynchronizedAt());
        dest.writeLong(this.getUpdatedAtDevice());
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A negative lastTimeSolved is logged but
     * kept, and parent fields are restored through their setters.
     */
    private VocabularyKnowledge(Parcel in) {
        this.definitionId = in.readInt();
        // Uses VocabularyItem's class loader so that the nested Parcelable can be recreated.
        this.vocabularyItem = in.readParcelable(VocabularyItem.class.getClassLoader());
        this.vocabularyItemId = in.readInt();
        this.flow = in.readInt();
        this.knowledgeIndex = in.readInt();
        this.lastTimeSeen = in.readLong();
        this.lastTimeSolved = in.readLong();

        if(lastTimeSolved < 0) {
            LOG.e("lastTimeSolved NEGATIVE");
        }

        this.seenCount = in.readInt();
        this.solvedCount = in.readInt();
        this.solvedInARowInTime = in.readInt();
        this.timeSpent = in.readLong();
        this.wrongCount = in.readInt();
        this.targetLanguageId = in.readInt();
        this.sourceLanguageId = in.readInt();
        this.displayTime = in.readLong();
        this.proficiency = in.readDouble();
        this.longTermProficiency = in.readDouble();
        this.setId(in.readInt());
        this.setCreatedAt_device(in.readLong());
        this.setLocalTimeOffset(in.readInt());
        this.setSynchronizedAt(in.readLong());
        this.setUpdatedAt_device(in.readLong());
    }

    /**
     * Android requires this to rebuild instances from a Parcel, and it delegates to the private
     * constructor.
     */
    public static final Parcelable.Creator<VocabularyKnowledge> CREATOR = new Parcelable.Creator<VocabularyKnowledge>() {
        public VocabularyKnowledge createFromParcel(Parcel source) {
            return new VocabularyKnowledge(source);
        }

        public VocabularyKnowledge[] newArray(int size) {
            return new VocabularyKnowledge[size];
        }
    };

    /**
     * Drops the item reference. getVocabularyItemId then returns the plain vocabularyItemId field,
     * which holds what setVocabularyItem or setVocabularyItemId last stored, or 0 if neither ran.
     */
    public void clearVocabularyItemForSync() {
        this.vocabularyItem = null;
    }



    private int getKnowledgeIndex() {
        return knowledgeIndex;
    }

    private void setKnowledgeIndex(int knowledgeIndex) {
        this.knowledgeIndex = knowledgeIndex;
    }

    public double getLongTermProficiency() {
        return longTermProficiency;
    }

    public void setLongTermProficiency(double longTermProficiency) {
        this.longTermProficiency = longTermProficiency;
    }

    /**
     * Includes the nested item's toString output and the parent's.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VocabularyKnowledge{");
        sb.append("definitionId=").append(definitionId);
        sb.append(", vocabularyItem=").append(vocabularyItem);
        sb.append(", flow=").append(flow);
        sb.append(", knowledgeIndex=").append(knowledgeIndex);
        sb.append(", lastTimeSeen=").append(lastTimeSeen);
        sb.append(", lastTimeSolved=").append(lastTimeSolved);
        sb.append(", seenCount=").append(seenCount);
        sb.append(", solvedCount=").append(solvedCount);
        sb.append(", solvedInARowInTime=").append(solvedInARowInTime);
        sb.append(", timeSpent=").append(timeSpent);
        sb.append(", wrongCount=").append(wrongCount);
        sb.append(", sourceLanguageId=").append(sourceLanguageId);
        sb.append(", targetLanguageId=").append(targetLanguageId);
        sb.append(", lastTimeSolved=").append(lastTimeSolved);
        sb.append(", targetLanguageId=").append(targetLanguageId);
        sb.append(", sourceLanguageId=").append(sourceLanguageId);
        sb.append(", displayTime=").append(displayTime);
        sb.append(", proficiency=").append(proficiency);
        sb.append(", longTermProficiency=").append(longTermProficiency);
        sb.append('}').append(" ").append(super.toString());
        return sb.toString();
    }
}
