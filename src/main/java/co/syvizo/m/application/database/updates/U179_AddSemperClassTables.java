package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.SemperClass;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U179_AddSemperClassTables implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        ConnectionSource connectionSource = ormLiteStorage.connectionSource;
        // U182 creates these same two tables again, so both calls must work when the table already
        // exists.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, SemperClass.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Pack_Class.class);
    }
}
