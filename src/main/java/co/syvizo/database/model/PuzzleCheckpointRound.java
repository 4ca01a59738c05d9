/*
 * Records one checkpoint answer for a vocabulary item. It owns a PuzzleVocabularyRound that holds
 * the item, knowledge, timing, duration, proficiency and solution type. It also keeps its own
 * answer data: the typed solution, the decision time and a verdict of correct or not and user- or
 * app-decided. newInstance builds the round with fixed checkpoint settings; callers then set the
 * answer data and call one of the four verdict methods. Most accessors forward to the wrapped
 * round, so they need puzzleVocabularyRound to be set, either by newInstance or by an ORMLite
 * load.
 */
package co.syvizo.database.model;

import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PuzzleCheckpointRound.TABLE_NAME)
public class PuzzleCheckpointRound extends SequentialModelParent
{

    public static final String TABLE_NAME = "puzzle_checkpoints_rounds";

    /**
     * These constants name both the table columns and the JSON properties; PUZZLE_ROUND is also
     * the JSON name under which the linked round's id is written.
     */
    public static final String PUZZLE_ROUND = "puzzleVocabularyRoundId";
    public static final String USER_SOLUTION = "userSolution";
    public static final String DECISION_TIME = "decisionTime";
    public static final String CORRECT = "isCorrect";
    public static final String APP_DECIDED = "isAppDecided";

    /**
     * With foreignAutoCreate, ORMLite inserts the linked round when this row is created if that
     * round has no id yet. With foreignAutoRefresh, loading this row also loads the round's
     * fields, so the forwarding accessors work on loaded instances.
     */
    @DatabaseField(canBeNull = false, columnName = PuzzleCheckpointRound.PUZZLE_ROUND, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private PuzzleVocabularyRound puzzleVocabularyRound;

    @JsonProperty(USER_SOLUTION)
    @DatabaseField(columnName = USER_SOLUTION)
    private String userSolution;

    @JsonProperty(DECISION_TIME)
    @DatabaseField(columnName = DECISION_TIME)
    private Long decisionTime;

    @JsonProperty(CORRECT)
    @DatabaseField(columnName = CORRECT)
    private Boolean isCorrect;

    @JsonProperty(APP_DECIDED)
    @DatabaseField(columnName = APP_DECIDED)
    private Boolean isAppDecided;

    /**
     * Private, so code outside this class gets instances through newInstance.
     */
    private PuzzleCheckpointRound()
    {

    }

    public static PuzzleCheckpointRound newInstance(VocabularyItem vocabularyItem)
    {
        // The item's knowledge record is looked up first and attached to the new round, tying the
        // checkpoint to the learner's state for that item.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.findKnowledgeForItemById(vocabularyItem.getId());

        PuzzleCheckpointRound puzzleCheckpointRound = new PuzzleCheckpointRound();
        // A fresh round is created for every checkpoint; the settings below fix it to checkpoint
        // mode, keyboard input, unflipped and vocabulary type, with the start time taken now.
        puzzleCheckpointRound.puzzleVocabularyRound = new PuzzleVocabularyRound();
        puzzleCheckpointRound.puzzleVocabularyRound.setStartTime(System.currentTimeMillis());
        puzzleCheckpointRound.puzzleVocabularyRound.setMode(PUZZLE_MODE.CHECK_POINT);
        puzzleCheckpointRound.puzzleVocabularyRound.setSolution(vocabularyItem);
        puzzleCheckpointRound.puzzleVocabularyRound.setKnowledge(knowledge);
        puzzleCheckpointRound.puzzleVocabularyRound.setFlipped(false);
        puzzleCheckpointRound.puzzleVocabularyRound.setManner(Manner.KEYBOARD);
        puzzleCheckpointRound.puzzleVocabularyRound.setType(PUZZLE_TYPE.VOCABULARY);

        return puzzleCheckpointRound;
    }

    /**
     * Writes only the linked round's id into JSON, not the nested round object.
     */
    @JsonGetter(PUZZLE_ROUND)
    private int getPuzzleVocabularyRoundId()
    {
        return puzzleVocabularyRound.getId();
    }

    public VocabularyItem getVocabularyItem()
    {
        return this.puzzleVocabularyRound.getSolutionItem();
    }

    public void setUserSolution(String solution)
    {
        this.userSolution = solution;
    }

    public void setDecisionTime(long decisionTime)
    {
        this.decisionTime = decisionTime;
    }

    /**
     * isCorrect is a Boolean that stays null until a verdict method runs, and unboxing null throws
     * NullPointerException, so call a verdict method first.
     */
    public boolean isCorrect()
    {
        return this.isCorrect;
    }

    public void setSolutionType(PUZZLE_SOLUTION_TYPE solutionType)
    {
        this.puzzleVocabularyRound.setSolutionType(solutionType);
    }

    /**
     * The two incorrect verdicts also add a wrong selection on the round; the correct ones leave
     * the round's count unchanged.
     */
    public void userAnswerInCorrect()
    {
        this.isCorrect = false;
        this.isAppDecided = false;
        this.puzzleVocabularyRound.addWrongSelection();
    }

    public void userAnswerCorrect()
    {
        this.isCorrect = true;
        this.isAppDecided = false;
    }

    public void appAnswerInCorrect()
    {
        this.isCorrect = false;
        this.isAppDecided = true;
        this.puzzleVocabularyRound.addWrongSelection();
    }

    public void appAnswerCorrect()
    {
        this.isCorrect = true;
        this.isAppDecided = true;
    }

    /**
     * Clamps the value into the int range the round stores and reports each out-of-range value
     * through ExceptionHandler. For example, 3000000000 is reported and stored as 2147483647,
     * while -5 is reported and stored as 0.
     */
    public void setDuration(long duration)
    {
        if (duration > Integer.MAX_VALUE)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            duration = Integer.MAX_VALUE;
        }

        // Zero is also reported here, although it is stored unchanged.
        if (duration <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            duration = 0;
        }

        this.puzzleVocabularyRound.setDuration((int) duration);
    }

    public String getAnswer()
    {
        return this.puzzleVocabularyRound.getRoundExercise();
    }

    public String getQuestion()
    {
        return this.puzzleVocabularyRound.getRoundAnswer();
    }

    public int getAnswerLanguageId()
    {
        return this.puzzleVocabularyRound.getSolutionItem().getQuestionLanguageId();
    }

    public void setEndLongTermProficiency(double longTermProficiency)
    {
        this.puzzleVocabularyRound.setEndLongTermProficiency(longTermProficiency);
    }

    public void setEndProficiency(double proficiency)
    {
        this.puzzleVocabularyRound.setEndProficiency(proficiency);
    }

    public PUZZLE_SOLUTION_TYPE getSolutionType()
    {
        return this.puzzleVocabularyRound.getSolutionType();
    }
}
