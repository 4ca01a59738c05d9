/*
 * Replays updates U121 through U137 in one pass. Each listed update class is created by
 * reflection, and its onUpdate is called with the same database handle and connection source, in
 * list order.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.database.DatabaseUpdatable;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class U138_FixMissedUpdatesFor121 implements DatabaseUpdatable
{

    /**
     * Updates run top to bottom, so an update that relies on a table or column made by an earlier
     * one must stay below it. newInstance needs each class to have an accessible no-argument
     * constructor.
     */
    private static final List<Class<?extends DatabaseUpdatable>> MISSED_UPATES = Arrays.asList(
            U121_AddColumnIsDeletedToPackSelection.class,
            U122_AddColumnIsDeletedToPreAppItem.class,
            U123_AddColumnIsWhitelistedToPreAppItem.class,
            U124_CreateMissingTables.class,
            U125_DropAllObsoleteTables.class,
            U126_CreateLogTables.class,
            U127_AddColumnsToVocabularyKnowledge.class,
            U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency.class,
            U129_CreateCommandCacheEntryTable.class,
            U130_CreateCommandExecutionLogEntryTable.class,
            U131_AddStringCStringDStringEtoAnalyticsEntry.class,
            U132_AddAuthorKindAndContentKind.class,
            U133_AddInteractionsTables.class,
            U134_CreateOptionIndexes.class,
            U135_AddKnowledgeVersionToKnowledge.class,
            U136_AddMetaDataEtagColumn.class,
            U137_CreateShortcutTable.class
            );


    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException {
        // Only the two reflection failures are caught and reported, and the loop then moves on to
        // the next class. A SQLException or any unchecked exception thrown by an update's onUpdate
        // leaves the loop and skips all later entries.
        for (Class<?extends DatabaseUpdatable> clazz : MISSED_UPATES) {
            try
            {
                DatabaseUpdatable databaseUpdatable = clazz.newInstance();
                databaseUpdatable.onUpdate(sqliteDatabase, connectionSource);
            }
            catch (InstantiationException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
            catch (IllegalAccessException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }

    }
}
