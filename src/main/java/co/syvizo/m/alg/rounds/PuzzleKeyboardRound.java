/*
 * Stores one keyboard-answered vocabulary round as a row in puzzle_checkpoints_rounds, wrapping a
 * PuzzleVocabularyRound that carries mode, solution item, knowledge, proficiency and timing.
 * Instances come from newInstance, are driven by the timer calls and one answer or skip call, and
 * are saved by writeToDb. Outside LISTEN mode, writeToDb first writes the wrapped round. It then
 * marks the checkpoint and updates display time in CHECK_POINT mode, lowers proficiency after a
 * wrong solved answer, saves the knowledge and finally inserts this row. Static queries count or
 * list rows and return -1 or an empty list after reporting any failure.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.knowledge.KnowledgeDisplayTimeUpdater;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointPassedFlags;
import co.syvizo.m.checkpoints.views.CheckpointTimer;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = "puzzle_checkpoints_rounds")
public class PuzzleKeyboardRound extends SequentialModelParent implements Syncable
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleKeyboardRound.class, true);

    /**
     * Column names, also used as JSON keys and in the count and list queries below.
     */
    public static final String PUZZLE_ROUND = "puzzleVocabularyRoundId";
    public static final String CORRECT = "isCorrect";
    public static final String OVERWRITTEN_BY_USER = "isOverwrittenByUser";
    public static final String USER_SOLUTION = "userSolution";
    public static final String APP_DECIDED = "isAppDecided";
    public static final String DECISION_TIME = "decisionTime";

    /**
     * Not a database field, so timing lives only in memory; decisionTime is the only timer value
     * copied into a column, in endUserDecision.
     */
    private CheckpointTimer timer = new CheckpointTimer();

    /**
     * Required link to the wrapped round. With foreignAutoCreate, ORMLite inserts the wrapped
     * round when this row is created if it has no id yet; foreignAutoRefresh loads it whenever
     * this row is read.
     */
    @DatabaseField(columnName = PUZZLE_ROUND, canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private PuzzleVocabularyRound puzzleVocabularyRound;

    /**
     * Wrapped Boolean so the column can hold null besides true and false.
     */
    @JsonProperty(CORRECT)
    @DatabaseField(columnName = CORRECT)
    private Boolean isCorrect;

    @JsonProperty(OVERWRITTEN_BY_USER)
    @DatabaseField(columnName = OVERWRITTEN_BY_USER)
    private boolean isOverwrittenByUser;

    @JsonProperty(USER_SOLUTION)
    @DatabaseField(columnName = USER_SOLUTION)
    private String userSolution;

    /**
     * Null is read as false by isAppDecided().
     */
    @JsonProperty(APP_DECIDED)
    @DatabaseField(columnName = APP_DECIDED)
    private Boolean isAppDecided;


    @JsonProperty(DECISION_TIME)
    @DatabaseField(columnName = DECISION_TIME)
    private Long decisionTime;

    /**
     * Guards userSkip against repeated calls; like timer it is not stored, so a reloaded row
     * starts with it false.
     */
    private boolean skipClicked;

    /**
     * No-arg constructor for ORMLite to build the rows it loads; other code gets instances through
     * newInstance.
     */
    private PuzzleKeyboardRound()
    {
    }

    /* ******************************************************************************************************/
    //  Database (static)
    /* ******************************************************************************************************/

    // #A
    public static List<PuzzleKeyboardRound> findAllFor(VocabularyKnowledge knowledge)
    {
        try
        {
            QueryBuilder<PuzzleVocabularyRound, Integer> builderPuzzleVocab = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
            QueryBuilder<PuzzleKeyboardRound, Integer> builderCheckpoint = DaoManager.getPuzzleCheckpointRoundDao().queryBuilder();

            // checkpoint rounds
            builderPuzzleVocab.where().eq("solutionItemId", knowledge.getVocabularyItemId()).and()
                              .eq("mode", PuzzleMode.CHECK_POINT);

            // The join keeps only rows of this table whose wrapped round is a CHECK_POINT round
            // for the knowledge's vocabulary item.
            builderCheckpoint.join(builderPuzzleVocab);

            return builderCheckpoint.query();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        // Reached only after a reported failure; an empty list is returned instead of null.
        return new ArrayList<PuzzleKeyboardRound>();
    }

    public static PuzzleKeyboardRound refresh(PuzzleKeyboardRound dataObject)
    {
        // Reloads the object's columns from the database in place and returns the same instance.
        DaoManager.getPuzzleCheckpointRoundDao().refresh(dataObject);
        return dataObject;
    }

    public static long countCorrect()
    {
        try
        {
            // Counts correct rows over all items and modes; -1 signals a failed query, so callers
            // should not treat it as a count.
            return DaoManager.getPuzzleCheckpointRoundDao().queryBuilder().where().eq(PuzzleKeyboardRound.CORRECT, true).countOf();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    public static long countSkips(VocabularyItem item) {
        try {
            // Counts wrapped vocabulary rounds, not rows of this table: those for the item in
            // CHECK_POINT mode whose solution type is SKIPPED.
            QueryBuilder<PuzzleVocabularyRound, Integer> qb = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
            qb.where().eq("solutionItemId", item.getId()).and()
            .eq("mode", PuzzleMode.CHECK_POINT).and()
            .eq("solutionType", PuzzleSolutionType.SKIPPED);
            return qb.countOf();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    public static long countCorrectForKnowledge(VocabularyKnowledge vocabularyKnowledge)
    {
        try
        {
            QueryBuilder<PuzzleVocabularyRound, Integer> builderPuzzleVocab = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
            QueryBuilder<PuzzleKeyboardRound, Integer> builderCheckpoint = DaoManager.getPuzzleCheckpointRoundDao().queryBuilder();

            // checkpoint rounds
            builderPuzzleVocab.where().eq("solutionItemId", vocabularyKnowledge.getVocabularyItemId()).and()
                              .eq("mode", PuzzleMode.CHECK_POINT);

            // Same join as findAllFor, narrowed to rows marked correct; for example three
            // checkpoint rounds of an item answered correct, wrong, correct give 2.
            builderCheckpoint.join(builderPuzzleVocab).where().eq(PuzzleKeyboardRound.CORRECT, true);

            return builderCheckpoint.countOf();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    public static List<PuzzleKeyboardRound> lastCorrectRounds(long n)
    {
        try
        {
            QueryBuilder<PuzzleKeyboardRound, Integer> queryBuilderCheckpoint = DaoManager.getPuzzleCheckpointRoundDao().queryBuilder();

            queryBuilderCheckpoint.where().eq(PuzzleKeyboardRound.CORRECT, true);

            // Newest first by device creation time, cut to n rows, so an n of 5 returns at most
            // the five latest correct rows.
            queryBuilderCheckpoint.orderBy("createdAt_device", false);
            queryBuilderCheckpoint.limit(n);

            return queryBuilderCheckpoint.query();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<PuzzleKeyboardRound>();
        }
    }

    public static int update(PuzzleKeyboardRound dataObject)
    {
        try
        {
            // Returns ORMLite's count of updated rows, or -1 after a reported failure.
            return DaoManager.getPuzzleCheckpointRoundDao().update(dataObject);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    /* ******************************************************************************************************/
    //  Database (factory)
    /* ******************************************************************************************************/

    public static PuzzleKeyboardRound newInstance(VocabularyItem item, PuzzleMode puzzleMode, int sessionId)
    {
        // The round is only built in memory here; nothing is saved until writeToDb, where create()
        // inserts it.
        PuzzleKeyboardRound checkpointRound = new PuzzleKeyboardRound();

        checkpointRound.puzzleVocabularyRound = PuzzleVocabularyRound.forModeAndItem(puzzleMode, item);
        // Start time is the current wall-clock time in milliseconds; the round is set unflipped,
        // with keyboard manner, vocabulary type, the item's knowledge and the given session.
        checkpointRound.puzzleVocabularyRound.setStartTime(System.currentTimeMillis());
        checkpointRound.puzzleVocabularyRound.setSolution(item);
        checkpointRound.puzzleVocabularyRound.setFlipped(false);
        checkpointRound.puzzleVocabularyRound.setManner(Manner.KEYBOARD);
        checkpointRound.puzzleVocabularyRound.setType(PuzzleType.VOCABULARY);
        checkpointRound.puzzleVocabularyRound.setKnowledge(item.getKnowledge());
        checkpointRound.puzzleVocabularyRound.setSessionId(sessionId);

        return checkpointRound;
    }

    private int create()
    {
        try
        {
            // Returns ORMLite's count of inserted rows, or -1 after a reported failure; writeToDb
            // ignores the value.
            return DaoManager.getPuzzleCheckpointRoundDao().create(this);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    /* ******************************************************************************************************/
    //  Write to DB
    /* ******************************************************************************************************/

    public void writeToDb(Context context)
    {
        // LISTEN rounds only insert this row: the wrapped round's own writeToDb and all knowledge
        // changes are skipped.
        if (getMode() == PuzzleMode.LISTEN)
        {
            LOG.i("Ignore proficiency updates for PuzzleMode.LISTEN.");
            this.create();
            return;
        }

        updateProficiency(context);
    }

    private void updateProficiency(Context context)
    {
        PuzzleSolutionType puzzleSolutionType = puzzleVocabularyRound.getSolutionType();
        // The wrapped round is written first, with its current solution type and no scope
        // iterator, before any knowledge change below.
        puzzleVocabularyRound.writeToDb(context, puzzleSolutionType, null);

        VocabularyKnowledge knowledge = puzzleVocabularyRound.getKnowledge();

        LOG.v("checkpointRound: " + this);
        LOG.v("puzzleVocabularyRound: " + puzzleVocabularyRound);
        LOG.v("knowledge: " + knowledge);

        // Order matters: the mode step may set the CHECKPOINT flag and update display time, then
        // the solution-type step may overwrite proficiency for a wrong answer, and only the
        // combined result is saved.
        knowledge = updateKnowledgeForMode(knowledge);
        knowledge = updateKnowledgeForSolutionType(knowledge);

        VocabularyKnowledgeDao.updateKnowledge(knowledge);

        // This row is inserted last, after the wrapped round and the knowledge are written, so it
        // is not stored if an earlier step throws.
        this.create();
    }


    /* ******************************************************************************************************/
    //  updateKnowledge
    /* ******************************************************************************************************/

    private VocabularyKnowledge updateKnowledgeForMode(VocabularyKnowledge knowledge)
    {
        if (getMode() == PuzzleMode.CHECK_POINT)
        {
            return updateKnowledgeForCheckpointMode(knowledge);
        }

        return knowledge;
    }

    private VocabularyKnowledge updateKnowledgeForSolutionType(VocabularyKnowledge knowledge)
    {
        LOG.v("updateKnowledgeForSolutionType()");
        PuzzleSolutionType puzzleSolutionType = getSolutionType();

        if (puzzleSolutionType == PuzzleSolutionType.SOLVED)
        {
            LOG.v("updateKnowledgeForSolutionType(): PuzzleSolutionType == PuzzleSolutionType.SOLVED");
            CheckpointResult result = isCorrect();
            LOG.v("updateKnowledgeForSolutionType(): CheckpointResult == " + result);

            // A solved round without a result is only reported; it then matches neither branch, so
            // proficiency is left as it is.
            if (result == CheckpointResult.NotSet)
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("The round should have a value for 'isCorrect' at this point, " + this));
            }

            if (result == CheckpointResult.Wrong)
            {
                // Only a wrong answer lowers proficiency; a correct one leaves the knowledge
                // unchanged in this step.
                knowledge = floorProficiency(knowledge);
            }
        }
        else
        {
            LOG.v("updateKnowledgeForSolutionType(): PuzzleSolutionType != PuzzleSolutionType.SOLVED");
        }

        return knowledge;
    }

    private VocabularyKnowledge updateKnowledgeForCheckpointMode(VocabularyKnowledge vocabularyKnowledge)
    {
        LOG.v("CHECK_POINT | adjustByCheckpoints()");

        PuzzleSolutionType puzzleSolutionType = getSolutionType();

        if (puzzleSolutionType == PuzzleSolutionType.SOLVED)
        {
            CheckpointResult checkpointResult = isCorrect();

            // Only a solved, correct round sets the checkpoint flag; wrong, unset and skipped
            // rounds do not.
            if (checkpointResult == CheckpointResult.Correct)
            {
                LOG.i("knowledge.set(CheckpointPassedFlags.CHECKPOINT);");
                vocabularyKnowledge.set(CheckpointPassedFlags.CHECKPOINT);
            }
            else
            {
                LOG.v("CheckpointResult != CheckpointResult.Correct");
            }
        }
        else
        {
            LOG.v("PuzzleSolutionType != PuzzleSolutionType.SOLVED");
        }

        // Display time is updated for every CHECK_POINT round, whatever the outcome, skips
        // included.
        KnowledgeDisplayTimeUpdater knowledgeDisplayTimeUpdater = KnowledgeDisplayTimeUpdater.Factory.forVocab();
        knowledgeDisplayTimeUpdater.updateDisplayTimeFor(vocabularyKnowledge);

        return vocabularyKnowledge;
    }

    /* ******************************************************************************************************/
    //  Floor Proficiency Types
    /* ******************************************************************************************************/

    private double floorAtAim(double proficiency, double start)
    {
        // Returns proficiency capped at the larger of start and 8.0. For example proficiency 12
        // and start 5 give min(12, max(5, 8)) = 8; proficiency 6 and start 10 give 6; proficiency
        // 12 and start 10 give 10.
        final double aim = 8.0;

        return Math.min(proficiency, Math.max(start, aim));
    }

    private VocabularyKnowledge floorProficiency(VocabularyKnowledge knowledge)
    {
        LOG.d("floorProficiency(knowledge, checkpointRound) - START");
        // The wrapped round's start proficiency goes in as the first argument and its end
        // proficiency as the second, so a round that began at 12 and ended at 5 is set to 8 in
        // both the knowledge and the round.
        double floored = floorAtAim(puzzleVocabularyRound.getStartProficiency(), puzzleVocabularyRound.getEndProficiency());
        knowledge.setProficiency(floored);
        puzzleVocabularyRound.setEndProficiency(floored);
        LOG.d("SET knowledge.setProficiency ||  puzzleVocabularyRound.setEndProficiency");
        LOG.v("floored: " + floored);

        // floor long term proficiency
        double flooredLongTerm = floorAtAim(puzzleVocabularyRound.getStartLongTermProficiency(), puzzleVocabularyRound.getEndLongTermProficiency());
        // Long-term proficiency is floored the same way, from the start and end long-term values
        // of the wrapped round.
        knowledge.setLongTermProficiency(flooredLongTerm);
        puzzleVocabularyRound.setEndLongTermProficiency(flooredLongTerm);
        LOG.d("SET knowledge.setLongTermProficiency ||  puzzleVocabularyRound.setEndLongTermProficiency");
        LOG.v("flooredLongTerm: " + flooredLongTerm);

        try
        {
            // Saves the changed end values of the wrapped round, which was already written earlier
            // in updateProficiency; a failure is reported and the knowledge is still returned.
            DaoManager.getPuzzleVocabularyRoundDao().update(puzzleVocabularyRound);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        LOG.d("floorProficiency(knowledge, checkpointRound) - FINISH");
        return knowledge;
    }


    /* ******************************************************************************************************/
    //  public void changeXyz()
    /* ******************************************************************************************************/

    public void setOverwrittenByUser()
    {
        this.isOverwrittenByUser = true;
    }

    public void setUserSolution(String userSolution)
    {
        this.userSolution = userSolution;
    }

    /**
     * Three-state view of the nullable isCorrect column.
     */
    public static enum CheckpointResult
    {
        Correct,
        Wrong,
        NotSet
    }

    /**
     * The answer methods set correctness and who decided it, and mark the wrapped round SOLVED,
     * which the knowledge steps in writeToDb require before they change anything.
     */
    public void appAnswerCorrect()
    {
        LOG.i("appAnswerCorrect()");
        this.isCorrect = true;
        this.isAppDecided = true;
        this.puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void appAnswerIncorrect()
    {
        LOG.i("appAnswerIncorrect()");
        this.isCorrect = false;
        this.isAppDecided = true;
        // An app-decided wrong answer counts a wrong selection but, unlike userAnswerIncorrect,
        // does not finish the wrapped round's timer.
        this.puzzleVocabularyRound.addWrongSelection();
        this.puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void userAnswerCorrect()
    {
        LOG.i("userAnswerCorrect()");
        this.isCorrect = true;
        this.isAppDecided = false;
        this.puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void userAnswerIncorrect()
    {
        LOG.i("userAnswerIncorrect()");
        this.isCorrect = false;
        this.isAppDecided = false;
        this.puzzleVocabularyRound.addWrongSelection();
        this.puzzleVocabularyRound.timer.finishRound();
        this.puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void startRound()
    {
        LOG.v("startRound()");
        // Starts both this round's timer and the wrapped round's timer.
        timer.startRound();
        this.puzzleVocabularyRound.timer.startRound();
    }

    public void startUserDecision()
    {
        LOG.v("startUserDecision()");
        timer.startUserDecision();
    }

    public void endUserDecision()
    {
        LOG.v("endUserDecision()");
        timer.endUserDecision();
        // The decision time is copied into the stored column as soon as the timer stops, so it is
        // saved with the row.
        decisionTime = timer.getUserDecisionTime();
    }

    public void startUserInput()
    {
        LOG.v("startUserInput()");
        timer.startUserInput();
        // Starting input also finishes the wrapped round's timer, and endUserInput finishes it
        // again.
        this.puzzleVocabularyRound.timer.finishRound();
    }

    public void endUserInput()
    {
        LOG.v("endUserInput()");
        timer.endUserInput();
        // Ending input also ends the round on this timer, whose round duration updateDuration
        // reads.
        timer.endRound();
        this.puzzleVocabularyRound.timer.finishRound();
    }

    public void userSkip() {
        LOG.v("userSkip()");
        // Later calls return early, so the round end and the SKIPPED type are set once; the flag
        // is never cleared.
        if(skipClicked) {
            LOG.warn_develop("userSkip() called multiple, happens on out click of skip forever dialog");
            return;
        }
        skipClicked = true;
        this.timer.endRound();
        this.puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SKIPPED);
    }

    public void updateDuration()
    {
        LOG.v("updateDuration()");
        // Clamps the round duration into the int range of setDuration: values above
        // Integer.MAX_VALUE, such as 3,000,000,000 ms, become Integer.MAX_VALUE, and zero or
        // negative values become 0; both cases are reported.
        long duration = timer.getRoundDuration();

        if (duration > Integer.MAX_VALUE)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("duration is: " + duration));
            duration = Integer.MAX_VALUE;
        }
        if (duration <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("duration is: " + duration));
            duration = 0;

        }
        puzzleVocabularyRound.setDuration((int) duration);
    }


    /* ******************************************************************************************************/
    //  is ... Methods
    /* ******************************************************************************************************/

    public boolean isAppDecided()
    {
        LOG.v("isAppDecided() | " + isAppDecided);
        // Null, as before any answer method runs, counts as false.
        return isAppDecided != null ? isAppDecided : false;
    }

    public CheckpointResult isCorrect()
    {
        // Null gives NotSet, true gives Correct and false gives Wrong.
        if (isCorrect == null)
        {
            return CheckpointResult.NotSet;
        }

        if (isCorrect)
        {
            return CheckpointResult.Correct;
        }
        else
        {
            return CheckpointResult.Wrong;
        }
    }

    /* ******************************************************************************************************/
    //  getXyz()
    /* ******************************************************************************************************/

    public String getUserSolution()
    {
        LOG.v("getUserSolution()");
        return userSolution;
    }

    public PuzzleMode getMode()
    {
        LOG.v("getMode()");
        // The getters below read through to the wrapped round and would throw NullPointerException
        // if it were null; hasVocabularyItem checks for that case.
        return puzzleVocabularyRound.getMode();
    }

    public PuzzleSolutionType getSolutionType()
    {
        LOG.v("getSolutionType()");
        return puzzleVocabularyRound.getSolutionType();
    }

    public String getQuestionWithPreAndPostfix()
    {
        LOG.v("getQuestionWithPreAndPostfix()");
        return puzzleVocabularyRound.getSolutionItem().getQuestionWithPreAndPostfix();
    }

    public String getAnswerWithPreAndPostfix()
    {
        LOG.v("getAnswerWithPreAndPostfix()");
        return puzzleVocabularyRound.getSolutionItem().getAnswerWithPreAndPostfix();
    }

    public int getQuestionLanguageId()
    {
        LOG.v("getQuestionLanguageId()");
        return puzzleVocabularyRound.getSolutionItem().getQuestionLanguageId();
    }

    public int getAnswerLanguageId()
    {
        LOG.v("getAnswerLanguageId()");
        return puzzleVocabularyRound.getSolutionItem().getAnswerLanguageId();
    }

    public VocabularyItem getVocabularyItem()
    {
        LOG.v("getVocabularyItem()");
        return puzzleVocabularyRound.getSolutionItem();
    }

    public void setEndProficiency(double end)
    {
        LOG.v("setEndProficiency()");
        // Writes the wrapped round's field directly; nothing is saved until the round is written.
        puzzleVocabularyRound.endProficiency = end;
    }

    public void setEndLongTermProficiency(double end)
    {
        LOG.v("setEndLongTermProficiency()");
        puzzleVocabularyRound.endLongTermProficiency = end;
    }

    @JsonGetter(PuzzleKeyboardRound.PUZZLE_ROUND)
    private int getPuzzleVocabularyRoundId()
    {
        // Exposes the wrapped round's id under the puzzleVocabularyRoundId JSON key; a missing
        // round is reported and serialised as -1.
        if (puzzleVocabularyRound == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("puzzleVocabularyRound == null in Checkpoint round"));
            return -1;
        }
        else
        {
            return puzzleVocabularyRound.getId();
        }
    }


    public void setKnowledge(VocabularyKnowledge knowledge) {puzzleVocabularyRound.setKnowledge(knowledge);}

    /* ******************************************************************************************************/
    //  Misc public Methods
    /* ******************************************************************************************************/

    public boolean canBeSpoken(TtsSpeakWhat whatToSpeak)
    {
        // Speech support and locale both come from the wrapped round.
        return puzzleVocabularyRound.canBeSpoken(whatToSpeak);
    }

    public Locale getTtsLocale(TtsSpeakWhat whatToPlay)
    {
        return puzzleVocabularyRound.getTtsLocale(whatToPlay);
    }

    @Override
    public void verifyObject()
    {

    }

    public PuzzleVocabularyRound getPuzzleVocabularyRound()
    {
        return puzzleVocabularyRound;
    }

    public boolean hasVocabularyItem()
    {
        // False both when there is no wrapped round and when it has no solution item.
        if (puzzleVocabularyRound == null)
        {
            return false;
        }
        return puzzleVocabularyRound.hasSolutionItem();
    }
}

/**
 * #A
 * field puzzleVocabularyRound has to be crossed with WHERE knowledge AND checkpoints
 * in order to get all checkpoint rounds
 *
 * 3 possible values
 * isCorrect is true
 * isCorrect is false
 * isCorrect is null - init only
 */
