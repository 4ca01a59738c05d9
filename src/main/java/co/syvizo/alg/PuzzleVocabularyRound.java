/*
 * Holds one multiple-choice vocabulary round as an OrmLite database row and as JSON that travels
 * inside intents, and turns it into the exercise, options and controller the UI shows. A round is
 * made with forModeAndItem, then setSolution, setKnowledge and setOptions fill in the solution
 * item, a snapshot of its knowledge from before the round, and up to four option slots; each
 * setOption call also records the current proficiency of that option's item. After the answer,
 * writeToDb copies the timer values into the round, updates the item's knowledge (through
 * updateKnowledgeOfSolvedRound when the type is SOLVED), saves knowledge and round, and notifies
 * learning listeners when the long-term proficiency crossed 8.0. Items, knowledge and options are
 * read from their DAOs on demand, while the global proficiency sum and the average solve time are
 * shared through preferences.
 */
package co.syvizo.alg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.ConstantsNewlines;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.ArndtLogger;
import co.syvizo.a.log.misc.UybStringBuilder;
import co.syvizo.a.util.verify.VerifyBuilderRound;
import co.syvizo.alg.enums.Manner;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionTime;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.exceptions.NoItemForIdException;
import co.syvizo.alg.exceptions.NullVocabularyItemException;
import co.syvizo.alg.exceptions.NullVocabularyKnowledgeException;
import co.syvizo.alg.exceptions.RoundConversionException;
import co.syvizo.alg.exceptions.SolutionItemZeroException;
import co.syvizo.alg.exercise.UiExerciseVocab;
import co.syvizo.alg.knowledge.KnowledgeDisplayTimeUpdater;
import co.syvizo.alg.knowledge.KnowledgeDisplayTimeUpdaterVocab;
import co.syvizo.alg.misc.VocabularyOptionList;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.VocabularyOption;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.units.Milu;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.checkpoints.CheckpointItemScheduler;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.database.exceptions.HandledNullPackException;
import co.syvizo.m.database.model.Syncable;
import co.syvizo.m.learnometer.listener.LearningGoalItemLearnedListener;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.data.TtsArguments;
import co.syvizo.m.tts.exceptions.ItemWithNullLanguageException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "puzzle_vocabulary_rounds")
@SuppressLint("UseSparseArrays")
public class PuzzleVocabularyRound extends PuzzleRound implements IntentPackable, Syncable {


    /*******************************************************************************************************************
     *                                                  * INTENT PACKABLE *
     *******************************************************************************************************************/

    protected PuzzleVocabularyRound(final PuzzleVocabularyRound object) {
        // The base class copies its own state; this constructor then copies only the option ids
        // and proficiencies, the solution item, both languages, the flip flag and the manner. The
        // proficiency snapshots, display-time fields, lastTimeSolved and correctOption keep their
        // defaults in the copy.
        super(object);

        this.option1Id = object.option1Id;
        this.option1Proficiency = object.option1Proficiency;
        this.option2Id = object.option2Id;
        this.option2Proficiency = object.option2Proficiency;
        this.option3Id = object.option3Id;
        this.option3Proficiency = object.option3Proficiency;
        this.option4Id = object.option4Id;
        this.option4Proficiency = object.option4Proficiency;
        this.solutionItemId = object.solutionItemId;
        this.sourceLanguageId = object.sourceLanguageId;
        this.targetLanguageId = object.targetLanguageId;

        this.isFlipped = object.isFlipped;
        this.manner = object.manner;
    }

    @Override
    public void verifyObject() {
        VerifyBuilderRound.create(this)
                .execute();
    }

    @SuppressWarnings("unused")
    public static PuzzleVocabularyRound extractFrom(Intent intent) {
        // Counterpart of putInto: both go through the same helper with this class, so a round put
        // into an intent by putInto can be read back here. The anonymous Factory exists only for
        // this single call.
        return new Factory<PuzzleVocabularyRound>() {

            @Override
            public PuzzleVocabularyRound extractFrom(final Intent intent) {
                return JacksonIntentPackableHelper.extractFrom(intent, PuzzleVocabularyRound.class);
            }

        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        // Returns the same intent it was given, so the call can be chained when building an
        // intent.
        JacksonIntentPackableHelper.putInto(intent, this);
        return intent;
    }

    @Override
    public String toString() {
        // Prints every persisted field as name=value, using the same constants that name the
        // database columns and JSON properties. The deprecated knowledge-index fields are
        // included, so the output matches the full row.
        UybStringBuilder sb = UybStringBuilder.forNewlineConfig(ConstantsNewlines.NEWLINES_ToString_VocabularyRound);
        sb.append(PuzzleVocabularyRound.class.getSimpleName());

        sb.append(OPTION_1_ID + "=").append(this.option1Id);
        sb.append(OPTION_1_PROFICIENCY + "=").append(this.option1Proficiency);
        sb.append(OPTION_2_ID + "=").append(this.option2Id);
        sb.append(OPTION_2_PROFICIENCY + "=").append(this.option2Proficiency);
        sb.append(OPTION_3_ID + "=").append(this.option3Id);
        sb.append(OPTION_3_PROFICIENCY + "=").append(this.option3Proficiency);
        sb.append(OPTION_4_ID + "=").append(this.option4Id);
        sb.append(OPTION_4_PROFICIENCY + "=").append(this.option4Proficiency);

        sb.append(SOLUTION_ITEM_ID + "=").append(this.solutionItemId);
        sb.append(IS_FLIPPED + "=").append(this.isFlipped);

        sb.append(SOURCE_LANGUAGE_ID + "=").append(this.sourceLanguageId);
        sb.append(TARGET_LANGUAGE_ID + "=").append(this.targetLanguageId);

        sb.append(LAST_TIME_SOLVED + "=").append(this.lastTimeSolved);

        sb.append(START_PROFICIENCY + "=").append(this.startProficiency);
        sb.append(END_PROFICIENCY + "=").append(this.endProficiency);

        sb.append(VOCAB_REVIEW_SCREEN_ACTION + "=").append(vocabularyReviewScreenAction);
        sb.append(MANNER + "=").append(manner);
        sb.append(START_LONG_TERM_PROFICIENCY + "=").append(startLongTermProficiency);
        sb.append(END_LONG_TERM_PROFICIENCY + "=").append(endLongTermProficiency);

        sb.append(DISPLAY_TIME + "=").append(displayTime);
        sb.append(DISPLAY_TIME_REACHED + "=").append(displayTimeReached);
        sb.append(NEEDS_REVIEW + "=").append(needsReview);

        //Knowledge indices
        sb.append(KI_1 + "=").append(this.option1KnowledgeIndex);
        sb.append(KI_2 + "=").append(this.option2KnowledgeIndex);
        sb.append(KI_3 + "=").append(this.option3KnowledgeIndex);
        sb.append(KI_4 + "=").append(this.option4KnowledgeIndex);

        sb.append(KI_START + "=").append(this.startKnowledgeIndex);
        sb.append(KI_END + "=").append(this.endKnowledgeIndex);


        //IDs
        sb.append(PUZZLE_VOCABULARY_ROUND_ID + "=").append(this.puzzleVocabularyRoundId);

        return sb.toString();
    }

    public static ArrayList<PuzzleVocabularyRound> create(int amount) {
        ArrayList<PuzzleVocabularyRound> rounds = new ArrayList<PuzzleVocabularyRound>();
        LOG.e("NO test data at the moment");

        return rounds;
    }

    /**
     * Short form for proficiency output: the four before/after values, then WRONG if any wrong
     * option was picked during the round, otherwise CORRECT. A round with one wrong pick followed
     * by a correct one still prints WRONG.
     */
    public String toString(ToStringVariant variant) {
        switch (variant) {
            case Proficiency:
                UybStringBuilder builder = UybStringBuilder.autoNewlines();
                builder.append(START_PROFICIENCY, startProficiency);
                builder.append(START_LONG_TERM_PROFICIENCY, startLongTermProficiency);
                builder.append(END_PROFICIENCY, endProficiency);
                builder.append(END_LONG_TERM_PROFICIENCY, endLongTermProficiency);
                if (wrongSelections > 0) {
                    builder.append("WRONG", true);
                } else {
                    builder.append("CORRECT", true);
                }
                return builder.toString();

            default:
                // Only reached if ToStringVariant gains a value that has no case here; it falls
                // back to the full toString.
                LOG.e("unknown ToStringVariant: " + variant);
                return toString();
        }
    }

    @Override
    public boolean equals(Object round) {
        // Two rounds are equal when their base-class type and their solution item match, whatever
        // their options, times or proficiencies. A null or a different class returns false.
        if (round instanceof PuzzleVocabularyRound) {
            PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) round;
            return type == vocabularyRound.type && solutionItemId == vocabularyRound.solutionItemId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal rounds share solutionItemId and so share this hash, even
        // when their type differs.
        return solutionItemId;
    }

    public enum ToStringVariant { Proficiency }

    /*******************************************************************************************************************
     *                                                   * CONSTANTS *
     *******************************************************************************************************************/

    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyRound.class);


    //Intent names
    public static final String VOCAB_REVIEW_SCREEN_ACTION   = "vocabularyReviewScreenAction";
    /**
     * Each name serves at once as the database column, the JSON property and the toString label,
     * so renaming one changes stored rows and intent contents together.
     */
    public static final String START_PROFICIENCY            = "startProficiency";
    public static final String END_PROFICIENCY              = "endProficiency";
    public static final String SOLUTION_ITEM_ID             = "solutionItemId";
    public static final String OPTION_1_ID                  = "option1Id";
    public static final String OPTION_1_PROFICIENCY         = "option1Proficiency";
    public static final String OPTION_2_ID                  = "option2Id";
    public static final String OPTION_2_PROFICIENCY         = "option2Proficiency";
    public static final String OPTION_3_ID                  = "option3Id";
    public static final String OPTION_3_PROFICIENCY         = "option3Proficiency";
    public static final String OPTION_4_ID                  = "option4Id";
    public static final String OPTION_4_PROFICIENCY         = "option4Proficiency";
    public static final String SOURCE_LANGUAGE_ID           = "sourceLanguageId";
    public static final String TARGET_LANGUAGE_ID           = "targetLanguageId";
    public static final String IS_FLIPPED                   = "isFlipped";
    private static final String PUZZLE_VOCABULARY_ROUND_ID   = "puzzleVocabularyRoundId";
    public static final String LAST_TIME_SOLVED             = "lastTimeSolved";
    public static final String MANNER                       = "manner";
    public static final String START_LONG_TERM_PROFICIENCY  = "startLongTermProficiency";
    public static final String END_LONG_TERM_PROFICIENCY    = "endLongTermProficiency";
    public static final String DISPLAY_TIME                 = "displayTime";
    public static final String DISPLAY_TIME_REACHED         = "displayTimeReached";
    /**
     * The deprecated names are still database columns and toString labels, but their fields carry
     * no JSON property, so they never travel through intents.
     */
    @Deprecated
    public static final String NEEDS_REVIEW                 = "needsReview";
    @Deprecated
    private static final String KI_1 = "option1KnowledgeIndex";
    @Deprecated
    private static final String KI_2 = "option2KnowledgeIndex";
    @Deprecated
    private static final String KI_3 = "option3KnowledgeIndex";
    @Deprecated
    private static final String KI_4 = "option4KnowledgeIndex";
    @Deprecated
    private static final String KI_START = "startKnowledgeIndex";
    @Deprecated
    private static final String KI_END = "endKnowledgeIndex";



    /*******************************************************************************************************************
     *                                                    * FIELDS * GETTER & SETTER *
     *******************************************************************************************************************/

    public static final int MAX_OPTIONS = 4;
    /**
     * Option id that marks the correct answer. setOption recognises it and takes the solution item
     * from that option, and createAndStoreVocabularyUsage skips it when recording usages.
     */
    public static final int SOLUTION_OPTION_ID = -1;

    /**
     * A null slot means no option is there; getOptions and getNumberOfOptions count only non-null
     * slots. setOption fills slots 1 to MAX_OPTIONS.
     */
    @JsonProperty(OPTION_1_ID)
    @DatabaseField(columnName = OPTION_1_ID)
    private Integer option1Id;

    /**
     * Proficiency of the option's item when setOption ran; it stays null if the item or its
     * knowledge could not be read.
     */
    @JsonProperty(OPTION_1_PROFICIENCY)
    @DatabaseField(columnName = OPTION_1_PROFICIENCY)
    private Double option1Proficiency;

    @JsonProperty(OPTION_2_ID)
    @DatabaseField(columnName = OPTION_2_ID)
    private Integer option2Id;

    @JsonProperty(OPTION_2_PROFICIENCY)
    @DatabaseField(columnName = OPTION_2_PROFICIENCY)
    private Double option2Proficiency;

    @JsonProperty(OPTION_3_ID)
    @DatabaseField(columnName = OPTION_3_ID)
    private Integer option3Id;

    @JsonProperty(OPTION_3_PROFICIENCY)
    @DatabaseField(columnName = OPTION_3_PROFICIENCY)
    private Double option3Proficiency;

    @JsonProperty(OPTION_4_ID)
    @DatabaseField(columnName = OPTION_4_ID)
    private Integer option4Id;

    @JsonProperty(OPTION_4_PROFICIENCY)
    @DatabaseField(columnName = OPTION_4_PROFICIENCY)
    private Double option4Proficiency;

    /**
     * Copied from the knowledge in setKnowledge; setDisplayTime can overwrite it from inside the
     * package.
     */
    @JsonProperty(DISPLAY_TIME)
    @DatabaseField(columnName = DISPLAY_TIME)
    private long displayTime;

    /**
     * True when the knowledge's display time was already in the past at the moment setKnowledge
     * ran.
     */
    @JsonProperty(DISPLAY_TIME_REACHED)
    @DatabaseField(columnName = DISPLAY_TIME_REACHED)
    private boolean displayTimeReached;


    /** Solution item id */
    @JsonProperty(SOLUTION_ITEM_ID)
    @DatabaseField(columnName = SOLUTION_ITEM_ID, index = true)
    private int solutionItemId;

    /**
     * If true, question and answer of the exercise are swapped.
     */
    @JsonProperty(IS_FLIPPED)
    @DatabaseField(columnName = IS_FLIPPED)
    private boolean isFlipped;

    /**
     * setSolution stores the item's answer language here and its question language in
     * targetLanguageId.
     */
    @JsonProperty(SOURCE_LANGUAGE_ID)
    @DatabaseField(columnName = SOURCE_LANGUAGE_ID)
    private int sourceLanguageId;

    @JsonProperty(TARGET_LANGUAGE_ID)
    @DatabaseField(columnName = TARGET_LANGUAGE_ID)
    private int targetLanguageId;

    /**
     * The shown methods set this only in setKnowledge, so it holds the last solve from before this
     * round, not this round's solve.
     */
    @JsonProperty(LAST_TIME_SOLVED)
    @DatabaseField(columnName = LAST_TIME_SOLVED)
    private long lastTimeSolved;

    /**
     * Proficiency before the round, from setKnowledge; endProficiency is written in writeToDb
     * after the knowledge update. Both are indexed columns.
     */
    @JsonProperty(START_PROFICIENCY)
    @DatabaseField(columnName = START_PROFICIENCY, index = true)
    private double startProficiency;

    @JsonProperty(END_PROFICIENCY)
    @DatabaseField(columnName = END_PROFICIENCY, index = true)
    protected double endProficiency;

    @JsonProperty(VOCAB_REVIEW_SCREEN_ACTION)
    @DatabaseField(columnName = VOCAB_REVIEW_SCREEN_ACTION)
    private ReviewScreenAction vocabularyReviewScreenAction;

    /**
     * Stored as the manner's name string; setManner writes it and getManner parses it, and
     * isFlashcardRound depends on that parse.
     */
    @JsonProperty(MANNER)
    @DatabaseField(columnName = MANNER)
    private String manner;

    /**
     * Nullable: wasLearned and wasUnlearned answer false until both start (set in setKnowledge)
     * and end (set in writeToDb) values exist.
     */
    @JsonProperty(START_LONG_TERM_PROFICIENCY)
    @DatabaseField(columnName = START_LONG_TERM_PROFICIENCY)
    private Double startLongTermProficiency;

    @JsonProperty(END_LONG_TERM_PROFICIENCY)
    @DatabaseField(columnName = END_LONG_TERM_PROFICIENCY)
    protected Double endLongTermProficiency;

    /**
     * Deprecated fields kept only as database columns; the shown code reads them only in toString.
     */
    @Deprecated
    @DatabaseField(columnName = NEEDS_REVIEW)
    private boolean needsReview;

    @Deprecated
    @DatabaseField(columnName = KI_1)
    private Integer option1KnowledgeIndex;
    @Deprecated
    @DatabaseField(columnName = KI_2)
    private Integer option2KnowledgeIndex;
    @Deprecated
    @DatabaseField(columnName = KI_3)
    private Integer option3KnowledgeIndex;
    @Deprecated
    @DatabaseField(columnName = KI_4)
    private Integer option4KnowledgeIndex;

    @Deprecated
    @DatabaseField(columnName = KI_START)
    private int startKnowledgeIndex;
    @Deprecated
    @DatabaseField(columnName = KI_END)
    private int endKnowledgeIndex;

    /**
     * Deprecated, but unlike the other deprecated fields it is still both a database column and a
     * JSON property.
     */
    @Deprecated
    @JsonProperty(PUZZLE_VOCABULARY_ROUND_ID)
    @DatabaseField(columnName = PUZZLE_VOCABULARY_ROUND_ID)
    private int puzzleVocabularyRoundId;


    /**
     * Carries no database annotation, so a round loaded from the database has this null until
     * setSolution or setOption with the solution id sets it again. getOptions passes it along with
     * every option lookup.
     */
    private VocabularyOption correctOption;

    /*******************************************************************************************************************
     *                                                   * CONSTRUCTION *
     *******************************************************************************************************************/

    private PuzzleVocabularyRound(PuzzleMode mode) {
        // Mode-only round used by forTests; no solution item is set, so solutionItemId stays 0.
        super(mode);
    }

    private PuzzleVocabularyRound() {
        // OrmLite and Jackson create instances through a no-argument constructor and then fill the
        // annotated fields.
        super();
    }

    private PuzzleVocabularyRound(PuzzleMode puzzleMode, VocabularyItem vocabularyItem) {
        super(puzzleMode);
        // Only the solution item id is set here; correctOption, the languages and the knowledge
        // snapshot still need setSolution and setKnowledge.
        this.solutionItemId = vocabularyItem.getId();
    }

    public static PuzzleVocabularyRound forModeAndItem(PuzzleMode mode, VocabularyItem vocabularyItem) {
        return new PuzzleVocabularyRound(mode, vocabularyItem);
    }

    public static PuzzleVocabularyRound forTests(PuzzleMode mode) {
        return new PuzzleVocabularyRound(mode);
    }

    protected static PuzzleVocabularyRound copy(PuzzleVocabularyRound puzzleVocabularyRound) {
        // Goes through the copy constructor, so the copy carries only the fields listed there.
        return new PuzzleVocabularyRound(puzzleVocabularyRound);
    }


    /*******************************************************************************************************************
     *                                                    * UYB ROUND IMPL *
     *******************************************************************************************************************/

    @Override
    public UiExerciseVocab createExercise(Context context) {
        // Loads the solution item from the database on each call, which throws if it is missing.
        // When flipped, the answer text is shown as the question and the question text as the
        // answer, both with their pre- and postfix.
        VocabularyItem item = getSolutionItem();

        if (isFlipped) {
            return new UiExerciseVocab(item.getAnswerWithPreAndPostfix(), item.getQuestionWithPreAndPostfix());
        } else {
            return new UiExerciseVocab(item.getQuestionWithPreAndPostfix(), item.getAnswerWithPreAndPostfix());
        }

    }

    @Override
    public OptionCollection createOptions(OptionInteraction.Listener listener, Context context) {
        // Builds one UI option per filled slot in slot order; each option is fetched from the DAO
        // through getOptions on every call.
        OptionCollection col = OptionCollection.createFor(listener, puzzleFeatureSet);

        for (VocabularyOption option : getOptions()) {
            col.attach(option.createUiOptionFor(this));
        }

        return col;
    }

    @Override
    public Milu createController(Activity activity, MainViewHolder mainViewHolder) {
        // The controller receives this round, so it works on the same instance whose options and
        // timer the UI uses.
        return new Milu(activity, mainViewHolder, this);
    }



    /*******************************************************************************************************************
     *                                                  * GETTER & SETTER *
     *******************************************************************************************************************/

    public int getSolutionItemId() {
        return solutionItemId;
    }

    public boolean isFlipped() {
        return isFlipped;
    }

    /**
     * Walks slots 1 to 4 in order, skipping null ones, so the list size equals getNumberOfOptions
     * and its order matches the slot numbers.
     */
    private List<VocabularyOption> getOptions() {

        List<VocabularyOption> retList = new ArrayList<VocabularyOption>();

        if(option1Id != null)
        {
            retList.add(VocabularyOptionDao.findOptionById(option1Id, correctOption));
        }
        else {
            LOG.v("option1Id == NOT_SET");
        }

        if(option2Id != null)
        {
            LOG.v("option2Id == " + option2Id);
            retList.add(VocabularyOptionDao.findOptionById(option2Id, correctOption));
        }
        else {
            LOG.v("option2Id == NOT_SET");
        }

        if(option3Id != null)
        {
            LOG.v("option3Id == " + option3Id);
            retList.add(VocabularyOptionDao.findOptionById(option3Id, correctOption));
        }
        else {
            LOG.v("option3Id == NOT_SET");
        }

        if(option4Id != null)
        {
            LOG.v("option4Id == " + option4Id);
            retList.add(VocabularyOptionDao.findOptionById(option4Id, correctOption));
        }
        else {
            LOG.v("option4Id == NOT_SET");
        }

        return retList;
    }


    /**
     * Records the option's item proficiency first, then stores the option id in the given slot,
     * replacing any earlier id there. An option with the solution id also sets solutionItemId from
     * its source item and becomes correctOption; if one was already set, an error is logged and it
     * is replaced. Example: an option with id -1 given for slot 2 sets option2Id to -1 and
     * solutionItemId to that option's source item id.
     */
    public void setOption(VocabularyOption vocabularyOption, int optionNumber) {
        LOG.fCall("setOption", vocabularyOption, optionNumber);
        if (vocabularyOption == null) { throw new IllegalArgumentException("use removeOption(int optionId)"); }
        // Both checks run before any field changes, so a rejected call leaves the round as it was.
        if (optionNumber < 1 || optionNumber > MAX_OPTIONS) { throw new IllegalArgumentException(); }

        updateOptionSourceItemProficiencyIfAvailable(vocabularyOption, optionNumber);


        int optionId = vocabularyOption.getId();
        if (optionId == SOLUTION_OPTION_ID) {
            if (this.correctOption != null) { LOG.e("correctOption already set to " + this.correctOption); }
            solutionItemId = vocabularyOption.getSourceItemId();
            this.correctOption = vocabularyOption;
        }

        switch (optionNumber) {
            case 1: this.option1Id = optionId; break;
            case 2: this.option2Id = optionId; break;
            case 3: this.option3Id = optionId; break;
            case 4: this.option4Id = optionId; break;
            default: throw new IllegalArgumentException();
        }

    }


    /**
     * Reads the proficiency of the item given by the option's getItemId and writes it into the
     * matching slot's proficiency field. A missing item or an id of 0 or less is reported rather
     * than thrown, so setOption still goes on to store the option id and the slot's proficiency
     * keeps its earlier value.
     */
    private void updateOptionSourceItemProficiencyIfAvailable(VocabularyOption vocabularyOption, int optionNumber) {

        int sourceItemId = vocabularyOption.getItemId();
        if(sourceItemId > 0) {
            try {
                VocabularyItem sourceItem =  VocabularyItemDao.findItemById(sourceItemId);
                VocabularyKnowledge itemKnowledge = VocabularyKnowledgeDao.tryFindKnowledge(sourceItem);
                double proficiency = itemKnowledge.getProficiency();

                switch (optionNumber) {
                    case 1: option1Proficiency = proficiency; break;
                    case 2: option2Proficiency = proficiency; break;
                    case 3: option3Proficiency = proficiency; break;
                    case 4: option4Proficiency = proficiency; break;
                    default: throw new IllegalArgumentException();
                }

            } catch (NoItemForIdException e) {
                ExceptionHandler.logAndSendException(new IllegalStateException("option.getSourceItemId() NOT FOUND FOR " + sourceItemId));
            }
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException("option.getSourceItemId() <= 0"));
        }


    }


    public void setFlipped(boolean flipped) {
        isFlipped = flipped;
    }

    /**
     * Sets the solution item id and correctOption from the item, and takes the answer language as
     * source and the question language as target. A null item fails on the first call.
     */
    public void setSolution(VocabularyItem vocabularyItem) {
        LOG.fCall("setSolution", vocabularyItem);
        this.solutionItemId = vocabularyItem.getId();
        this.correctOption = vocabularyItem.createCorrectOption();

        this.sourceLanguageId = vocabularyItem.getAnswerLanguageId();
        this.targetLanguageId = vocabularyItem.getQuestionLanguageId();

        LOG.v("setSolution() finished | this.toString() == " + this);
    }

    /**
     * Snapshot taken before the round is played. Example: a display time 1000 ms before the call
     * gives displayTimeReached true; one 1000 ms after gives false. Without this call the start
     * long-term proficiency stays null, so wasLearned and wasUnlearned stay false.
     */
    public void setKnowledge(VocabularyKnowledge vocabularyKnowledge) {
        this.lastTimeSolved = vocabularyKnowledge.getLastTimeSolved();
        this.startProficiency = vocabularyKnowledge.getProficiency();
        this.startLongTermProficiency = vocabularyKnowledge.getLongTermProficiency();
        this.displayTime = vocabularyKnowledge.getDisplayTime();

        this.displayTimeReached = (vocabularyKnowledge.getDisplayTime() < System.currentTimeMillis());
    }


    public VocabularyItem getSolutionItem() {
        // A fresh database lookup on every call; callers such as informListenerAboutLearnState
        // call it several times.
        VocabularyItem item = VocabularyItemDao.findItemById(solutionItemId);

        if (item == null) {
            // A missing item is both reported and thrown, so every caller of getSolutionItem,
            // getKnowledge and the UI builders fails instead of getting null.
            final NullVocabularyItemException exception = new NullVocabularyItemException(this);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }

        return item;
    }

    public VocabularyKnowledge getKnowledge() {
        // Goes through getSolutionItem, so a missing item throws before the knowledge is looked
        // up.
        final VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(getSolutionItem());

        if (knowledge == null) {
            final NullVocabularyKnowledgeException knowledgeNullException = new NullVocabularyKnowledgeException(this);
            ExceptionHandler.logAndSendException(knowledgeNullException);
            throw knowledgeNullException;
        }

        return knowledge;
    }

    /**
     * Sets the option ids of this round from the given list, in list order.
     * @param options - containing the options
     */
    public void setOptions(VocabularyOptionList options) {
        // List entry i goes to slot i+1. Slots beyond the list size keep their old ids, and a list
        // with more than MAX_OPTIONS entries throws on the fifth entry after the first four have
        // been set.
        LOG.fCall("setOptions", options);

        for(int i = 0; i < options.size(); i++)
        {
            setOption(options.get(i), i+1);
        }

    }



    // ***** **** *** ** * TTS * ** *** **** ***** //

    public TtsArguments tryToGetTTSArguments() throws ItemWithNullLanguageException, HandledNullPackException {
        // Throws the runtime exception from getSolutionItem if the item is missing, besides the
        // two declared checked exceptions.
        return TtsArguments.forItem(this.getSolutionItem());
    }

    void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }


    // isFlashcard implementation //

    @Override
    boolean isFlashcardRound() {
        // Parses the stored manner string on each call; the round counts as a flashcard only for
        // Manner.FLASHCARD.
        Manner manner = this.getManner();
        return manner == Manner.FLASHCARD;
    }

    @Override
    public PuzzleFlashcardRound convertToFlashcardRound() {

        // Callers must check isFlashcardRound first; otherwise the conversion logs and throws
        // RoundConversionException.
        if (!isFlashcardRound()) {
            LOG.e("convertToFlashcardRound() not valid for " + this.getClass().getSimpleName());
            LOG.e("call isFlashcardRound() before call");
            throw new RoundConversionException(this);
        }

        else {
            return new PuzzleFlashcardRound(this);
        }

    }


    // ***** **** *** ** * MANNER * ** *** **** ***** //

    Manner getManner() {
        return Manner.getFromString(this.manner);
    }

    public void setManner(Manner manner) {
        // Stores the name, not the enum, so the same name must parse back in getManner. A null
        // manner fails here.
        this.manner = manner.getName();
    }


    // ***** **** *** ** * LEARNED * ** *** **** ***** //

    public boolean wasLearned() {
        // Learned means the long-term proficiency crossed 8.0 upward during this round. Examples:
        // start 7.5 and end 8.2 is learned; start 8.0 and end 7.9 is unlearned; start 8.0 and end
        // 9.0 is neither. Because one needs a start below 8.0 and the other a start of at least
        // 8.0, both cannot be true for the same values.
        return startLongTermProficiency != null && endLongTermProficiency != null
                && startLongTermProficiency < 8.0
                && endLongTermProficiency >= 8.0;

    }

    public boolean wasUnlearned() {
        return startLongTermProficiency != null && endLongTermProficiency != null && startLongTermProficiency
                >= 8.0
                && endLongTermProficiency < 8.0;
    }

    @Override
    public boolean isNewWord() {
        // Reads the current stored knowledge, not a snapshot, and throws if the item or its
        // knowledge is missing.
        VocabularyKnowledge knowledge = this.getKnowledge();
        return knowledge.isNewWord();
    }



    /*******************************************************************************************************************
     *                                                       * SAVE *
     *******************************************************************************************************************/

    @Override
    public void writeToDb(final Context context, PuzzleSolutionType mappedSolutionType) {
        // Timer values are copied into the round first because updateKnowledgeOfSolvedRound reads
        // the duration and the solution type set here. Everything after these setters runs inside
        // the try, and any exception there is reported rather than rethrown, so a failed lookup or
        // save is invisible to the caller.
        LOG.d("updateAndWriteCurrentRoundIntoDb( " + this + ", " + mappedSolutionType + " )");

        //Note values in DB
        long delay = timer.getResetAfter();
        setResetAfter(delay);

        long duration = timer.getPuzzleDuration();
        setDuration(duration);
        setSolutionType(mappedSolutionType);

        setSolutionTime(PuzzleSolutionTime.forVocab(this, this.timer));

        // Update Knowledge
        try {
            // For SOLVED this knowledge is replaced by the instance updateKnowledgeOfSolvedRound
            // loads, updates and returns. Any solution type not listed in the switch changes no
            // counter, but still gets the seen time and seen count updates below.
            VocabularyKnowledge knowledge = getKnowledge();
            PuzzleSolutionType solutionType = getSolutionType();

            switch (solutionType) {
                case SOLVED:
                    knowledge = this.updateKnowledgeOfSolvedRound(); //Sets last time solved
                    break;
                case SKIPPED_HOME:
                    knowledge.increaseTimesSkipped();
                    break;
                case SKIPPED:
                    knowledge.increaseTimesSkipped();
                    break;
            }

            // First-seen time is set only once per item, while last-seen moves to this round's
            // start time every time.
            if (knowledge.hasNoFirstTimeSeen()) {
                knowledge.setFirstTimeSeen(timer.getStartTime());
            }
            knowledge.setLastTimeSeen(timer.getStartTime());


            knowledge.incSeenCount(getMode());

            // Read after all updates; for rounds that were not SOLVED these are the stored
            // proficiencies unchanged by this round.
            endProficiency = knowledge.getProficiency();
            endLongTermProficiency = knowledge.getLongTermProficiency();

            ArndtLogger.logWriteToDb(knowledge, this);

            // Knowledge is saved before the round; if that save throws, the round row is not
            // written and the listeners are not called.
            VocabularyKnowledgeDao.updateKnowledge(knowledge);

            PuzzleVocabularyRoundDao.updateOrCreate(this);


            // LOCKSCREEN STATISTICS
            if (mode == PuzzleMode.LOCK_SCREEN) {
                // Counted only after both saves have succeeded, and only for lock-screen rounds.
                ProxyPreferences.incIntPreference(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_VOCABULARY);
            }

            // Runs after the saves so the listeners act on stored data; it compares the start
            // long-term proficiency from setKnowledge with the end one just set.
            informListenerAboutLearnState(context, knowledge);

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void informListenerAboutLearnState(Context context, VocabularyKnowledge forLogging) {
        // Both listeners are created anew on each call and get the solution item looked up again.
        ItemLearningStateChangedListener checkpointListener = CheckpointItemScheduler.createListener(context);
        ItemLearningStateChangedListener learningGoalListener = LearningGoalItemLearnedListener.create();


        if (wasLearned()) {
            ArndtLogger.logItemLearned(forLogging, this);
            checkpointListener.onItemLearned(getSolutionItem());
            learningGoalListener.onItemLearned(getSolutionItem());
        }

        if (wasUnlearned()) {
            ArndtLogger.logItemUnlearned(forLogging, this);
            checkpointListener.onItemUnlearned(getSolutionItem());
            learningGoalListener.onItemUnlearned(getSolutionItem());
        }

        if (wasLearned() && wasUnlearned()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Learned AND Unlearned, how can this be"));
        }
    }

    /**
     * Takes the current knowledge, merges its short- and long-term proficiency according to how
     * far the current time is between the last view and the display time, adds or removes
     * proficiency depending on the answer, and updates the global log sum and display time. Only
     * SOLVED rounds in writeToDb call it, after the duration has been set there.
     */
    public VocabularyKnowledge updateKnowledgeOfSolvedRound() throws SQLException {
        final KnowledgeDisplayTimeUpdaterVocab displayTimeUpdater = KnowledgeDisplayTimeUpdater.Factory.forVocab();

        final int solutionItemId = this.getSolutionItemId();
        ArndtLogger.log(ArndtLogger.ArndtKey.UpdateKnowledgeOfRoundStart, ArndtLogger.VariableName.SolutionItemId, solutionItemId);
        VocabularyKnowledge knowledge = this.getKnowledge();

        final long currentTime = System.currentTimeMillis();

        final APP_PREFERENCE averageTimePreference = APP_PREFERENCE.getAverageTimePreference(mode);
        // 2500 ms is the fallback average when no value is stored, and also the constant in the
        // penalty below.
        final long averageTimePreferenceDEFAULT = 2500;
        long globalAverageSolveTime = ProxyPreferences.getPreferenceLong(averageTimePreference, averageTimePreferenceDEFAULT);
        ArndtLogger.log(ArndtLogger.ArndtKey.PracticeAfterSolving_Get, ArndtLogger.VariableName.GlobalAverageSolveTime, globalAverageSolveTime);
        long itemSolveTime = getDuration();

        // if we only have one option we also have no gs penalty.
        if (getNumberOfOptions() > 1) {
            // The penalty factor shrinks as the global average grows: with an average of 2500 it
            // is 1 + 2500/2500 = 2.
            double gs_penalty = 1 + (double)averageTimePreferenceDEFAULT / globalAverageSolveTime;
            // do not apply more than +100% of globalAverageSolveTime
            long gs_penalty_upper_bound = 1L * globalAverageSolveTime;
            // With more than one option the solve time is clamped to between average/penalty and
            // 2500 plus the average. Example with an average of 2500: bounds 1250 and 5000, so a
            // 900 ms answer counts as 1250 and a 9000 ms answer as 5000.
            itemSolveTime = Math.max(itemSolveTime, (long)(globalAverageSolveTime / gs_penalty));
            itemSolveTime = Math.min(itemSolveTime, averageTimePreferenceDEFAULT + gs_penalty_upper_bound);
        }
        else {
            // With one option or none the solve time equals the average, so the increment below is
            // exactly 1.0.
            itemSolveTime = globalAverageSolveTime;
        }

        if (duration > 0) {
            // Limit solving time to 15 seconds
            if (this.duration > 15000) {
                // This changes the round's own duration field, and writeToDb saves the round after
                // this method, so the stored duration is capped too. itemSolveTime was read before
                // the cap and is not affected.
                duration = 15000;
            }
            // Only positive durations count toward the time spent and the item's average solve
            // time.
            knowledge.increaseTimeSpent(duration);
            knowledge.adjustAverageSolveTime(duration);
        }

        double itemProficiency = knowledge.getProficiency();
        double longTermProfiency = knowledge.getLongTermProficiency();
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.LongTermProfiency, longTermProfiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.ItemProficiency, itemProficiency);

        // Sum of the logs of all items' long-term proficiency, kept in preferences; 0.0 when
        // nothing is stored yet.
        double globalProficiency = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, 0.0);
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);

        // Removes this item's old log(longTerm) from the global sum. The += below adds the log of the
        // new value, so only this item's share changes. Both steps need a positive long-term
        // proficiency: a zero gives -Infinity and a negative value gives NaN, which would then be
        // stored.
        globalProficiency -= Math.log(longTermProfiency);

        ArndtLogger.log(ArndtLogger.ArndtKey.AdditionalInfo, ArndtLogger.VariableName.GlobalAverageSolveTime, globalAverageSolveTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.AdditionalInfo, ArndtLogger.VariableName.ItemSolveTime, itemSolveTime);
        // This ratio is the increment that a correct answer adds below.
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.IRes02, globalAverageSolveTime / (double)itemSolveTime);

        // The first difference is the planned interval from the last view to the display time, the
        // second is what is left of it now.
        long theoryDiffLastTimeSeenNextTimeSeen = knowledge.getDisplayTime() - knowledge.getLastTimeSeen();
        long theoryDiffCurrentTimeNextTimeSeen = knowledge.getDisplayTime() - currentTime;

        if (knowledge.getDisplayTime() > currentTime) {
            // Answered before the display time: merge item and long-term proficiency, weighted by how far
            // the current time lies between the last view and the display time.
            double decay_factor = 1 / (1 + (double)(currentTime - knowledge.getLastTimeSeen()) / (double)theoryDiffLastTimeSeenNextTimeSeen);
            LOG.v("item proficiency: " + itemProficiency);
            LOG.v("long term proficiency: " + longTermProfiency);
            LOG.v("first exponent: " + ((theoryDiffCurrentTimeNextTimeSeen / (double)theoryDiffLastTimeSeenNextTimeSeen) * decay_factor));
            LOG.v("second exponent: " + (((currentTime - knowledge.getLastTimeSeen()) / (double)theoryDiffLastTimeSeenNextTimeSeen) * decay_factor));
            // The exponents add up to 1, since the remaining and elapsed fractions together are 1:
            // with a = 0.25 they are 0.6, 0.2 and 0.2, giving p^0.8 times L^0.2. The result is a
            // weighted geometric mean that starts at the item proficiency just after a view and
            // reaches the square root form of the elapsed branch when the display time arrives.
            itemProficiency = Math.pow(itemProficiency, (theoryDiffCurrentTimeNextTimeSeen / (double)theoryDiffLastTimeSeenNextTimeSeen) * decay_factor)
                * Math.pow(itemProficiency, ((currentTime - knowledge.getLastTimeSeen()) / (double)theoryDiffLastTimeSeenNextTimeSeen) * decay_factor)
                * Math.pow(longTermProfiency, ((currentTime - knowledge.getLastTimeSeen()) / (double)theoryDiffLastTimeSeenNextTimeSeen) * decay_factor);
        }
        else {
            // Display time elapsed: geometric mean of item and long-term proficiency
            itemProficiency = Math.sqrt(itemProficiency * longTermProfiency);
        }

        LOG.d("adjusted item proficiency: " + itemProficiency);

        // The increment is the global average divided by the clamped solve time. With an average
        // of 2500, a 1250 ms answer adds 2.0 and a 5000 ms answer adds 0.5.
        if(wasSolvedCorrectly()) {
            double proficiencyIncrement = globalAverageSolveTime / (double)itemSolveTime;
            itemProficiency += 1.0 * proficiencyIncrement;

            if (knowledge.getDisplayTime() > currentTime) {
                // Before the display time only part of the gain reaches the long-term value: a
                // geometric mix of L and L+increment weighted by the remaining and elapsed
                // fractions. Example: a = 0.25, L = 4, increment 1 gives 4^0.75 times 5^0.25,
                // about 4.23 rather than 5.
                longTermProfiency = Math.pow(longTermProfiency, (theoryDiffCurrentTimeNextTimeSeen / (double)theoryDiffLastTimeSeenNextTimeSeen))
                    * Math.pow(longTermProfiency + 1.0 * proficiencyIncrement, (currentTime - knowledge.getLastTimeSeen()) / (double)theoryDiffLastTimeSeenNextTimeSeen);
            }
            else {
                // Once the display time has passed, the full increment is added.
                longTermProfiency += 1.0 * proficiencyIncrement;
            }

            // The in-time streak grows only on correct answers in time; a late correct answer or a
            // wrong answer resets it.
            if (wasSolvedInTime()) {
                knowledge.increaseSolvedInARowInTimeCount();
            } else {
                knowledge.resetSolvedInARowInTimeCount();
            }


            //Update Attributes for this vocabulary item
            knowledge.setLastTimeSolved(currentTime);

            // These counters, and the flow adjustment after them, are updated only for correct
            // answers; the wrong branch has its own counterparts.
            knowledge.increaseSolvedCorrectlyCount();

            knowledge.adjustFlowForCorrectSolve();

        } else {
            // Both values are raised to the same power k, so the long-term value's log in the
            // global sum changes from log(L) to k times log(L).
            itemProficiency = Math.pow(itemProficiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
            longTermProfiency = Math.pow(longTermProfiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
            
            knowledge.resetSolvedInARowInTimeCount();

            knowledge.increaseWrongCount();

            knowledge.adjustFlowForWrongSolve();
        }

        // Adds the new log back in, so the stored sum changes only by this item's share. Example:
        // long-term proficiency 4 rising to 5 raises the sum by ln 5 minus ln 4, about 0.223.
        globalProficiency += Math.log(longTermProfiency);
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);

        //Remember when the item was solved for the first time
        if (knowledge.hasNoFirstTimeSolved()) {
            // Set on the first call whether the answer was right or wrong, using the timer's end
            // time.
            knowledge.setFirstTimeSolved(timer.getEndTime());
        }

        // New values are written to the knowledge before the adjust helpers and the display-time
        // update read them.
        knowledge.setProficiency(itemProficiency);
        knowledge.setLongTermProficiency(longTermProfiency);

        knowledge.adjustSolvesNeededForLearning(longTermProfiency);
        knowledge.adjustLearnedSinceValue(longTermProfiency);
        knowledge.adjustTotalTimeForLearning(longTermProfiency);

        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.GlobalProficiency, globalProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.ItemProficiency, itemProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.LongTermProfiency, longTermProfiency);

        // Must follow the proficiency updates and the new global sum, since the updater is given
        // both.
        displayTimeUpdater.updateDisplayTimeOf(knowledge, globalProficiency);
        
        if (this.hasWrongOptions() || getNumberOfOptions() > 1) {
            // running average of the solve time, weighted by the number of puzzles counted so far
            final int averageTimePreferenceNumberDEFAULT = 1;
            final APP_PREFERENCE averageTimePreferenceNumber = APP_PREFERENCE.VOCABULARY_NUMBER_OF_PUZZLES_WITH_FEW_OPTIONS;
            int averageTimePreferenceNumberValue = ProxyPreferences.getPreferenceInteger(averageTimePreferenceNumber, averageTimePreferenceNumberDEFAULT);
            // Running average weighted by the count of puzzles so far, with integer division.
            // Example: count 3, average 2400, solve time 2000 gives (3 × 2400 + 2000) / 4 = 2300.
            // It uses the clamped solve time, not the raw duration.
            globalAverageSolveTime = (averageTimePreferenceNumberValue * globalAverageSolveTime + itemSolveTime) / (averageTimePreferenceNumberValue + 1);

            // The count is raised after use, so the next average gives the stored value one more
            // weight.
            ProxyPreferences.setPreferenceInt(averageTimePreferenceNumber, averageTimePreferenceNumberValue + 1);
            ProxyPreferences.setPreferenceLong(averageTimePreference, globalAverageSolveTime);
            ArndtLogger.log(ArndtLogger.ArndtKey.PracticeAfterSolving_Set, ArndtLogger.VariableName.GlobalAverageSolveTime, globalAverageSolveTime);
        }

        ArndtLogger.log(ArndtLogger.ArndtKey.AdditionalInfo, ArndtLogger.VariableName.ItemSolveTime, itemSolveTime);

        return knowledge;
    }

    @Override
    public UiRound getUiData(final OptionInteraction.Listener listener, Context context) {
        // Builds the multiple-choice UI data from this round and then applies the round's feature
        // set.
        final UiRound multipleChoice = UiRound.Factory.createFor(listener).fromMultipleChoice(this, context);
        multipleChoice.init(puzzleFeatureSet);
        return multipleChoice;
    }

    private boolean hasWrongOptions() {
        return getNumberOfOptions() > 1;
    }

    /**
     * Counts the non-null option slots, from 0 to MAX_OPTIONS.
     */
    private int getNumberOfOptions() {
        int numberOfOptions = 0;
        if (option1Id != null) { numberOfOptions++; }
        if (option2Id != null) { numberOfOptions++; }
        if (option3Id != null) { numberOfOptions++; }
        if (option4Id != null) { numberOfOptions++; }

        return numberOfOptions;
    }

    /**
     * Records one usage row per wrong option: for each slot that is non-null, non-zero and not the
     * solution id, it stores the solution item, the option id and the item's current seen count,
     * then has obsolete rows for that pair removed. Example: slots -1, 17, null, 23 for item 5
     * give rows (5, 17) and (5, 23). The seen count comes from stored knowledge, so it includes
     * this round only if writeToDb ran before.
     */
    public void createAndStoreVocabularyUsage() {
        final Integer[] options = new Integer[] { option1Id, option2Id, option3Id, option4Id };

        try {
            // A round without a solution item is reported instead of recording usages.
            if (this.solutionItemId != 0) {
                final int currentRound = getKnowledge().getSeenCount();

                for (Integer option : options) {
                    if (option != null && option != 0 && option != SOLUTION_OPTION_ID) {
                        VocabularyUsage vocabularyUsage = new VocabularyUsage();

                        vocabularyUsage.setItemId(this.solutionItemId);
                        vocabularyUsage.setOptionId(option);
                        vocabularyUsage.setRound(currentRound);
                        VocabularyUsageDao.create(vocabularyUsage);

                        VocabularyUsageDao.deleteObsolete(this.solutionItemId, option);
                    }
                }
            } else {
                ExceptionHandler.logAndSendException(new SolutionItemZeroException(this));
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

}
