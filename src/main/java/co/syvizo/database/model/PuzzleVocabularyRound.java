/*
 * Represents one multiple-choice vocabulary puzzle round that is stored as an ORMLite row, mapped
 * to JSON through Jackson annotations and passed between Android components as a Parcelable. A
 * round holds one solution item and up to four option slots. Each slot keeps a persisted id and
 * proficiency plus an in-memory VocabularyOption, and setOption fills all three, marking the slot
 * whose option id is 0 as the solution by storing -1. setKnowledge snapshots the learner's current
 * knowledge of the solution into the start values, while end values arrive through their setters.
 * Before syncing, executePreSyncValidation clamps out-of-range values and writes the corrected row
 * back through the DAO.
 */
package co.syvizo.database.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.constants.ConstantsQuality;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.VocabularyItemDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.exceptions.NullVocabItemArgumentException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.ItemNullException;
import co.syvizo.exceptions.ItemWithNullLanguage;
import co.syvizo.exceptions.NoItemForIdException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TIME;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.enums.REVIEW_SCREEN_ACTION;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;
import co.syvizo.modules.synchronization.SyncEntityType;
import co.syvizo.modules.synchronization.exceptions.RawApiValidationError;
import co.syvizo.modules.tts.data.TTSItem;
import co.syvizo.modules.tts.model.TTSArguments;
import co.syvizo.modules.tts.util.TTSArgumentHelper;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "puzzle_vocabulary_rounds")
@SuppressLint("UseSparseArrays")
public class PuzzleVocabularyRound extends PuzzleRound implements Parcelable {

    /**
     * Slot (1 to 4) that setOption last filled with the solution option, or 0 until then. It has
     * no column and is not parceled, so a round loaded from the database or rebuilt from a Parcel
     * reports 0.
     */
    private int solutionPosition;

    /**
     * Stored in a slot's id column in place of the real option id to mark the correct answer;
     * isSolvedBy compares against it.
     */
    public static final int SOLUTION_OPTION_ID = -1;

    /**
     * Matches the four option slots; setOption rejects positions outside 1 to 4.
     */
    public final static int MAX_OPTIONS = 4;

    /**************************************************************************
     * Fields in EntityService Sync
     **************************************************************************/

    public static final String IS_FLIPPED = "isFlipped";
    /**
     * Each constant repeats the columnName and JsonProperty string of the field it names, so the
     * two must change together.
     */
    public static final String END_LONG_TERM_PROFICIENCY = "endLongTermProficiency";
    public static final String START_LONG_TERM_PROFICIENCY = "startLongTermProficiency";
    public static final String DISPLAY_TIME_REACHED = "displayTimeReached";
    public static final String DISPLAY_TIME = "displayTime";
    public static final String MANNER = "manner";

    /**
     * Option id per slot: null when the slot is empty or deactivated, -1 when it holds the
     * solution, otherwise the option's own id. The boxed type lets an empty slot be stored as
     * null.
     */
    @DatabaseField(columnName = "option1Id")
    @JsonProperty("option1Id")
    private Integer option1Id;

    /**
     * Proficiency of the option's source item, copied from that item's knowledge by setOption; it
     * stays null when the option has no source item or the item is not found.
     */
    @DatabaseField(columnName = "option1Proficiency")
    @JsonProperty("option1Proficiency")
    private Double option1Proficiency;

    @DatabaseField(columnName = "option2Id")
    @JsonProperty("option2Id")
    private Integer option2Id;

    @DatabaseField(columnName = "option2Proficiency")
    @JsonProperty("option2Proficiency")
    private Double option2Proficiency;

    @DatabaseField(columnName = "option3Id")
    @JsonProperty("option3Id")
    private Integer option3Id;

    @DatabaseField(columnName = "option3Proficiency")
    @JsonProperty("option3Proficiency")
    private Double option3Proficiency;

    @DatabaseField(columnName = "option4Id")
    @JsonProperty("option4Id")
    private Integer option4Id;

    @DatabaseField(columnName = "option4Proficiency")
    @JsonProperty("option4Proficiency")
    private Double option4Proficiency;

    /**
     * Id of the solution VocabularyItem; together with the puzzle type it is the only basis of
     * equals, and it is the whole of hashCode.
     */
    @DatabaseField(columnName = "solutionItemId")
    @JsonProperty("solutionItemId")
    private int solutionItemId;

    @DatabaseField(columnName = "isFlipped")
    @JsonProperty("isFlipped")
    private boolean isFlipped;

    /**
     * Filled by setSolution from the item's answer language; the target language comes from the
     * item's question language.
     */
    @DatabaseField(columnName = "sourceLanguageId")
    @JsonProperty("sourceLanguageId")
    private int sourceLanguageId;

    @DatabaseField(columnName = "targetLanguageId")
    @JsonProperty("targetLanguageId")
    private int targetLanguageId;

    /**
     * Copied from the knowledge in setKnowledge; hasTimeErrors treats a negative value as an
     * error.
     */
    @DatabaseField(columnName = "lastTimeSolved")
    @JsonProperty("lastTimeSolved")
    private long lastTimeSolved;

    /**
     * Snapshot of the knowledge proficiency taken when setKnowledge runs; clamped to 100 before
     * sync.
     */
    @DatabaseField(columnName = "startProficiency")
    @JsonProperty("startProficiency")
    private double startProficiency;

    /**
     * Set after the round through setEndProficiency; clamped to 100 before sync.
     */
    @DatabaseField(columnName = "endProficiency")
    @JsonProperty("endProficiency")
    private double endProficiency;

    @DatabaseField(columnName = "vocabularyReviewScreenAction")
    @JsonProperty("vocabularyReviewScreenAction")
    private REVIEW_SCREEN_ACTION vocabularyReviewScreenAction;

    /**
     * true if needs review
     */
    @DatabaseField(columnName = "needsReview")
    @JsonProperty("needsReview")
    private boolean needsReview;

    /**
     * Snapshot from setKnowledge; nullable, and validation clamps it only when it is non-null and
     * above 100.
     */
    @DatabaseField(columnName = "startLongTermProficiency")
    @JsonProperty("startLongTermProficiency")
    private Double startLongTermProficiency;

    @DatabaseField(columnName = "endLongTermProficiency")
    @JsonProperty("endLongTermProficiency")
    private Double endLongTermProficiency;

    /**
     * Display time copied from the knowledge; values past MAX_TIMESTAMP_VALUE_YEAR_2100 are
     * clamped to that limit before sync.
     */
    @DatabaseField(columnName = "displayTime")
    @JsonProperty("displayTime")
    private long displayTime;

    /**
     * True when the knowledge's display time had already passed at the moment setKnowledge ran; it
     * is not recomputed later.
     */
    @DatabaseField(columnName = "displayTimeReached")
    @JsonProperty("displayTimeReached")
    private boolean displayTimeReached;

    /**
     * Name of a Manner, stored as text by setManner and parsed back on each getManner call.
     */
    @DatabaseField(columnName = "manner")
    @JsonProperty("manner")
    private String manner;


    /**************************************************************************
     * Internal needed Fields Sync
     **************************************************************************/

    private VocabularyItem solutionItem;
    /**
     * These have no DatabaseField, so a round loaded by ORMLite starts with them null until
     * setOption fills them; getOptions and getNumberOfOptions read only these objects.
     */
    private VocabularyOption option1;
    private VocabularyOption option2;
    private VocabularyOption option3;
    private VocabularyOption option4;

    /**
     * Knowledge passed to setKnowledge, kept for later reads and parceling but not stored as a
     * column.
     */
    private VocabularyKnowledge knowledge;

    // The Option objects are not DbFields; they are a cache built from the option ids and the items found for them

    /**************************************************************************
     * Column names and deprecated fields
     **************************************************************************/

    public static final String OPTION_1_ID = "option1Id";
    public static final String OPTION_2_ID = "option2Id";
    public static final String OPTION_3_ID = "option3Id";
    public static final String OPTION_4_ID = "option4Id";

    public static final String SOLUTION_ITEM_ID = "solutionItemId";

    public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
    public static final String TARGET_LANGUAGE_ID = "targetLanguageId";

    public static final String VOCAB_REVIEW_SCREEN_ACTION = "vocabularyReviewScreenAction";

    public static final String START_PROFICIENCY = "startProficiency";
    public static final String END_PROFICIENCY = "endProficiency";

    public static final String OPTION_1_PROFICIENCY = "option1Proficiency";
    public static final String OPTION_2_PROFICIENCY = "option2Proficiency";
    public static final String OPTION_3_PROFICIENCY = "option3Proficiency";
    public static final String OPTION_4_PROFICIENCY = "option4Proficiency";

    public static final String LAST_TIME_SOLVED = "lastTimeSolved";

    public static final String NEEDS_REVIEW = "needsReview";

    /**
     * Deprecated fields remain mapped as columns, so they are still part of the table ORMLite
     * reads and writes.
     */
    @DatabaseField(columnName = "puzzleVocabularyRoundId")
    @JsonProperty("puzzleVocabularyRoundId")
    @Deprecated
    private int puzzleVocabularyRoundId;

    @DatabaseField(columnName = "option2KnowledgeIndex")
    @Deprecated
    private Integer option2KnowledgeIndex;

    @DatabaseField(columnName = "option1KnowledgeIndex")
    @Deprecated
    private Integer option1KnowledgeIndex;

    @DatabaseField(columnName = "startKnowledgeIndex")
    @Deprecated
    private int startKnowledgeIndex;

    @DatabaseField(columnName = "option3KnowledgeIndex")
    @Deprecated
    private Integer option3KnowledgeIndex;

    @DatabaseField(columnName = "option4KnowledgeIndex")
    @Deprecated
    private Integer option4KnowledgeIndex;

    @DatabaseField(columnName = "endKnowledgeIndex")
    @Deprecated
    private int endKnowledgeIndex;

    private static final String START_KNOWLEDE_INDEX = "startKnowledgeIndex";

    private static final String END_KNOWLEDE_INDEX = "endKnowledgeIndex";



    /**************************************************************************
     * Other
     **************************************************************************/

    private static final LLog LOG = LLog.getLogger(PuzzleVocabularyRound.class);

    /**
     * Needed by ORMLite.
     */
    public PuzzleVocabularyRound() {
    }

    /**
     * Copy of another PuzzleRound.
     *
     * @param other      The other {@link co.syvizo.database.model.PuzzleVocabularyRound Round} to copy.
     */
    public PuzzleVocabularyRound(PuzzleVocabularyRound other) {
        super(other);

        // Only the option columns, solution id, languages and flip flag are copied; needsReview,
        // the start and end proficiencies, timing fields, manner and solutionPosition keep their
        // default values in the copy.
        option1Id = other.option1Id;
        option1Proficiency = other.option1Proficiency;
        option2Id = other.option2Id;
        option2Proficiency = other.option2Proficiency;
        option3Id = other.option3Id;
        option3Proficiency = other.option3Proficiency;
        option4Id = other.option4Id;
        option4Proficiency = other.option4Proficiency;
        solutionItemId = other.solutionItemId;
        sourceLanguageId = other.sourceLanguageId;
        targetLanguageId = other.targetLanguageId;
        isFlipped = other.isFlipped;
        // The solution item is copied into a new VocabularyItem, whereas the knowledge and the
        // four option objects are the same references as in the other round, so changing one of
        // those objects affects both rounds.
        solutionItem = new VocabularyItem(other.solutionItem);
        knowledge = other.knowledge;
        option1 = other.option1;
        option2 = other.option2;
        option3 = other.option3;
        option4 = other.option4;
    }

    @Override
    public boolean hasTimeErrors() {
        // A negative last-solved time counts as an error before the base class's own time checks
        // run.
        if (this.lastTimeSolved < 0) {
            LOG.w("lastTimeSolved < 0");
            return true;
        }

        return super.hasTimeErrors();
    }

    public boolean isNeedsReview() {
        return needsReview;
    }

    public void setNeedsReview(boolean needsReview) {
        this.needsReview = needsReview;
    }

    public Integer getOption1Id() {
        return option1Id;
    }

    public Integer getOption2Id() {
        return option2Id;
    }

    public Integer getOption3Id() {
        return option3Id;
    }

    public Integer getOption4Id() {
        return option4Id;
    }

    public int getSolutionItemId() {
        return solutionItemId;
    }

    public boolean isFlipped() {
        return isFlipped;
    }

    public void setFlipped(boolean isFlipped) {
        this.isFlipped = isFlipped;
    }

    @Override
    public void deactivateOption(int pos) {
        // Clears the slot's id, proficiency and cached option together, unlike setOption(null,
        // pos), which clears only the cached option.
        switch (pos) {
            case 1:
                option1Id = null;
                option1Proficiency = null;
                option1 = null;
                break;

            case 2:
                option2Id = null;
                option2Proficiency = null;
                option2 = null;
                break;

            case 3:
                option3Id = null;
                option3Proficiency = null;
                option3 = null;
                break;

            case 4:
                option4Id = null;
                option4Proficiency = null;
                option4 = null;
                break;

            default:
                throw new IllegalArgumentException();
        }
        // optionAmount drops by one on each valid call whether or not the slot was filled before;
        // an invalid position throws before reaching this line.
        this.optionAmount--;
    }

    /**
     * @return the number of active options
     */
    public int getNumberOfOptions() {

        // Counts the cached option objects, not the id columns, so a round whose options were
        // never set, such as one just loaded by ORMLite, reports 0 even when ids are stored.
        int counter = 0;

        if (option1 != null) {
            counter++;
        }
        if (option2 != null) {
            counter++;
        }
        if (option3 != null) {
            counter++;
        }
        if (option4 != null) {
            counter++;
        }
        return counter;
    }

    @Override
    public boolean isSolvedBy(int optionPosition) {
        // Example: if setOption put the solution in slot 3, option3Id is -1, so isSolvedBy(3)
        // returns true, while isSolvedBy(1) compares a real item id with -1 and returns false.
        int optionId = getOptionId(optionPosition);
        return optionId == SOLUTION_OPTION_ID;
    }

    /**
     * The slot must hold an id: returning a null Integer as int, as after deactivateOption, throws
     * NullPointerException on unboxing.
     */
    private int getOptionId(int pos) {
        switch (pos) {
            case 1:
                return option1Id;
            case 2:
                return option2Id;
            case 3:
                return option3Id;
            case 4:
                return option4Id;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean equals(Object round) {

        if (round == null) {
            return false;
        }

        if (round instanceof PuzzleVocabularyRound == false) {
            return false;
        }

        final PuzzleVocabularyRound other = (PuzzleVocabularyRound) round;

        // Rounds with the same puzzle type and solution item id are equal whatever their options,
        // proficiencies or timing.
        if (this.type != other.type) {
            return false;
        }

        if (this.solutionItemId != other.solutionItemId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Equal rounds share solutionItemId, so they always produce the same hash, as the equals
        // and hashCode contract requires.
        return solutionItemId;
    }

    public List<VocabularyOption> getOptions() {
        // Builds a fresh list of the non-null cached options in slot order and skips gaps. With
        // slot 2 empty, option 3 becomes the list's second element, so a list index does not map
        // to a slot position.
        List<VocabularyOption> vocabularyOptions = new ArrayList<VocabularyOption>();
        if (option1 != null) {
            vocabularyOptions.add(option1);
        }
        if (option2 != null) {
            vocabularyOptions.add(option2);
        }
        if (option3 != null) {
            vocabularyOptions.add(option3);
        }
        if (option4 != null) {
            vocabularyOptions.add(option4);
        }
        return vocabularyOptions;
    }

    public void setSolution(VocabularyItem item) {
        // A null item is reported and logged, and the round keeps its previous solution, solution
        // id and languages.
        if (item == null) {
            ExceptionHandler.logAndSendException(new NullVocabItemArgumentException(this));
            LOG.e("setSolution(NULL)");
            return;
        }

        this.solutionItemId = item.getId();
        this.solutionItem = item;

        logSolution(item, isFlipped);

        // Languages are assigned crosswise: the round's source is the item's answer language and
        // its target is the item's question language.
        this.sourceLanguageId = item.getAnswerLanguageId();
        this.targetLanguageId = item.getQuestionLanguageId();
    }


    public void setOption(VocabularyOption option, int pos) {
        // The position is validated before any state changes, so a bad position leaves the round
        // untouched.
        if (pos < 1 || pos > 4) {
            throw new IllegalArgumentException();
        }
        if (option != null) {
            // When the option comes from another item, the slot proficiency is taken from that
            // item's knowledge before the id is stored.
            updateOptionSourceItemProficiencyIfAvailable(option, pos);
            int optionId = option.getId();
            // An option id of 0 marks the correct answer. For example, a solution option passed
            // for pos 2 gives option2Id = -1 and solutionPosition = 2.
            if (optionId == 0) {
                logOptionAsSolution(option);
                LOG.v("option set as solution: " + option.getAnswer() + " " + option.getQuestion());
                optionId = SOLUTION_OPTION_ID;
                solutionPosition = pos;
            }
            setOptionId(optionId, pos);
            addOption(pos, option);

            logOption(option, pos);
        } else {
            // A null option empties only the cached object; the slot's id and proficiency columns
            // and optionAmount stay as they were.
            LOG.v("REMOVE OPTION: " + pos);
            removeOption(pos);
        }
    }

    private static void logOptionAsSolution(VocabularyOption option) {
    }

    private static void logOption(VocabularyOption option, int pos) {
    }

    private static void logSolution(VocabularyItem solution, boolean isFlipped) {
    }

    private void addOption(int pos, VocabularyOption option) {
        // Positions outside 1 to 4 fall through with no effect; setOption has already rejected
        // them before calling this.
        switch (pos) {
            case 1: option1 = option;
                break;
            case 2: option2 = option;
                break;
            case 3: option3 = option;
                break;
            case 4: option4 = option;
                break;
        }
    }

    private void removeOption(int pos) {
        addOption(pos, null);
    }

    private void updateOptionSourceItemProficiencyIfAvailable(VocabularyOption option, int pos) {
        // A source item id of 0 means the option has no source item, so the slot proficiency stays
        // untouched.
        int sourceItemId = option.getSourceItemId();
        if (sourceItemId == 0) {
            return;
        }

        try {

            VocabularyItem sourceItem = VocabularyItemDao.findItemById(sourceItemId);
            VocabularyKnowledge sourceItemKnowledge = VocabularyKnowledgeDao.findKnowledge(sourceItem);

            setProficiency(sourceItemKnowledge.getProficiency(), pos);

        } catch (NoItemForIdException e) {

            // A missing source item is only logged and the slot proficiency is left as it was;
            // other exceptions from the DAOs reach setOption's caller.
            LOG.v("no sourceItem for option " + option.getId());
        }
    }

    private void setOptionId(int optionId, int pos) {
        switch (pos) {
            case 1: option1Id = optionId;
                break;
            case 2: option2Id = optionId;
                break;
            case 3: option3Id = optionId;
                break;
            case 4: option4Id = optionId;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private void setProficiency(double levelOfKnowledge, int pos) {
        switch (pos) {
            case 1: option1Proficiency = levelOfKnowledge;
                break;
            case 2: option2Proficiency = levelOfKnowledge;
                break;
            case 3: option3Proficiency = levelOfKnowledge;
                break;
            case 4: option4Proficiency = levelOfKnowledge;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public long getLastTimeSolved() {
        return lastTimeSolved;
    }

    public REVIEW_SCREEN_ACTION getVocabularyReviewScreenAction() {
        return vocabularyReviewScreenAction;
    }

    public void setVocabularyReviewScreenAction(REVIEW_SCREEN_ACTION vocabularyReviewScreenAction) {
        this.vocabularyReviewScreenAction = vocabularyReviewScreenAction;
    }

    public VocabularyItem getSolutionItem() {
        // Loads the solution item from the database if it is not set
        if (solutionItem == null) {
            // The loaded item is cached in the field, so later calls reuse it without a database
            // lookup.
            solutionItem = VocabularyItemDao.findItemById(solutionItemId);
        }
        return solutionItem;
    }

    public VocabularyKnowledge getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(VocabularyKnowledge knowledge) {
        // knowledge must not be null, because its values are read immediately.
        this.knowledge = knowledge;
        lastTimeSolved = knowledge.getLastTimeSolved();

        // Out-of-range timestamps are only logged here; the value is kept as it is.
        if (lastTimeSolved < 0) {
            LOG.e("lastTimeSolved NEGATIVE");
        }

        if (lastTimeSolved > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {
            LOG.e("lastTimeSolved too big");
        }

        this.startProficiency = knowledge.getProficiency();

        this.startLongTermProficiency = knowledge.getLongTermProficiency();
        this.displayTime = knowledge.getDisplayTime();
        // This is a strict comparison against the clock at the time of this call. A display time
        // 5000 ms before now gives true; one equal to now gives false.
        this.displayTimeReached = knowledge.getDisplayTime() < System.currentTimeMillis();
    }

    public double getStartProficiency() {
        return startProficiency;
    }

    public double getEndProficiency() {
        return endProficiency;
    }

    public void setEndProficiency(double endProficiency) {
        this.endProficiency = endProficiency;
    }

    /**************************************************************************
     * Misc
     **************************************************************************/

    @Override
    public String toString() {
        return "PuzzleVocabularyRound{" +
                "needsReview=" + needsReview +
                ", option1Id=" + option1Id +
                ", option1Proficiency=" + option1Proficiency +
                ", option2Id=" + option2Id +
                ", option2Proficiency=" + option2Proficiency +
                ", option3Id=" + option3Id +
                ", option3Proficiency=" + option3Proficiency +
                ", option4Id=" + option4Id +
                ", option4Proficiency=" + option4Proficiency +
                ", solutionItemId=" + solutionItemId +
                ", isFlipped=" + isFlipped +
                ", sourceLanguageId=" + sourceLanguageId +
                ", targetLanguageId=" + targetLanguageId +
                ", lastTimeSolved=" + lastTimeSolved +
                ", startProficiency=" + startProficiency +
                ", endProficiency=" + endProficiency +
                ", vocabularyReviewScreenAction=" + vocabularyReviewScreenAction +
                ", solutionItem=" + solutionItem +
                ", option1=" + option1 +
                ", option2=" + option2 +
                ", option3=" + option3 +
                ", option4=" + option4 +
                ", knowledge=" + knowledge +
                ", startLongTermProficiency=" + startLongTermProficiency +
                ", endLongTermProficiency=" + endLongTermProficiency +
                ", displayTime=" + displayTime +
                ", displayTimeReached=" + displayTimeReached +
                "} " + super.toString();
    }


    /**************************************************************************
     * Parcelable Implementation
     **************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field,
        // because the Parcel stores no field names.
        dest.writeByte(needsReview ? (byte) 1 : (byte) 0);
        // writeValue keeps null for the boxed option ids and proficiencies, which writeInt or
        // writeDouble could not do.
        dest.writeValue(this.option1Id);
        dest.writeValue(this.option1Proficiency);
        dest.writeValue(this.option2Id);
        dest.writeValue(this.option2Proficiency);
        dest.writeValue(this.option3Id);
        dest.writeValue(this.option3Proficiency);
        dest.writeValue(this.option4Id);
        dest.writeValue(this.option4Proficiency);
        dest.writeInt(this.solutionItemId);
        dest.writeByte(isFlipped ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sourceLanguageId);
        dest.writeInt(this.targetLanguageId);
        dest.writeLong(this.lastTimeSolved);
        dest.writeDouble(this.startProficiency);
        dest.writeDouble(this.endProficiency);
        // Enums are written as ordinals with -1 for null, so reordering the constants of
        // REVIEW_SCREEN_ACTION or the other enums changes how an existing parcel decodes.
        dest.writeInt(this.vocabularyReviewScreenAction == null ? -1 : this.vocabularyReviewScreenAction.ordinal());
        dest.writeParcelable(this.solutionItem, flags);
        dest.writeParcelable(this.option1, flags);
        dest.writeParcelable(this.option2, flags);
        dest.writeParcelable(this.option3, flags);
        dest.writeParcelable(this.option4, flags);
        dest.writeParcelable(this.knowledge, flags);
        // Fields inherited from PuzzleRound, including the id and sync timestamps, are written
        // here as well, because the Parcel constructor restores them directly.
        dest.writeInt(this.optionAmount);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.deviceId);
        dest.writeInt(this.duration);
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeInt(this.osId);
        dest.writeInt(this.practiceId);
        dest.writeInt(this.resetAfter);
        dest.writeString(this.softwareVersion);
        dest.writeInt(this.solutionTime == null ? -1 : this.solutionTime.ordinal());
        dest.writeInt(this.solutionType == null ? -1 : this.solutionType.ordinal());
        dest.writeLong(this.startTime);
        dest.writeInt(this.targetDuration);
        dest.writeInt(this.wrongSelections);
        dest.writeInt(this.getId());
        dest.writeLong(this.getCreatedAtDevice());
        dest.writeInt(this.getLocalTimeOffset());
        dest.writeLong(this.getSynchronizedAt());
        dest.writeLong(this.getUpdatedAtDevice());
        dest.writeValue(this.startLongTermProficiency);
        dest.writeValue(this.endLongTermProficiency);
        dest.writeLong(this.displayTime);
        dest.writeByte(displayTimeReached ? (byte) 1 : (byte) 0);
        dest.writeString(this.manner);
    }

    private PuzzleVocabularyRound(Parcel in) {
        // Reads each value in exactly the order writeToParcel wrote it.
        this.needsReview = in.readByte() != 0;

        this.option1Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option1Proficiency = (Double) in.readValue(Double.class.getClassLoader());
        this.option2Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option2Proficiency = (Double) in.readValue(Double.class.getClassLoader());
        this.option3Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option3Proficiency = (Double) in.readValue(Double.class.getClassLoader());
        this.option4Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.option4Proficiency = (Double) in.readValue(Double.class.getClassLoader());
        this.solutionItemId = in.readInt();
        this.isFlipped = in.readByte() != 0;
        this.sourceLanguageId = in.readInt();
        this.targetLanguageId = in.readInt();
        this.lastTimeSolved = in.readLong();

        // A negative value is only logged, then kept.
        if (lastTimeSolved < 0) {
            LOG.e("lastTimeSolved NEGATIVE");
        }

        this.startProficiency = in.readDouble();
        this.endProficiency = in.readDouble();
        int tmpVocabularyReviewScreenAction = in.readInt();
        // -1 restores null; any other value indexes values(), so an ordinal beyond the enum's
        // current size throws.
        this.vocabularyReviewScreenAction = tmpVocabularyReviewScreenAction == -1 ? null : REVIEW_SCREEN_ACTION.values()[tmpVocabularyReviewScreenAction];
        this.solutionItem = in.readParcelable(VocabularyItem.class.getClassLoader());
        this.option1 = in.readParcelable(VocabularyOption.class.getClassLoader());
        this.option2 = in.readParcelable(VocabularyOption.class.getClassLoader());
        this.option3 = in.readParcelable(VocabularyOption.class.getClassLoader());
        this.option4 = in.readParcelable(VocabularyOption.class.getClassLoader());
        this.knowledge = in.readParcelable(VocabularyKnowledge.class.getClassLoader());
        this.optionAmount = in.readInt();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : PUZZLE_TYPE.values()[tmpType];
        this.deviceId = in.readInt();
        this.duration = in.readInt();
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : PUZZLE_MODE.values()[tmpMode];
        this.osId = in.readInt();
        this.practiceId = in.readInt();
        this.resetAfter = in.readInt();
        this.softwareVersion = in.readString();
        int tmpSolutionTime = in.readInt();
        this.solutionTime = tmpSolutionTime == -1 ? null : PUZZLE_SOLUTION_TIME.values()[tmpSolutionTime];
        int tmpSolutionType = in.readInt();
        this.solutionType = tmpSolutionType == -1 ? null : PUZZLE_SOLUTION_TYPE.values()[tmpSolutionType];
        this.startTime = in.readLong();
        this.targetDuration = in.readInt();
        this.wrongSelections = in.readInt();
        this.setId(in.readInt());
        this.setCreatedAt_device(in.readLong());
        this.setLocalTimeOffset(in.readInt());
        this.setSynchronizedAt(in.readLong());
        this.setUpdatedAt_device(in.readLong());
        this.startLongTermProficiency = (Double) in.readValue(Double.class.getClassLoader());
        this.endLongTermProficiency = (Double) in.readValue(Double.class.getClassLoader());
        this.displayTime = in.readLong();
        this.displayTimeReached = in.readByte() != 0;
        this.manner = in.readString();
    }

    /** Parcelable.Creator */
    public static final Creator<PuzzleVocabularyRound> CREATOR = new Creator<PuzzleVocabularyRound>() {
        public PuzzleVocabularyRound createFromParcel(Parcel source) {
            return new PuzzleVocabularyRound(source);
        }

        public PuzzleVocabularyRound[] newArray(int size) {
            return new PuzzleVocabularyRound[size];
        }
    };

    /**
     * Clamps out-of-range values, reports each one through ExceptionHandler and returns the names
     * of the fixed getters concatenated, or an empty string when nothing changed. Example:
     * startProficiency 120 and endProficiency 130 both become 100, one DAO update is made, and the
     * result is getStartProficiency()getEndProficiency().
     */
    public String executePreSyncValidation() {
        StringBuilder fixInfoString = new StringBuilder();
        boolean fixedSome = false;

        if(this.displayTime > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100) {

            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.PuzzleVocabularyRounds, "getDisplayTime"));
            this.displayTime = ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100;

            fixInfoString.append("getDisplayTime() ");
            fixedSome = true;
        }

        // Null long-term values are left alone; only non-null values above 100 are clamped.
        if(this.startLongTermProficiency != null && this.startLongTermProficiency > 100.0) {
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.PuzzleVocabularyRounds, "getStartLongTermProficiency"));
            this.startLongTermProficiency = 100.0;
            fixInfoString.append("getStartLongTermProficiency()");
            fixedSome = true;
        }

        if(this.endLongTermProficiency != null && this.endLongTermProficiency > 100.0) {
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.PuzzleVocabularyRounds, "getEndLongTermProficiency"));
            this.endLongTermProficiency = 100.0;
            fixInfoString.append("getEndLongTermProficiency()");
            fixedSome = true;
        }

        if(this.startProficiency > 100.0) {
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.PuzzleVocabularyRounds, "getStartProficiency"));
            this.startProficiency = 100.0;
            fixInfoString.append("getStartProficiency()");
            fixedSome = true;
        }

        if(this.endProficiency > 100.0) {
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.PuzzleVocabularyRounds, "getEndProficiency"));
            this.endProficiency = 100.0;
            fixInfoString.append("getEndProficiency()");
            fixedSome = true;
        }

        // The row is written back only when something was clamped, so a round with no out-of-range
        // values causes no database write.
        if(fixedSome) {
            DaoManager.getPuzzleVocabularyRoundDao().update(this);
        }

        return fixInfoString.toString();
    }

    public String getRoundExercise() {
        // Reads the cached solutionItem field rather than the lazy getSolutionItem, so it sees
        // only an item that was already set, copied or parceled.
        return VocabularyStringHelper.getConcatenatedVocabularyDependOnFlipped(isFlipped, solutionItem);
    }

    public String getRoundAnswer() {
        // Calls the same helper with the flip flag inverted relative to getRoundExercise.
        return VocabularyStringHelper.getConcatenatedVocabularyDependOnFlipped(!isFlipped, solutionItem);
    }

    public TTSArguments tryToGetTTSArguments() throws ItemWithNullLanguage, ItemNullException {
        // Built from the cached solutionItem field, not from the lazy getter.
        return TTSArgumentHelper.getTTSArgumentsWithSettings(new TTSItem(solutionItem));
    }

    public void setManner(Manner manner) {
        // manner must not be null, because its name is read at once.
        this.manner = manner.getName();
    }

    public Manner getManner() {
        return Manner.getFromString(manner);
    }

    public int provideSolutionPosition() {
        // Returns 0 unless setOption placed a solution in this same instance.
        return solutionPosition;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public Double getEndLongTermProficiency() {
        return endLongTermProficiency;
    }

    public void setEndLongTermProficiency(Double endLongTermProficiency) {
        this.endLongTermProficiency = endLongTermProficiency;
    }

    public Double getStartLongTermProficiency() {
        return startLongTermProficiency;
    }

    public boolean isDisplayTimeReached() {
        return displayTimeReached;
    }

    public boolean isFlashcardRound() {
        // Parses the stored manner name on every call through getManner, then compares the result
        // by identity with FLASHCARD.
        return (this.getManner() == Manner.FLASHCARD);
    }
}
