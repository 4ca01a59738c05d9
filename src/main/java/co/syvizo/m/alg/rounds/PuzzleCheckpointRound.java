/*
 * A stored and synced checkpoint round that wraps one PuzzleVocabularyRound and records
 * correctness, who decided, the user's text and the decision time. The answer methods and userSkip
 * set the correctness fields and the wrapped round's solution type, and the timing methods drive
 * this round's timer and the wrapped round's timer. writeToDb then persists. In LISTEN mode it
 * only inserts this row. In any other mode it writes the vocabulary round, adjusts and saves its
 * knowledge, updates the vocabulary round and then inserts this row. Static helpers count and list
 * rounds; when a query fails they report the exception and return -1 or an empty list.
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
import co.syvizo.m.application.database.dao.SemperDao;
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
public class PuzzleCheckpointRound extends SequentialModelParent implements Syncable
{
    /**
     * These names serve as DB column names, Jackson property names and the column names in the
     * query builders below, so renaming one changes all three.
     */
    public static final String DECISION_TIME = "decisionTime";
    public static final String CORRECT = "isCorrect";
    public static final String APP_DECIDED = "isAppDecided";
    public static final String OVERWRITTEN_BY_USER = "isOverwrittenByUser";
    public static final String USER_SOLUTION = "userSolution";

    private static final LLog LOG = LLogImpl.getLogger(PuzzleCheckpointRound.class, true);

    /**
     * DaoManager's checkpoint DAO serves PuzzleKeyboardRound on the same table; this one serves
     * this class.
     */
    private static SemperDao<PuzzleCheckpointRound> getPuzzleCheckpointRoundDao()
    {
        return DaoManager.createUYBModelIntegerDao(PuzzleCheckpointRound.class);
    }

    /**
     * Nullable on purpose: null means no answer or skip has set it yet, which isCorrect() reports
     * as NotSet.
     */
    @DatabaseField(columnName = CORRECT)
    @JsonProperty(CORRECT)
    private Boolean isCorrect;

    @JsonProperty(USER_SOLUTION)
    @DatabaseField(columnName = USER_SOLUTION)
    private String userSolution;

    /**
     * Starts false and only setOverwrittenByUser changes it, always to true.
     */
    @JsonProperty(OVERWRITTEN_BY_USER)
    @DatabaseField(columnName = OVERWRITTEN_BY_USER)
    private boolean isOverwrittenByUser;

    /**
     * Filled only by endUserDecision, from this round's timer; stays null if no decision phase was
     * timed.
     */
    @JsonProperty(DECISION_TIME)
    @DatabaseField(columnName = DECISION_TIME)
    private Long decisionTime;

    /**
     * Null until an answer method runs; isAppDecided() reads null as false.
     */
    @JsonProperty(APP_DECIDED)
    @DatabaseField(columnName = APP_DECIDED)
    private Boolean isAppDecided;


    public static final String PUZZLE_ROUND = "puzzleVocabularyRoundId";
    /**
     * The wrapped round must exist. With foreignAutoCreate, ORMLite inserts it when this row is
     * created if it has no id yet. With foreignAutoRefresh, it is loaded whenever this row is
     * read.
     */
    @DatabaseField(canBeNull = false, foreign = true, columnName = PUZZLE_ROUND, foreignAutoCreate = true, foreignAutoRefresh = true)
    private PuzzleVocabularyRound puzzleVocabularyRound;

    /**
     * Not a DB field. It exists only so that userSkip acts on its first call alone.
     */
    private boolean skipClicked;

    /**
     * Not persisted. It times this checkpoint's phases separately from
     * puzzleVocabularyRound.timer.
     */
    private CheckpointTimer timer = new CheckpointTimer();

    // **********************************************************************************
    // DataBase
    // **********************************************************************************

    private PuzzleCheckpointRound()
    {
        // for ORMLite
    }

    /**
     * This is just a wrapper for {@link PuzzleVocabularyRound}.
     * See {@link PuzzleCheckpointRound#updateProficiency(android.content.Context)}
     */
    public static PuzzleCheckpointRound newInstance(VocabularyItem solutionItem, PuzzleMode mode, int currentSessionId)
    {
        // Nothing is written to the DB here; that happens only in writeToDb.
        PuzzleCheckpointRound round = new PuzzleCheckpointRound();

        // The wrapped round comes from the mode and item. The setters below stamp the start time
        // now and fix it as a keyboard vocabulary round with the item's knowledge and the session
        // id.
        round.puzzleVocabularyRound = PuzzleVocabularyRound.forModeAndItem(mode, solutionItem);

        round.puzzleVocabularyRound.setStartTime(System.currentTimeMillis());
        round.puzzleVocabularyRound.setSolution(solutionItem);
        round.puzzleVocabularyRound.setFlipped(false);
        round.puzzleVocabularyRound.setManner(Manner.KEYBOARD);
        round.puzzleVocabularyRound.setType(PuzzleType.VOCABULARY);
        round.puzzleVocabularyRound.setKnowledge(solutionItem.getKnowledge());
        round.puzzleVocabularyRound.setSessionId(currentSessionId);

        return round;
    }


    private int create()
    {
        // Stays -1 when the DAO throws, so callers can tell a failed insert from ORMLite's row
        // count.
        int updateStatus = -1;

        try
        {
            SemperDao<PuzzleCheckpointRound> puzzleCheckpointRoundDao = getPuzzleCheckpointRoundDao();
            updateStatus = puzzleCheckpointRoundDao.create(this);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return updateStatus;
    }

    public static int update(PuzzleCheckpointRound puzzleCheckpointRound)
    {
        // Same contract as create: the number of rows updated, or -1 after a reported exception.
        int updateStatus = -1;

        try
        {
            SemperDao<PuzzleCheckpointRound> puzzleCheckpointRoundDao = getPuzzleCheckpointRoundDao();
            updateStatus = puzzleCheckpointRoundDao.update(puzzleCheckpointRound);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return updateStatus;
    }

    /**
     * Counts vocabulary rounds, not checkpoint rows, whose item matches and that were skipped in
     * CHECK_POINT mode. For example, two checkpoint skips of the item give 2, and a DB error gives
     * -1.
     */
    public static long countSkips(VocabularyItem vocabularyItem) {
        long count = -1;
        try
        {
            SemperDao<PuzzleVocabularyRound> dao = DaoManager.getPuzzleVocabularyRoundDao();
            QueryBuilder<PuzzleVocabularyRound, Integer> queryBuilder = dao.queryBuilder();

            queryBuilder.where()
                    .eq("solutionItemId", vocabularyItem.getId())
                    .and()
                    .eq("mode", PuzzleMode.CHECK_POINT)
                    .and()
                    .eq("solutionType", PuzzleSolutionType.SKIPPED);

            count = queryBuilder.countOf();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return count;
    }

    /**
     * @param limit The amount of rows that should be returned
     * @return A list with the last {@param limit} number of correct rounds
     */
    public static List<PuzzleCheckpointRound> lastCorrectRounds(long limit)
    {
        // Returned unchanged, so empty, if the query throws.
        List<PuzzleCheckpointRound> lastCorrectRounds = new ArrayList<>();

        try
        {
            SemperDao<PuzzleCheckpointRound> puzzleCheckpointRoundDao = getPuzzleCheckpointRoundDao();
            QueryBuilder<PuzzleCheckpointRound, Integer> queryBuilder = puzzleCheckpointRoundDao.queryBuilder();

            queryBuilder.where().eq(CORRECT, true);
            // Newest first by device creation time, then cut to limit. With 5 correct rows and
            // limit 3, this returns the 3 most recently created ones.
            queryBuilder.orderBy("createdAt_device", false);
            queryBuilder.limit(limit);

            lastCorrectRounds = queryBuilder.query();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return lastCorrectRounds;
    }

    public static long countCorrect()
    {
        long countCorrect = -1;

        try
        {
            SemperDao<PuzzleCheckpointRound> checkpointRoundDao = getPuzzleCheckpointRoundDao();
            QueryBuilder<PuzzleCheckpointRound, Integer> queryBuilder = checkpointRoundDao.queryBuilder();

            // Counts correct checkpoint rows across all items; returns -1 on error.
            countCorrect = queryBuilder.where().eq(CORRECT, true).countOf();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return countCorrect;
    }

    public static long countCorrectForKnowledge(VocabularyKnowledge knowledge)
    {
        long countCorrect = -1;
        try
        {
            QueryBuilder<PuzzleVocabularyRound, Integer> vocabularyRoundBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
            QueryBuilder<PuzzleCheckpointRound, Integer> checkpointRoundBuilder = getPuzzleCheckpointRoundDao().queryBuilder();

            vocabularyRoundBuilder.where()
                    .eq("solutionItemId", knowledge.getVocabularyItemId())
                    .and()
                    .eq("mode", PuzzleMode.CHECK_POINT);

            // The join keeps only checkpoint rows whose vocabulary round matches the item and
            // CHECK_POINT mode, and the where clause then keeps the correct ones.
            checkpointRoundBuilder.join(vocabularyRoundBuilder)
                    .where()
                    .eq(CORRECT, true);

            countCorrect = checkpointRoundBuilder.countOf();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return countCorrect;
    }

    public static List<PuzzleCheckpointRound> findAllFor(VocabularyKnowledge knowledge)
    {
        List<PuzzleCheckpointRound> result = new ArrayList<PuzzleCheckpointRound>();
        try
        {
            QueryBuilder<PuzzleVocabularyRound, Integer> vocabularyRoundBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
            QueryBuilder<PuzzleCheckpointRound, Integer> checkpointRoundBuilder = getPuzzleCheckpointRoundDao().queryBuilder();

            vocabularyRoundBuilder.where()
                    .eq("solutionItemId", knowledge.getVocabularyItemId())
                    .and()
                    .eq("mode", PuzzleMode.CHECK_POINT);

            // The same join as countCorrectForKnowledge, but without the correctness filter, so
            // wrong and unanswered rounds are included too.
            result = checkpointRoundBuilder
                    .join(vocabularyRoundBuilder)
                    .query();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

    public static PuzzleCheckpointRound refresh(PuzzleCheckpointRound puzzleCheckpointRound)
    {
        // Reloads the DB fields into the given object in place and returns the same instance.
        // Unlike the other helpers, there is no try/catch here, so whatever refresh throws reaches
        // the caller.
        getPuzzleCheckpointRoundDao().refresh(puzzleCheckpointRound);

        return puzzleCheckpointRound;
    }

    /**
     * Sync
     */
    @JsonGetter(PUZZLE_ROUND)
    private int getPuzzleVocabularyRoundId()
    {
        // Jackson writes the linked round as its id under PUZZLE_ROUND. A missing round is
        // reported and written as -1 instead of failing serialization.
        if (puzzleVocabularyRound == null)
        {
            ExceptionHandler.logAndSendException( new IllegalStateException("puzzleVocabularyRound == null in Checkpoint round"));
            return -1;
        }
        else
        {
            return puzzleVocabularyRound.getId();
        }

    }

    @Override
    public void verifyObject()
    {

    }

    public void setKnowledge(VocabularyKnowledge knowledge) {
        puzzleVocabularyRound.setKnowledge(knowledge);
    }

    public VocabularyItem getVocabularyItem()
    {
        LOG.v("getVocabularyItem()");
        return puzzleVocabularyRound.getSolutionItem();
    }

    public boolean hasVocabularyItem()
    {
        // Null-safe, unlike getVocabularyItem, which dereferences the wrapped round directly.
        return puzzleVocabularyRound == null ? false : puzzleVocabularyRound.hasSolutionItem();
    }

    public void setUserSolution(String userSolution) {
        this.userSolution = userSolution;
    }

    public String getUserSolution() {
        LOG.v("getUserSolution()");
        return userSolution;
    }

    public CheckpointResult isCorrect()
    {
        // Maps the nullable flag to three states: null gives NotSet, true gives Correct, and false
        // gives Wrong.
        return isCorrect == null ? CheckpointResult.NotSet : (isCorrect ? CheckpointResult.Correct : CheckpointResult.Wrong);
    }


    /**
     * It reads the mode, the solution type and isCorrect, so an answer or skip method should run
     * first. Otherwise updateKnowledgeForSolutionType finds nothing solved, or reports NotSet.
     */
    public void writeToDb(Context context)
    {
        // LISTEN rounds leave knowledge untouched and only insert this row, together with the
        // vocabulary round through foreignAutoCreate if it is still unsaved.
        if (getMode() == PuzzleMode.LISTEN)
        {
            LOG.i("Ignore proficiency updates for PuzzleMode.LISTEN.");
            create();
        }
        else
        {
            updateProficiency(context);
        }


    }

	/* ******************************************************************************
     * Proficiency
	 ******************************************************************************
	 */

    /**
     * According to the results updates the proficiency and longTermProficiency.
     */
    private void updateProficiency(Context context)
    {
        // The vocabulary round writes itself first with its current solution type, before any
        // checkpoint-specific change to the knowledge.
        puzzleVocabularyRound.writeToDb(context, puzzleVocabularyRound.getSolutionType(), null);

        VocabularyKnowledge knowledge = puzzleVocabularyRound.getKnowledge();

        LOG.v("checkpointRound: " + this);
        LOG.v("puzzleVocabularyRound: " + puzzleVocabularyRound);
        LOG.v("knowledge: " + knowledge);

        // The order matters: first the checkpoint flag and display time, then flooring for a wrong
        // answer, and only then is the knowledge saved once with both changes.
        knowledge = updateKnowledgeForMode(knowledge);
        knowledge = updateKnowledgeForSolutionType(knowledge);
        VocabularyKnowledgeDao.updateKnowledge(knowledge);

        try
        {
            // Needed again because floorProficiency may have lowered the vocabulary round's end
            // proficiencies after it was first written.
            DaoManager.getPuzzleVocabularyRoundDao().update(puzzleVocabularyRound);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        // This row is inserted last, after the knowledge and the vocabulary round are saved.
        // create's -1 on failure is not used here.
        create();
    }

    private VocabularyKnowledge updateKnowledgeForMode(VocabularyKnowledge knowledge)
    {
        // Only CHECK_POINT mode gets checkpoint handling; other modes return the knowledge
        // unchanged.
        if (getMode() == PuzzleMode.CHECK_POINT)
        {
            knowledge = updateKnowledgeForCheckpointMode(knowledge);
        }

        return knowledge;
    }

    private VocabularyKnowledge updateKnowledgeForCheckpointMode(VocabularyKnowledge knowledge)
    {
        LOG.v("CHECK_POINT | adjustByCheckpoints()");

        // The CHECKPOINT flag is set only for a round that is solved and correct. The display-time
        // update below runs for every checkpoint-mode round, whether it was solved, wrong or
        // skipped.
        if (getSolutionType() == PuzzleSolutionType.SOLVED)
        {
            if (isCorrect() == CheckpointResult.Correct)
            {
                LOG.i("knowledge.set(CheckpointPassedFlags.CHECKPOINT);");
                knowledge.set(CheckpointPassedFlags.CHECKPOINT);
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

        KnowledgeDisplayTimeUpdater displayTimeUpdater = KnowledgeDisplayTimeUpdater.Factory.forVocab();
        displayTimeUpdater.updateDisplayTimeFor(knowledge);

        return knowledge;
    }

    private VocabularyKnowledge updateKnowledgeForSolutionType(VocabularyKnowledge knowledge)
    {
        LOG.v("updateKnowledgeForSolutionType()");

        // Only solved rounds can be floored; skipped ones keep whatever proficiency the vocabulary
        // round produced.
        if (getSolutionType() == PuzzleSolutionType.SOLVED)
        {
            LOG.v("updateKnowledgeForSolutionType(): PuzzleSolutionType == PuzzleSolutionType.SOLVED");

            CheckpointResult result = isCorrect();
            LOG.v("updateKnowledgeForSolutionType(): CheckpointResult == " + result );

            // NotSet is reported but changes nothing, because only Wrong triggers flooring.
            if (result == CheckpointResult.NotSet)
            {
                ExceptionHandler.logAndSendException( new IllegalStateException("The round should have a value for 'isCorrect' at this point, " + this));
            }
            if (result == CheckpointResult.Wrong)
            {
                knowledge = floorProficiency(knowledge);
            }
        }
        else
        {
            LOG.v("updateKnowledgeForSolutionType(): PuzzleSolutionType != PuzzleSolutionType.SOLVED");
        }

        return knowledge;
    }

    private VocabularyKnowledge floorProficiency(VocabularyKnowledge knowledge)
    {
        LOG.d("floorProficiency(knowledge, checkpointRound) - START");

        // The short-term and long-term values are floored the same way. Each result goes into both
        // the knowledge and the vocabulary round so that the two stay equal.
        double startProficiency = puzzleVocabularyRound.getStartProficiency();
        double endProficiency = puzzleVocabularyRound.getEndProficiency();

        double floored = floorAtAim(startProficiency, endProficiency);
        knowledge.setProficiency(floored);
        puzzleVocabularyRound.setEndProficiency(floored);

        LOG.d("SET knowledge.setProficiency ||  puzzleVocabularyRound.setEndProficiency");
        LOG.v("floored: " + floored);

        double startLongTermProficiency = puzzleVocabularyRound.getStartLongTermProficiency();
        double endLongTermProficiency = puzzleVocabularyRound.getEndLongTermProficiency();

        double flooredLongTerm = floorAtAim(startLongTermProficiency, endLongTermProficiency);
        knowledge.setLongTermProficiency(flooredLongTerm);
        puzzleVocabularyRound.setEndLongTermProficiency(flooredLongTerm);

        LOG.d("SET knowledge.setLongTermProficiency ||  puzzleVocabularyRound.setEndLongTermProficiency");
        LOG.v("flooredLongTerm: " + flooredLongTerm);

        LOG.d("floorProficiency(knowledge, checkpointRound) - FINISH");
        return knowledge;
    }

    private double floorAtAim(double startProficiency, double endProficiency)
    {
        final double aimOfProficiency = 8.0;
        // The result is min(start, max(end, 8)). Start 12 and end 5 give 8; start 12 and end 10
        // give 10; start 6 and end 3 give 6. A wrong answer can therefore lower the value only
        // down to 8, and never raises it above the starting value.
        return Math.min(startProficiency, Math.max(endProficiency, aimOfProficiency));
    }

	/*
     * TTS
	 */

    public Locale getTtsLocale(TtsSpeakWhat speakWhat)
    {
        return puzzleVocabularyRound.getTtsLocale(speakWhat);
    }

    public boolean canBeSpoken(TtsSpeakWhat speakWhat)
    {
        return puzzleVocabularyRound.canBeSpoken(speakWhat);
    }

    public void setOverwrittenByUser()
    {
        // One-way: there is no call that clears this flag.
        isOverwrittenByUser = true;
    }

    public void userAnswerIncorrect()
    {
        LOG.i("userAnswerIncorrect()");

        isCorrect = false;
        isAppDecided = false;
        // Unlike userAnswerCorrect, this also records a wrong selection and finishes the
        // vocabulary round's timer.
        puzzleVocabularyRound.addWrongSelection();
        puzzleVocabularyRound.timer.finishRound();
        puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void userAnswerCorrect()
    {
        LOG.i("userAnswerCorrect()");

        isCorrect = true;
        isAppDecided = false;
        puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void appAnswerIncorrect()
    {
        LOG.i("appAnswerIncorrect()");

        isCorrect = false;
        // The same as the user variant, but marked as app-decided and without finishing the
        // vocabulary round's timer.
        isAppDecided = true;
        puzzleVocabularyRound.addWrongSelection();
        puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void appAnswerCorrect()
    {
        LOG.i("appAnswerCorrect()");

        isCorrect = true;
        isAppDecided = true;
        puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SOLVED);
    }

    public void userSkip()
    {
        LOG.v("userSkip()");
        // Later calls are ignored, so the timer is ended and SKIPPED is set once. isCorrect stays
        // null for a skip.
        if (skipClicked)
        {
            LOG.warn_develop("userSkip() called multiple, happens on out click of skip forever dialog");
        }
        else
        {
            skipClicked = true;
            timer.endRound();
            puzzleVocabularyRound.setSolutionType(PuzzleSolutionType.SKIPPED);
        }
    }

    /*
     * Setters / Getters
     */
    public void updateDuration()
    {
        LOG.v("updateDuration()");

        // Clamped to the range 0 to Integer.MAX_VALUE before the int cast. 3,000,000,000 ms is
        // reported and becomes Integer.MAX_VALUE; 0 or a negative value is reported and becomes 0.
        final long duration = timer.getRoundDuration();
        long durationRevised;

        if (duration > Integer.MAX_VALUE)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("duration is: " + duration));
            durationRevised = Integer.MAX_VALUE;

        }
        else if (duration <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("duration is: " + duration));
            durationRevised = 0;
        }
        else
        {
            durationRevised = duration;
        }

        // Attention: durationRevised must be int or long => cast won't work for values > |Integer.MAX_VALUE|
        puzzleVocabularyRound.setDuration((int) durationRevised);
    }

    public int getAnswerLanguageId()
    {
        LOG.v("getAnswerLanguageId()");
        // These language and text getters all dereference the solution item and have no null
        // check.
        return puzzleVocabularyRound.getSolutionItem().getAnswerLanguageId();
    }

    public int getQuestionLanguageId()
    {
        LOG.v("getQuestionLanguageId()");
        return puzzleVocabularyRound.getSolutionItem().getQuestionLanguageId();
    }

    public String getAnswerWithPreAndPostfix()
    {
        LOG.v("getAnswerWithPreAndPostfix()");
        return puzzleVocabularyRound.getSolutionItem().getAnswerWithPreAndPostfix();
    }

    public String getQuestionWithPreAndPostfix()
    {
        LOG.v("getQuestionWithPreAndPostfix()");
        return puzzleVocabularyRound.getSolutionItem().getQuestionWithPreAndPostfix();
    }

    public void setEndLongTermProficiency(double longTermProficiency)
    {
        LOG.v("setEndLongTermProficiency()");
        // Writes the wrapped round's field directly; nothing is persisted until writeToDb or
        // update.
        puzzleVocabularyRound.endLongTermProficiency = longTermProficiency;
    }

    public void setEndProficiency(double proficiency)
    {
        LOG.v("setEndProficiency()");
        puzzleVocabularyRound.endProficiency = proficiency;
    }

    public PuzzleSolutionType getSolutionType()
    {
        LOG.v("getSolutionType()");
        return puzzleVocabularyRound.getSolutionType();
    }

    public PuzzleMode getMode()
    {
        LOG.v("getMode()");
        return puzzleVocabularyRound.getMode();
    }

    public void startRound()
    {
        LOG.v("startRound()");
        // Both timers start together, so the two durations share the same origin.
        timer.startRound();
        puzzleVocabularyRound.timer.startRound();
    }

    public void startUserInput()
    {
        LOG.v("startUserInput()");
        timer.startUserInput();
        // The vocabulary round's timer stops when input begins, so its time covers only the period
        // before typing. endUserInput calls finishRound on it again.
        puzzleVocabularyRound.timer.finishRound();
    }

    public void endUserInput()
    {
        LOG.v("endUserInput()");
        // Closes the input phase and this round's overall timing, which updateDuration later
        // reads.
        timer.endUserInput();
        timer.endRound();
        puzzleVocabularyRound.timer.finishRound();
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
        // Copies the measured decision time into the persisted field.
        decisionTime = timer.getUserDecisionTime();
    }

    public PuzzleVocabularyRound getPuzzleVocabularyRound() {
        return puzzleVocabularyRound;
    }

    public boolean isAppDecided()
    {
        LOG.v("isAppDecided() | " + isAppDecided);
        // Null, meaning no answer method has run yet, reads as false.
        return isAppDecided != null ? isAppDecided : false;
    }

    /**
     * The three results of isCorrect(), with NotSet standing for a null flag.
     */
    public static enum CheckpointResult {
        Correct, Wrong, NotSet;
    }
}
