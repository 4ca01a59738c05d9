/*
 * Re-runs a fixed list of fourteen earlier schema updates against the same storage, in list order.
 * Each one is created by reflection from its class and its onUpdate is called. This only works if
 * every listed update can run again on a database where it already ran; the shown ones from U131
 * on rely on if-not-exists calls.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class U138_FixMissedUpdatesFor121 implements UpdateExecutor {

    /**
     * Entries run top to bottom, so an update that needs a table made by another must stay after
     * it. The unchecked suppression covers building a generic list of class literals.
     */
    @SuppressWarnings("unchecked")
    private final static List<Class<? extends UpdateExecutor>> MISSED_UPATES = Arrays.asList(
            U121_AddColumnIsDeletedToPackSelection.class,
            U122_AddColumnIsDeletedToPreAppItem.class,
            U123_AddColumnIsWhitelistedToPreAppItem.class,
            U124_CreateMissingTables.class,
            U125_DropAllObsoleteTables.class,
            U127_AddColumnsToVocabularyKnowledge.class,
            U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency.class,
            U131_AddStringCStringDStringEtoAnalyticsEntry.class,
            U132_AddAuthorKindAndContentKind.class,
            U133_AddInteractionsTables.class,
            U134_CreateOptionIndexes.class,
            U135_AddKnowledgeVersionToKnowledge.class,
            U136_AddMetaDataEtagColumn.class,
            U137_CreateShortcutTable.class
    );

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        // newInstance reflection errors are logged and skipped, so the loop moves on to the next
        // entry. An SQLException from onUpdate is not caught here; it ends the loop, and later
        // entries do not run.
        for (Class updateClass : MISSED_UPATES) {
            try {
                // This needs a public no-argument constructor in every listed class.
                UpdateExecutor updateExecutor = (UpdateExecutor) updateClass.newInstance();
                updateExecutor.onUpdate(storage);
            } catch (InstantiationException e) {
                ExceptionHandler.logAndSendException(e);
            } catch (IllegalAccessException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
}
