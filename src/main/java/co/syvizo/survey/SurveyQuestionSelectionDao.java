/*
 * Manages the answer rows for survey questions. createOrIgnoreSurveyQuestionSelection inserts an
 * empty row per question, setSurveyQuestionSelection later fills in the chosen answer, and
 * clearTable removes every row. Reads go through the ORMLite DAO from DaoManager, and writes go
 * through raw SQL on the application's database helper or QueryExecutor.
 */
package co.syvizo.survey;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;
import co.syvizo.m.application.log.LLogImpl;

public class SurveyQuestionSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(SurveyQuestionSelectionDao.class);

    private static UYBRuntimeExceptionDao<SurveyQuestionSelection, Integer> questionSelectionDao =
            DaoManager.getSurveyQuestionSelectionDao();

    public static List<SurveyQuestionSelection> getSurveyQuestionSelections() {
        return questionSelectionDao.queryForAll();
    }

    /**
     * Only updates, so a row for surveyID must already exist, as created by
     * createOrIgnoreSurveyQuestionSelection; otherwise no row changes and no error is raised.
     * synchronizedAt is reset to 0, and a null answer text is stored as empty because bindString
     * rejects null. surveyID is joined into the SQL text directly, while the other values are
     * bound.
     */
    public static void setSurveyQuestionSelection(int surveyID, int answer, String answerString) throws SQLException {
        LOG.d(String.format("SurveyID: %d SolutionIndex: %d Solution: %s", surveyID, answer, answerString));
        DatabaseHelper databaseHelper = UYBApplication.get().getDatabaseHelper();
        SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();

        long currentTime = System.currentTimeMillis();
        SQLiteStatement stmt = sqliteDatabase.compileStatement(
                "UPDATE  " + SurveyQuestionSelection.TABLE_NAME + " SET "
                        + "updatedAt_device" + "= ?, "
                        + SurveyQuestionSelection.ANSWER_INDEX + "= ?, "
                        + SurveyQuestionSelection.ANSWER_STRING + "= ?, "
                        + SurveyQuestionSelection.ANSWER_TIME + "= ?, "
                        + "synchronizedAt"     + "= ? "
                        + " WHERE " + SurveyQuestionSelection.SURVEY_ID + " = " + surveyID);
        stmt.bindLong(1, currentTime);
        stmt.bindLong(2, answer);
        stmt.bindString(3, answerString != null ? answerString : "");
        stmt.bindLong(4, System.currentTimeMillis());
        stmt.bindLong(5, 0);
        stmt.execute();

    }

    /**
     * Inserts a row for the question's id with a null answer index and answer time. Because
     * surveyId is unique, a second call for the same question is ignored and any answer already
     * saved stays. The values are written into the SQL text rather than bound.
     */
    public static void createOrIgnoreSurveyQuestionSelection(SurveyQuestion question) throws SQLException {


        long currentTime = System.currentTimeMillis();

        StringBuffer statement = new StringBuffer();
        statement.append("INSERT OR IGNORE INTO ");
        statement.append(SurveyQuestionSelection.TABLE_NAME);
        statement.append(" (")
                .append("createdAt_device").append(", ")
                .append("updatedAt_device")
                .append(", ").append(SurveyQuestionSelection.SURVEY_ID)
                .append(", ")
                .append(SurveyQuestionSelection.ANSWER_INDEX)
                .append(", ")
                .append(SurveyQuestionSelection.ANSWER_TIME)
                .append(") VALUES (");

        statement.append(currentTime).append(", ")
                .append(currentTime).append(", ")
                .append(question.getId()).append(", ")
                .append("null").append(", ")
                .append("null").append(")");

        QueryExecutor.executeWritingStatement(statement.toString());
    }

    /**
     * Runs the per-question inserts in one ORMLite batch; questions must not be null, and an empty
     * list does nothing.
     */
    public static void createOrIgnoreSurveyQuestionSelections(final List<SurveyQuestion> questions) throws SQLException {

        questionSelectionDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (SurveyQuestion question: questions) {
                    createOrIgnoreSurveyQuestionSelection(question);
                }
                return null;
            }
        });
    }

    /**
     * Deletes every selection; a SQLException is logged and reported through ExceptionHandler
     * instead of reaching the caller.
     */
    public static void clearTable() {
       try {
            StringBuffer statement = new StringBuffer();
            statement.append("DELETE FROM ");
            statement.append(SurveyQuestionSelection.TABLE_NAME);
            QueryExecutor.executeWritingStatement(statement.toString());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

}
