/*
 * Holds one vocabulary item's learning record: total and per-mode seen counts, correct and wrong
 * solve counts, a signed streak, timestamps, two proficiency values, learning milestones and two
 * checkpoint bit sets. ORMLite stores it in the vocabulary_knowledge table and Jackson maps it to
 * JSON, where the key constants serve as both column and property names. Callers update it after
 * each puzzle through the increment and adjust methods. fixTimestamps and fixCounts repair
 * inconsistent values and stamp the device update time, and verifyObject checks ranges and
 * relations through VerifyBuilder. mergeInto combines this instance into another field by field,
 * and ensureIntegrityForDbStore resolves the item reference before a store.
 */
package co.syvizo.alg;

import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.ConstantsNewlines;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.misc.UybStringBuilder;
import co.syvizo.a.time.TimeValueUtils;
import co.syvizo.a.util.BitFlagTool;
import co.syvizo.a.util.StringUtils;
import co.syvizo.a.util.verify.VerifyBuilder;
import co.syvizo.alg.enums.KnowledgeVersion;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.knowledge.KnowledgeDisplayTimeUpdater;
import co.syvizo.alg.knowledge.KnowledgeMergeUtils;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.data.CheckpointPassedFlags;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.Syncable;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Unknown JSON keys are skipped on read, so payloads that carry extra or retired keys still
 * deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "vocabulary_knowledge")
public class VocabularyKnowledge extends SequentialModelParent implements IntentPackable, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledge.class);

    /**
     * A total seen count of this value marks a word that was never shown; isNewWord compares
     * against it.
     */
    private static final int NO_KNOWLEDGE = 0;

    /**
     * Each key is both a database column name and a JSON property name, so renaming one changes
     * the stored schema and the wire format together.
     */
    public static final String KNOWLEDGE_VERSION = "knowledgeVersion";
    public static final String VOCABULARY_ITEM_ID = "itemId";
    public static final String FLOW = "flow";
    public static final String LAST_TIME_SEEN = "lastTimeSeen";
    public static final String LAST_TIME_SOLVED = "lastTimeSolved";
    public static final String SEEN_COUNT = "seenCount";
    public static final String SOLVED_COUNT = "solvedCount";
    public static final String SOLVED_IN_A_ROW_IN_TIME = "solvedInARowInTime";
    public static final String WRONG_COUNT = "wrongCount";
    public static final String DISPLAY_TIME = "displayTime";
    public static final String PROFICIENCY = "proficiency";
    public static final String LONG_TERM_PROFICIENCY = "longTermProficiency";
    public static final String FIRST_TIME_SEEN = "firstTimeSeen";
    public static final String FIRST_TIME_SOLVED = "firstTimeSolved";
    public static final String AVERAGE_SOLVE_TIME = "averageSolveTime";
    public static final String SOLVES_NEED_TO_LEARN = "solvesNeededForLearning";
    public static final String LEARNED_SINCE = "learnedSince";
    public static final String TOTAL_TIME_FOR_LEARNING = "totalTimeForLearning";
    public static final String TIME_SPENT = "timeSpent";
    public static final String TIMES_SKIPPED = "timesSkipped";
    public static final String TIMES_SEEN_ON_LOCK_SCREEN = "timesSeenLockscreen";
    public static final String TIMES_SEEN_ON_LOADING_SCREEN = "timesSeenLoadingscreen";
    public static final String TIMES_SEEN_ON_PRACTICE = "timesSeenPractice";
    public static final String TIMES_SEEN_ON_CHECKPOINT = "timesSeenCheckpoint";
    public static final String FLAG_CHECKPOINTS_PASSED = "checkpointsPassedFlags";
    public static final String FLAG_CHECKPOINTS_DECLINED = "checkpointsDeclinedFlags";

    /**
     * Retired keys are kept so that old columns and JSON fields still map onto the deprecated
     * fields below; DEFINITION_ID is private while the other three stay public.
     */
    @Deprecated
    private static final String DEFINITION_ID = "definitionId";
    @Deprecated
    public static final String KNOWLEDGE_INDEX = "knowledgeIndex";
    @Deprecated
    public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
    @Deprecated
    public static final String TARGET_LANGUAGE_ID = "targetLanguageId";

    // #########################################################################################

    public static final int VALUE_MAX = 100;

    /**
     * Mapped to JSON only, not to a column; the database column of the same name belongs to the
     * foreign vocabularyItem field. It holds the id when no item object is attached, and
     * ensureIntegrityForDbStore uses it to attach one.
     */
    @JsonProperty(VOCABULARY_ITEM_ID)
    private int vocabularyItemId;

    /**
     * Boxed, so it can be null; getKnowledgeVersion and toString pass it to
     * KnowledgeVersion.fromInt unchanged.
     */
    @DatabaseField(columnName = KNOWLEDGE_VERSION)
    @JsonProperty(KNOWLEDGE_VERSION)
    private Integer knowledgeVersion;

    /**
     * Signed streak: a positive value counts consecutive correct solves and a negative value
     * counts consecutive wrong solves; the adjustFlow methods reset it when the sign flips.
     */
    @DatabaseField(columnName = FLOW)
    @JsonProperty(FLOW)
    private int flow;

    /**
     * Epoch milliseconds, with 0 meaning unset; hasLastTimeSeen treats only positive values as
     * set.
     */
    @DatabaseField(columnName = LAST_TIME_SEEN)
    @JsonProperty(LAST_TIME_SEEN)
    private long lastTimeSeen;

    /**
     * Total over all modes; fixCounts raises it to at least the per-mode sum and to correct plus
     * wrong solves.
     */
    @DatabaseField(columnName = SEEN_COUNT)
    @JsonProperty(SEEN_COUNT)
    private int seenCount;

    /**
     * Together with solvedWrongCount this gives the solve total, which adjustAverageSolveTime uses
     * as the number of samples already averaged.
     */
    @DatabaseField(columnName = SOLVED_COUNT)
    @JsonProperty(SOLVED_COUNT)
    private int solvedCorrectCount;

    @DatabaseField(columnName = WRONG_COUNT)
    @JsonProperty(WRONG_COUNT)
    private int solvedWrongCount;

    /**
     * fixTimestamps clamps this to a fixed upper bound instead of clearing it.
     */
    @DatabaseField(columnName = DISPLAY_TIME)
    @JsonProperty(DISPLAY_TIME)
    private long displayTime;

    /**
     * Factories start this at 1.0, and calculateInitialProficiencies treats any value below 1.0 as
     * not yet initialized.
     */
    @DatabaseField(columnName = PROFICIENCY)
    @JsonProperty(PROFICIENCY)
    private double proficiency;

    @DatabaseField(columnName = LONG_TERM_PROFICIENCY)
    @JsonProperty(LONG_TERM_PROFICIENCY)
    private double longTermProficiency;

    /**
     * Adds a fixed value under "saveSoftwareVersion" to each JSON write. No field backs it, so on
     * read the key is dropped as an unknown property.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 770;
    }

    /**
     * Although deprecated, it is still read by fixTimestamps to estimate firstTimeSeen, and it is
     * also merged and verified.
     */
    @DatabaseField(columnName = LAST_TIME_SOLVED)
    @JsonProperty(LAST_TIME_SOLVED)
    @Deprecated
    private long lastTimeSolved;

    @DatabaseField(columnName = FIRST_TIME_SEEN)
    @JsonProperty(FIRST_TIME_SEEN)
    private long firstTimeSeen;

    @DatabaseField(columnName = FIRST_TIME_SOLVED)
    @JsonProperty(FIRST_TIME_SOLVED)
    private long firstTimeSolved;

    @DatabaseField(columnName = AVERAGE_SOLVE_TIME)
    @JsonProperty(AVERAGE_SOLVE_TIME)
    private long averageSolveTime;

    @DatabaseField(columnName = TOTAL_TIME_FOR_LEARNING)
    @JsonProperty(TOTAL_TIME_FOR_LEARNING)
    private long totalTimeForLearning;

    /**
     * Null until the long-term proficiency passed to adjustLearnedSinceValue first reaches 8.0;
     * fixTimestamps sets values below its lower bound back to null.
     */
    @DatabaseField(columnName = LEARNED_SINCE)
    @JsonProperty(LEARNED_SINCE)
    private Long learnedSince;

    /**
     * Running total that increaseTimeSpent adds to; adjustTotalTimeForLearning copies it into
     * totalTimeForLearning once.
     */
    @DatabaseField(columnName = TIME_SPENT)
    @JsonProperty(TIME_SPENT)
    private long timeSpent;

    @DatabaseField(columnName = TIMES_SKIPPED)
    @JsonProperty(TIMES_SKIPPED)
    private int timesSkipped;

    /**
     * resetSolvedInARowInTimeCount sets this to 0. fixCounts and verifyObject both require that it
     * not exceed solvedCorrectCount.
     */
    @DatabaseField(columnName = SOLVED_IN_A_ROW_IN_TIME)
    @JsonProperty(SOLVED_IN_A_ROW_IN_TIME)
    private int solvedInARowInTime;

    /**
     * Zero means not recorded yet; adjustSolvesNeededForLearning fills it only once.
     */
    @DatabaseField(columnName = SOLVES_NEED_TO_LEARN)
    @JsonProperty(SOLVES_NEED_TO_LEARN)
    private int solvesNeededForLearning;

    // -- Seen count per mode

    @DatabaseField(columnName = TIMES_SEEN_ON_LOCK_SCREEN)
    @JsonProperty(TIMES_SEEN_ON_LOCK_SCREEN)
    private int timesSeenLockscreen;

    /**
     * The four per-mode counters are reached through getSeenCount(mode), incSeenCount and
     * setSeenCount, and each maps exactly one PuzzleMode to one of these fields.
     */
    @DatabaseField(columnName = TIMES_SEEN_ON_LOADING_SCREEN)
    @JsonProperty(TIMES_SEEN_ON_LOADING_SCREEN)
    private int timesSeenLoadingscreen;

    @DatabaseField(columnName = TIMES_SEEN_ON_PRACTICE)
    @JsonProperty(TIMES_SEEN_ON_PRACTICE)
    private int timesSeenPractice;

    @DatabaseField(columnName = TIMES_SEEN_ON_CHECKPOINT)
    @JsonProperty(TIMES_SEEN_ON_CHECKPOINT)
    private int timesSeenCheckpoint;

    // -- Flags

    @DatabaseField(columnName = FLAG_CHECKPOINTS_PASSED)
    @JsonProperty(FLAG_CHECKPOINTS_PASSED)
    private int checkpointsPassedFlags;

    /**
     * Both flag sets are read and written through BitFlagTool using each flag's asInt value;
     * mergeInto merges the declined set after the passed set and hands it the merged passed set.
     */
    @DatabaseField(columnName = FLAG_CHECKPOINTS_DECLINED)
    @JsonProperty(FLAG_CHECKPOINTS_DECLINED)
    private int checkpointsDeclinedFlags;

    // -- OBJECT --

    @DatabaseField(canBeNull = false, columnName = VOCABULARY_ITEM_ID, foreign = true, unique = true)
    private VocabularyItem vocabularyItem;

    @DatabaseField(columnName = SOURCE_LANGUAGE_ID)
    @Deprecated
    private int sourceLanguageId;

    @DatabaseField(columnName = TARGET_LANGUAGE_ID)
    @Deprecated
    private int targetLanguageId;

    @DatabaseField(columnName = DEFINITION_ID)
    @Deprecated
    @JsonProperty(DEFINITION_ID)
    private int definitionId;

    /**
     * Old score that calculateInitialProficiencies divides by 100; only values above 0 trigger
     * conversion into a proficiency.
     */
    @Deprecated
    @DatabaseField(columnName = KNOWLEDGE_INDEX)
    @JsonProperty(KNOWLEDGE_INDEX)
    private int knowledgeIndex; //  as percentage

    /**
     * No-arg and private; code creates instances through the factories below, while ORMLite and
     * Jackson create them reflectively.
     */
    private VocabularyKnowledge() {
    }

    // #########################################################################################
    // # Factory
    // #########################################################################################

    public static VocabularyKnowledge createForItem(VocabularyItem vocabularyItem) {
        // Both proficiencies start at 1.0, so calculateInitialProficiencies leaves the object
        // unchanged. Counters and timestamps stay 0, and vocabularyItemId stays 0, so
        // getVocabularyItemId reads the id from the attached item.
        VocabularyKnowledge vocabularyKnowledge = new VocabularyKnowledge();
        vocabularyKnowledge.proficiency = 1.0;
        vocabularyKnowledge.longTermProficiency = 1.0;
        vocabularyKnowledge.vocabularyItem = vocabularyItem;
        vocabularyKnowledge.knowledgeVersion = KnowledgeVersion.V2.getValue(); // We create this V2

        return vocabularyKnowledge;
    }

    public static VocabularyKnowledge createForTest(VocabularyItem vocabularyItem) {
        // Sets up the object the same way createForItem does.
        VocabularyKnowledge vocabularyKnowledge = new VocabularyKnowledge();
        vocabularyKnowledge.proficiency = 1.0;
        vocabularyKnowledge.longTermProficiency = 1.0;
        vocabularyKnowledge.vocabularyItem = vocabularyItem;
        vocabularyKnowledge.knowledgeVersion = KnowledgeVersion.V2.getValue(); // We create this V2

        return vocabularyKnowledge;
    }

    // #########################################################################################
    // # Access
    // #########################################################################################

    public int getFlow() {
        return flow;
    }

    public boolean isNewWord() {
        // Looks only at the total seenCount; per-mode counters are not consulted, so a record with
        // only per-mode counts set still reads as new.
        return getSeenCount() == NO_KNOWLEDGE;
    }

    public boolean hasLastTimeSeen() {
        return lastTimeSeen > 0;
    }

    public long getLastTimeSeen() {
        return lastTimeSeen;
    }

    public void setLastTimeSeen(long lastTimeSeen) {
        this.lastTimeSeen = lastTimeSeen;
    }

    public boolean hasLastTimeSolved() {
        return lastTimeSolved > 0;
    }

    public long getLastTimeSolved() {
        return lastTimeSolved;
    }

    public void setLastTimeSolved(long lastTimeSolved) {
        this.lastTimeSolved = lastTimeSolved;
    }

    public boolean hasNoFirstTimeSeen() {
        // Only exactly 0 counts as unset here, whereas hasLastTimeSeen requires a positive value.
        return firstTimeSeen == 0;
    }

    public long getFirstTimeSeen() {
        return firstTimeSeen;
    }

    public void setFirstTimeSeen(long firstTimeSeen) {
        this.firstTimeSeen = firstTimeSeen;
    }

    public boolean hasNoFirstTimeSolved() {
        return firstTimeSolved == 0;
    }

    public long getFirstTimeSolved() {
        return firstTimeSolved;
    }

    public void setFirstTimeSolved(long timestamp) {
        this.firstTimeSolved = timestamp;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    @Nullable
    public Long tryGetLearnedSince() {
        // Null means the word was never marked learned or its value was cleared by fixTimestamps.
        return this.learnedSince;
    }

    /**
     * Clears or corrects implausible timestamps and marks this object as updated
     * if anything was changed.
     */
    public void fixTimestamps() {

        // Steps run in a fixed order. First, values below the lower bound are cleared. Next, a
        // missing firstTimeSeen is estimated from the fields that remain. Finally, firstTimeSolved
        // is aligned with firstTimeSeen, so that step also sees the estimate.
        boolean didFix = false;

        // Any nonzero value below the fixed lower bound is reset to 0, the unset marker; the whole
        // object is logged through toString.
        if (this.firstTimeSeen != 0L && this.firstTimeSeen < 946749438000L) {
            LOG.w("Clearing firstTimeSeen, value to low: " + TimeValueUtils.createShortDateTimeString(this.firstTimeSeen));
            LOG.w("" + this);
            this.firstTimeSeen = 0l;
            didFix = true;
        }

        if (this.firstTimeSolved != 0L && this.firstTimeSolved < 946749438000L) {
            LOG.w("Clearing firstTimeSolved, value to low: " + TimeValueUtils.createShortDateTimeString(this.firstTimeSolved));
            LOG.w("" + this);
            this.firstTimeSolved = 0l;
            didFix = true;
        }

        if (this.lastTimeSeen != 0L && this.lastTimeSeen < 946749438000L) {
            LOG.w("Clearing lastTimeSeen, value to low: " + TimeValueUtils.createShortDateTimeString(this.lastTimeSeen));
            LOG.w("" + this);
            this.lastTimeSeen = 0l;
            didFix = true;
        }

        // learnedSince uses null as its unset marker, so it is cleared to null rather than to 0.
        if (this.learnedSince != null && this.learnedSince < 946749438000L) {
            LOG.w("Clearing learnedSince, value to low: " + TimeValueUtils.createShortDateTimeString(this.learnedSince));
            LOG.w("" + this);
            this.learnedSince = null;
            didFix = true;
        }

        // Takes the earlier of lastTimeSeen and a nonzero lastTimeSolved. For example, with
        // lastTimeSeen at T+5000 and lastTimeSolved at T, the estimate is T; if lastTimeSolved is
        // 0, lastTimeSeen is used.
        if (this.firstTimeSeen == 0) {
            long firstTimeSeenApprox = this.lastTimeSeen;
            if (lastTimeSolved != 0 && lastTimeSolved < firstTimeSeenApprox) {
                firstTimeSeenApprox = lastTimeSolved;
            }

            // The estimate is accepted only if it is strictly above the same lower bound, so
            // nothing changes when both sources are 0. lastTimeSolved is never cleared above,
            // which is why this check is needed.
            if(firstTimeSeenApprox > 946749438000L) {
                LOG.w("fix firstTimeSeen, setting to " + TimeValueUtils.createShortDateTimeString(firstTimeSeenApprox) + " in " + getVocabularyItemId());
                LOG.w("Before " + this.toString());
                this.firstTimeSeen = firstTimeSeenApprox;
                LOG.w("After " + this.toString());
                didFix = true;
            }
        }

        // Unlike the lower-bound checks, this caps the value and writes no log.
        if (this.displayTime > 4102444800000L) {
            didFix = true;
            this.displayTime = 4102444800000L;
        }

        // If the word was seen at S but solved at S−10, firstTimeSolved becomes S. A
        // firstTimeSolved of 0 stays unset.
        if (this.firstTimeSolved > 0 && this.firstTimeSolved < this.firstTimeSeen) {
            this.firstTimeSolved = this.firstTimeSeen;
            LOG.w("fixed firstTimeSolved, set to firstTimeSeen, which was: " + TimeValueUtils.createShortDateTimeString(this.firstTimeSeen));
            LOG.w("" + this);
            didFix = true;
        }


        // The update stamp changes only when some field was actually altered.
        if (didFix == true) {
            this.setUpdatedAt_device(System.currentTimeMillis());
        }



    }

    public long getAverageSolveTime() {
        return averageSolveTime;
    }

    public long getTotalTimeForLearning() {
        return totalTimeForLearning;
    }

    // #########################################################################################
    // # Mutation
    // #########################################################################################

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void increaseTimeSpent(int additionalTime) {
        // The int is widened to long before adding; a negative argument lowers the total.
        this.timeSpent += additionalTime;
    }

    public int getSolvedCorrectlyCount() {
        return solvedCorrectCount;
    }

    public void increaseTimesSkipped() {
        timesSkipped++;
    }

    public int getTimesSkipped() {
        return timesSkipped;
    }

    public int getSolvesNeededForLearning() {
        return solvesNeededForLearning;
    }

    private int getTotalSeenCount() {
        // Sums the four per-mode counters over PuzzleMode.getValidPuzzleModes; fixCounts compares
        // the result with seenCount.
        int sum = 0;
        for (PuzzleMode mode : PuzzleMode.getValidPuzzleModes()) {
            sum += getSeenCount(mode);
        }
        return sum;
    }



    public int getSeenCount(PuzzleMode mode) {
        int count;
        // A switch on a null mode throws NullPointerException, and any mode without a counter
        // reaches the default and throws IllegalArgumentException.
        switch (mode) {
            case LOCK_SCREEN: count = timesSeenLockscreen; break;
            case LOADING_SCREEN: count = timesSeenLoadingscreen; break;
            case PRACTICE: count = timesSeenPractice; break;
            case CHECK_POINT: count = timesSeenCheckpoint; break;
            default: throw new IllegalArgumentException("Did you forget to add a puzzleMode? No mapping for: " + mode.name());
        }
        return count;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public void incSeenCount(PuzzleMode mode) {
        // The total is incremented before the switch, so a mode without a counter throws only
        // after seenCount has already grown.
        seenCount++;
        switch (mode) {
            case LOCK_SCREEN: timesSeenLockscreen++; break;
            case LOADING_SCREEN: timesSeenLoadingscreen++;  break;
            case PRACTICE: timesSeenPractice++; break;
            case CHECK_POINT: timesSeenCheckpoint++; break;
            default: throw new IllegalArgumentException("Did you forget to add a puzzleMode? No mapping for: " + mode.name());
        }
    }

    public void setSeenCount(PuzzleMode mode, int countSeen) {
        // Only the mode counter is written; seenCount is left as it is until fixCounts raises it
        // to the per-mode sum.
        switch (mode) {
            case LOCK_SCREEN: timesSeenLockscreen = countSeen; break;
            case LOADING_SCREEN: timesSeenLoadingscreen = countSeen;  break;
            case PRACTICE: timesSeenPractice = countSeen; break;
            case CHECK_POINT: timesSeenCheckpoint = countSeen; break;
            default: throw new IllegalArgumentException("Did you forget to add a puzzleMode? No mapping for: " + mode.name());
        }
    }

    public void increaseSolvedCorrectlyCount() {
        this.solvedCorrectCount++;
    }

    public void increaseSolvedInARowInTimeCount() {
        this.solvedInARowInTime++;
    }

    public void increaseWrongCount() {
        this.solvedWrongCount++;
    }

    public void resetSolvedInARowInTimeCount() {
        this.solvedInARowInTime = 0;
    }

    public void fixCounts() {

        // Each repair only raises values. Example: per-mode counts 3 and 2 with seenCount 4 give
        // seenCount 5. A streak of 6 over 4 correct gives 6 correct. Then 6 correct plus 1 wrong
        // is 7, which is more than 5, so seenCount becomes 7.
        boolean didFix = false;

        int seenCountNew = getTotalSeenCount();
        if (seenCountNew > seenCount) {
            this.seenCount = seenCountNew;
            LOG.w("Adjusted seenCount for " + this);
            didFix = true;
        }


        // The log prints the two values before the assignment, then solvedCorrectCount is raised
        // to the streak.
        if (solvedInARowInTime > solvedCorrectCount) {
            LOG.w("Adjusted solvedCorrectCount using solvedCorrectCount from " + solvedInARowInTime + " to " + solvedCorrectCount + " for " + this);
            this.solvedCorrectCount = solvedInARowInTime;
            didFix = true;
        }

        // Runs after the correct-count repair, so a correct count just raised by the streak is
        // included in the total.
        if (solvedCorrectCount + solvedWrongCount > seenCount) {
            this.seenCount = solvedCorrectCount + solvedWrongCount;
            didFix = true;
        }

        if (didFix) {
            this.setUpdatedAt_device(System.currentTimeMillis());
        }

    }

    /**
     * Clears the total with the mode counters so that seenCount is not left below their sum. Solve
     * counts are untouched, so correct plus wrong may exceed seenCount until fixCounts runs.
     */
    public void resetSeenCountForAllModes() {
        this.timesSeenLockscreen = 0;
        this.timesSeenLoadingscreen = 0;
        this.timesSeenPractice = 0;
        this.timesSeenCheckpoint = 0;
        this.seenCount = 0; // Set general counter as well
    }

    public double getProficiency() {
        return proficiency;
    }

    public double getLongTermProficiency() {
        return longTermProficiency;
    }

    public void setProficiency(double proficiency) {
        this.proficiency = proficiency;
    }

    public void setLongTermProficiency(double longTermProficiency) {
        this.longTermProficiency = longTermProficiency;
    }

    public void adjustFlowForCorrectSolve() {
        // A wrong-solve streak first resets to 0 before counting: −3 becomes 1, 0 becomes 1 and 2
        // becomes 3.
        int flow = getFlow();
        if (flow < 0) {
            this.flow = 0;
        }

        this.flow++;
    }

    public void adjustFlowForWrongSolve() {
        // Mirror of the correct case: 4 becomes −1, 0 becomes −1 and −2 becomes −3.
        int flow = getFlow();
        if (flow > 0) {
            this.flow = 0;
        }

        this.flow--;
    }

    @JsonProperty(VOCABULARY_ITEM_ID)
    public int getVocabularyItemId() {
        // Prefers the attached item's id and falls back to the JSON-set id, which is 0 when
        // neither is present.
        return vocabularyItem != null ? vocabularyItem.getId() : vocabularyItemId;
    }

    public void setVocabularyItemObject(VocabularyItem item) {
        // Writes both the id and the object so they agree; a null item throws here.
        this.vocabularyItemId = item.getId();
        this.vocabularyItem = item;
    }

    public boolean ensureIntegrityForDbStore() {
        // Returns false only when neither an id nor an item is present. With an id but no object,
        // the item is looked up by id, or a virtual item is built from the id when none exists.
        // That virtual item is assigned directly, so vocabularyItemId keeps its value.
        boolean isValid = true;

        if (vocabularyItemId != 0) {
            if (vocabularyItem == null) {

                if (VocabularyItemDao.hasItem(vocabularyItemId)) {
                    setVocabularyItemObject(VocabularyItemDao.findItemById(vocabularyItemId));
                } else {
                    vocabularyItem = VocabularyItem.virtualForKnowledgeDownSync(vocabularyItemId);
                }
            }
        } else {
            if (vocabularyItem == null) {
                isValid = false;
            }
        }

        return isValid;
    }

    public boolean isSet(CheckpointPassedFlags flag) {
        // Each flag tests, sets or clears its own bit in the matching int through BitFlagTool.
        return BitFlagTool.isSet(checkpointsPassedFlags, flag.asInt());
    }

    public boolean isSet(CheckpointDeclinedFlags flag) {
        return BitFlagTool.isSet(checkpointsDeclinedFlags, flag.asInt());
    }

    public void clear(CheckpointPassedFlags flag) {
        checkpointsPassedFlags = BitFlagTool.clear(checkpointsPassedFlags, flag.asInt());
    }

    public void set(CheckpointPassedFlags flag) {
        checkpointsPassedFlags = BitFlagTool.set(checkpointsPassedFlags, flag.asInt());
    }

    public void clear(CheckpointDeclinedFlags flag) {
        checkpointsDeclinedFlags = BitFlagTool.clear(checkpointsDeclinedFlags, flag.asInt());
    }

    public void set(CheckpointDeclinedFlags flag) {
        checkpointsDeclinedFlags = BitFlagTool.set(checkpointsDeclinedFlags, flag.asInt());
    }

    public void adjustAverageSolveTime(int duration) {
        // Incremental mean that treats correct plus wrong as the number of samples already
        // averaged, so the solve must not be counted yet. Example: an average of 1000 over 3
        // solves plus a duration of 2000 gives (3000+2000)/4 = 1250. Long division truncates.
        this.averageSolveTime = (averageSolveTime * (solvedCorrectCount + solvedWrongCount) + duration) / (solvedCorrectCount + solvedWrongCount + 1);
    }

    public void adjustSolvesNeededForLearning(double longTermProficiency) {
        // Uses the passed value, not the field. It records the solve total the first time the
        // threshold is reached, and 0 marks "not yet recorded".
        if (longTermProficiency >= 8.0 && solvesNeededForLearning == 0) {
            this.solvesNeededForLearning = solvedCorrectCount + solvedWrongCount;
        }
    }

    public void adjustLearnedSinceValue(double longTermProficiency) {
        // The null check makes this a one-time stamp with the current wall-clock time.
        if (longTermProficiency >= 8.0 && learnedSince == null) {
            this.learnedSince = System.currentTimeMillis();
        }
    }

    public void adjustTotalTimeForLearning(double longTermProficiency) {
        // Copies timeSpent once; a later call keeps the first snapshot unless it was 0.
        if (longTermProficiency >= 8.0 && totalTimeForLearning == 0) {
            this.totalTimeForLearning = timeSpent;
        }
    }

    public void calculateInitialProficiencies() throws SQLException {

        // Runs only when proficiency is below 1.0, so objects made by the factories or already
        // converted are skipped.
        if (getProficiency() < 1.0) {//no proficiency as of yet (1.0 is minimum in V2)

            if (knowledgeIndex > 0) {//this word has an old knowledge index
                LOG.d("#NAA# KI is " + knowledgeIndex + ", so convert into r!");
                //get prior counts
                int correct_prior = solvedCorrectCount;
                int incorrect_prior = solvedWrongCount;
                LOG.d("#NAA# prior correct = " + correct_prior);
                LOG.d("#NAA# prior incorrect = " + incorrect_prior);
                //convert the old knowledge index into a starting value
                //100 -> 1+N_C | 0 -> (1+N_C)^{beta^N_I} | KI -> (1+N_C)^{KI+(1-KI)beta^N_I}
                double ki = (((double) knowledgeIndex) / 100.0);
                proficiency =
                        (Math.pow(
                                (1.0f + (1.0F * correct_prior)),
                                (ki + ((1.0 - ki) * Math.pow(
                                        ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT,
                                        incorrect_prior
                                )))
                        ));

                // The long-term value starts equal to the converted proficiency.
                longTermProficiency = proficiency;
                //globally multiplies the r into prior proficiency
                double globalProficiency =
                        ProxyPreferences.getPreferenceDouble(
                                APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, 0.0);
                // Adds ln(proficiency) to a shared app preference, so each conversion changes
                // global state. For example, a proficiency of 4 raises it by about 1.386.
                globalProficiency += Math.log(proficiency);
                ProxyPreferences.setPreferenceDouble(
                        APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);
                LOG.d("#NAA# r = " + proficiency + ", new R = " + globalProficiency);
                // The display time is updated only for words with both a seen count and spent
                // time, and it uses the global value just written.
                if (seenCount > 0 && timeSpent > 0L) {
                    //if we've solved this word before, calculate an approximate d
                    KnowledgeDisplayTimeUpdater.Factory.forVocab()
                            .updateDisplayTimeOf(this, globalProficiency);
                }
            } else {//no old knowledge index
                LOG.d("#NAA# KI is " + knowledgeIndex + ", so init r with 1");
                // This branch sets only proficiency; the long-term value is filled by the check
                // after the outer block.
                proficiency = 1.0;
            }

        }
        // Runs even when the outer block was skipped, so any long-term value below 1.0 is raised
        // to the current proficiency.
        if (getLongTermProficiency() < 1.0) {//init lt_r with r
            longTermProficiency = proficiency;
        }

    }

    // ====================================================
    //   KnowledgeVersion + Merge
    // ====================================================

    public void setKnowledgeVersion(KnowledgeVersion version) {
        knowledgeVersion = version.getValue();
    }

    public KnowledgeVersion getKnowledgeVersion() {
        return KnowledgeVersion.fromInt(knowledgeVersion);
    }

    /**
     * Apply all properties of this instance to the other instance
     */
    public void mergeInto(VocabularyKnowledge intoClient) {

        // This instance's values are combined into intoClient field by field through
        // KnowledgeMergeUtils, and intoClient's update time is stamped first even if nothing
        // changes. longTermProficiency, solvedInARowInTime and solvesNeededForLearning are not
        // touched here.
        intoClient.setUpdatedAt_device(System.currentTimeMillis());

        intoClient.flow = KnowledgeMergeUtils.flow(flow, intoClient.flow);
        intoClient.proficiency = KnowledgeMergeUtils.proficiency(proficiency, intoClient.proficiency);
        intoClient.lastTimeSeen = KnowledgeMergeUtils.lastTimeSeen(lastTimeSeen, intoClient.lastTimeSeen);
        intoClient.lastTimeSolved = KnowledgeMergeUtils.lastTimeSolved(lastTimeSolved, intoClient.lastTimeSolved);
        intoClient.seenCount = KnowledgeMergeUtils.seenCount(seenCount, intoClient.seenCount);
        intoClient.solvedCorrectCount = KnowledgeMergeUtils.solvedCorrectCount(solvedCorrectCount, intoClient.solvedCorrectCount);
        intoClient.timeSpent = KnowledgeMergeUtils.timeSpent(timeSpent, intoClient.timeSpent);
        intoClient.solvedWrongCount = KnowledgeMergeUtils.wrongCount(solvedWrongCount, intoClient.solvedWrongCount);
        intoClient.displayTime = KnowledgeMergeUtils.displayTime(displayTime, intoClient.displayTime);
        intoClient.firstTimeSeen = KnowledgeMergeUtils.firstTimeSeen(firstTimeSeen, intoClient.firstTimeSeen);
        intoClient.firstTimeSolved = KnowledgeMergeUtils.firstTimeSolved(firstTimeSolved, intoClient.firstTimeSolved);

        int totalSolvedCountServer = solvedCorrectCount + solvedWrongCount;
        // Read after intoClient's correct and wrong counts were overwritten by the merge above, so
        // this is the merged total rather than the original one.
        int totalSolvedCountClient = intoClient.solvedCorrectCount + intoClient.solvedWrongCount;
        intoClient.averageSolveTime = KnowledgeMergeUtils.averageSolveTime(averageSolveTime, intoClient.averageSolveTime, totalSolvedCountServer, totalSolvedCountClient);

        intoClient.learnedSince = KnowledgeMergeUtils.learnedSince(learnedSince, intoClient.learnedSince);
        intoClient.totalTimeForLearning = KnowledgeMergeUtils.totalTimeForLearning(totalTimeForLearning, intoClient.totalTimeForLearning);

        intoClient.timesSkipped = KnowledgeMergeUtils.timesSkipped(timesSkipped, intoClient.timesSkipped);

        for (PuzzleMode mode : PuzzleMode.getValidPuzzleModes()) {
            intoClient.setSeenCount(mode, KnowledgeMergeUtils.timesSeenMode(mode, getSeenCount(mode), intoClient.getSeenCount(mode)));
        }

        intoClient.checkpointsPassedFlags = KnowledgeMergeUtils.checkpointPassedFlags(checkpointsPassedFlags, intoClient.checkpointsPassedFlags);
        // Placed after the passed flags merge so the declined merge receives the already merged
        // passed set.
        intoClient.checkpointsDeclinedFlags = KnowledgeMergeUtils.checkpointDeclinedFlags(checkpointsDeclinedFlags, intoClient.checkpointsDeclinedFlags, intoClient.checkpointsPassedFlags);

        intoClient.knowledgeVersion = KnowledgeVersion.V2.getValue(); // Merge is only done into V2
    }

    // #########################################################################################
    // # Verify
    // #########################################################################################

    private boolean hasAnyTimestampWhichMeansSeen() {
        // Any of these being positive implies the word was shown, which changes how verifyObject
        // checks firstTimeSeen.
        return firstTimeSeen > 0 || firstTimeSolved > 0 || lastTimeSolved > 0;
    }

    @Override
    public void verifyObject() {
        // Checks are collected into VerifyBuilder and run together by execute at the end.
        VerifyBuilder v = VerifyBuilder.create(LOG, this);

        // -- Foreign --
        if (vocabularyItem == null) {
            v.appendIfZero("itemId", vocabularyItemId);
        }

        // -- Logic --
        boolean canBeZero = false;

        // A proficiency of zero is tolerated only for a word with no lastTimeSeen.
        if (this.lastTimeSeen == 0L) {
            canBeZero = true;
        }

        // -- Time / Timestamps --
        v.appendTimestampIfInvalid("displayTime", displayTime, true);
        v.appendIfNoDuration(AVERAGE_SOLVE_TIME, averageSolveTime);
        v.appendCheckpointFlagIfInvalid(FLAG_CHECKPOINTS_DECLINED, checkpointsDeclinedFlags);
        v.appendCheckpointFlagIfInvalid(FLAG_CHECKPOINTS_PASSED, checkpointsPassedFlags);

        // The last argument is false when a seen-implying timestamp exists and true otherwise.
        if (hasAnyTimestampWhichMeansSeen()) {
            v.appendTimestampIfInvalid(FIRST_TIME_SEEN, firstTimeSeen, false);
        } else {
            v.appendTimestampIfInvalid(FIRST_TIME_SEEN, firstTimeSeen, true);
        }

        v.appendTimestampIfInvalid(FIRST_TIME_SOLVED, firstTimeSolved, true);
        v.appendTimestampIfInvalid(LAST_TIME_SEEN, lastTimeSeen, true);
        v.appendTimestampIfInvalid(LAST_TIME_SOLVED, lastTimeSolved, true);
        if (this.learnedSince != null) {
            v.appendTimestampIfInvalid(LEARNED_SINCE, learnedSince, true);
        }

        // -- Proficiency --
        v.appendProficiencyIfInvalid(LONG_TERM_PROFICIENCY, longTermProficiency, canBeZero);
        v.appendProficiencyIfInvalid(PROFICIENCY, proficiency, canBeZero);

        // -- Negativs --
        v.appendIfNegative(SEEN_COUNT, seenCount);
        v.appendIfNegative(SOLVED_COUNT, solvedCorrectCount);
        v.appendIfNegative(SOLVED_IN_A_ROW_IN_TIME, solvedInARowInTime);
        v.appendIfNegative(SOLVES_NEED_TO_LEARN, solvesNeededForLearning);
        v.appendIfNegative(TIME_SPENT, timeSpent);
        v.appendIfNegative(TIMES_SEEN_ON_CHECKPOINT, this.timesSeenCheckpoint);
        v.appendIfNegative(TIMES_SEEN_ON_LOADING_SCREEN, this.timesSeenLoadingscreen);
        v.appendIfNegative(TIMES_SEEN_ON_LOCK_SCREEN, this.timesSeenLockscreen);
        v.appendIfNegative(TIMES_SEEN_ON_PRACTICE, this.timesSeenPractice);
        v.appendIfNegative(TIMES_SKIPPED, timesSkipped);
        v.appendIfNegative(WRONG_COUNT, solvedWrongCount);

        // -- Relations/Equals --
        if (firstTimeSolved > 0) {
            v.appendTimestampIfLeftLater(FIRST_TIME_SEEN, firstTimeSeen, FIRST_TIME_SOLVED, firstTimeSolved);
        }

        // Solves needed to learn must not exceed correct plus wrong, and each per-mode, skip and
        // wrong count must not exceed seenCount.
        int totalSolves = solvedCorrectCount + solvedWrongCount;
        v.appendIfLeftGreater(SOLVES_NEED_TO_LEARN, solvesNeededForLearning, SOLVED_COUNT, totalSolves);
        v.appendIfLeftGreater(SOLVED_IN_A_ROW_IN_TIME, solvedInARowInTime, SOLVED_COUNT, solvedCorrectCount);
        v.appendIfLeftGreater(TIMES_SEEN_ON_CHECKPOINT, timesSeenCheckpoint, SEEN_COUNT, seenCount);
        v.appendIfLeftGreater(TIMES_SEEN_ON_LOADING_SCREEN, timesSeenLoadingscreen, SEEN_COUNT, seenCount);
        v.appendIfLeftGreater(TIMES_SEEN_ON_LOCK_SCREEN, timesSeenLockscreen, SEEN_COUNT, seenCount);
        v.appendIfLeftGreater(TIMES_SEEN_ON_PRACTICE, timesSeenPractice, SEEN_COUNT, seenCount);
        v.appendIfLeftGreater(TIMES_SKIPPED, timesSkipped, SEEN_COUNT, seenCount);
        v.appendIfLeftGreater(WRONG_COUNT, solvedWrongCount, SEEN_COUNT, seenCount);

        v.appendIfNegative(TOTAL_TIME_FOR_LEARNING, totalTimeForLearning);
        v.appendIfLeftGreaterDuration(TOTAL_TIME_FOR_LEARNING, totalTimeForLearning, TIME_SPENT, timeSpent);

        String totalTimeSeenHelper = StringUtils.concatenateWithPlus(TIMES_SEEN_ON_CHECKPOINT, TIMES_SEEN_ON_LOADING_SCREEN,
                TIMES_SEEN_ON_LOCK_SCREEN, TIMES_SEEN_ON_PRACTICE);
        // Summed as long and cast to int; seenCount must be at least this sum, which matches what
        // fixCounts enforces.
        long totalTimesSeen = timesSeenCheckpoint + timesSeenLoadingscreen + timesSeenLockscreen + timesSeenPractice;
        v.appendIfLeftSmaller(SEEN_COUNT, seenCount, totalTimeSeenHelper, (int) totalTimesSeen);

        String totalSolveHelper = StringUtils.concatenate(AVERAGE_SOLVE_TIME, " x ", SOLVED_COUNT);
        // The average times the solve total must not exceed timeSpent. For example, an average of
        // 1250 over 4 solves needs at least 5000 spent.
        long totalSolveCalculated = averageSolveTime * totalSolves;

        v.appendIfLeftGreaterDuration(totalSolveHelper, totalSolveCalculated, TIME_SPENT, timeSpent);

        // learned
        if (this.learnedSince != null && (longTermProficiency >= 8.0 || this.learnedSince >= 0L)) {
            v.appendTimestampIfInvalid(LEARNED_SINCE, this.learnedSince, false);
            v.appendIfNegative(TOTAL_TIME_FOR_LEARNING, totalTimeForLearning);
            v.appendIfNegative(SOLVES_NEED_TO_LEARN, solvesNeededForLearning);
        }

        v.execute();
    }

    // #########################################################################################
    // # String repr.
    // #########################################################################################

    public String getShortLogString() {
        // A short form that holds only the item id.
        StringBuilder builder = new StringBuilder();

        builder.append("VocabularyKnowledge{ ");
        builder.append("vocItemId=").append(getVocabularyItemId());
        builder.append(" }");

        return builder.toString();
    }

    @Override
    public String toString() {
        // The line layout comes from a newline configuration constant. Most labels reuse the JSON
        // keys, while the two solve counts use their field names instead.
        UybStringBuilder sb = UybStringBuilder.forNewlineConfig(ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge);
        sb.append("VocabularyKnowledge{");

        sb.append("vocabularyItemId=").append(getVocabularyItemId());
        sb.append(KNOWLEDGE_VERSION + "=").append(KnowledgeVersion.fromInt(knowledgeVersion));
        sb.append(FLOW + "=").append(flow);
        sb.append(LAST_TIME_SEEN + "=").append(lastTimeSeen);
        sb.append(LAST_TIME_SOLVED + "=").append(lastTimeSolved);
        sb.append(SEEN_COUNT + "=").append(seenCount);
        sb.append("solvedCorrectCount=").append(solvedCorrectCount);
        sb.append(SOLVED_IN_A_ROW_IN_TIME + "=").append(solvedInARowInTime);
        sb.append(TIME_SPENT + "=").append(timeSpent);
        sb.append("solvedWrongCount=").append(solvedWrongCount);
        sb.append(DISPLAY_TIME + "=").append(displayTime);
        sb.append(PROFICIENCY + "=").append(proficiency);
        sb.append(LONG_TERM_PROFICIENCY + "=").append(longTermProficiency);
        sb.append(FIRST_TIME_SEEN + "=").append(firstTimeSeen);
        sb.append(FIRST_TIME_SOLVED + "=").append(firstTimeSolved);
        sb.append(AVERAGE_SOLVE_TIME + "=").append(averageSolveTime);
        sb.append(SOLVES_NEED_TO_LEARN + "=").append(solvesNeededForLearning);
        sb.append(LEARNED_SINCE + "=").append(learnedSince);
        sb.append(TOTAL_TIME_FOR_LEARNING + "=").append(totalTimeForLearning);
        sb.append(TIMES_SKIPPED + "=").append(timesSkipped);

        sb.append(TIMES_SEEN_ON_LOCK_SCREEN + "=").append(timesSeenLockscreen);
        sb.append(TIMES_SEEN_ON_LOADING_SCREEN + "=").append(timesSeenLoadingscreen);
        sb.append(TIMES_SEEN_ON_PRACTICE + "=").append(timesSeenPractice);
        sb.append(TIMES_SEEN_ON_CHECKPOINT + "=").append(timesSeenCheckpoint);
        sb.append(FLAG_CHECKPOINTS_PASSED + "=").append(checkpointsPassedFlags);
        sb.append(FLAG_CHECKPOINTS_DECLINED + "=").append(checkpointsDeclinedFlags);

        sb.append('}');
        return sb.toString();
    }

    // #########################################################################################
    // # IntentPackable
    // #########################################################################################

    /**
     * Recovers the IntentPackable of this class from an intent
     *
     * @param intent The intent to extract from
     * @return The object or Null on Error
     */
    public static VocabularyKnowledge tryExtractFrom(Intent intent) {
        // Jackson extraction is wrapped in a TolerantFactory, so on error the caller gets null as
        // the Javadoc says rather than an exception.
        return new IntentPackable.TolerantFactory<VocabularyKnowledge>() {
            @Override
            public VocabularyKnowledge tryExtractFrom(Intent intent) {
                return IntentPackable.JacksonIntentPackableHelper.tryExtractFrom(intent, VocabularyKnowledge.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * Pack this into an intent
     *
     * @param intent The intent to pack into
     */
    @Override
    public Intent putInto(Intent intent) {
        // Uses the same Jackson mapping as JSON sync, so the item travels as its id through
        // getVocabularyItemId.
        return IntentPackable.JacksonIntentPackableHelper.putInto(intent, this);
    }
}
