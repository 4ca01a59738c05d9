/*
 * Rebuilds the packs table under the current Pack mapping while keeping the data in the listed
 * columns. onUpdate renames packs to packs_tmp, creates a fresh packs table from Pack, and copies
 * the rows back. It then drops the temporary table. Columns outside COLUMNS are not copied.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.sql.SQLException;

public class U189_RecreatePackTable implements UpdateExecutor {

    private static final LLog LOG = LLogImpl.getLogger(U189_RecreatePackTable.class);
    private static final String TMP_TABLE     = "packs_tmp";
    private static final String PACKS_TABLE   = "packs";

    /**
     * The same list names both the insert targets and the select source. Every name must therefore
     * exist in both the old table and the new Pack mapping, or the insert fails.
     */
    private static final String COLUMNS =
            "            _id, author, authorKind, contentKind,            " +
            "description, downloads, downloadUrl,            " +
            "eTagLocal, eTagMetaDataLocal,            " +
            "iconUrl, manner, userSetManner, numberOfTerms,            " +
            "legacyMapping, packType, roundsSolved,            " +
            "sectionName, title,            " +
            "isTtsDisabled, isDeleted,             " +
            "createdAt, updatedAt, localTimeOffset";

    private static final String SELECT_QUERY =
            " SELECT " + COLUMNS + " FROM " + TMP_TABLE;

    private static final String INSERT_QUERY =
            " INSERT INTO " + PACKS_TABLE + "(" + COLUMNS + ")" +
                    SELECT_QUERY;


    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {

        // The rename must come first, so that createTableIfNotExists finds no packs table and
        // builds a new one.
        String renameQuery = "ALTER TABLE " + PACKS_TABLE + " RENAME TO " + TMP_TABLE;
        ormLiteStorage.sqLiteDatabase.execSQL(renameQuery);

        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, Pack.class);

        LOG.d("EXECUTE: " + "\n" + INSERT_QUERY);
        ormLiteStorage.sqLiteDatabase.execSQL(INSERT_QUERY);

        // The drop runs only after the copy. If the insert throws, packs_tmp keeps the old data.
        ormLiteStorage.sqLiteDatabase.execSQL("DROP TABLE " + TMP_TABLE);
    }
}
