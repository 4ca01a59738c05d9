/*
 * Database update step that logs a debug line and then creates the tables for GooglePurchase and
 * Activation through TableUtilsWrapper. Only the ORMLite connection source is used; the raw SQLite
 * handle is ignored.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.data.Activation;
import co.syvizo.m.payment.data.GooglePurchase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U173_AddPurchaseTables implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U173_AddPurchaseTables.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.d("U173_AddPurchaseTables");

        // Nothing here catches the SQLException, so if creating the GooglePurchase table throws,
        // the Activation table is not attempted and the failure passes to whoever runs the update.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, GooglePurchase.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Activation.class);

    }
}
