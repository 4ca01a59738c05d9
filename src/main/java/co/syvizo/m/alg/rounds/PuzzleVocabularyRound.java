/*
 * Records one multiple-choice vocabulary round as a database row and as a JSON and Intent payload,
 * and applies the round's outcome to the learner's stored knowledge of the solution item. A round
 * is filled in through setSolution or setOptions and through setKnowledge. setOptions fills up to
 * four option slots and treats the option with id -1 as the correct one, and setKnowledge
 * snapshots the start proficiencies and the display time. createOptions and getUiData then build
 * the on-screen options from the held option list, and the speak methods send text-to-speech to
 * the solution item or to the chosen option. When the round ends, writeToDb does the following in
 * order: it updates the scope iterator in practice mode, recomputes the knowledge by solution type
 * (through updateKnowledgeOfSolvedRound for solved rounds), stores the end proficiencies, persists
 * the knowledge and the round, and reports crossings of a long-term proficiency of 8.0 as learned
 * or unlearned.
 */
package co.syvizo.m.alg.rounds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.RoundToStringVariant;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.VocabularyUsage;
import co.syvizo.m.alg.VocabularyUsageDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionTime;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.alg.exceptions.NullVocabularyKnowledgeException;
import co.syvizo.m.alg.exceptions.RoundConversionException;
import co.syvizo.m.alg.exceptions.SolutionItemZeroException;
import co.syvizo.m.alg.exercise.UiExerciseVocab;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteractionDao;
import co.syvizo.m.alg.knowledge.KnowledgeDisplayTimeUpdater;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.misc.VocabularyOptionList;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NoKnowledgeForItemIdException;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.application.util.verify.VerifyBuilder;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.ScopeItem;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * A single puzzle, on screen
 *
 * What should be stored in this class
 * 1. all question, option, proficiencies which did NOT change -> this can get accessed through the vocabulary item
 * 2. everything which changes over time -> save it in this class because this class represents a round with a snapshot of the state (like proficiency start, proficiency end, ...)
 */
@DatabaseTable(tableName = "puzzle_vocabulary_rounds")
@SuppressLint("UseSparseArrays")
public class PuzzleVocabularyRound extends PuzzleRound implements IntentPackable, Syncable {

    /**
     * Both loggers are created for this class with the same arguments; LOG_KNOWLEDGE is used only
     * for the two knowledge trace lines in writeToDb.
     */
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyRound.class, true);
    private static final LLog LOG_KNOWLEDGE = LLogImpl.getLogger(PuzzleVocabularyRound.class, true);

    /** For now limited to max four */
    public static final int MAX_OPTIONS = 4;

    /**
     * Option id that marks the correct answer; setOption treats an option with this id as the
     * solution, and createAndStoreVocabularyUsage skips it when it writes usages.
     */
    public static final int SOLUTION_OPTION_ID = -1;
    /**
     * These names are used both as JSON property names and as database column names through the
     * field annotations below, so renaming one changes the stored schema and the serialized form
     * at once; toString reuses them as labels.
     */
    public static final String OPTION_1_ID = "option1Id";
    public static final String OPTION_1_PROFICIENCY = "option1Proficiency";
    public static final String OPTION_2_ID = "option2Id";
    public static final String OPTION_2_PROFICIENCY = "option2Proficiency";
    public static final String OPTION_3_ID = "option3Id";
    public static final String OPTION_3_PROFICIENCY = "option3Proficiency";
    public static final String OPTION_4_ID = "option4Id";
    public static final String OPTION_4_PROFICIENCY = "option4Proficiency";

    public static final String SOLUTION_ITEM_ID = "solutionItemId";
    public static final String START_PROFICIENCY = "startProficiency";
    public static final String START_LONG_TERM_PROFICIENCY = "startLongTermProficiency";
    public static final String END_PROFICIENCY = "endProficiency";
    public static final String END_LONG_TERM_PROFICIENCY = "endLongTermProficiency";
    public static final String LAST_TIME_SOLVED = "lastTimeSolved";
    public static final String DISPLAY_TIME = "displayTime";
    public static final String DISPLAY_TIME_REACHED = "displayTimeReached";
    public static final String VOCAB_REVIEW_SCREEN_ACTION = "vocabularyReviewScreenAction";
    public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
    public static final String TARGET_LANGUAGE_ID = "targetLanguageId";
    public static final String IS_FLIPPED = "isFlipped";
    public static final String MANNER = "manner";
    public static final String USER_SET_MANNER = "userSetManner";

    //region DEPRECATED COLUMN NAMES
    @Deprecated
    private static final String NEEDS_REVIEW = "needsReview";
    /**
     * The deprecated columns stay mapped, so rows keep these columns, but nothing in this class
     * assigns them; they only appear in toString output.
     */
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
    @Deprecated
    private static final String PUZZLE_VOCABULARY_ROUND_ID = "puzzleVocabularyRoundId";
    //endregion

    // ormlite want an empty constructor
    private PuzzleVocabularyRound() {}

    /**
     * Only the solution id is set here; the correct option, the languages, the option slots and
     * the start snapshot stay empty until setSolution, setOptions and setKnowledge are called.
     */
    private PuzzleVocabularyRound(PuzzleMode mode, VocabularyItem solutionItem) {
        super(mode);
        this.solutionItemId = solutionItem.getId();
    }

    /**
     * Leaves solutionItemId at 0, which createAndStoreVocabularyUsage reports as an error and
     * which getSolutionItem will not find, so the solution is set afterwards before the round is
     * used.
     */
    private PuzzleVocabularyRound(PuzzleMode mode) {
        super(mode);
    }

    /**
     * Copies the state of the given round.
     */
    protected PuzzleVocabularyRound(PuzzleVocabularyRound sourcePuzzleVocabularyRound) {
        // Copies every persisted field plus correctOption, but not the options list, the cached
        // uiOptionCollection or canBeSpokenBuffer, so a copy needs options set again before
        // createOptions walks them.
        super(sourcePuzzleVocabularyRound);

        option1Id = sourcePuzzleVocabularyRound.option1Id;
        option1Proficiency = sourcePuzzleVocabularyRound.option1Proficiency;
        option2Id = sourcePuzzleVocabularyRound.option2Id;
        option2Proficiency = sourcePuzzleVocabularyRound.option2Proficiency;
        option3Id = sourcePuzzleVocabularyRound.option3Id;
        option3Proficiency = sourcePuzzleVocabularyRound.option3Proficiency;
        option4Id = sourcePuzzleVocabularyRound.option4Id;
        option4Proficiency = sourcePuzzleVocabularyRound.option4Proficiency;
        // correctOption is copied by reference, so the source round and the copy share one
        // VocabularyOption.
        correctOption = sourcePuzzleVocabularyRound.correctOption;
        startProficiency = sourcePuzzleVocabularyRound.startProficiency;
        startLongTermProficiency = sourcePuzzleVocabularyRound.startLongTermProficiency;

        endProficiency = sourcePuzzleVocabularyRound.endProficiency;
        endLongTermProficiency = sourcePuzzleVocabularyRound.endLongTermProficiency;

        lastTimeSolved = sourcePuzzleVocabularyRound.lastTimeSolved;
        displayTime = sourcePuzzleVocabularyRound.displayTime;
        displayTimeReached = sourcePuzzleVocabularyRound.displayTimeReached;
        vocabularyReviewScreenAction = sourcePuzzleVocabularyRound.vocabularyReviewScreenAction;
        solutionItemId = sourcePuzzleVocabularyRound.solutionItemId;
        sourceLanguageId = sourcePuzzleVocabularyRound.sourceLanguageId;
        targetLanguageId = sourcePuzzleVocabularyRound.targetLanguageId;
        isFlipped = sourcePuzzleVocabularyRound.isFlipped;
        manner = sourcePuzzleVocabularyRound.manner;
        userSetManner = sourcePuzzleVocabularyRound.userSetManner;
    }

    /**
     * Wraps IntentPackableHelper in an anonymous Factory and calls it at once; the result is the
     * round that putInto stored in the Intent.
     */
    public static PuzzleVocabularyRound extractFrom(Intent intent) {
        return new IntentPackable.Factory<PuzzleVocabularyRound>() {
            @Override
            public PuzzleVocabularyRound extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, PuzzleVocabularyRound.class);
            }
        }.extractFrom(intent);
    }

    public static PuzzleVocabularyRound forTests(PuzzleMode mode) {
        return new PuzzleVocabularyRound(mode);
    }

    /**
     * The usual way to start a round for an item; the option slots, languages and knowledge
     * snapshot are filled by later setter calls.
     */
    public static PuzzleVocabularyRound forModeAndItem(PuzzleMode mode, VocabularyItem vocabularyItem) {
        return new PuzzleVocabularyRound(mode, vocabularyItem);
    }

    /**
     * manner and userSetManner are stored as strings through Manner.getName in the setters and are
     * parsed back on every read, so the column holds names.
     */
    private Manner getManner() {
        return Manner.getFromString(manner);
    }

    private Manner getUserSetManner() {
        return Manner.getFromString(userSetManner);
    }

    /**
     * Counts the filled option slots, where a null id means setOption never filled that slot; for
     * example, setOptions with three options fills slots 1 to 3, so this returns 3.
     * updateKnowledgeOfSolvedRound uses a count above one to decide whether the measured solve
     * time counts and whether the global average is updated.
     */
    private int getNumberOfOptions() {
        int numberOfOptions = 0;

        if (option1Id != null) {
            numberOfOptions += 1;
        }

        if (option2Id != null) {
            numberOfOptions += 1;
        }

        if (option3Id != null) {
            numberOfOptions += 1;
        }

        if (option4Id != null) {
            numberOfOptions += 1;
        }

        return numberOfOptions;
    }

    /** Correct answer + wrong answer(s) */
    @JsonProperty(OPTION_1_ID)
    @DatabaseField(columnName = OPTION_1_ID)
    private Integer option1Id;
    /**
     * Each proficiency column holds the option item's knowledge proficiency at the moment
     * setOption ran; it stays null when the option had no item or the item had no knowledge.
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

    // TODO change to itemId
    // TODO index used?
    @JsonProperty(SOLUTION_ITEM_ID)
    @DatabaseField(columnName = SOLUTION_ITEM_ID, index = true)
    private int solutionItemId;

    // TODO the two ids ?
    @JsonProperty(START_PROFICIENCY)
    @DatabaseField(columnName = START_PROFICIENCY, index = true)
    private double startProficiency;
    /**
     * Nullable; wasLearned and wasUnlearned return false whenever either long-term column is null.
     */
    @JsonProperty(START_LONG_TERM_PROFICIENCY)
    @DatabaseField(columnName = START_LONG_TERM_PROFICIENCY)
    private Double startLongTermProficiency;


    /**
     * Written by writeToDb from the knowledge after its update, so together with the start columns
     * a row records the change this round caused.
     */
    @JsonProperty(END_PROFICIENCY)
    @DatabaseField(columnName = END_PROFICIENCY, index = true)
    protected double endProficiency;
    @JsonProperty(END_LONG_TERM_PROFICIENCY)
    @DatabaseField(columnName = END_LONG_TERM_PROFICIENCY)
    protected Double endLongTermProficiency;

    /** in millis, timestamp system current time millis */
    // TODO maybe change into StartTime = prior round or old item
    @JsonProperty(LAST_TIME_SOLVED)
    @DatabaseField(columnName = LAST_TIME_SOLVED)
    private long lastTimeSolved;

    /** {@link #displayTimeReached} */
    @JsonProperty(DISPLAY_TIME)
    @DatabaseField(columnName = DISPLAY_TIME)
    private long displayTime;

    /** Whether the display time had already passed when the knowledge was set */
    @JsonProperty(DISPLAY_TIME_REACHED)
    @DatabaseField(columnName = DISPLAY_TIME_REACHED)
    private boolean displayTimeReached;

    @JsonProperty(VOCAB_REVIEW_SCREEN_ACTION)
    @DatabaseField(columnName = VOCAB_REVIEW_SCREEN_ACTION)
    private ReviewScreenAction vocabularyReviewScreenAction; // TODO differ between vocabulary and words ?

    /** Source language id */
    @JsonProperty(SOURCE_LANGUAGE_ID)
    @DatabaseField(columnName = SOURCE_LANGUAGE_ID)
    private int sourceLanguageId;

    /** Target language id */
    @JsonProperty(TARGET_LANGUAGE_ID)
    @DatabaseField(columnName = TARGET_LANGUAGE_ID)
    private int targetLanguageId;

    /** if answer should be direction flipped */
    @JsonProperty(IS_FLIPPED)
    @DatabaseField(columnName = IS_FLIPPED)
    private boolean isFlipped;

    /** Manner of puzzle */
    @JsonProperty(MANNER)
    @DatabaseField(columnName = MANNER)
    private String manner;

    /** The manner which the user set for this vocabulary */
    @JsonProperty(USER_SET_MANNER)
    @DatabaseField(columnName = USER_SET_MANNER)
    private String userSetManner;

    /** Options of this round, used to create the ui options */
    private List<VocabularyOption> options;

    /** The correct option of this round */
    private VocabularyOption correctOption;

    /** If needs review */
    @Deprecated
    @DatabaseField(columnName = NEEDS_REVIEW)
    private boolean needsReview;

    /** Knowledge index for {@link #option1Id} */
    @Deprecated
    @DatabaseField(columnName = KI_1)
    private Integer option1KnowledgeIndex;

    /** Knowledge index for {@link #option2Id} */
    @Deprecated
    @DatabaseField(columnName = KI_2)
    private Integer option2KnowledgeIndex;

    /** Knowledge index for {@link #option3Id} */
    @Deprecated
    @DatabaseField(columnName = KI_3)
    private Integer option3KnowledgeIndex;

    /** Knowledge index for {@link #option4Id} */
    @Deprecated
    @DatabaseField(columnName = KI_4)
    private Integer option4KnowledgeIndex;

    /** Useless TODO remove */
    @Deprecated
    @DatabaseField(columnName = KI_START)
    private int startKnowledgeIndex;

    /** Useless TODO remove */
    @Deprecated
    @DatabaseField(columnName = KI_END)
    private int endKnowledgeIndex;

    /** Unique id <= This is not needed remove */
    @Deprecated
    @JsonProperty(PUZZLE_VOCABULARY_ROUND_ID)
    @DatabaseField(columnName = PUZZLE_VOCABULARY_ROUND_ID)
    private int puzzleVocabularyRoundId;


    @Override
    public void verifyObject() {
        VerifyBuilder.create(LOG, this).hasProblem();
    }


    /**
     * Sets the solution item and takes the correct option and the languages from it
     * @param solutionItem
     */
    public void setSolution(VocabularyItem solutionItem) {
        // Unlike setSolutionItem, this also builds correctOption from the item and copies its
        // languages; setOption later reports an error if a -1 option arrives while correctOption
        // is already set this way.
        LOG.v("setSolution() start | this = " + this);
        this.solutionItemId = solutionItem.getId();
        this.correctOption = solutionItem.createCorrectOption();

        // The round's source language is taken from the item's answer language and its target from
        // the item's question language.
        this.sourceLanguageId = solutionItem.getAnswerLanguageId();
        this.targetLanguageId = solutionItem.getQuestionLanguageId();

        LOG.v("setSolution() finished | this = " + this);
    }

    /**
     * Records only the id; correctOption and the language ids keep their previous values.
     */
    public void setSolutionItem(VocabularyItem solutionItem) {
        this.solutionItemId = solutionItem.getId();
    }

    public void setOptions(VocabularyOptionList vocabularyOptionList) {
        LOG.v("setOptions");

        // optionAmount is set from the list size before any slot is checked, so a list longer than
        // MAX_OPTIONS leaves optionAmount at that size when setOption throws at position 5.
        optionAmount = vocabularyOptionList.size();

        // Positions are 1-based: list index 0 goes to slot 1, index 3 to slot 4.
        for (int i = 0; i < vocabularyOptionList.size(); i++) {
            VocabularyOption vocabularyOption = vocabularyOptionList.get(i);
            setOption(vocabularyOption, i + 1);
        }
        // The list is stored only after every slot succeeds; if setOption throws, the earlier
        // slots are already filled but options keeps its previous value.
        this.options = vocabularyOptionList;
    }

    private void setOption(VocabularyOption vocabularyOption, int optionPosition) {
        LOG.v("setOption");
        // Null options and positions outside 1 to MAX_OPTIONS are rejected before any field
        // changes.
        if (vocabularyOption == null) {
            throw new IllegalArgumentException("can not set a null option at position: " + optionPosition);
        }

        if (optionPosition < 1 || optionPosition > MAX_OPTIONS) {
            throw new IllegalArgumentException("position must be between 1 and 4 actually was: " + optionPosition);
        }

        // The proficiency is recorded first, and a failed knowledge lookup is only reported, so
        // the id below is still stored.
        updateOptionSourceItemProficiencyIfAvailable(vocabularyOption, optionPosition);

        final int vocabularyId = vocabularyOption.getId();
        // An option carrying SOLUTION_OPTION_ID is the correct answer; it also sets solutionItemId
        // from the option's source item, replacing any id set earlier by a constructor or
        // setSolution.
        if (vocabularyId == SOLUTION_OPTION_ID) {
            // A second correct option is reported, not rejected: the later one still overwrites
            // correctOption.
            if (this.correctOption != null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("correctOption already set to " + this.correctOption));
            }
            // TODO I assume here that it equals, is that so ?!
            solutionItemId = vocabularyOption.getSourceItemId();
            this.correctOption = vocabularyOption;
        }

        // The stored id is the option's own id, so the correct answer's slot holds -1 rather than
        // the solution item id; createAndStoreVocabularyUsage depends on that to skip it.
        switch (optionPosition) {
            case 1:
                option1Id = vocabularyId;
                break;
            case 2:
                option2Id = vocabularyId;
                break;
            case 3:
                option3Id = vocabularyId;
                break;
            case 4:
                option4Id = vocabularyId;
                break;
            default:
                throw new IllegalArgumentException("position must be between 1 and 4 actually was: " + optionPosition);
        }
    }

    /**
     * Looks up the knowledge of the item behind the option and copies its current proficiency into
     * the matching slot column; lookup failures are reported through ExceptionHandler and leave
     * that column null.
     */
    private void updateOptionSourceItemProficiencyIfAvailable(VocabularyOption option, int optionPosition) {

        // getItemId returns the VocabularyItem itself here; null means the option has no backing
        // item.
        VocabularyItem sourceItem = option.getItemId();

        if (sourceItem != null) {
            try {
                VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(sourceItem);
                double proficiency = knowledge.getProficiency();

                // setOption has already checked the position, so the default branch is reached
                // only if this method is called from elsewhere with another position.
                switch (optionPosition) {
                    case 1:
                        option1Proficiency = proficiency;
                        break;
                    case 2:
                        option2Proficiency = proficiency;
                        break;
                    case 3:
                        option3Proficiency = proficiency;
                        break;
                    case 4:
                        option4Proficiency = proficiency;
                        break;
                    default:
                        throw new IllegalArgumentException("could not find option at position: " + optionPosition);
                }

            } catch (NoKnowledgeForItemIdException e) {
                // A missing knowledge record leaves this slot's proficiency null and is reported
                // with the item id.
                ExceptionHandler.logAndSendException(new IllegalStateException("option.getSourceItemId() NOT FOUND FOR " + sourceItem.getId()));
            }

        } else {
            // An option without a backing item is reported, and its proficiency column stays null.
            ExceptionHandler.logAndSendException(new IllegalStateException("option.getSourceItemId() <= 0"));
        }
    }

    /**
     * Takes the snapshot held in the start columns, so it must run before the round is played:
     * writeToDb later reads the live knowledge, and wasLearned and wasUnlearned compare its end
     * values with these.
     */
    public void setKnowledge(VocabularyKnowledge vocabularyKnowledge) {
        this.lastTimeSolved = vocabularyKnowledge.getLastTimeSolvedCorrectly();
        this.startProficiency = vocabularyKnowledge.getProficiency();
        this.startLongTermProficiency = vocabularyKnowledge.getLongTermProficiency();

        /** For display time */
        this.displayTime = vocabularyKnowledge.getDisplayTime();
        // Evaluated against the clock at this call; for example, a display time one minute in the
        // past gives true and one minute ahead gives false.
        this.displayTimeReached = vocabularyKnowledge.getDisplayTime() < System.currentTimeMillis();
    }

    public void setStartProficiency(double startProficiency) {
        this.startProficiency = startProficiency;
    }

    public void setEndProficiency(double endProficiency) {
        this.endProficiency = endProficiency;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Stores the enum's name; a null Manner fails here with a NullPointerException instead of
     * storing null.
     */
    public void setUserSetManner(Manner userSetManner) {
        this.userSetManner = userSetManner.getName();
    }

    public void setManner(Manner manner) {
        this.manner = manner.getName();
    }

    public void setEndLongTermProficiency(Double endLongTermProficiency) {
        this.endLongTermProficiency = endLongTermProficiency;
    }

    public void setFlipped(boolean flipped) {
        isFlipped = flipped;
    }
    /**
     * Writes startLongTermProficiency, the same field setKnowledge fills; the end value has its
     * own setter.
     */
    public void setLongTermProficiency(double longTermProficiency) {
        this.startLongTermProficiency = longTermProficiency;
    }


    //region Declarations from base
    // -------------------------------------------------------
    // Declarations from base
    // -------------------------------------------------------

    @Override
    public boolean isFlashcardRound() {
        // True only when the stored manner string parses to FLASHCARD; convertToFlashcardRound
        // requires this.
        return this.getManner() == Manner.FLASHCARD;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context) {
        final UiRound uiRound = UiRound.Factory.createFor(listener).fromMultipleChoice(this, context);

        // In practice mode SEE_LESS_OFTEN is switched off on the round's own puzzleFeatureSet
        // before init, so the change stays for later users of that set, including a collection
        // that createOptions builds afterwards.
        if (mode == PuzzleMode.PRACTICE) {
            puzzleFeatureSet.disable(PuzzleFeature.SEE_LESS_OFTEN);
        }
        uiRound.init(puzzleFeatureSet);
        return uiRound;
    }

    @Override
    public UiExerciseVocab createExercise(Context context) {
        // getSolutionItem throws NullVocabularyItemException when the item is missing, so this
        // method fails rather than return an empty exercise.
        VocabularyItem item = getSolutionItem();
        String packtitle = getPackTitleFor(item);
        // Reads the proficiency from the item at call time rather than from the round's start
        // snapshot.
        double itemProficiency = item.getKnowledge().getProficiency();

        // A flipped round puts the answer side first and the question side second; otherwise the
        // item's question comes first.
        if (isFlipped) {
            return new UiExerciseVocab(
                    item.getAnswerWithPreAndPostfix(),
                    item.getQuestionWithPreAndPostfix(),
                    itemProficiency,
                    packtitle
            );
        } else {
            return new UiExerciseVocab(
                    item.getQuestionWithPreAndPostfix(),
                    item.getAnswerWithPreAndPostfix(),
                    itemProficiency,
                    packtitle
            );
        }
    }

    /**
     * Order matters in this method: duration, solution type and solution time are set first so the
     * switch on getSolutionType and the solve-time maths see this round's values. The end
     * proficiencies are set before the round row is written and before the learned check runs.
     */
    @Override
    public void writeToDb(Context context, PuzzleSolutionType solutionType, @Nullable ScopeItemIterator iterator) {
        LOG.d("updateAndWriteCurrentRoundIntoDb( " + this + ", " + solutionType + " )");

        setResetAfter(timer.getResetAfter()); // TODO remove, belongs into previous
        setDuration(timer.getPuzzleDuration()); // TODO remove, belongs into previous
        setSolutionType(solutionType);
        // The solution time is derived from this round and the timer only after the duration and
        // type are set.
        setSolutionTime(PuzzleSolutionTime.forVocab(this, timer));

        // In practice mode the scope iterator is brought to the played item, told whether it was
        // solved correctly, and then the item is removed from the iteration.
        if (this.mode == PuzzleMode.PRACTICE && iterator != null) {
            ScopeItem current = iterator.current();

            // When the iterator has no current item it is stepped once; the next item is accepted
            // only if it is this round's solution item, otherwise the mismatch is reported and the
            // scope is left unchanged.
            if (current == null) {
                ScopeItem next = iterator.next();
                if (next.getItemId() != getSolutionItemId()) {
                    ExceptionHandler.logAndSendException(new IllegalStateException());
                    current = null;
                } else {
                    current = next;
                }
            }

            if (current != null) {
                if (this.wasSolvedCorrectly()) {
                    LOG.w("Correct solved: " + current);
                    iterator.getScope().onCorrect(current);
                } else {
                    LOG.w("Wrong solved: " + current);
                    iterator.getScope().onWrong(current);
                }

                // Removal happens only after onCorrect or onWrong, so the scope sees the item
                // before it leaves the iteration.
                iterator.remove();
            } else {
                LOG.w("scope without item...");
            }
        }

        // A practice round without an iterator is reported but still updates the knowledge below.
        if (this.mode == PuzzleMode.PRACTICE && iterator == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No scope iterator in Practice mode!"));
        }

        // Every exception from here on, including the IllegalArgumentException for an unknown type
        // and SQL errors, is caught at the end and only logged, so the caller gets no exception
        // and the round may be left partly written.
        try {
            VocabularyKnowledge vocabularyKnowledge = getKnowledge();
            LOG_KNOWLEDGE.i("writeToDb - knowledge: " + vocabularyKnowledge);

            // Switches on the solution type stored above; each case changes the knowledge in place
            // except SOLVED, which takes the object returned by updateKnowledgeOfSolvedRound.
            switch (getSolutionType()) {
                case PUSHED:
                    // TODO write test for this case and add compile wrong or fixme wrong
                    double currentProficiency = vocabularyKnowledge.getProficiency();
                    double currentLongTermProficiency = vocabularyKnowledge.getLongTermProficiency();

                    final int CONST_PUSHED_ITEM_INCREMENT = 4;
                    // Math.max makes 8 the floor for a pushed item: proficiency 2 becomes max(6,
                    // 8) = 8, while 6 becomes max(10, 8) = 10; the long-term value follows the
                    // same rule.
                    double newProficiency = Math.max(currentProficiency + CONST_PUSHED_ITEM_INCREMENT, 8);
                    double newLongTermProficiency = Math.max(currentLongTermProficiency + CONST_PUSHED_ITEM_INCREMENT, 8);

                    vocabularyKnowledge.setProficiency(newProficiency);
                    vocabularyKnowledge.setLongTermProficiency(newLongTermProficiency);
                    vocabularyKnowledge.increaseTimesPushed();
                    // The display time is recomputed from the new values, so the next showing
                    // follows the pushed proficiency.
                    KnowledgeDisplayTimeUpdater.Factory.forVocab().updateDisplayTimeFor(vocabularyKnowledge);
                    break;
                // Leaves the proficiencies unchanged; only the seen bookkeeping below applies.
                case QUICKLAUNCH:
                    // TODO implement, does quicklaunch lead in this method ??
                    break;
                // Both skip variants only count the skip; the proficiencies stay as they were.
                case SKIPPED:
                case SKIPPED_HOME:
                    vocabularyKnowledge.increaseTimesSkipped();
                    break;

                case SOLVED:
                    // Replaces the local knowledge with the instance that carries the new
                    // proficiencies, so the steps below update and write that object.
                    vocabularyKnowledge = updateKnowledgeOfSolvedRound();
                    break;

                default:
                    throw new IllegalArgumentException("Unknown Solution type: " + solutionType);
            }

            // The first-seen time is set once, from the round's start time; later rounds only move
            // the last-seen time.
            if (vocabularyKnowledge.hasNoFirstTimeSeen()) {
                vocabularyKnowledge.setFirstTimeSeen(timer.getStartTime());
            }

            // The last-seen time is set after the SOLVED calculation, which reads the previous
            // last-seen value for its decay terms; moving this line earlier would change that
            // calculation.
            vocabularyKnowledge.setLastTimeSeen(timer.getStartTime()); // TODO write test for it
            // The seen count is incremented for this round's mode before the three adjust calls,
            // so those calls run after all of this round's counters and times are updated.
            vocabularyKnowledge.incSeenCount(getMode());
            vocabularyKnowledge.adjustSolvesNeededForLearning();
            vocabularyKnowledge.adjustLearnedSinceValue();
            vocabularyKnowledge.adjustTotalTimeForLearning();

            // ----- Write  history -----
            // Store end proficiencies
            setEndProficiency(vocabularyKnowledge.getProficiency());
            // The end values come from the knowledge after its update, so wasLearned and
            // wasUnlearned compare the snapshot from setKnowledge with this round's result.
            setEndLongTermProficiency(vocabularyKnowledge.getLongTermProficiency());

            // Log DB state
            ArndtLogger.logWriteToDb(vocabularyKnowledge, this);

            // Update
            VocabularyKnowledgeDao.updateKnowledge(vocabularyKnowledge);

            // Add to vocabulary puzzle db fill up with same data
            PuzzleVocabularyRoundDao.updateOrCreate(this);

            LOG_KNOWLEDGE.d("writeToDb - round: " + vocabularyKnowledge);

            // notify client
            final RoundEvent roundEvent = new RoundEvent(this);
            // The round event is sent only after both the knowledge and the round are stored.
            roundEvent.send();

            // The learned and unlearned notifications come last because they depend on the end
            // values set above.
            informListenerAboutLearnState(context, vocabularyKnowledge);

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * When the item belongs to no pack, reports NullPackException and returns an empty title, so
     * an exercise can still be built.
     */
    private String getPackTitleFor(VocabularyItem item) {
        Pack pack = VocabularyPackItemDao.tryFindPackForItem(item);
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException(item));
            return "";
        }

        return pack.getTitle();
    }



    @Override
    public void storeOptionInteraction(UiOptionBase option, PUZZLE_INTERACTION_TYPE type) {
        int position = option.getPosition();

        // The option's 1-based UI position selects the interaction item enum, and the interaction
        // is then stored like any other.
        PUZZLE_INTERACTION_ITEM option_item = PuzzleRound.getOptionEnumFromPosition(position);
        storeInteraction(option_item, type);
    }


    @Override
    public boolean canBeSpoken(TtsSpeakWhat what) {
        // The first answer is cached for the round's lifetime, so later calls return it whatever
        // TtsSpeakWhat they pass.
        if (this.canBeSpokenBuffer != null) {
            return canBeSpokenBuffer;
        }


        // Without a pack the round is treated as not speakable, and the problem is reported only
        // on the first call because the false result is cached.
        Pack itemPack = getSolutionItem().tryGetPack();
        if (itemPack != null) {
            this.canBeSpokenBuffer = itemPack.supportsTts(what);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("getSolutionItem.tryGetPack() - returned NULL"));
            this.canBeSpokenBuffer = false;
        }

        return this.canBeSpokenBuffer;
    }

    /**
     * Only share options are refused; every other option gets true here without checking its
     * content. Java picks the UiOptionVocab overload below instead when the argument's static type
     * is UiOptionVocab.
     */
    @Override
    public boolean canSpeakOption(UiOptionBase uiOptionBase, TtsSpeakWhat what) {
        if (uiOptionBase instanceof UiOptionShare) {
            return false;
        } else {
            return true;
        }
    }

    public boolean canSpeakOption(UiOptionVocab uiOptionVocab, TtsSpeakWhat what) {
        // Looks up the option model that createOptions attached to this UI option; returns false
        // when no collection exists yet or the option is not in it.
        if (uiOptionCollection != null) {
            VocabularyOption optionFromCollection = uiOptionCollection.tryGetOption(uiOptionVocab);
            if (optionFromCollection != null) {
                return optionFromCollection.canSpeak(what);
            } else {
                LOG.v("canSpeakOption() == false, optionFromCollection == null");
            }

        } else {
            LOG.v("canSpeakOption() == false, uiOptionsCollection == null");
        }

        return false;
    }

    /**
     * Built once by createOptions and reused; while it is null, canSpeakOption(UiOptionVocab)
     * returns false and both speakOption methods reach their error report in non-flipped rounds.
     */
    @Nullable
    private UiOptionCollection uiOptionCollection;

    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context) {

        // Builds the collection lazily, once; later calls return the same collection even if they
        // pass a different listener. setOptions must have run first, since the loop walks options.
        if (uiOptionCollection == null) {
            this.uiOptionCollection = UiOptionCollection.createFor(listener, puzzleFeatureSet);
            // Positions start at 1 and follow the order of the options list, matching the slot
            // numbers setOptions used.
            int counter = 1;
            for (VocabularyOption currentOption : options) {

                UiOptionBase uiOption = currentOption.createUiOptionFor(this);
                uiOption.setPosition(counter);

                // The collection keeps each pair so that tryGetOption can later map a UI option
                // back to its VocabularyOption.
                uiOptionCollection.attach(currentOption, uiOption);

                // TODO pre view
                counter++;
            }
        }

        return uiOptionCollection;
    }

    //endregion

    //region Knowledge
    // -------------------------------------------------------
    // Knowledge
    // -------------------------------------------------------

    private Boolean canBeSpokenBuffer;

    /** TODO: private, because the knowledge is changed during object lifetime */
    public VocabularyKnowledge getKnowledge() {
        // Looks up the knowledge again on every call; callers that change it must keep and write
        // the instance they got, as writeToDb does.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(this.getSolutionItem());
        if (knowledge != null) {
            return knowledge;
        } else {
            throw new NullVocabularyKnowledgeException(this);
        }
    }

    /** Updates the knowledge of the solution item with the result of this solved round */
    public VocabularyKnowledge updateKnowledgeOfSolvedRound() throws SQLException {

        int solutionItemId = this.getSolutionItemId();
        ArndtLogger.log(ArndtLogger.ArndtKey.UpdateKnowledgeOfRoundStart, ArndtLogger.VariableName.SolutionItemId, solutionItemId);

        //XX: Variables
        // Item proficiency
        VocabularyKnowledge vocabularyKnowledge = getKnowledge();
        // One timestamp feeds all the decay terms and the last-correct time, so they agree with
        // each other.
        final long currentTimeMillis = System.currentTimeMillis();
        double adjustedItemProficiency;
        double newItemProficiency;

        // Long term proficiency
        double newLongTermProficiency;

        final long currentGlobalAverageSolveTime;

        // The global average is stored per mode under a key chosen from the round's mode, and 2500
        // is used while none is stored yet.
        APP_PREFERENCE preference = APP_PREFERENCE.getAverageTimePreference(mode); // TODO not 100% sure on that
        LOG.v("use avg_PREF: " + preference);
        currentGlobalAverageSolveTime = ProxyPreferences.getPreferenceLong(
                preference,
                2500L);

        ArndtLogger.log(ArndtLogger.ArndtKey.PracticeAfterSolving_Get, ArndtLogger.VariableName.GlobalAverageSolveTime, currentGlobalAverageSolveTime);

        // Read before the clamp to 15000 below, so that cap does not limit this value.
        final long currentItemSolveTime = getDuration();
        final long timerDuration;
        // With more than one option the measured time is bounded on both sides; with a single
        // option it is ignored and the global average is used, which makes the speed ratio below
        // equal to 1.
        if (getNumberOfOptions() > 1) {
            // The lower bound is average / (2500 / average + 1): with an average of 2500 this is
            // 2500 / 2 = 1250, so a measured 400 counts as 1250; with an average of 5000 it is
            // 5000 / 1.5 ≈ 3333.
            final long propositionCorrectedItemSolveTime = Math.max(currentItemSolveTime, (long) (currentGlobalAverageSolveTime / (2500.0 / currentGlobalAverageSolveTime + 1.0))); // prevent super low solve time

            // The upper bound is 2500 plus the average, so with an average of 2500 a measured 9000
            // counts as 5000, and every counted time in that example lies between 1250 and 5000.
            timerDuration = Math.min(propositionCorrectedItemSolveTime, 2500L + (1L * currentGlobalAverageSolveTime));
        } else {
            // With only one option the global average is used as solve time
            timerDuration = currentGlobalAverageSolveTime;
        }

        //XX: Update knowledge times
        if (duration > 0) {
            // Durations above 15000 are capped before they are added to the time spent and to the
            // item's average; a zero or negative duration skips both.
            if (duration > 15000)
                duration = 15000;

            // Store time spent
            vocabularyKnowledge.increaseTimeSpent(duration);

            vocabularyKnowledge.adjustAverageSolveTime(duration);
        }

        //XX: Get values
        double itemProficiency = vocabularyKnowledge.getProficiency();
        double currentLongTermProficiency = vocabularyKnowledge.getLongTermProficiency();
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.LongTermProficiency, currentLongTermProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.GetValues, ArndtLogger.VariableName.ItemProficiency, itemProficiency);

        ArndtLogger.log(ArndtLogger.ArndtKey.AdditionalInfo, ArndtLogger.VariableName.GlobalAverageSolveTime, currentGlobalAverageSolveTime);
        ArndtLogger.log(ArndtLogger.ArndtKey.AdditionalInfo, ArndtLogger.VariableName.ItemSolveTime, timerDuration);

        // Speed ratio logged for tracing; the increase for a correct answer below uses the same
        // ratio.
        double intermediateResult_02 =  currentGlobalAverageSolveTime / (timerDuration * 1.0);
        ArndtLogger.log(ArndtLogger.ArndtKey.IntermediateResult, ArndtLogger.VariableName.IRes02, intermediateResult_02);

        //XX: Time based decay calculation
        final long itemShownDisplayIntervalTime = vocabularyKnowledge.getDisplayTime() - vocabularyKnowledge.getLastTimeSeen();
        // Two spans drive the decay: the interval from the last showing to the display time, and
        // how far the display time still lies ahead of now.
        final long currentTimeToDisplayTime = vocabularyKnowledge.getDisplayTime() - currentTimeMillis;

        // display time not yet reached
        if (vocabularyKnowledge.getDisplayTime() > currentTimeMillis) {
            // Used only while the display time is still ahead. The factor is 1 / (elapsed /
            // interval + 1): last seen at 0, display time at 1000 and now at 500 give 1 / (0.5 +
            // 1) ≈ 0.667.
            double shownTimeFactor =
                    // basic displayed time factor
                    1 / (((currentTimeMillis - vocabularyKnowledge.getLastTimeSeen()) / (double) itemShownDisplayIntervalTime) + 1);

            LOG.v(new StringBuilder().append("item proficiency: ").append(itemProficiency).toString());
            LOG.v(new StringBuilder().append("long term proficiency: ").append(currentLongTermProficiency).toString());
            LOG.v(new StringBuilder().append("first exponent: ")
                    .append(currentTimeToDisplayTime / (double) itemShownDisplayIntervalTime * shownTimeFactor)
                    .toString());

            LOG.v(new StringBuilder().append("second exponent: ")
                    .append((currentTimeMillis - vocabularyKnowledge.getLastTimeSeen()) / (double) itemShownDisplayIntervalTime * shownTimeFactor)
                    .toString()

            );

            // The two exponents are remaining / interval and elapsed / interval, each multiplied
            // by the factor; in the example both are 0.5 × 0.667 ≈ 0.333, so the product of the
            // two terms is the proficiency raised to about 0.667.
            final double adjustedItemProficiencyTimedTerm1 = Math.pow(
                    itemProficiency,
                    currentTimeToDisplayTime / (double) itemShownDisplayIntervalTime * shownTimeFactor);
            final double adjustedItemProficiencyTimedTerm2 = Math.pow(
                    itemProficiency,
                    (currentTimeMillis - vocabularyKnowledge.getLastTimeSeen()) / (double) itemShownDisplayIntervalTime * shownTimeFactor);
            // The long-term proficiency is then multiplied in, raised to elapsed / interval times
            // the factor (about 0.333 in the example), so a long-term value above 1 raises the
            // early-review result.
            adjustedItemProficiency = adjustedItemProficiencyTimedTerm1 * adjustedItemProficiencyTimedTerm2;

            // TODO long term needs proficiency nerf !
            adjustedItemProficiency = adjustedItemProficiency * Math.pow(currentLongTermProficiency, shownTimeFactor * ((currentTimeMillis - vocabularyKnowledge.getLastTimeSeen()) / (double) itemShownDisplayIntervalTime));
        } else {
            // Once the display time has passed, the result is the geometric mean of both
            // proficiencies: 4 and 9 give sqrt(36) = 6.
            adjustedItemProficiency = Math.sqrt(itemProficiency * currentLongTermProficiency);
        }

        //XX: Proficiency adjustment
        LOG.d("adjusted item proficiency: " + adjustedItemProficiency);

        // The increase is average / counted time: with an average of 2500, a counted 1250 adds 2.0
        // and a counted 5000 adds 0.5; with a single option it is 1.0.
        if (this.wasSolvedCorrectly()) {
            // TODO metric 1, solve time, implemented, somehow works, TODO needs test and continuous tweaking, API level
            final double increase = 1 * (currentGlobalAverageSolveTime / (timerDuration * 1.0));

            newItemProficiency = adjustedItemProficiency + increase;

            // An early review splits the long-term update the same way as the decay: the old value
            // is raised to the remaining share of the interval and the raised value to the elapsed
            // share. With long-term 4, increase 2 and both shares at 0.5 this gives 4^0.5 × 6^0.5
            // ≈ 4.9.
            if (vocabularyKnowledge.getDisplayTime() > currentTimeMillis) {
                // TODO long term, in theory i can not reach 8 because its a fixed step
                final double option1 = Math.pow(currentLongTermProficiency, currentTimeToDisplayTime / (double) itemShownDisplayIntervalTime);
                final double option2 = Math.pow(currentLongTermProficiency + increase, (currentTimeMillis - vocabularyKnowledge.getLastTimeSeen()) / (double) itemShownDisplayIntervalTime);

                newLongTermProficiency = option1 * option2;
            } else {
                // After the display time the full increase is added, so 4 plus 2 gives 6.
                newLongTermProficiency = currentLongTermProficiency + increase;
            }

            // The in-time streak grows on a timely correct answer and restarts otherwise; a wrong
            // answer below also restarts it.
            if (wasSolvedInTime()) {
                vocabularyKnowledge.increaseSolvedInARowInTimeCount();
            } else {
                vocabularyKnowledge.resetSolvedInARowInTimeCount();
            }

            // The last-correct time uses the same timestamp as the decay calculation.
            vocabularyKnowledge.setLastTimeSolvedCorrectly(currentTimeMillis);
            vocabularyKnowledge.increaseSolvedCorrectlyCount();

            vocabularyKnowledge.adjustFlowForCorrectSolve();
        } else {
            // TODO Metric 2, the proficiency drop is not exactly linear if proficiency < predetermined deadline

            // The adjusted values are used as basis for calculation but since the player made a mistake we take them as new values right
            // away so the player is not punished for having practiced after/before the item's deadline
            newItemProficiency = Math.pow(adjustedItemProficiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
            // The long-term value starts from its stored value, not from an adjusted one, and gets
            // the same power as the item proficiency; no solve-time term is used on this path.
            newLongTermProficiency = Math.pow(currentLongTermProficiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);

            vocabularyKnowledge.resetSolvedInARowInTimeCount();

            vocabularyKnowledge.increaseWrongCount();
            vocabularyKnowledge.adjustFlowForWrongSolve();
        }

        // The first-solved time uses the timer's end time, unlike the other timestamps here, which
        // use the clock read at the start of this method.
        if (vocabularyKnowledge.hasNoFirstTimeSolved()) {
            vocabularyKnowledge.setFirstTimeSolved(timer.getEndTime());
        }

        // Both new values are written before the display time update, which computes the next
        // showing from them.
        vocabularyKnowledge.setProficiency(newItemProficiency);
        vocabularyKnowledge.setLongTermProficiency(newLongTermProficiency);

        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.ItemProficiency, newItemProficiency);
        ArndtLogger.log(ArndtLogger.ArndtKey.SetValues, ArndtLogger.VariableName.LongTermProficiency, newLongTermProficiency);

        KnowledgeDisplayTimeUpdater.Factory.forVocab().updateDisplayTimeFor(vocabularyKnowledge);

        //XX: update global average solving time, only if there has been more than one option
        if (hasWrongOptions() || this.getNumberOfOptions() > 1) {
            // Only rounds with more than one filled slot reach this block; the counter read here
            // is shared by all modes, while the average's key depends on the mode.
            int currentCounter = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_NUMBER_OF_PUZZLES_WITH_FEW_OPTIONS, 1);
            // A running mean in whole numbers: an average of 2500 over 1 puzzle plus a counted
            // 1250 gives (2500 + 1250) / 2 = 1875, and the counter becomes 2.
            long newGlobalAverageSolveTime = ((currentGlobalAverageSolveTime * currentCounter) + timerDuration) / (currentCounter + 1);

            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.VOCABULARY_NUMBER_OF_PUZZLES_WITH_FEW_OPTIONS, (currentCounter + 1));
            ProxyPreferences.setPreferenceLong(preference, newGlobalAverageSolveTime);

            ArndtLogger.log(ArndtLogger.ArndtKey.PracticeAfterSolving_Set, ArndtLogger.VariableName.GlobalAverageSolveTime, newGlobalAverageSolveTime);
        }

        // The knowledge is returned unsaved; writeToDb finishes the bookkeeping and persists it.
        ArndtLogger.log(ArndtLogger.ArndtKey.AdditionalInfo, ArndtLogger.VariableName.ItemSolveTime, timerDuration);
        return vocabularyKnowledge;

    }

    /**
     * True only when the long-term value crossed 8.0 upward during this round: a start of 7.5 and
     * an end of 8.2 count, a start of 8.0 does not.
     */
    public boolean wasLearned() {
        if (startLongTermProficiency == null) {
            return false;
        }

        if (endLongTermProficiency == null) {
            return false;
        }

        if (!(startLongTermProficiency < 8.0 && endLongTermProficiency >= 8.0)) {
            return false;
        }

        return true;
    }

    /**
     * The reverse crossing: the start is at least 8.0 and the end is below it, for example 8.0
     * down to 7.9.
     */
    public boolean wasUnlearned() {
        if (startLongTermProficiency == null) {
            return false;
        }

        if (endLongTermProficiency == null) {
            return false;
        }

        if (!(startLongTermProficiency >= 8.0 && endLongTermProficiency < 8.0)) {
            return false;
        }

        return true;
    }


    /**
     * Checks the database without throwing, unlike getSolutionItem.
     */
    public boolean hasSolutionItem() {
        return VocabularyItemDao.tryFindItemById(solutionItemId) != null;
    }

    /** Item which is wanted from the user to select */
    public VocabularyItem getSolutionItem() {
        // Looked up on each call; the round caches no item.
        VocabularyItem item = VocabularyItemDao.tryFindItemById(solutionItemId);
        if (item != null) {
            return item;
        } else {
            throw new NullVocabularyItemException(this);
        }
    }

    public int getSolutionItemId() {
        return solutionItemId;
    }

    public double getStartProficiency() {
        return startProficiency;
    }

    /** Get start from start round */
    public Double getStartLongTermProficiency() {
        return startLongTermProficiency;
    }

    /** Get into from end round */
    public double getEndProficiency() {
        return endProficiency;
    }

    /** Get into from end round */
    public Double getEndLongTermProficiency() {
        return endLongTermProficiency;
    }

    /** Returns {@link #isFlipped} */
    public boolean isFlipped() {
        return isFlipped;
    }

    /**
     * The same test as getNumberOfOptions() > 1.
     */
    private boolean hasWrongOptions() {
        return this.getNumberOfOptions() > 1;
    }
    //endregion

    @Override
    public void speakOption(UiOptionBase uiOption, TtsSpeakWhat speakWhat) {
        LOG.i("speakOption( " + uiOption + ", " + speakWhat + " )");

        String errorTitle = "";
        // In a flipped round the solution item is spoken whichever option was tapped; otherwise
        // the option's own model is spoken, which needs createOptions to have run. Any path that
        // cannot speak falls through to the error report below.
        if (isFlipped()) {
            VocabularyItem item = getSolutionItem();
            if (item.canSpeak(speakWhat)) {
                item.speak(speakWhat);
                return;
            }
        } else if (uiOptionCollection != null) {
            // Here the option model comes from the UI option itself, while the UiOptionVocab
            // overload asks the collection.
            VocabularyOption vocabularyOption = uiOption.tryGetVocabOption();
            if (vocabularyOption != null) {
                if (vocabularyOption.canSpeak(speakWhat)) {
                    vocabularyOption.speak(speakWhat);
                    return;
                }
            } else {
                errorTitle = "vocabularyOption == null";
            }

        } else {
            errorTitle = "uiOptionCollection == null";
        }

        // errorTitle stays empty when an item or option was found but its canSpeak returned false.
        LOG.e("this: " + this.toString() + " error: " + errorTitle);
        ExceptionHandler.logAndSendException(new IllegalStateException("speakOption should not have been called on " + this + ", error: " + errorTitle));
    }

    /**
     * Routes like the UiOptionBase version, but looks the option up in uiOptionCollection.
     */
    public void speakOption(UiOptionVocab uiOptionVocab, TtsSpeakWhat speakWhat) {
        if (isFlipped()) {
            VocabularyItem item = getSolutionItem();
            if (item.canSpeak(speakWhat)) {
                item.speak(speakWhat);
            }

        } else if (uiOptionCollection != null) {
            VocabularyOption optionFromCollection = uiOptionCollection.tryGetOption(uiOptionVocab);

            if (optionFromCollection != null) {
                if (optionFromCollection.canSpeak(speakWhat)) {
                    optionFromCollection.speak(speakWhat);
                    return;
                }
            }
        }

        ExceptionHandler.logAndSendException(new IllegalStateException("speakOption should not have been called"));
    }

    private void informListenerAboutLearnState(Context context, VocabularyKnowledge vocabularyKnowledge) {
        // A compound listener is created from the context on every call.
        ItemLearningStateChangedListener listener = ItemLearningStateChangedListener.CompoundListener.create(context);

        // The two checks are independent, and at most one can be true, since they need opposite
        // sides of 8.0 at the start.
        if (wasLearned()) {
            ArndtLogger.logItemLearned(vocabularyKnowledge, this);
            listener.onItemLearned(getSolutionItem());
        }

        if (wasUnlearned()) {
            ArndtLogger.logItemUnlearned(vocabularyKnowledge, this);
            listener.onItemUnlearned(getSolutionItem());
        }
    }

    /**
     * Text-to-speech arguments and locale both come from the solution item, not from the
     * individual options.
     */
    @Override
    public TtsArguments getTtsArguments(TtsSpeakWhat what) {
        return getSolutionItem().getTtsArguments(what);
    }

    @Override
    public Locale getTtsLocale(TtsSpeakWhat what) {

        // getSolutionItem throws when the item is missing, so a missing item surfaces here as
        // NullVocabularyItemException.
        final VocabularyItem vocabularyItem = getSolutionItem();
        if (vocabularyItem != null) {
            return vocabularyItem.getLocaleOrDefault(what);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("This line should not be reachable"));
            return Language.FALLBACK_LOCALE;
        }

    }

    /**
     * Makes sure the round row exists before an interaction that refers to this round is stored.
     */
    private void prepareInDbIfNeeded() {
        PuzzleVocabularyRoundDao.createIfNotExist(this);
    }

    @Override
    public void storeInteraction(PUZZLE_INTERACTION_ITEM item, PUZZLE_INTERACTION_TYPE type) {
        LOG.v("storeInteraction(" + item + ", " + type + ")");
        // Interactions can be stored before writeToDb runs, so the row is created here first and
        // later filled by updateOrCreate.
        prepareInDbIfNeeded();

        // Each interaction is stamped with the clock at the time it is stored.
        PuzzleVocabularyInteraction interaction = new PuzzleVocabularyInteraction(this);
        interaction.setInteractionItem(item);
        interaction.setTime(System.currentTimeMillis());
        interaction.setType(type);
        PuzzleVocabularyInteractionDao.storeInteraction(interaction);
    }

    //Xtra: toString
    // -------------------------------------------------------
    // toString
    // -------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public String toString(RoundToStringVariant variant) {

        // Each variant prints a different subset of fields; an unknown variant is reported and
        // falls back to the full toString.
        switch (variant) {
            case VOCAB_PROFICIENCY:
                UybStringBuilder builderProficiency = UybStringBuilder.autoNewlines();
                builderProficiency.append("startProficiency", startProficiency);
                builderProficiency.append("startLongTermProficiency", startLongTermProficiency);

                builderProficiency.append("endProficiency", endProficiency);
                builderProficiency.append("endLongTermProficiency", endLongTermProficiency);

                if (wrongSelections > 0) {
                    builderProficiency.append("CORRECT", true);
                } else {
                    builderProficiency.append("WRONG", true);
                }

                return builderProficiency.toString();
            // The start time and duration are formatted for reading.
            case VOCAB_TIMES:
                UybStringBuilder builderTimes = UybStringBuilder.autoNewlines();
                builderTimes.append("startTime", TimeValueUtils.getForTimestamp_ShortDateTimeString(startTime));
                builderTimes.append("duration", TimeValueUtils.createGoodReadStringFromDuration(duration));
                return builderTimes.toString();
            default:
                LOG.e("unknown ToStringVariant: " + variant);
                ExceptionHandler.logAndSendException(new IllegalStateException());
                return this.toString();
        }
    }


    @Override
    public String toString() {

        // Prints every column on one line, including the deprecated ones.
        final UybStringBuilder objectStringBuilder = UybStringBuilder.forNewlineConfig(false);

        objectStringBuilder.first("PuzzleVocabularyRound");

        objectStringBuilder.append(MANNER, manner);
        objectStringBuilder.append(USER_SET_MANNER, userSetManner);
        objectStringBuilder.appendTimestamp(DISPLAY_TIME, displayTime);

        objectStringBuilder.append(OPTION_1_ID, option1Id);
        objectStringBuilder.append(OPTION_1_PROFICIENCY, option1Proficiency);
        objectStringBuilder.append(OPTION_2_ID, option2Id);
        objectStringBuilder.append(OPTION_2_PROFICIENCY, option2Proficiency);
        objectStringBuilder.append(OPTION_3_ID, option3Id);
        objectStringBuilder.append(OPTION_3_PROFICIENCY, option3Proficiency);
        objectStringBuilder.append(OPTION_4_ID, option4Id);
        objectStringBuilder.append(OPTION_4_PROFICIENCY, option4Proficiency);

        objectStringBuilder.append(SOLUTION_ITEM_ID, solutionItemId);
        objectStringBuilder.append(IS_FLIPPED, isFlipped);
        objectStringBuilder.append(SOURCE_LANGUAGE_ID, sourceLanguageId);
        objectStringBuilder.append(TARGET_LANGUAGE_ID, targetLanguageId);

        objectStringBuilder.append(LAST_TIME_SOLVED, lastTimeSolved);

        objectStringBuilder.append(START_PROFICIENCY, startProficiency);
        objectStringBuilder.append(END_PROFICIENCY, endProficiency);

        objectStringBuilder.append(VOCAB_REVIEW_SCREEN_ACTION, vocabularyReviewScreenAction);

        objectStringBuilder.append(START_LONG_TERM_PROFICIENCY, startLongTermProficiency);
        objectStringBuilder.append(END_LONG_TERM_PROFICIENCY, endLongTermProficiency);
        objectStringBuilder.append(DISPLAY_TIME_REACHED, displayTimeReached);
        objectStringBuilder.append(NEEDS_REVIEW, needsReview);

        objectStringBuilder.append(KI_1, option1KnowledgeIndex);
        objectStringBuilder.append(KI_2, option2KnowledgeIndex);
        objectStringBuilder.append(KI_3, option3KnowledgeIndex);
        objectStringBuilder.append(KI_4, option4KnowledgeIndex);
        objectStringBuilder.append(KI_START, startKnowledgeIndex);
        objectStringBuilder.append(KI_END, endKnowledgeIndex);
        objectStringBuilder.append(PUZZLE_VOCABULARY_ROUND_ID, puzzleVocabularyRoundId);

        return objectStringBuilder.toString();
    }

    /**
     * Serializes the round into the given Intent through IntentPackableHelper and returns the same
     * Intent for chaining; extractFrom reads it back.
     */
    @Override
    public Intent putInto(Intent intent) {
        IntentPackableHelper.putInto(intent, this);
        return intent;
    }

    //Xtra: Possible convert
    // -------------------------------------------------------
    // Possible convert
    // -------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public PuzzleFlashcardRound convertToFlashcardRound() {
        // Conversion is allowed only for the flashcard manner; any other round throws
        // RoundConversionException.
        if (!isFlashcardRound()) {
            LOG.e("convertToFlashcardRound() not valid for " + this.getClass().getSimpleName());
            LOG.e("call isFlashcardRound() before call");
            throw new RoundConversionException(this);
        }

        // The flashcard round is built from this round's state through its constructor.
        PuzzleFlashcardRound puzzleFlashcardRound = new PuzzleFlashcardRound(this);
        return puzzleFlashcardRound;
    }


    //region Equals / HashCode
    // -------------------------------------------------------
    // Equals / HashCode
    // -------------------------------------------------------

    @Override
    public boolean equals(Object other) {
        // Two rounds are equal when they have the same type and the same solution item, whatever
        // their options or proficiencies, so collections treat repeated rounds of one item as
        // duplicates.
        if (other == null || !(other instanceof PuzzleVocabularyRound))
            return false;
        PuzzleVocabularyRound otherVocabularyRaw = (PuzzleVocabularyRound) other;

        if (this.type != otherVocabularyRaw.type) return false;

        return this.solutionItemId == otherVocabularyRaw.solutionItemId;
    }

    /** This is needed to let the contains() method assume that this two vocabulary rounds are the same */
    @Override
    public int hashCode() {
        // Consistent with equals: equal rounds share solutionItemId and therefore share a hash,
        // while rounds of different type for one item share a hash but stay unequal.
        return solutionItemId;
    }

    public void createAndStoreVocabularyUsage() {
        try {
            // Slots are read in order 1 to 4; null marks an unused slot, 0 an unset id and -1 the
            // correct answer, and all three are skipped, so only wrong options produce usages.
            Integer[] optionIds = {option1Id, option2Id, option3Id, option4Id};

            // A zero solution id is reported, and no usages are written.
            if (solutionItemId == 0) {
                ExceptionHandler.logAndSendException(new SolutionItemZeroException(this));
            } else {
                // Each usage is tagged with the knowledge's seen count at the time of this call,
                // so calling it after writeToDb records the incremented count.
                int currentRound = getKnowledge().getSeenCount();

                for (Integer optionId: optionIds) {
                    if (optionId != null && optionId != 0 && optionId != -1) {
                        VocabularyUsage vocabularyUsage = new VocabularyUsage();
                        vocabularyUsage.setItemId(solutionItemId);
                        vocabularyUsage.setOptionId(optionId);
                        vocabularyUsage.setRound(currentRound);

                        // Each new usage is created before deleteObsolete runs for the same item
                        // and option pair.
                        VocabularyUsageDao.create(vocabularyUsage);
                        VocabularyUsageDao.deleteObsolete(solutionItemId, optionId);
                    }
                }

            }
        } catch (SQLException e) {
            // Only SQLException is caught here; the unchecked NullVocabularyKnowledgeException
            // from getKnowledge reaches the caller.
            ExceptionHandler.logAndSendException(e);
        }
    }
    //endregion

}
