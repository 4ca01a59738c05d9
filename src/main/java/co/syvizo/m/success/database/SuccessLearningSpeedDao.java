/*
 * Gives static access to the learning-speed table. tryGetLast reads the first row the query
 * returns; if the table is empty, it inserts a default row and returns it.
 */
package co.syvizo.m.success.database;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import java.sql.SQLException;

public class SuccessLearningSpeedDao
{
    private static SemperDao<SuccessLearningSpeed> learningSpeedDao = DaoManager.getLearningSpeedDao();

    public static SemperDao<SuccessLearningSpeed> base()
    {
        return learningSpeedDao;
    }


    private static SuccessLearningSpeed getLast() throws SQLException
    {
        SuccessLearningSpeed searchResult = learningSpeedDao.queryBuilder().queryForFirst();
        if (searchResult == null)
        {
            searchResult = new SuccessLearningSpeed();
            base().create(searchResult);
        }

        return searchResult;
    }

    public static SuccessLearningSpeed tryGetLast()
    {
        try
        {
            return getLast();
        }
        catch (SQLException e)
        {
            // Any SQLException is reported and null is returned even though the method has no
            // @Nullable mark, so callers must null-check.
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }
}
