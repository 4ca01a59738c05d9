/*
 * Reads and writes survey questions, using the ORMLite DAO from DaoManager for whole-table reads
 * and batching and compiled SQLite statements for inserts. getAllUnansweredSurveyQuestions joins
 * the stored questions with the stored selections in memory. getSurveyQuestionDependOnCondition
 * fills a query held as an application string resource, takes its first row and turns it into a
 * SurveyConditionResult. That result is empty when no row matched. createOrReplaceSurveyQuestions
 * writes a list through createOrReplaceQuestion inside one ORMLite batch, and the only shared
 * state is the static DAO.
 */
package co.syvizo.survey;

import android.database.sqlite.SQLiteStatement;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import co.syvizo.m.application.log.LLogImpl;

public class SurveyQuestionDao {

    private static final LLog LOG = LLogImpl.getLogger(SurveyQuestionDao.class);

    /**
     * Obtained once when the class is initialised, so DaoManager must be able to supply the DAO
     * before this class is first used.
     */
    private static UYBRuntimeExceptionDao<SurveyQuestion, Integer> surveyQuestionDao =
            DaoManager.getSurveyQuestionDao();

    /**
     * Returns each question that has a selection row with answer index 0; questions with no
     * selection row at all are left out. Because surveyId is unique in the selection table, a
     * question matches at most one row and is added once. The work is a nested loop over both full
     * tables, so its cost grows with the number of questions times the number of selections.
     */
    public static List<SurveyQuestion> getAllUnansweredSurveyQuestions() {
        List<SurveyQuestion> surveyQuestions = getSurveyQuestions();
        List<SurveyQuestionSelection> surveyQuestionSelections
                = SurveyQuestionSelectionDao.getSurveyQuestionSelections();
        List<SurveyQuestion> result = new ArrayList<>();
        for (SurveyQuestion q: surveyQuestions) {
            for (SurveyQuestionSelection s: surveyQuestionSelections) {
                if (q.getId() == s.getSurveyId() && s.getAnswerIndex() == 0) {
                    result.add(q);
                }
            }
        }

        return result;
    }

    /**
     * Substitutes, in this order, the time slot, now, the current survey value, the constant 100
     * and the app lifetime in minutes into the query resource with String.format. The placeholders
     * in that resource must therefore appear in the same order and use matching conversions. The
     * formatted string is then run as raw SQL.
     */
    public static SurveyConditionResult getSurveyQuestionDependOnCondition(String currentTimeSlot, long now, long currentSurveyValue, long appLifeTimeInMinutes) throws SQLException {
        final String stm = UYBApplication.get().getString(R.string.querySurveyQuestion);
        final String fullStatement = String.format(stm,
                currentTimeSlot, now, currentSurveyValue, (Integer) 100, appLifeTimeInMinutes);
        return runStatemetForConditionResult(fullStatement);
    }

    private static SurveyConditionResult runStatemetForConditionResult(String fullStatement) throws SQLException {
        // getFirstResult yields only the first row, or null when the query returned none, and any
        // further rows are ignored.
        GenericRawResults<String[]> result = surveyQuestionDao.queryRaw(fullStatement);
        String[] resultSurvey = result.getFirstResult();
        return handleResult(resultSurvey);
    }

    private static SurveyConditionResult handleResult(String[] resultSurvey) {
        SurveyQuestion surveyQuestion = createSurveyQuestion(resultSurvey);
        // An id below zero means createSurveyQuestion found no row, which gives the no-argument
        // SurveyConditionResult; any other id wraps the parsed question.
        return (surveyQuestion.getId() < 0) ? new SurveyConditionResult() : new SurveyConditionResult(surveyQuestion);
    }

    /**
     * Builds a question from one raw row whose columns must be, from index 0: id, question, the
     * four answers, time slot start and end, survey value and probability offset. A null or empty
     * row keeps the -1 id. A non-empty row needs at least ten entries, and the id, survey value
     * and offset must be numeric text or Integer.valueOf and Long.valueOf throw. The dates,
     * priority and minInstalledDuration are not read and stay 0.
     */
    private static SurveyQuestion createSurveyQuestion(String[] resultSurvey) {
        SurveyQuestion question = new SurveyQuestion();
        // an id of -1 marks "no matching question"
        question.setId(-1);

        if (resultSurvey != null && resultSurvey.length > 0) {
            question.setId(Integer.valueOf(resultSurvey[0]));
            question.setQuestion(resultSurvey[1]);
            question.setAnswer1(resultSurvey[2]);
            question.setAnswer2(resultSurvey[3]);
            question.setAnswer3(resultSurvey[4]);
            question.setAnswer4(resultSurvey[5]);
            question.setTimeSlotStart(resultSurvey[6]);
            question.setTimeSlotEnd(resultSurvey[7]);
            question.setSurveyValue(Long.valueOf(resultSurvey[8]));
            question.setProbabilityOffset(Long.valueOf(resultSurvey[9]));
        }

        return question;

    }

    private static void logList(List<SurveyQuestion> result) {
        LOG.i("========== LOG LIST survey_questions ==============");

        for (SurveyQuestion question: result) {
            LOG.i("Question: " + question.getQuestion() + " priority: " + question.getPriority());
        }
    }

    public static List<SurveyQuestion> getSurveyQuestions() {
        return surveyQuestionDao.queryForAll();
    }

    /**
     * A null or empty list returns without touching the database. Otherwise each question is
     * written by createOrReplaceQuestion inside one callBatchTasks call, and an exception from any
     * insert propagates out of that call.
     */
    public static void createOrReplaceSurveyQuestions(final List<SurveyQuestion> questions) throws SQLException {
        if(questions == null || questions.isEmpty()){
            return;
        }

        surveyQuestionDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (SurveyQuestion question: questions) {
                    createOrReplaceQuestion(question);
                }
                return null;
            }
        });
    }

    /**
     * Writes one question with INSERT OR REPLACE. When the new row conflicts with a stored one on
     * a unique key, SQLite drops the stored row first, and both createdAt_device and
     * updatedAt_device get the current time on every call. The statement is compiled afresh on the
     * writable database for each question.
     */
    public static void createOrReplaceQuestion(SurveyQuestion question) {
        DatabaseHelper databaseHelper = UYBApplication.get().getDatabaseHelper();
        long currentTime = System.currentTimeMillis();
        SQLiteStatement stmt = databaseHelper.getWritableDatabase().compileStatement(
                "INSERT OR REPLACE INTO " + SurveyQuestion.TABLE_NAME
                        + " ("
                        + "createdAt_device" + ", "
                        + "updatedAt_device"
                        +  ", " + "_id" + ", "
                        + SurveyQuestion.QUESTION + ", "
                        + SurveyQuestion.ANSWER1  + ", "
                        + SurveyQuestion.ANSWER2  + ", "
                        + SurveyQuestion.ANSWER3  + ", "
                        + SurveyQuestion.ANSWER4  + ", "
                        + SurveyQuestion.MIN_SURVEY_DATE_TIME + ", "
                        + SurveyQuestion.MAX_SURVEY_DATE_TIME + ", "
                        + SurveyQuestion.TIME_SLOT_START + ", "
                        + SurveyQuestion.TIME_SLOT_END + ", "
                        + SurveyQuestion.SURVEY_VALUE + ", "
                        + SurveyQuestion.PRIORITY + ", "
                        + SurveyQuestion.PROBABILITY_OFFSET + ", "
                        + SurveyQuestion.MIN_INSTALLED_DURATION
                        +") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // Bind positions are 1-based and follow the column list above: the timestamps at 1 and 2,
        // _id at 3, the texts at 4 to 8, then the numeric and time slot values.
        stmt.bindLong(1, currentTime);
        stmt.bindLong(2, currentTime);
        stmt.bindLong(3, question.getId());
        // Android's bindString does not accept null, so a missing question or answer text is
        // stored as an empty string.
        stmt.bindString(4, question.getQuestion() != null ? question.getQuestion() : "");
        stmt.bindString(5, question.getAnswer1() != null ? question.getAnswer1() : "");
        stmt.bindString(6, question.getAnswer2() != null ? question.getAnswer2() : "");
        stmt.bindString(7, question.getAnswer3() != null ? question.getAnswer3() : "");
        stmt.bindString(8, question.getAnswer4() != null ? question.getAnswer4() : "");
        stmt.bindLong(9, question.getMinSurveyDatetime());
        stmt.bindLong(10, question.getMaxSurveyDatetime());
        stmt.bindString(11, question.getTimeSlotStart());
        stmt.bindString(12, question.getTimeSlotEnd());
        stmt.bindLong(13, question.getSurveyValue());
        stmt.bindLong(14, question.getPriority());
        stmt.bindLong(15, question.getProbabilityOffset());
        stmt.bindLong(16, question.getMinInstalledDuration());
        stmt.execute();
    }

}
