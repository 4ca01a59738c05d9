/*
 * Keeps the learning record for one vocabulary item as an ORMLite row in vocabulary_knowledge that
 * can also be written to JSON and packed into an Intent. Counters, streaks, times and
 * proficiencies change through the increase and adjust methods. fixCounts and fixTimestamps repair
 * counters and timestamps that contradict each other, and verifyObject reports rule breaks through
 * a VerifyBuilder. mergeInto folds one record into another field by field through
 * KnowledgeMergeUtils. Proficiency values below 1.0 are refused by the setters and replaced by 1.0
 * in the getters. The repair methods switch the shared static newline flag that toString reads,
 * then restore it.
 */
package co.syvizo.m.alg.knowledge;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.KnowledgeVersion;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.SingleInsertModelTemplateHelper;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.ConstantsNewlines;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.BitFlagTool;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.application.util.verify.VerifyBuilder;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.data.CheckpointPassedFlags;
import co.syvizo.m.constants.ConstantsAlgorithm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Jackson skips unknown properties when reading, so JSON with extra keys still maps onto the
 * matching fields; the same class is the ORMLite row, the IntentPackable form and a Syncable
 * model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "vocabulary_knowledge")
public class VocabularyKnowledge extends SequentialModelParent implements IntentPackable, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledge.class);


    // #############################################################################################
    //
    // Ormlite Vocab to VocabularyItem Relation # http://ormlite.com/docs/many-to-one
    //
    // #############################################################################################
    @JsonProperty(VOCABULARY_ITEM_ID)
    private int vocabularyItemId;

    /**
     * Used twice: as the JSON name of the raw vocabularyItemId and as the column name of the
     * foreign vocabularyItem below, so JSON carries a plain id while the database holds the
     * foreign key.
     */
    public static final String VOCABULARY_ITEM_ID = "itemId";
    /**
     * unique = true allows at most one knowledge row per vocabulary item, and canBeNull = false
     * declares the column not null; ensureIntegrityForDbStore checks that the object is attached.
     */
    @DatabaseField(canBeNull = false, foreign = true, columnName = VOCABULARY_ITEM_ID, unique = true)
    private VocabularyItem vocabularyItem;

    // ---------------------------------------------------------------------------------------------


    public static final String PROFICIENCY = "proficiency";
    /**
     * Kept at 1.0 or above: setProficiency ignores lower values, getProficiency reports them and
     * returns 1.0, and calculateInitialProficiencies replaces a stored value below 1.0.
     */
    @JsonProperty(PROFICIENCY)
    @DatabaseField(columnName = PROFICIENCY)
    private double proficiency;

    public static final String KNOWLEDGE_VERSION = "knowledgeVersion";
    /**
     * Holds the enum id of a KnowledgeVersion and is boxed, so a row may hold null; createForItem,
     * mergeInto and setKnowledgeVersion are the only writers shown, the first two always writing
     * V2's id.
     */
    @JsonProperty(KNOWLEDGE_VERSION)
    @DatabaseField(columnName = KNOWLEDGE_VERSION)
    private Integer knowledgeVersion;

    /**
     * Signed streak: a positive value counts correct solves in a row and a negative value counts
     * wrong solves in a row; the sign flips through zero in the two adjustFlow methods.
     */
    public static final String FLOW = "flow";
    @JsonProperty(FLOW)
    @DatabaseField(columnName = FLOW)
    private int flow;

    public static final String LAST_TIME_SEEN = "lastTimeSeen";
    @JsonProperty(LAST_TIME_SEEN)
    @DatabaseField(columnName = LAST_TIME_SEEN)
    private long lastTimeSeen;


    public static final String LAST_TIME_SOLVED = "lastTimeSolved";
    /**
     * The column and JSON name is lastTimeSolved while the field is lastTimeSolvedCorrectly; both
     * spellings refer to this one value.
     */
    @JsonProperty(LAST_TIME_SOLVED)
    @DatabaseField(columnName = LAST_TIME_SOLVED)
    private long lastTimeSolvedCorrectly;


    public static final String SOLVED_COUNT = "solvedCount";
    @JsonProperty(SOLVED_COUNT)
    @DatabaseField(columnName = SOLVED_COUNT)
    private int solvedCorrectCount;


    public static final String SOLVED_IN_A_ROW_IN_TIME = "solvedInARowInTime";
    /**
     * Must stay at or below solvedCorrectCount; verifyObject reports a larger value, and fixCounts
     * raises solvedCorrectCount to match it.
     */
    @JsonProperty(SOLVED_IN_A_ROW_IN_TIME)
    @DatabaseField(columnName = SOLVED_IN_A_ROW_IN_TIME)
    private int solvedInARowInTime;


    public static final String WRONG_COUNT = "wrongCount";
    @JsonProperty(WRONG_COUNT)
    @DatabaseField(columnName = WRONG_COUNT)
    private int solvedWrongCount;

    public static final String SEEN_COUNT = "seenCount";
    /**
     * Total over all puzzle modes: incSeenCount raises it together with one per-mode counter,
     * while setSeenCount changes only the per-mode counter and leaves this total alone.
     */
    @JsonProperty(SEEN_COUNT)
    @DatabaseField(columnName = SEEN_COUNT)
    private int seenCount;

    public static final String TIME_SPENT = "timeSpent";
    @JsonProperty(TIME_SPENT)
    @DatabaseField(columnName = TIME_SPENT)
    private long timeSpent;

    public static final String DISPLAY_TIME = "displayTime";
    /**
     * Raw value that fixTimestamps clamps at its upper cap and that verifyObject checks as a
     * timestamp.
     */
    @JsonProperty(DISPLAY_TIME)
    @DatabaseField(columnName = DISPLAY_TIME)
    private long displayTime;

    public static final String LONG_TERM_PROFICIENCY = "longTermProficiency";
    /**
     * Reaching 8.0 or more triggers the one-time recording of learnedSince,
     * solvesNeededForLearning and totalTimeForLearning in the three adjust methods, so a changed
     * threshold must change in all three together.
     */
    @JsonProperty(LONG_TERM_PROFICIENCY)
    @DatabaseField(columnName = LONG_TERM_PROFICIENCY)
    private double longTermProficiency;

    public static final String FIRST_TIME_SEEN = "firstTimeSeen";
    @JsonProperty(FIRST_TIME_SEEN)
    @DatabaseField(columnName = FIRST_TIME_SEEN)
    private long firstTimeSeen;

    public static final String FIRST_TIME_SOLVED = "firstTimeSolved";
    @JsonProperty(FIRST_TIME_SOLVED)
    @DatabaseField(columnName = FIRST_TIME_SOLVED)
    private long firstTimeSolved;

    public static final String AVERAGE_SOLVE_TIME = "averageSolveTime";
    @JsonProperty(AVERAGE_SOLVE_TIME)
    @DatabaseField(columnName = AVERAGE_SOLVE_TIME)
    private long averageSolveTime;

    public static final String SOLVES_NEED_TO_LEARN = "solvesNeededForLearning";
    /**
     * A value of 0 means not recorded yet; adjustSolvesNeededForLearning fills it once with the
     * total solve count, and verifyObject requires it to stay no greater than that total.
     */
    @JsonProperty(SOLVES_NEED_TO_LEARN)
    @DatabaseField(columnName = SOLVES_NEED_TO_LEARN)
    private int solvesNeededForLearning;

    public static final String LEARNED_SINCE = "learnedSince";
    /**
     * Boxed so that null can mean unset; fixTimestamps resets it to null when it lies below the
     * cutoff, and adjustLearnedSinceValue only writes it while it is null.
     */
    @JsonProperty(LEARNED_SINCE)
    @DatabaseField(columnName = LEARNED_SINCE)
    private Long learnedSince;

    public static final String TOTAL_TIME_FOR_LEARNING = "totalTimeForLearning";
    /**
     * Snapshot of timeSpent taken once by adjustTotalTimeForLearning; verifyObject reports it if
     * it is negative or exceeds timeSpent.
     */
    @JsonProperty(TOTAL_TIME_FOR_LEARNING)
    @DatabaseField(columnName = TOTAL_TIME_FOR_LEARNING)
    private long totalTimeForLearning;

    public static final String TIMES_SKIPPED = "timesSkipped";
    @JsonProperty(TIMES_SKIPPED)
    @DatabaseField(columnName = TIMES_SKIPPED)
    private int timesSkipped;

    // Seen counts for each kind of puzzle
    public static final String TIMES_SEEN_ON_LOCK_SCREEN = "timesSeenLockscreen";

    public static final String TIMES_SEEN_ON_LOADING_SCREEN = "timesSeenLoadingscreen";

    public static final String TIMES_SEEN_ON_PRACTICE = "timesSeenPractice";

    public static final String TIMES_SEEN_ON_CHECKPOINT = "timesSeenCheckpoint";

    public static final String TIMES_SEEN_TYPE_IN = "timesSeenTypeIn";

    /**
     * Each per-mode counter is reached through the switches in incSeenCount, getSeenCount and
     * setSeenCount; a new PuzzleMode needs a case in all three, or getSeenCount throws while the
     * other two only report it.
     */
    @JsonProperty(TIMES_SEEN_ON_LOCK_SCREEN)
    @DatabaseField(columnName = TIMES_SEEN_ON_LOCK_SCREEN)
    private int timesSeenLockscreen;

    @JsonProperty(TIMES_SEEN_ON_LOADING_SCREEN)
    @DatabaseField(columnName = TIMES_SEEN_ON_LOADING_SCREEN)
    private int timesSeenLoadingscreen;

    @JsonProperty(TIMES_SEEN_ON_PRACTICE)
    @DatabaseField(columnName = TIMES_SEEN_ON_PRACTICE)
    private int timesSeenPractice;

    @JsonProperty(TIMES_SEEN_ON_CHECKPOINT)
    @DatabaseField(columnName = TIMES_SEEN_ON_CHECKPOINT)
    private int timesSeenCheckpoint;

    @JsonProperty(TIMES_SEEN_TYPE_IN)
    @DatabaseField(columnName = TIMES_SEEN_TYPE_IN)
    private int timesSeenTypeIn;

    public static final String CHECKPOINTS_PASSED_FLAGS     = "checkpointsPassedFlags";
    /**
     * The JSON name differs from the column name, so the bit set travels under the _Disabled key
     * in JSON while the database keeps the checkpointsPassedFlags column.
     */
    public static final String CHECKPOINTS_PASSED_FLAG_JSON = "checkpointsPassedFlag_Disabled";

    @JsonProperty(CHECKPOINTS_PASSED_FLAG_JSON)
    @DatabaseField(columnName = CHECKPOINTS_PASSED_FLAGS)
    private int checkpointsPassedFlags;

    public static final String CHECKPOINTS_DECLINED_FLAGS     = "checkpointsDeclinedFlags";
    public static final String CHECKPOINTS_DECLINED_FLAG_JSON = "checkpointsDeclinedFlag_Disabled";

    /**
     * Declined bits follow the same scheme as the passed bits, but mergeInto merges them using the
     * already merged passed flags as well.
     */
    @JsonProperty(CHECKPOINTS_DECLINED_FLAG_JSON)
    @DatabaseField(columnName = CHECKPOINTS_DECLINED_FLAGS)
    private int checkpointsDeclinedFlags;

    public static final String TIMES_PUSHED      = "timesPushed";
    @JsonProperty(TIMES_PUSHED)
    @DatabaseField(columnName = TIMES_PUSHED)
    private int timesPushed;

    // ---------------------------------------------------------------------------------------------


    public static final int VALUE_MAX = 100;


    /**
     * Zero value used both as the insert value for most columns in createSingleInsertModel and as
     * the not-set boundary in hasAnyTimestampWhichMeansSeen and calculateInitialProficiencies.
     */
    private static final int NO_KNOWLEDGE = 0;



    @Deprecated
    private static final String DEFINITION_ID = "definitionId";
    /**
     * Still mapped to JSON and to a column, and still written as 0 by createSingleInsertModel, so
     * the insert column list there has to keep it.
     */
    @Deprecated
    @JsonProperty(DEFINITION_ID)
    @DatabaseField(columnName = DEFINITION_ID)
    private int definitionId;

    @Deprecated
    public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
    /**
     * Carries only a DatabaseField annotation, unlike definitionId and knowledgeIndex, which are
     * also mapped to JSON.
     */
    @Deprecated
    @DatabaseField(columnName = SOURCE_LANGUAGE_ID)
    private int sourceLanguageId;

    @Deprecated
    public static final String TARGET_LANGUAGE_ID = "targetLanguageId";
    @Deprecated
    @DatabaseField(columnName = TARGET_LANGUAGE_ID)
    private int targetLanguageId;

    @Deprecated
    public static final String KNOWLEDGE_INDEX = "knowledgeIndex";
    /**
     * Read only by calculateInitialProficiencies, where a value above 0 becomes an initial
     * proficiency.
     */
    @Deprecated
    @JsonProperty(KNOWLEDGE_INDEX)
    @DatabaseField(columnName = KNOWLEDGE_INDEX)
    private int knowledgeIndex;





    // Default constructor
    private VocabularyKnowledge() {
        // Ormlite scope: Needs to be here
    }


    /********************************************************************************************
     * Important Methods called in our algorithm
     ********************************************************************************************/
    public boolean fixCounts() {
        // Returns true when any counter was raised; counters are only ever raised here, never
        // lowered, and when one is raised the device update time is stamped before returning.
        boolean isFixed = false;
        // The previous value of the shared static flag that toString reads is kept so it can be
        // restored after the warnings below have been logged with the flag on.
        boolean logBefore = ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge;
        ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge = true;

        // Fix Seen Count
        {
            // Sums the per-mode counters over the valid puzzle modes; for example lock screen 2,
            // practice 3 and check point 1 give 6, so a stored seenCount of 4 becomes 6.
            int totalSeenCount = getTotalSeenCount();

            if (totalSeenCount > seenCount) {
                LOG.w("Adjusted seenCount from " + seenCount + " to " + totalSeenCount + " for " + getId() + " | " + this);
                this.seenCount = totalSeenCount;
                isFixed = true;
            }
        }

        // Fix Correct Count
        {
            // A run of correct answers cannot exceed all correct answers, so solvedCorrectCount is
            // lifted to the run length; a run of 5 with 4 correct answers gives 5.
            if (solvedInARowInTime > solvedCorrectCount) {
                LOG.w("Adjusted solvedCorrectCount using solvedCorrectCount from " + solvedInARowInTime + " to " + solvedCorrectCount + " for " + this);
                this.solvedCorrectCount = solvedInARowInTime;
                isFixed = true;
            }
        }

        // Runs after the correct count was raised so the new value is counted: with seenCount 6,
        // correct 5 and wrong 2 the total becomes 7, since every solve is also a sighting.
        if ((solvedCorrectCount + solvedWrongCount) > seenCount) {
            this.seenCount = solvedCorrectCount + solvedWrongCount;
            isFixed = true;
        }

        // This method stamps the device update time on change, whereas fixTimestamps clears
        // synchronizedAt instead.
        if (isFixed) {
            setUpdatedAt_device(System.currentTimeMillis());
        }

        ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge = logBefore;
        return isFixed;
    }


    /**
     * Repairs timestamps in a set order: clear nonzero values below the cutoff, rebuild an empty
     * firstTimeSeen from later timestamps, cap displayTime, then move firstTimeSolved up to
     * firstTimeSeen; returns true if any step changed something.
     */
    public boolean fixTimestamps() {
        boolean isFixed = false;

        boolean logBefore = ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge;
        ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge = true;

        // Fix older than 2000
        if (firstTimeSeen == 0 || firstTimeSeen >= 946749438000L) {
            // Everything is right
        }
        else {
            // Reached only for a nonzero firstTimeSeen below the cutoff; setting it to 0 lets the
            // rebuild step further down refill it from lastTimeSeen or lastTimeSolvedCorrectly.
            LOG.w("Clearing firstTimeSeen, value to low: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(firstTimeSeen));
            LOG.w("" + this);
            this.firstTimeSeen = 0;
            isFixed = true;
        }

        // Fix older than 2000
        if (firstTimeSolved != 0 && firstTimeSolved < 946749438000L) {
            // The same rule covers firstTimeSolved and lastTimeSeen: 0 stays as not set, and any
            // other value below the cutoff becomes 0.
            LOG.w("Clearing firstTimeSolved, value to low: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(firstTimeSolved));
            LOG.w("" + this);
            this.firstTimeSolved = 0;
            isFixed = true;
        }

        // Fix older than 2000
        if (this.lastTimeSeen != 0 && this.lastTimeSeen < 946749438000L) {
            LOG.w("Clearing lastTimeSeen, value to low: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(this.lastTimeSeen));
            LOG.w("" + this);
            this.lastTimeSeen = 0;
            isFixed = true;
        }



        // Fix older than 2000
        if (learnedSince != null && learnedSince < 946749438000L) {
            // learnedSince marks not set with null rather than 0, so it is cleared to null.
            LOG.w("Clearing learnedSince, value to low: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(learnedSince));
            LOG.w("" + this);
            this.learnedSince = null;
            isFixed = true;
        }



        // If first time seen equals 0 -> fix with the earlier of last time seen and last time solved
        if (firstTimeSeen == 0) {
            // Starts from lastTimeSeen and switches to lastTimeSolvedCorrectly only if that is
            // nonzero and earlier; when lastTimeSeen is 0, a positive lastTimeSolvedCorrectly is
            // never below it, so fixTime stays 0.
            long fixTime = lastTimeSeen;

            if (lastTimeSolvedCorrectly != 0 && lastTimeSolvedCorrectly < fixTime) {
                fixTime = lastTimeSolvedCorrectly;
            }

            // Only a value strictly above the cutoff is written, so a fixTime of 0 or below the
            // cutoff leaves firstTimeSeen at 0; with both timestamps above the cutoff and the
            // solve earlier, the solve time is used.
            if (fixTime > 946749438000L) {
                LOG.w("fix firstTimeSeen, setting to " + TimeValueUtils.getForTimestamp_ShortDateTimeString(fixTime) + " in " + getVocabularyItemId());
                LOG.w("Before " + this);
                this.firstTimeSeen = fixTime;
                LOG.w("After " + this);
                isFixed = true;
            }
            else {
                // Nothing to do here
            }

        }
        else {
            // firstTimeSeen is set, nothing to do here
        }



        // Fix displayTime, cap at year 2100
        long itemDisplayTime = getDisplayTime();
        // Values past the cap are clamped to the cap itself rather than cleared.
        if (itemDisplayTime > 4102444800000L) {
            setDisplayTime(4102444800000L);
            isFixed = true;
        }


        // firstTimeSolved must not be before firstTimeSeen
        long itemFirstTimeSolved = getFirstTimeSolved();
        // Runs after firstTimeSeen may have been rebuilt, so it compares against the final value;
        // if firstTimeSeen is still 0, no positive firstTimeSolved lies below it and nothing
        // changes.
        if (itemFirstTimeSolved > 0) {
            if (itemFirstTimeSolved < getFirstTimeSeen()) {
                setFirstTimeSolved(getFirstTimeSeen());
                LOG.w("fixed firstTimeSolved, set to firstTimeSeen, which was: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(getFirstTimeSeen()));
                LOG.w("" + this);
                isFixed = true;
            }
            else {
                // Everything is fine for this vocab
            }
        }
        else {
            // First Time Solved not set, so everything is fine
        }

        // Only a changed record has its synchronizedAt cleared; an unchanged record keeps it.
        if (isFixed) {
            clearSynchronizedAt();
        }

        ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge = logBefore;
        return isFixed;
    }

    /**
     * Gives the record an initial proficiency when the stored one is below 1.0: derived from the
     * deprecated knowledgeIndex and the answer counts when that index is above 0, else 1.0.
     * Afterwards longTermProficiency below 1.0 takes the proficiency. Fields are read directly, so
     * the getters' error reports are not triggered.
     */
    public void calculateInitialProficiencies() throws SQLException {

        if (proficiency < 1.0) {

            if (knowledgeIndex > NO_KNOWLEDGE) {

                LOG.d("#NAA# KI is " + knowledgeIndex + ", so convert into r!");

                int correctAnswers = solvedCorrectCount;
                int wrongAnswers = solvedWrongCount;

                LOG.d("#NAA# prior correct = " + correctAnswers);
                LOG.d("#NAA# prior incorrect = " + wrongAnswers);

                // knowledgeIndex is divided by 100 into priorKI, so 50 becomes 0.5.
                double priorKI = (knowledgeIndex / 100d);

                double priorReward = correctAnswers * 1.0F + 1.0F;
                double penalty = Math.pow(ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT, wrongAnswers);
                // The exponent blends penalty and 1 by priorKI: with priorKI 0.5, 3 correct and 0
                // wrong, penalty is 1, the exponent is 1 and calcR is 4 to the power 1, which is
                // 4; each wrong answer multiplies penalty by INCORRECT_ANSWER_DECREMENT, which
                // moves the exponent.
                double powerValue = penalty * (1 - priorKI) + priorKI;
                double calcR = Math.pow(priorReward, powerValue);

                this.proficiency = calcR;
                // The long-term value starts equal to the derived one, so both are consistent
                // before any display time update.
                this.longTermProficiency = this.proficiency;

                // Display time is only recomputed for items that have sightings and spent time, by
                // passing this record to the vocabulary KnowledgeDisplayTimeUpdater.
                if (this.seenCount > 0 && this.timeSpent > 0) {
                    KnowledgeDisplayTimeUpdater.Factory.forVocab().updateDisplayTimeFor(this);
                }
            }
            else {
                LOG.d("#NAA# KI is " + knowledgeIndex + ", so init r with " + 1.0F);
                this.proficiency = 1.0;
            }
        }

        // Runs for every record, also when proficiency was already valid, so a long-term value
        // below 1.0 takes the current proficiency.
        if (longTermProficiency < 1.0) {
            longTermProficiency = proficiency;
        }
    }


    /**
     * New records start with 1.0 for both proficiencies, version V2 and zero counters; the raw
     * vocabularyItemId stays 0, so ensureIntegrityForDbStore judges the record by its attached
     * item.
     */
    public static VocabularyKnowledge createForItem(VocabularyItem vocabularyItem) {
        VocabularyKnowledge vocabularyKnowledge = new VocabularyKnowledge();
        vocabularyKnowledge.proficiency = 1.0;
        vocabularyKnowledge.longTermProficiency = 1.0;
        vocabularyKnowledge.vocabularyItem = vocabularyItem;
        vocabularyKnowledge.knowledgeVersion = KnowledgeVersion.V2.getEnumId();

        return vocabularyKnowledge;
    }

    public boolean ensureIntegrityForDbStore() {
        if (this.vocabularyItemId != 0) {
            throw new AbstractMethodError("FILL ME WITH NEW HASH ID LOGIC FOR VOCABULARYITEMS!!!");
        }
        else {
            // With no raw id set, whether the record can be stored depends only on the item object
            // being attached; a null item gives false.
            return vocabularyItem != null;
        }
    }




    /**
     * Builds the insert template for new rows: the value list given to selectValueString and the
     * column list given to insertString pair up by position, 31 entries each, with "_id" aligned
     * to VOCABULARY_ITEM_ID and the two 1.0 values to the proficiencies. A new column needs its
     * value at the same position in the first list.
     */
    public static SingleInsertModelTemplateHelper createSingleInsertModel() {
        SingleInsertModelTemplateHelper sim = new SingleInsertModelTemplateHelper();

        // @formatter:off
        sim.selectValueString(
                "_id",
                1.0F,                           // PROFICIENCY
                1.0F,                           // LONG_TERM_PROFICIENCY
                KnowledgeVersion.V2.getEnumId(),// KNOWLEDGE_VERSION

                NO_KNOWLEDGE,                   // WRONG_COUNT
                NO_KNOWLEDGE,                   // SEEN_COUNT
                NO_KNOWLEDGE,                   // SOLVED_COUNT
                NO_KNOWLEDGE,                   // SOLVED_IN_A_ROW_IN_TIME
                NO_KNOWLEDGE,                   // SOLVES_NEED_TO_LEARN

                NO_KNOWLEDGE,                   // DISPLAY_TIME
                NO_KNOWLEDGE,                   // LAST_TIME_SEEN
                NO_KNOWLEDGE,                   // LAST_TIME_SOLVED
                NO_KNOWLEDGE,                   // AVERAGE_SOLVE_TIME
                NO_KNOWLEDGE,                   // FIRST_TIME_SEEN
                NO_KNOWLEDGE,                   // FIRST_TIME_SOLVED

                NO_KNOWLEDGE,                   // CHECKPOINTS_DECLINED_FLAGS
                NO_KNOWLEDGE,                   // CHECKPOINTS_PASSED_FLAGS
                NO_KNOWLEDGE,                   // FLOW

                NO_KNOWLEDGE,                   // TOTAL_TIME_FOR_LEARNING
                NO_KNOWLEDGE,                   // TIME_SPENT
                NO_KNOWLEDGE,                   // TIMES_SKIPPED

                NO_KNOWLEDGE,                   // TIMES_SEEN_ON_LOCK_SCREEN
                NO_KNOWLEDGE,                   // TIMES_SEEN_ON_LOADING_SCREEN
                NO_KNOWLEDGE,                   // TIMES_SEEN_ON_PRACTICE
                NO_KNOWLEDGE,                   // TIMES_SEEN_ON_CHECKPOINT
                NO_KNOWLEDGE,                   // TIMES_PUSHED

                NO_KNOWLEDGE,                   // TIMES_SEEN_TYPE_IN


                // Deprecated

                NO_KNOWLEDGE,                   // TARGETLANGUAGE_ID
                NO_KNOWLEDGE,                   // SOURCELANGUAGE_ID
                NO_KNOWLEDGE,                   // DEFINITION_ID
                NO_KNOWLEDGE                    // KNOWLEDGE_INDEX

        );
        // @formatter:on




        // @formatter:off
        sim.insertString("vocabulary_knowledge",
                // Int
                VOCABULARY_ITEM_ID,
                // Double
                PROFICIENCY,
                LONG_TERM_PROFICIENCY,
                // Int
                KNOWLEDGE_VERSION,
                // Int
                WRONG_COUNT,
                SEEN_COUNT,
                SOLVED_COUNT,
                SOLVED_IN_A_ROW_IN_TIME,
                SOLVES_NEED_TO_LEARN,
                // Long
                DISPLAY_TIME,
                LAST_TIME_SEEN,
                LAST_TIME_SOLVED,
                AVERAGE_SOLVE_TIME,
                FIRST_TIME_SEEN,
                FIRST_TIME_SOLVED,
                // Int
                CHECKPOINTS_DECLINED_FLAGS,
                CHECKPOINTS_PASSED_FLAGS,
                FLOW,
                // Long
                TOTAL_TIME_FOR_LEARNING,
                TIME_SPENT,
                TIMES_SKIPPED,
                // Int
                TIMES_SEEN_ON_LOCK_SCREEN,
                TIMES_SEEN_ON_LOADING_SCREEN,
                TIMES_SEEN_ON_PRACTICE,
                TIMES_SEEN_ON_CHECKPOINT,
                TIMES_PUSHED,
                TIMES_SEEN_TYPE_IN,
                // Deprecated
                TARGET_LANGUAGE_ID,
                SOURCE_LANGUAGE_ID,
                DEFINITION_ID,
                KNOWLEDGE_INDEX);
        // @formatter:on





        return sim;
    }

    /**
     * All times when this word was displayed in any mode
     *
     * @return Times displayed
     */
    private int getTotalSeenCount() {
        int totalSeenCount = 0;

        // Each valid mode goes through getSeenCount, which throws IllegalArgumentException for a
        // mode without a case, so this sum and fixCounts fail for such a mode.
        for (PuzzleMode puzzleMode : PuzzleMode.getValidPuzzleModes()) {
            totalSeenCount += getSeenCount(puzzleMode);
        }

        return totalSeenCount;
    }

    /**
     * Indicates whether a timestamp is set which means that the item was seen.
     * @return True, when such a timestamp is set.
     */
    private boolean hasAnyTimestampWhichMeansSeen() {
        // Checks firstTimeSeen, firstTimeSolved and lastTimeSolvedCorrectly but not lastTimeSeen;
        // verifyObject uses the result to choose the flag passed for FIRST_TIME_SEEN.
        if (firstTimeSeen > NO_KNOWLEDGE) {
            return true;
        }

        if (firstTimeSolved > NO_KNOWLEDGE) {
            return true;
        }

        if (lastTimeSolvedCorrectly > NO_KNOWLEDGE) {
            return true;
        }

        return false;
    }


    @Override
    public Intent putInto(Intent intent) {
        // Packing and unpacking both go through IntentPackableHelper, so the Intent format is
        // decided there.
        return IntentPackableHelper.putInto(intent, this);
    }

    public static VocabularyKnowledge tryExtractFrom(Intent intent) {
        // The anonymous TolerantFactory only delegates to IntentPackableHelper with this class,
        // and its result is returned unchanged.
        IntentPackable.TolerantFactory<VocabularyKnowledge> factory = new TolerantFactory<VocabularyKnowledge>() {

            @Override
            public VocabularyKnowledge tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, VocabularyKnowledge.class);
            }

        };

        return factory.tryExtractFrom(intent);
    }

    /**
     * Running mean over all solves: current average times the current solve count, plus the new
     * time, divided by that count plus one, so the counts must not yet include this solve. Average
     * 1000 over 3 solves with solveTime 2000 gives (3000 + 2000) / 4 = 1250; long division drops
     * any remainder.
     */
    public void adjustAverageSolveTime(int solveTime) {
        long calculatedAverageSolveTime = averageSolveTime * (solvedCorrectCount + solvedWrongCount);

        this.averageSolveTime = (calculatedAverageSolveTime + solveTime) / ((solvedCorrectCount + solvedWrongCount) + 1);
    }

    public void adjustFlowForCorrectSolve() {
        // A wrong streak is dropped before counting, so flow -3 becomes 0 and then 1, while a flow
        // of 2 simply becomes 3.
        if (this.getFlow() < 0) {
            this.flow = 0;
        }

        this.flow++;
    }

    public void adjustFlowForWrongSolve() {
        // Mirror of the correct case: flow 4 becomes 0 and then -1, while -1 simply becomes -2.
        if (this.getFlow() > 0) {
            this.flow = 0;
        }

        this.flow--;
    }


    /**
     * # If the longtermProficiency is over the treshold for learning
     * # and there's no learnedSince yet #
     * # set current time as learned since
     */
    public void adjustLearnedSinceValue() {
        // Only the first crossing is stamped; later calls leave an existing learnedSince alone,
        // and nothing here clears it if longTermProficiency falls back.
        if (longTermProficiency >= 8.0) {
            if (learnedSince == null) {
                this.learnedSince = System.currentTimeMillis();
            }
        }
    }

    public void adjustSolvesNeededForLearning() {
        if (longTermProficiency >= 8.0) {
            if (solvesNeededForLearning == 0) {
                // Records the total solve count when the threshold is met, so 6 correct and 2
                // wrong give 8; since 0 doubles as not recorded, a record that reaches the
                // threshold with 0 solves is filled again on a later call.
                solvesNeededForLearning = solvedCorrectCount + solvedWrongCount;
            }
        }
    }

    public void adjustTotalTimeForLearning() {
        if (longTermProficiency >= 8.0) {
            if (totalTimeForLearning == 0) {
                // Copies the accumulated timeSpent once, as long as the stored value is still 0;
                // later increaseTimeSpent calls no longer change it.
                totalTimeForLearning = timeSpent;
            }
        }
    }



    /**
     * Prefers the attached item's id and falls back to the raw id read from JSON, so records
     * without an item object still report an id.
     */
    @JsonProperty(VOCABULARY_ITEM_ID)
    public int getVocabularyItemId() {
        if (vocabularyItem != null) {
            return vocabularyItem.getId();
        }
        else {
            return vocabularyItemId;
        }
    }

    public void setVocabularyItemObject(VocabularyItem vocabularyItem) {
        // Keeps the raw id and the object in step; a null argument throws NullPointerException on
        // getId.
        this.vocabularyItemId = vocabularyItem.getId();
        this.vocabularyItem = vocabularyItem;
    }


    @VisibleForTesting
    public long getTotalTimeForLearning() {
        return totalTimeForLearning;
    }

    /**
     * A stored value below 1.0 is logged, reported through ExceptionHandler and replaced by 1.0 in
     * the result, without changing the field.
     */
    public double getLongTermProficiency() {
        if (longTermProficiency < 1.0) {
            LOG.e("Invalid setLongTermProficiency in " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("" + this));
            return 1.0;
        }
        else {
            return longTermProficiency;
        }
    }

    @VisibleForTesting
    public void setLearnedSince(Long learnedSince) {
        this.learnedSince = learnedSince;
    }

    public void setLongTermProficiency(double longTermProficiency) {
        // Values below 1.0 are reported and dropped, so the previous value stays in place.
        if (longTermProficiency < 1.0) {
            LOG.e("Invalid setLongTermProficiency in " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("" + this));
        }
        else {
            this.longTermProficiency = longTermProficiency;
        }
    }


    @Nullable
    public Long tryGetLearnedSince() {
        if (learnedSince == null) {
            return null;
        }
        else {
            return learnedSince;
        }
    }






    /**
     * These counter methods each change a single field; none of them touches seenCount, flow or
     * averageSolveTime, which have their own methods.
     */
    public void increaseSolvedCorrectlyCount() {
        this.solvedCorrectCount++;
    }

    public void increaseSolvedInARowInTimeCount() {
        this.solvedInARowInTime++;
    }

    /**
     * Ends the current run; fixCounts and verifyObject only require the run to stay at or below
     * solvedCorrectCount.
     */
    public void resetSolvedInARowInTimeCount() {
        this.solvedInARowInTime = 0;
    }

    public void increaseWrongCount() {
        this.solvedWrongCount++;
    }


    public void increaseTimesSkipped() {
        this.timesSkipped++;
    }

    public void increaseTimesPushed() {
        this.timesPushed++;
    }

    /**
     * Increase the time the user has spent learning this item
     *
     * @param timeSpent Time spent here
     */
    public void increaseTimeSpent(int timeSpent) {
        // The int argument is added to a long total, so the total itself does not wrap at the int
        // range.
        this.timeSpent += timeSpent;
    }

    /**
     * Returns the number in how many puzzles this word was shown.
     *
     * @return The number of puzzles this word was shown in.
     */
    public int getSeenCount() {
        return this.seenCount;
    }

    /**
     * Increase the counter of in how many puzzles this word was shown.
     */
    public void incSeenCount(PuzzleMode puzzleMode) {

        // The total rises before the mode switch, so an unmapped mode still counts toward
        // seenCount but toward no per-mode counter.
        this.seenCount += 1;

        switch (puzzleMode) {
            case LOCK_SCREEN:
                this.timesSeenLockscreen += 1;
                break;

            case LOADING_SCREEN:
                this.timesSeenLoadingscreen += 1;
                break;

            case PRACTICE:
                this.timesSeenPractice += 1;
                break;

            case CHECK_POINT:
                this.timesSeenCheckpoint += 1;
                break;
            case TYPE_IN:
                this.timesSeenTypeIn += 1;
                break;

            default:
                // Unmapped modes are only reported here, unlike getSeenCount, which throws.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("No seen count mapping for: " + puzzleMode.name()
                ));
                break;
        }


    }

    public int getSeenCount(PuzzleMode puzzleMode) {
        switch (puzzleMode) {
            case LOCK_SCREEN:
                return this.timesSeenLockscreen;

            case LOADING_SCREEN:
                return this.timesSeenLoadingscreen;

            case PRACTICE:
                return this.timesSeenPractice;

            case CHECK_POINT:
                return this.timesSeenCheckpoint;

            case TYPE_IN:
                return this.timesSeenTypeIn;

            default:
                // Thrown for any mode without a case; getTotalSeenCount and mergeInto call this
                // for every valid mode.
                throw new IllegalArgumentException("Did you forget to add a puzzleMode? No mapping for: " + puzzleMode.name());
        }
    }


    /**
     * Clears the total together with every per-mode counter, so afterwards the total and the
     * per-mode sum are both zero.
     */
    public void resetSeenCountForAllModes() {
        this.timesSeenLockscreen = 0;
        this.timesSeenLoadingscreen = 0;
        this.timesSeenPractice = 0;
        this.timesSeenCheckpoint = 0;
        this.timesSeenTypeIn = 0;
        this.seenCount = 0;
    }

    public void setSeenCount(PuzzleMode puzzleMode, int value) {
        // Sets one per-mode counter only; seenCount stays as it is, and fixCounts can raise it
        // later if the per-mode sum exceeds it.
        switch (puzzleMode) {
            case LOCK_SCREEN:
                this.timesSeenLockscreen = value;
                break;

            case LOADING_SCREEN:
                this.timesSeenLoadingscreen = value;
                break;

            case PRACTICE:
                this.timesSeenPractice = value;
                break;

            case CHECK_POINT:
                this.timesSeenCheckpoint = value;
                break;

            case TYPE_IN:
                this.timesSeenTypeIn = value;
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("No seen count mapping for: " + puzzleMode.name()
                ));
                break;
        }
    }

    public int getSolvesNeededForLearning() {
        return solvesNeededForLearning;
    }

    /**
     * Returns the time, this item was solved correctly the last time.
     *
     * @return The time, this item was solved correctly the last time.
     */
    public long getLastTimeSolvedCorrectly() {
        return this.lastTimeSolvedCorrectly;
    }

    public void setLastTimeSolvedCorrectly(long lastTimeSolvedCorrectly) {
        this.lastTimeSolvedCorrectly = lastTimeSolvedCorrectly;
    }

    /**
     * Returns the proficiency.
     *
     * @return The proficiency.
     */
    public double getProficiency() {
        // Same guard as getLongTermProficiency: a stored value below 1.0 is reported and 1.0
        // returned; mergeInto reads the target's proficiency through this getter.
        if (proficiency < 1.0) {
            LOG.e("Invalid proficiency in " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("" + this));
            return 1.0;
        }
        else {
            return this.proficiency;
        }
    }

    public void setProficiency(double proficiency) {
        // Same rule as setLongTermProficiency: values below 1.0 are reported and ignored.
        if (proficiency < 1.0) {
            LOG.e("Invalid proficiency in " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("" + this));
        }
        else {
            this.proficiency = proficiency;
        }
    }

    /**
     * Returns the number in how many puzzles this word was displayed and solved correctly.
     *
     * @return The number of puzzles this word was displayed and solved correctly in.
     */
    public int getSolvedCorrectlyCount() {
        return this.solvedCorrectCount;
    }

    /**
     * Returns the flow: positive for correct solves in a row, negative for wrong solves in a row.
     *
     * @return The current flow.
     */
    public int getFlow() {
        return this.flow;
    }

    @VisibleForTesting
    public long getAverageSolveTime() {
        return averageSolveTime;
    }

    /**
     * Returns the total number in how many puzzles this word was shown and solved (wrong and right).
     *
     * @return The number of puzzles this word was shown and solved in.
     */
    public int getTotalSolveCount() {
        // Sum of correct and wrong solves only; skips and pushes are not part of it.
        return this.solvedCorrectCount + this.solvedWrongCount;
    }

    /**
     * Set the last time this item was shown to the user as a quiz.
     *
     * @param lastTimeSeen The last time.
     */
    public void setLastTimeSeen(long lastTimeSeen) {
        this.lastTimeSeen = lastTimeSeen;
    }

    public long getLastTimeSeen() {
        return this.lastTimeSeen;
    }



    @VisibleForTesting
    public void setAverageSolveTime(long averageSolveTime) {
        this.averageSolveTime = averageSolveTime;
    }


    /**
     * Returns the a raw, internal, optimized displayTime value.
     *
     * @return The displayTime raw value.
     */
    public long getDisplayTime() {
        return this.displayTime;
    }

    /**
     * Set the raw, internal, optimized displayTime value
     *
     * @param displayTime The raw, internal, optimized displayTime value.
     */
    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }


    @VisibleForTesting
    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }


    public long getFirstTimeSeen() {
        return this.firstTimeSeen;
    }

    /**
     * Set the time of the first time this item was seen.
     *
     * @param firstTimeSeen the time of the first time this item was seen in ms.
     */
    public void setFirstTimeSeen(long firstTimeSeen) {
        this.firstTimeSeen = firstTimeSeen;
    }


    @Override
    public void verifyObject() {
        // Runs every consistency check on one VerifyBuilder, which collects the findings, and ends
        // with hasProblem; no field of the record is changed here.
        VerifyBuilder verifyBuilder = VerifyBuilder.create(LOG, this);

        verifyBuilder.addErrorInfoKnowledgeId(this.getId());

        // The raw id has to be nonzero only when no item object is attached.
        if (vocabularyItem ==  null) {
            verifyBuilder.appendIfZero(VOCABULARY_ITEM_ID, vocabularyItemId);
        }

        // Taken once and passed to both proficiency checks below.
        boolean lastTimeSeenIsZero = (lastTimeSeen == 0);

        verifyBuilder.appendTimestampIfInvalid(DISPLAY_TIME, displayTime, true);
        verifyBuilder.appendIfNoDuration(AVERAGE_SOLVE_TIME, averageSolveTime);
        verifyBuilder.appendCheckpointFlagIfInvalid(CHECKPOINTS_DECLINED_FLAGS, checkpointsDeclinedFlags);
        verifyBuilder.appendCheckpointFlagIfInvalid(CHECKPOINTS_PASSED_FLAGS, checkpointsPassedFlags);


        // Timestamps

        // FirstTimeSeen is a very special case
        if (hasAnyTimestampWhichMeansSeen()) {
            // When any timestamp that implies a sighting is set, FIRST_TIME_SEEN is checked with
            // false; otherwise it gets true, the flag the other optional timestamps get.
            verifyBuilder.appendTimestampIfInvalid(FIRST_TIME_SEEN, firstTimeSeen, false);
        }
        else {
            verifyBuilder.appendTimestampIfInvalid(FIRST_TIME_SEEN, firstTimeSeen, true);
        }


        verifyBuilder.appendTimestampIfInvalid(FIRST_TIME_SOLVED, firstTimeSolved, true);
        verifyBuilder.appendTimestampIfInvalid(LAST_TIME_SEEN, lastTimeSeen, true);
        verifyBuilder.appendTimestampIfInvalid(LAST_TIME_SOLVED, lastTimeSolvedCorrectly, true);


        // A null learnedSince means unset and is skipped.
        if (learnedSince != null) {
            verifyBuilder.appendTimestampIfInvalid(LEARNED_SINCE, learnedSince, true);
        }


        // Proficiency
        verifyBuilder.appendProficiencyIfInvalid(LONG_TERM_PROFICIENCY, longTermProficiency, lastTimeSeenIsZero);
        verifyBuilder.appendProficiencyIfInvalid(PROFICIENCY, proficiency, lastTimeSeenIsZero);


        // Negative counts
        verifyBuilder.appendIfNegative(SEEN_COUNT, seenCount);
        verifyBuilder.appendIfNegative(SOLVED_COUNT, solvedCorrectCount);
        verifyBuilder.appendIfNegative(SOLVED_IN_A_ROW_IN_TIME, solvedInARowInTime);
        verifyBuilder.appendIfNegative(SOLVES_NEED_TO_LEARN, solvesNeededForLearning);
        verifyBuilder.appendIfNegative(TIME_SPENT, timeSpent);
        verifyBuilder.appendIfNegative(TIMES_SEEN_ON_CHECKPOINT, timesSeenCheckpoint);
        verifyBuilder.appendIfNegative(TIMES_SEEN_ON_LOADING_SCREEN, timesSeenLoadingscreen);
        verifyBuilder.appendIfNegative(TIMES_SEEN_ON_LOCK_SCREEN, timesSeenLockscreen);
        verifyBuilder.appendIfNegative(TIMES_SEEN_ON_PRACTICE, timesSeenPractice);
        verifyBuilder.appendIfNegative(TIMES_SKIPPED, timesSkipped);
        verifyBuilder.appendIfNegative(WRONG_COUNT, solvedWrongCount);


        // Order
        if (firstTimeSolved > 0) {
            // The order is only checked once firstTimeSolved is set, matching the last step of
            // fixTimestamps.
            verifyBuilder.appendTimestampIfLeftLater(FIRST_TIME_SEEN, firstTimeSeen, FIRST_TIME_SOLVED, firstTimeSolved);
        }


        // Larger than
        int totalSolvesCount = solvedCorrectCount + solvedWrongCount;

        // Upper bounds: the recorded solves needed may not exceed all solves, and the correct run
        // may not exceed the correct solves.
        verifyBuilder.appendIfLeftGreater(SOLVES_NEED_TO_LEARN, solvesNeededForLearning, SOLVED_COUNT, totalSolvesCount);
        verifyBuilder.appendIfLeftGreater(SOLVED_IN_A_ROW_IN_TIME, solvedInARowInTime, SOLVED_COUNT, solvedCorrectCount);

        // Each of these per-mode counters, the skips and the wrong answers must stay at or below
        // seenCount.
        verifyBuilder.appendIfLeftGreater(TIMES_SEEN_ON_CHECKPOINT, timesSeenCheckpoint, SEEN_COUNT, seenCount);
        verifyBuilder.appendIfLeftGreater(TIMES_SEEN_ON_LOADING_SCREEN, timesSeenLoadingscreen, SEEN_COUNT, seenCount);
        verifyBuilder.appendIfLeftGreater(TIMES_SEEN_ON_LOCK_SCREEN, timesSeenLockscreen, SEEN_COUNT, seenCount);
        verifyBuilder.appendIfLeftGreater(TIMES_SEEN_ON_PRACTICE, timesSeenPractice, SEEN_COUNT, seenCount);
        verifyBuilder.appendIfLeftGreater(TIMES_SKIPPED, timesSkipped, SEEN_COUNT, seenCount);


        verifyBuilder.appendIfLeftGreater(WRONG_COUNT, solvedWrongCount, SEEN_COUNT, seenCount);
        verifyBuilder.appendIfNegative(TOTAL_TIME_FOR_LEARNING, totalTimeForLearning);
        // totalTimeForLearning is a one-time snapshot of timeSpent, so it must not exceed
        // timeSpent.
        verifyBuilder.appendIfLeftGreaterDuration(TOTAL_TIME_FOR_LEARNING, totalTimeForLearning, TIME_SPENT, timeSpent);


        {
            final String seenFieldNames = StringUtils.concatenateWithPlus(TIMES_SEEN_ON_CHECKPOINT, TIMES_SEEN_ON_LOADING_SCREEN, TIMES_SEEN_ON_LOCK_SCREEN, TIMES_SEEN_ON_PRACTICE);
            final long seenCountTotalFields = timesSeenCheckpoint + timesSeenLoadingscreen + timesSeenLockscreen + timesSeenPractice;
            // seenCount must not be smaller than the sum of the per-mode counters named in
            // seenFieldNames; the long sum is cast back to int for the builder.
            verifyBuilder.appendIfLeftSmaller(SEEN_COUNT, seenCount, seenFieldNames, (int) seenCountTotalFields);
        }






        // Special case: learnedSince
        if (learnedSince != null) {
            if (longTermProficiency >= 8.0 || learnedSince >= 0) {

                verifyBuilder.appendTimestampIfInvalid(LEARNED_SINCE, learnedSince, false);

                verifyBuilder.appendIfNegative(TOTAL_TIME_FOR_LEARNING, totalTimeForLearning);

                verifyBuilder.appendIfNegative(SOLVES_NEED_TO_LEARN, solvesNeededForLearning);
            }
        }

        // The return value of hasProblem is not used here.
        verifyBuilder.hasProblem();
    }


    /**
     * Written to JSON as saveSoftwareVersion with a fixed value; there is no matching field or
     * setter.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 2031;
    }

    /**
     * Flag changes go through BitFlagTool with the flag's asInt value; set, clear and isSet are
     * overloaded by flag type, so the argument's enum picks the bit set.
     */
    public void set(CheckpointPassedFlags flag) {
        this.checkpointsPassedFlags = BitFlagTool.set(checkpointsPassedFlags, flag.asInt());
    }

    public void clear(CheckpointPassedFlags flag) {
        this.checkpointsPassedFlags = BitFlagTool.clear(checkpointsPassedFlags, flag.asInt());
    }

    public void set(CheckpointDeclinedFlags flag) {
        this.checkpointsDeclinedFlags = BitFlagTool.set(checkpointsDeclinedFlags, flag.asInt());
    }

    public void clear(CheckpointDeclinedFlags flag) {
        this.checkpointsDeclinedFlags = BitFlagTool.clear(checkpointsDeclinedFlags, flag.asInt());
    }

    public boolean isSet(CheckpointPassedFlags flag) {
        return BitFlagTool.isSet(checkpointsPassedFlags, flag.asInt());
    }

    public boolean isSet(CheckpointDeclinedFlags flag) {
        return BitFlagTool.isSet(checkpointsDeclinedFlags, flag.asInt());
    }


    @VisibleForTesting
    public int getTimesSkipped() {
        return timesSkipped;
    }

    @VisibleForTesting
    public void setTimesSkipped(int timesSkipped) {
        this.timesSkipped = timesSkipped;
    }

    @VisibleForTesting
    public void setSolvesNeededForLearning(int solvesNeededForLearning) {
        this.solvesNeededForLearning = solvesNeededForLearning;
    }

    /**
     * 0 means not set for both first timestamps, the same convention fixTimestamps and
     * verifyObject use.
     */
    public boolean hasNoFirstTimeSolved() {
        return (this.firstTimeSolved == 0L);
    }

    public boolean hasNoFirstTimeSeen() {
        return (this.firstTimeSeen == 0L);
    }

    public long getFirstTimeSolved() {
        return this.firstTimeSolved;
    }

    public void setFirstTimeSolved(long firstTimeSolved) {
        this.firstTimeSolved = firstTimeSolved;
    }

    /**
     * Compact form holding only the item id, unlike toString, which lists the counters, timestamps
     * and flags too.
     */
    public String getShortLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VocabularyKnowledge{ ");

        sb.append("vocItemId=").append(getVocabularyItemId());
        sb.append(" }");

        return sb.toString();
    }


    @Override
    public String toString() {
        // The layout follows the shared static newline flag, which fixCounts and fixTimestamps
        // switch on while they log whole records.
        UybStringBuilder b = UybStringBuilder.forNewlineConfig(ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge);
        b.first("VocabularyKnowledge{");

        b.append("vocabularyItemId", getVocabularyItemId());

        b.append("proficiency", proficiency);
        b.append("knowledgeVersion", KnowledgeVersion.fromInt(knowledgeVersion));
        b.append("flow", flow);
        b.append("lastTimeSeen", lastTimeSeen);
        b.append("lastTimeSolvedCorrectly", lastTimeSolvedCorrectly);
        b.append("seenCount", seenCount);
        b.append("solvedCorrectCount", solvedCorrectCount);
        b.append("solvedInARowInTime", solvedInARowInTime);
        b.append("timeSpent", timeSpent);
        b.append("solvedWrongCount", solvedWrongCount);
        b.append("displayTime", displayTime);
        b.append("longTermProficiency", longTermProficiency);
        b.append("firstTimeSeen", firstTimeSeen);
        b.append("firstTimeSolved", firstTimeSolved);
        b.append("averageSolveTime", averageSolveTime);
        b.append("solvesNeededForLearning", solvesNeededForLearning);
        b.append("learnedSince", learnedSince);
        b.append("totalTimeForLearning", totalTimeForLearning);
        b.append("timesSkipped", timesSkipped);

        b.append("timesSeenLockscreen", timesSeenLockscreen);
        b.append("timesSeenLoadingscreen", timesSeenLoadingscreen);
        b.append("timesSeenPractice", timesSeenPractice);
        b.append("timesSeenCheckpoint", timesSeenCheckpoint);
        b.append("timesSeenTypeIn", timesSeenTypeIn);

        b.append("checkpointsPassedFlags", checkpointsPassedFlags);
        b.append("checkpointsDeclinedFlags", checkpointsDeclinedFlags);
        b.append("timesPushed", timesPushed);

        return b.toString();
    }

    public void mergeInto(VocabularyKnowledge otherVocabularyKnowledge) {
        // Folds this record into the other one: each listed field of otherVocabularyKnowledge is
        // replaced by a KnowledgeMergeUtils result from both values, while this record is only
        // read. The target's device update time is stamped first and its version set to V2 near
        // the end.
        otherVocabularyKnowledge.setUpdatedAt_device(System.currentTimeMillis());

        otherVocabularyKnowledge.flow   = KnowledgeMergeUtils.flow(this.flow, otherVocabularyKnowledge.flow);
        otherVocabularyKnowledge.proficiency   = KnowledgeMergeUtils.proficiency(this.proficiency, otherVocabularyKnowledge.proficiency);

        otherVocabularyKnowledge.lastTimeSeen   = KnowledgeMergeUtils.lastTimeSeen(this.lastTimeSeen, otherVocabularyKnowledge.lastTimeSeen);

        otherVocabularyKnowledge.lastTimeSolvedCorrectly   = KnowledgeMergeUtils.lastTimeSolved(this.lastTimeSolvedCorrectly, otherVocabularyKnowledge.lastTimeSolvedCorrectly);
        otherVocabularyKnowledge.seenCount   = KnowledgeMergeUtils.seenCount(this.seenCount, otherVocabularyKnowledge.seenCount);
        otherVocabularyKnowledge.solvedCorrectCount   = KnowledgeMergeUtils.solvedCorrectCount(this.solvedCorrectCount, otherVocabularyKnowledge.solvedCorrectCount);

        otherVocabularyKnowledge.timeSpent   = KnowledgeMergeUtils.timeSpent(this.timeSpent, otherVocabularyKnowledge.timeSpent);

        otherVocabularyKnowledge.solvedWrongCount   = KnowledgeMergeUtils.wrongCount(this.solvedWrongCount, otherVocabularyKnowledge.solvedWrongCount);
        otherVocabularyKnowledge.displayTime   = KnowledgeMergeUtils.displayTime(this.displayTime, otherVocabularyKnowledge.displayTime);

        otherVocabularyKnowledge.firstTimeSeen   = KnowledgeMergeUtils.firstTimeSeen(this.firstTimeSeen, otherVocabularyKnowledge.firstTimeSeen);

        otherVocabularyKnowledge.firstTimeSolved   = KnowledgeMergeUtils.firstTimeSolved(this.firstTimeSolved, otherVocabularyKnowledge.firstTimeSolved);


        // Both totals are taken after the target's correct and wrong counts were overwritten
        // above, so otherTotalSolves is already the merged count.
        int thisTotalSolves = (this.solvedCorrectCount + this.solvedWrongCount);
        int otherTotalSolves = (otherVocabularyKnowledge.solvedCorrectCount + otherVocabularyKnowledge.solvedWrongCount);
        otherVocabularyKnowledge.averageSolveTime   = KnowledgeMergeUtils.averageSolveTime(this.averageSolveTime, otherVocabularyKnowledge.averageSolveTime, thisTotalSolves, otherTotalSolves);

        otherVocabularyKnowledge.learnedSince   = KnowledgeMergeUtils.learnedSince(this.learnedSince, otherVocabularyKnowledge.learnedSince);
        otherVocabularyKnowledge.totalTimeForLearning   = KnowledgeMergeUtils.totalTimeForLearning(this.totalTimeForLearning, otherVocabularyKnowledge.totalTimeForLearning);
        otherVocabularyKnowledge.timesSkipped   = KnowledgeMergeUtils.timesSkipped(this.timesSkipped, otherVocabularyKnowledge.timesSkipped);
        otherVocabularyKnowledge.timesPushed   = KnowledgeMergeUtils.timesPushed(this.timesPushed, otherVocabularyKnowledge.timesPushed);

        // Per-mode counters are merged one mode at a time through getSeenCount and setSeenCount,
        // separately from the merged total seenCount.
        for (PuzzleMode puzzleMode : PuzzleMode.getValidPuzzleModes()) {
            int thisValue = this.getSeenCount(puzzleMode);
            int otherValue = otherVocabularyKnowledge.getSeenCount(puzzleMode);

            int merged = KnowledgeMergeUtils.timesSeenMode(puzzleMode, thisValue, otherValue);
            otherVocabularyKnowledge.setSeenCount(puzzleMode, merged);
        }

        otherVocabularyKnowledge.checkpointsPassedFlags = KnowledgeMergeUtils.checkpointPassedFlags(this.checkpointsPassedFlags, otherVocabularyKnowledge.checkpointsPassedFlags);
        // Declined flags are merged after passed flags because this merge also receives the
        // target's already merged passed flags.
        otherVocabularyKnowledge.checkpointsDeclinedFlags = KnowledgeMergeUtils.checkpointDeclinedFlags(this.checkpointsDeclinedFlags, otherVocabularyKnowledge.checkpointsDeclinedFlags, otherVocabularyKnowledge.checkpointsPassedFlags);


        otherVocabularyKnowledge.knowledgeVersion = KnowledgeVersion.V2.getEnumId();

        // A long-term value still at exactly 1.0 is raised to a higher merged proficiency;
        // setLongTermProficiency accepts it because it is above 1.0.
        if (otherVocabularyKnowledge.longTermProficiency == 1d && otherVocabularyKnowledge.getProficiency() > 1d) {
            otherVocabularyKnowledge.setLongTermProficiency(otherVocabularyKnowledge.getProficiency());
        }
    }

    public void setKnowledgeVersion(KnowledgeVersion version) {
        // Stores only the enum id; toString maps it back through KnowledgeVersion.fromInt.
        this.knowledgeVersion = version.getEnumId();
    }
}
