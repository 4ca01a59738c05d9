/*
 * Database update step implementing DatabaseUpdatable whose onUpdate has an empty body, so
 * applying it neither reads nor changes the database. It still creates a logger bound to this
 * class when the class loads.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U117_CreateIndexOnVocabularySectionItemSectionID implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U117_CreateIndexOnVocabularySectionItemSectionID.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException {
    }
}
