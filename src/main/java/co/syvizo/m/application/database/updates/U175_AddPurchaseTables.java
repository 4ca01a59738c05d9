/*
 * Creates two tables through the ORMLite connection source, one from the GooglePurchase mapping
 * and one from Activation, each only if it is missing. The calls are separate, so an existing
 * first table does not stop the second from being created.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.payment.data.Activation;
import co.syvizo.m.payment.data.GooglePurchase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U175_AddPurchaseTables implements UpdateExecutor {
	@Override
	public void onUpdate(OrmLiteStorage update) throws SQLException {
		ConnectionSource connectionSource = update.connectionSource;
		TableUtilsWrapper.createTableIfNotExists(connectionSource, GooglePurchase.class);
		TableUtilsWrapper.createTableIfNotExists(connectionSource, Activation.class);
	}
}
