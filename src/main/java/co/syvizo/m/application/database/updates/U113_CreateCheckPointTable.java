/*
 * Migration step that creates the table mapped by PuzzleKeyboardRound through the ORMLite
 * connection source of the storage passed to onUpdate.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U113_CreateCheckPointTable implements UpdateExecutor
{
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException
    {
        ConnectionSource connectionSource = storage.connectionSource;
        // The schema is taken from PuzzleKeyboardRound's ORMLite mapping, and a table that is
        // already present is not recreated.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PuzzleKeyboardRound.class);
    }
}
