/*
 * Repair step that walks DatabaseHelper.MODEL_CLASSES and creates each mapped table that is absent
 * on a read-only connection. Each creation is logged and reported as a TableFixException carrying
 * the return code and the class name.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseHelper;
import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.exceptions.TableFixException;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class U118_CreateMissingTables implements DatabaseUpdatable
{

    private static final LLog LOG = LLog.getLogger(U118_CreateMissingTables.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Holds the return code of the latest creation. It is reused across iterations and read
        // only for the log and the report.
        int result = 0;

        for (Class<? extends AbstractModelParent> currentClass : DatabaseHelper.MODEL_CLASSES) {
            try {
                final String tableName = DatabaseTableConfig.extractTableName(currentClass);
                // Tables that already exist are skipped with no log or report. For example, if two
                // of ten classes lack tables, exactly two reports are sent.
                if (!(connectionSource.getReadOnlyConnection().isTableExists(tableName))) {
                    result = TableUtilsWrapper.createTableIfNotExists(connectionSource, currentClass);
                    LOG.i("Result: " + result + " for " + currentClass);
                    ExceptionHandler.logAndSendException(new TableFixException("RC: " + result + " | " + currentClass.getSimpleName()));
                }
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        LOG.d("U118_CreateMissingTables success!");
    }

}
