/*
 * Creates the table mapped by the editor's VocabularyItemEdit class through the ORMLite connection
 * source. Any SQLException from that call propagates out of onUpdate.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;
import co.syvizo.m.editor.data.VocabularyItemEdit;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U140_CreateVocabularyItemEditTable implements DatabaseUpdatable {

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.createTableIfNotExists(connectionSource, VocabularyItemEdit.class);
    }
}
