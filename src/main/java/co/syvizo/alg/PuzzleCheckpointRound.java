/*
 * Records one checkpoint answer for a vocabulary item and persists it both as a row in
 * puzzle_checkpoints_rounds and as JSON for syncing. newInstance wraps a fresh vocabulary round
 * set to CHECK_POINT mode, keyboard manner and vocabulary type, unflipped, started now, with the
 * item as its solution. Most getters and setters forward to that wrapped round. The four answer
 * methods set whether the answer was correct and whether the app or the user decided it; the two
 * incorrect ones also add a wrong selection to the wrapped round. The wrapped round is
 * auto-created with this row and referenced by id in both the table and the JSON.
 */
package co.syvizo.alg;

import android.content.Context;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.enums.Manner;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.alg.exercise.UiExerciseVocab;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.Syncable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * {@link PuzzleMode#CHECK_POINT}
 */
@DatabaseTable(tableName = "puzzle_checkpoints_rounds")
public class PuzzleCheckpointRound extends SequentialModelParent implements Syncable {

    /**
     * Each constant is both an ORMLite column name and a JSON property name, so renaming one
     * changes the table schema and the sync payload together.
     */
    public static final String PUZZLE_ROUND = "puzzleVocabularyRoundId";
    public static final String USER_SOLUTION = "userSolution";
    public static final String DECISION_TIME = "decisionTime";
    public static final String CORRECT = "isCorrect";
    public static final String APP_DECIDED = "isAppDecided";

    // ############################################################
    // Attributes
    // ############################################################
    /**
     * The users solution to the puzzle
     */
    @DatabaseField(columnName = USER_SOLUTION)
    @JsonProperty(USER_SOLUTION)
    private String userSolution;

    /**
     * Boxed, so it stays null in storage and JSON until setDecisionTime is called.
     */
    @DatabaseField(columnName = DECISION_TIME)
    @JsonProperty(DECISION_TIME)
    private Long decisionTime;

    /**
     * Null until one of the four answer methods runs.
     */
    @DatabaseField(columnName = CORRECT)
    @JsonProperty(CORRECT)
    private Boolean isCorrect;

    /**
     * True when the outcome came from the app-decided methods, false when from the user-decided
     * ones; null before either.
     */
    @DatabaseField(columnName = APP_DECIDED)
    @JsonProperty(APP_DECIDED)
    private Boolean isAppDecided;

    // ############################################################
    // Relation to other DatabaseObjects
    // ############################################################
    @DatabaseField(columnName = PUZZLE_ROUND, foreign = true,
            foreignAutoRefresh = true, foreignAutoCreate = true,
            canBeNull = false)
    private PuzzleVocabularyRound puzzleVocabularyRound;


    // ############################################################
    // Constructor / Factory
    // ############################################################

    // Needed for creating base object
    private PuzzleCheckpointRound() {
    }

    /**
     * The wrapped round is built here and not saved; it is written when this row is created,
     * through foreignAutoCreate.
     */
    public static PuzzleCheckpointRound newInstance(VocabularyItem vocabularyItem) {
        PuzzleCheckpointRound checkpointRound = new PuzzleCheckpointRound();
        checkpointRound.puzzleVocabularyRound = PuzzleVocabularyRound.forModeAndItem(PuzzleMode.CHECK_POINT, vocabularyItem);
        // Start time is taken at creation, so time spent before the checkpoint is shown counts
        // toward the wrapped round.
        checkpointRound.puzzleVocabularyRound.setStartTime(System.currentTimeMillis());
        checkpointRound.puzzleVocabularyRound.setSolution(vocabularyItem);
        checkpointRound.puzzleVocabularyRound.setFlipped(false);

        checkpointRound.puzzleVocabularyRound.setManner(Manner.KEYBOARD);
        checkpointRound.puzzleVocabularyRound.setType(PuzzleType.VOCABULARY);

        return checkpointRound;
    }

    // ############################################################
    // Getter / Setter
    // ############################################################
    @JsonGetter(PUZZLE_ROUND)
    private int getPuzzleVocabularyRoundId() {
        // Serializes the wrapped round as its id rather than a nested object. It needs
        // puzzleVocabularyRound to be set, which newInstance always does.
        return this.puzzleVocabularyRound.getId();
    }



    /**
     * Stores the knowledge on the wrapped round; this object keeps no copy of its own.
     */
    public void setKnowledge(VocabularyKnowledge vocabularyKnowledge) {
        this.puzzleVocabularyRound.setKnowledge(vocabularyKnowledge);
    }

    public VocabularyItem getVocabularyItem() {
        return this.puzzleVocabularyRound.getSolutionItem();
    }

    public void setUserSolution(String userSolution) {
        this.userSolution = userSolution;
    }

    public void setDecisionTime(long decisionTime) {
        this.decisionTime = decisionTime;
    }

    /**
     * Unboxes the Boolean, so it must only be called after an answer method has run; a null value
     * would throw a NullPointerException here.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * Along with the flags, it adds one wrong selection to the wrapped round. The correct variants
     * leave that count unchanged.
     */
    public void userAnswerIncorrect() {
        this.isCorrect = false;
        this.isAppDecided = false;
        this.puzzleVocabularyRound.addWrongSelection();
    }

    public void userAnswerCorrect() {
        this.isCorrect = true;
        this.isAppDecided = false;
    }

    /**
     * Same effect on the wrapped round as a wrong user answer, but marks the decision as the
     * app's.
     */
    public void appAnswerIncorrect() {
        this.isCorrect = false;
        this.isAppDecided = true;
        this.puzzleVocabularyRound.addWrongSelection();
    }

    public void appAnswerCorrect() {
        this.isCorrect = true;
        this.isAppDecided = true;
    }

    /**
     * Clamps before the int cast so the cast cannot overflow. For example, 3,000,000,000 becomes
     * 2,147,483,647, and -5 or 0 becomes 0. Either case is reported through ExceptionHandler
     * rather than thrown, so the round still gets a duration.
     */
    public void setDuration(long duration) {
        if (duration > Integer.MAX_VALUE) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("duration is: " + duration));
            duration = Integer.MAX_VALUE;
        }

        if (duration <= 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("duration is: " + duration));
            duration = 0;
        }

        this.puzzleVocabularyRound.setDuration((int) duration);
    }

    public UiExerciseVocab createExercise(Context context) {
        return this.puzzleVocabularyRound.createExercise(context);
    }

    /**
     * Reads from the wrapped round's solution item, which newInstance set to the vocabulary item
     * passed in.
     */
    public int getAnswerLanguageId() {
        return this.puzzleVocabularyRound.getSolutionItem().getAnswerLanguageId();
    }

    public String getAnswerWithPreAndPostfix() {
        return this.puzzleVocabularyRound.getSolutionItem().getAnswerWithPreAndPostfix();
    }

    /**
     * Writes the field on the wrapped round directly because there is no setter for it there.
     */
    public void setEndLongTermProficiency(double endLongTermProficiency) {
        this.puzzleVocabularyRound.endLongTermProficiency = endLongTermProficiency;
    }

    public void setEndProficiency(double endProficiency) {
        this.puzzleVocabularyRound.endProficiency = endProficiency;
    }

    // ############################################################
    // Implement Parent methods
    // ############################################################

    @Override
    public void verifyObject() {

    }


    /**
     * The solution type lives only on the wrapped round; this class has no column for it.
     */
    public PuzzleSolutionType getSolutionType() {
        return puzzleVocabularyRound.getSolutionType();
    }

    public void setSolutionType(PuzzleSolutionType solutionType) {
        puzzleVocabularyRound.setSolutionType(solutionType);
    }

    /**
     * Returns CHECK_POINT for rounds built through newInstance.
     */
    public PuzzleMode getMode() {
        return puzzleVocabularyRound.getMode();
    }

}
