/*
 * Adds an isCustomTitle BOOLEAN column with default "false" to semper_class. Before that, it makes
 * sure the tables mapped by SemperClass and Pack_Class exist.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.SemperClass;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U182_AddIsCustomTitleColumnToClasses implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {

        ConnectionSource connectionSource = ormLiteStorage.connectionSource;
        // Creating the class tables first ensures semper_class is present before the column is
        // added to it.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SemperClass.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Pack_Class.class);

        TableUtilsWrapper.addColumnIfNotExists(
                ormLiteStorage.sqLiteDatabase,
                "semper_class",
                "isCustomTitle",
                "BOOLEAN", "false");
    }
}
