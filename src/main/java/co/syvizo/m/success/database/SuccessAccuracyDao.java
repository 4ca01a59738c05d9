/*
 * Gives static access to the accuracy table and makes sure there is always a row to read.
 * tryGetLast returns the first row the query yields and inserts a fresh default row when the table
 * is empty.
 */
package co.syvizo.m.success.database;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import java.sql.SQLException;

public class SuccessAccuracyDao
{
    private static SemperDao<SuccessAccuracy> accuracyDao = DaoManager.getAccuracyDao();

    public static SemperDao<SuccessAccuracy> base()
    {
        return accuracyDao;
    }

    private static SuccessAccuracy getLast() throws SQLException
    {
        SuccessAccuracy searchResult = accuracyDao.queryBuilder().queryForFirst();
        // When the table is empty, a default row is created and persisted, so callers get an
        // object and later calls find this same row.
        if (searchResult == null)
        {
            searchResult = new SuccessAccuracy();
            base().create(searchResult);
        }

        return searchResult;
    }

    @Nullable
    public static SuccessAccuracy tryGetLast()
    {
        try
        {
            return getLast();
        }
        catch (SQLException e)
        {
            // The failure is reported and turned into null, so callers must check the result.
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }
}
