/*
 * Creates the four pack creator tables, mapped by PackCreatorOpenPack, PackCreatorItem,
 * PackCreatorItemOption and OwnPack, in that order. Each table is created only if missing, through
 * TableUtilsWrapper on the ORMLite connection source from OrmLiteStorage.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.creator.database.OwnPack;
import co.syvizo.m.creator.database.PackCreatorItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;
import co.syvizo.m.creator.database.PackCreatorOpenPack;

import java.sql.SQLException;

public class U190_CreatePackCreatorTables implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, PackCreatorOpenPack.class);
        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, PackCreatorItem.class);
        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, PackCreatorItemOption.class);
        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, OwnPack.class);
    }
}
