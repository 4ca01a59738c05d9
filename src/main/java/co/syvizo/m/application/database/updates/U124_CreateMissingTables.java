/*
 * Migration step that brings a database with an older schema up to the set of tables the listed
 * model classes need. It walks MODEL_CLASSES in list order and asks ORMLite for each class's table
 * name. It then checks over a read-only connection from the storage's connection source whether
 * that table exists, and creates it only when it does not. Tables that already exist are not
 * altered here, so their columns stay as they were.
 */
package co.syvizo.m.application.database.updates;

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

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Creates the tables of all model classes which are used currently but may not
 * have existed in an older app version.
 * New tables can be created this way by adding them to `MODEL_CLASSES`.
 */
public class U124_CreateMissingTables implements UpdateExecutor {

    /**
     * Tables are created in this list order. Each entry must be an ORMLite-mapped model class,
     * because each one is passed to extractTableName and then on to table creation.
     */
    private static final List<Class<? extends AbstractModelParent>> MODEL_CLASSES = Arrays.asList(
            AddOnProperty.class,
            AppPreference.class,
            AnalyticsEntry.class,
            CheckPointItem.class,
            CheckPointDisabledItem.class,
            CheckPointDisabledPack.class,
            DatabaseSynchronization.class,
            Device.class,
            DeviceOS.class,
            HintLog.class,
            Language.class,
            LanguageSelection.class,
            LearningGoal.class,
            OperatingSystem.class,
            PacksSearchHistoryItem.class,
            PackRecommendation.class,
            PuzzleKeyboardRound.class,
            Pack.class,
            PackSelection.class,
            PuzzleMathSettings.class,
            PuzzleMathRound.class,
            LoadingScreenItem.class,
            PuzzleVocabularyRound.class,
            Quicklaunch.class,
            RejectedPackRecommendation.class,
            RestClientKey.class,
            Section.class,
            User.class,
            VocabularyItem.class,
            VocabularyKnowledge.class,
            VocabularyPackItem.class,
            VocabularyItemSelection.class,
            VocabularyOption.class,
            VocabularyItemInformation.class,
            VocabularyUsage.class
    );

    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        ConnectionSource connectionSource = storage.connectionSource;

        for (Class classModel: MODEL_CLASSES) {
            // ORMLite takes the name from the class's DatabaseTable annotation, or uses the
            // lowercased simple class name when the annotation gives none. This is the same name
            // it uses when creating the table, so the existence check and the creation agree.
            String tableName = DatabaseTableConfig.extractTableName(classModel);

            // An existing table is skipped without looking at its columns. A model that gained
            // fields keeps its old table shape after this step.
            if (connectionSource.getReadOnlyConnection().isTableExists(tableName) == false) {
                // This is reached only for tables found missing. The generic bound on
                // MODEL_CLASSES is what limits the raw Class passed here to model types.
                TableUtilsWrapper.createTableIfNotExists(connectionSource, classModel);
            }
        }
    }
}
