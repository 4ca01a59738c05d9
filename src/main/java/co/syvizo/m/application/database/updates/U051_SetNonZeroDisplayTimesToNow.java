package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

/**
 * This update migration sets all non-zero displayTime values in <code>vocabulary_knowledge</code>
 * to the current time.
 */
public class U051_SetNonZeroDisplayTimesToNow implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        // All matching rows get the same timestamp. Rows holding 0 or NULL fail the WHERE test and
        // keep their value.
        target.sqLiteDatabase.execSQL("UPDATE vocabulary_knowledge SET displayTime = " + "'" + System.currentTimeMillis() + "'" + " WHERE displayTime != " + "'0';");
    }
}
