/*
 * Repeats U142's createTableIfNotExists call for PackHistory on its own, without U142's seeding
 * from packs. A database lacking the table therefore gets an empty one.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.PackHistory;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U145_EnsurePresencePackHistoriesTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final ConnectionSource connectionSource = storage.connectionSource;

        TableUtilsWrapper.createTableIfNotExists(connectionSource, PackHistory.class);
    }
}
