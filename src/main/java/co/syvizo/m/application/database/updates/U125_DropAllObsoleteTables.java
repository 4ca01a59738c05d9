/*
 * Migration step that removes leftover tables. It builds a set of names to keep, reads the
 * existing table names from sqlite_master through the storage's SQLiteDatabase, and drops each
 * name not in that set. The whitelist needs no database access, so onUpdate builds it first. All
 * drop candidates are then collected, and the cursor is closed, before any table is dropped. A
 * table belonging to a model class left out of MODEL_CLASSES is dropped together with its rows.
 */
package co.syvizo.m.application.database.updates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.addons.data.AddOnProperty;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemInformation;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyUsage;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.checkpoints.model.CheckPointDisabledItem;
import co.syvizo.m.checkpoints.model.CheckPointDisabledPack;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops every table of the database which is neither a system table nor the
 * table of one of the model classes currently used by the app.
 *
 * (1) A whitelist of all tables to keep is built from the system tables and
 *     the model classes.
 * (2) Every existing table which is not on the whitelist is dropped.
 */
public class U125_DropAllObsoleteTables implements UpdateExecutor {

    /**
     * System tables which are never dropped
     */
    private static final String [] SYSTEM_TABLES_TO_KEEP = new String[] { "sqlite_master", "android_metadata", "sqlite_sequence" };

    /**
     * This is our tables whitelist
     */
    private static final List<Class<? extends AbstractModelParent>> MODEL_CLASSES = Arrays.asList(
            AnalyticsEntry.class,
            DatabaseSynchronization.class,
            Device.class,
            DeviceOS.class,
            OperatingSystem.class,
            PuzzleMathSettings.class,
            PuzzleMathRound.class,
            PuzzleVocabularyRound.class,
            VocabularyItem.class,
            VocabularyKnowledge.class,
            Language.class,
            VocabularyPackItem.class,
            VocabularyItemSelection.class,
            VocabularyOption.class,
            VocabularyItemInformation.class,
            VocabularyUsage.class,
            LanguageSelection.class,
            Pack.class,
            PackSelection.class,
            RestClientKey.class,
            AppPreference.class,
            User.class,
            AnalyticsEntry.class,
            LoadingScreenItem.class,
            Section.class,
            AddOnProperty.class,
            HintLog.class,
            Quicklaunch.class,
            PacksSearchHistoryItem.class,
            PackRecommendation.class,
            RejectedPackRecommendation.class,
            PuzzleKeyboardRound.class,
            CheckPointItem.class,
            CheckPointDisabledItem.class,
            CheckPointDisabledPack.class,
            LearningGoal.class
    );

    /**
     * Combines the fixed system table names with ORMLite's table name for each model class.
     * Because a HashSet is used, a class listed more than once yields a single entry. Later
     * lookups compare names as exact, case-sensitive strings.
     */
    private Set<String> createDatabaseTableNameWhitelist() {
        Set<String> whitelist = new HashSet<String>();

        whitelist.addAll(Arrays.asList(SYSTEM_TABLES_TO_KEEP));

        for (Class classToRemember: MODEL_CLASSES) {
            // This uses the same name derivation ORMLite applies when creating a table, so the
            // kept names match the tables the app created for these classes.
            String tableName = DatabaseTableConfig.extractTableName(classToRemember);
            whitelist.add(tableName);
        }

        return whitelist;
    }

    /**
     * Returns, in the order sqlite_master yields them, the names of every entry of type table that
     * is absent from tableWhitelist. It only reads; the database is left unchanged.
     */
    private List<String> getTablesToDrop(SQLiteDatabase sqLiteDatabase, Set<String> tableWhitelist) {
        List<String> unknownTables = new ArrayList<String>();

        // The type is bound as a parameter and only rows of type table come back. Indexes, views
        // and triggers are therefore never drop candidates.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type= ?", new String[]{"table"});
        cursor.moveToFirst();
        // The do-while reads the current row before advancing, so the row positioned by
        // moveToFirst is included.
        do {
            String existingTable = cursor.getString(0);

            // Example: with tables packs, old_stats and android_metadata present, and packs being
            // the table Pack maps to, only old_stats is added here.
            if (tableWhitelist.contains(existingTable) == false) {
                unknownTables.add(existingTable);
            }

        } while (cursor.moveToNext());
        // The cursor is closed before returning, so no cursor over sqlite_master is open while
        // onUpdate drops tables.
        cursor.close();

        return unknownTables;
    }

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;
        // The whitelist must be complete before the scan. Any model class left out means its table
        // and all its rows are removed.
        Set<String> whitelist = this.createDatabaseTableNameWhitelist();
        // Names are collected in full first and dropped afterwards, so the schema does not change
        // while the cursor reads sqlite_master.
        List<String> tablesToDrop = this.getTablesToDrop(sqLiteDatabase, whitelist);


        for (String tableToDrop: tablesToDrop) {
            // Each name here came from sqlite_master moments earlier. The if-exists form makes the
            // call a no-op for a name already gone.
            TableUtilsWrapper.dropTableIfExists(tableToDrop, sqLiteDatabase);
        }
    }
}
