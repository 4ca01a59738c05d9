package co.syvizo.database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.R;
import co.syvizo.database.activity.UpdateFailedActivcity;
import co.syvizo.database.exceptions.DatabaseUpdateFailedException;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.database.model.AddOnProperty;
import co.syvizo.database.model.AnalyticsEntry;
import co.syvizo.database.model.AppPreference;
import co.syvizo.database.model.CheckPointDisabledItem;
import co.syvizo.database.model.CheckPointDisabledPack;
import co.syvizo.database.model.CheckPointItem;
import co.syvizo.database.model.CustomFlag;
import co.syvizo.database.model.DatabaseSynchronization;
import co.syvizo.database.model.Device;
import co.syvizo.database.model.DeviceOS;
import co.syvizo.database.model.HintLog;
import co.syvizo.database.model.Language;
import co.syvizo.database.model.LanguageSelection;
import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.NativeResponseMopub;
import co.syvizo.database.model.NativeResponseOpenX;
import co.syvizo.database.model.OperatingSystem;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackRecommendation;
import co.syvizo.database.model.PackSelection;
import co.syvizo.database.model.PacksSearchHistoryItem;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.PuzzleCheckpointRound;
import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.database.model.PuzzleMathSettings;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.database.model.RejectedPackRecommendation;
import co.syvizo.database.model.RestClientKey;
import co.syvizo.database.model.Section;
import co.syvizo.database.model.User;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyItemInformation;
import co.syvizo.database.model.VocabularyItemSelection;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.database.model.VocabularyOption;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.database.model.VocabularyUsage;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.environment.compability.IssueApp;
import co.syvizo.modules.environment.compability.IssueDevice;
import co.syvizo.modules.environment.compability.IssueLauncher;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * ORMLite helper that creates every model table on a fresh install and runs the DatabaseUpdateEnum
 * steps on upgrade.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final LLog LOG = LLog.getLogger(DatabaseHelper.class);

    public static final String DATABASE_NAME = "uyb";

    private Context context;

    /**
     * onCreate makes a table for each class listed here. A new model needs an entry here and, for
     * existing installs, an update step in DatabaseUpdateEnum.
     */
    public static final List<Class<? extends AbstractModelParent>> MODEL_CLASSES = Arrays.asList(
            CustomFlag.class,
            AnalyticsEntry.class,
            DatabaseSynchronization.class,
            Device.class,
            DeviceOS.class,
            OperatingSystem.class,
            PurchasedItem.class,

            PuzzleMathSettings.class,
            PuzzleMathRound.class,
            PuzzleVocabularyRound.class,

            VocabularyItem.class,
            VocabularyKnowledge.class,
            Language.class,
            VocabularySectionItem.class,
            VocabularyItemSelection.class,
            VocabularyOption.class,
            VocabularyItemInformation.class,
            VocabularyUsage.class,

            LanguageSelection.class,

            Pack.class,
            PackSelection.class,

            LocationProfile.class,
            LocationPackSelection.class,
            ActivityProfile.class,
            ActivityPackSelection.class,

            RestClientKey.class,
            AppPreference.class,
            NativeResponseOpenX.class,
            NativeResponseMopub.class,
            User.class,
            AnalyticsEntry.class,
            PreAppItem.class,
            Section.class,
            AddOnProperty.class,
            HintLog.class,
            Quicklaunch.class,
            IssueApp.class,
            IssueDevice.class,
            IssueLauncher.class,
            PacksSearchHistoryItem.class,
            PackRecommendation.class,
            RejectedPackRecommendation.class,
            PuzzleCheckpointRound.class,
            CheckPointItem.class,

            CheckPointDisabledItem.class,
            CheckPointDisabledPack.class
    );

    public DatabaseHelper(Context context) {
        // The schema version is the highest update targetVersion, 118 here. Adding a higher step
        // raises it and triggers onUpgrade on existing databases. The raw ormlite_config resource
        // supplies precomputed table configs.
        super(context, DATABASE_NAME, null, DatabaseUpdateEnum.getTargetVersionNumber(), R.raw.ormlite_config);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            for (Class<? extends AbstractModelParent> clazz : MODEL_CLASSES) {
                TableUtilsWrapper.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // Rethrowing makes the open fail. SQLiteOpenHelper runs onCreate inside a transaction,
            // so the partial creation is rolled back.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LOG.i("Update database");

        // Versions below 48, one less than the oldest update, have no update path.
        if (oldVersion < DatabaseUpdateEnum.getLowestSupportedVersionNumber()) {
            UnsupportedOperationException e = new UnsupportedOperationException("Database version is no longer supported " +
                    "user needs to reinstall app");
            databaseUpdateFailed(e, oldVersion);
        }

        DatabaseUpdateEnum[] databaseUpdates = DatabaseUpdateEnum.values();
        try {

            // Steps run in enum declaration order, not sorted, so the constants must stay in
            // ascending targetVersion order. A step runs when oldVersion < targetVersion <=
            // newVersion. Example: going from 110 to 118 runs 111 through 118.
            for (DatabaseUpdateEnum databaseUpdate : databaseUpdates) {
                if (databaseUpdate.targetVersion > oldVersion) {
                    if(databaseUpdate.targetVersion <= newVersion) {
                        Class<? extends  DatabaseUpdatable> clazz = databaseUpdate.clazz;
                        // Each update class needs a public no-arg constructor. Instantiation
                        // errors are caught below like any other update failure.
                        DatabaseUpdatable databaseUpdateableInstance = clazz.newInstance();
                        LOG.d("Execute Database Update: " + databaseUpdate);
                        databaseUpdateableInstance.onUpdate(database, connectionSource);
                    } else {
                        LOG.e("Update: " + databaseUpdate + "has a higher version number than the actual database" +
                                "version");
                    }
                } else {
                    LOG.d("Update: " + databaseUpdate + " will not be executed, as the oldVersion is higher than targetVersion");
                }
            }
            LOG.i("Successfully updated database");
        } catch (Exception e) {
            // The first failing step ends the loop, so later steps do not run.
            databaseUpdateFailed(e, oldVersion);
        }
    }

    /**
     * Reports the failure and opens UpdateFailedActivcity. It does not throw, so the caller
     * carries on.
     */
    private void databaseUpdateFailed(Throwable throwable, int oldVersion) {
        RuntimeException e = new DatabaseUpdateFailedException("From " + oldVersion + " to " + DatabaseUpdateEnum.getTargetVersionNumber(), throwable);
        ExceptionHandler.logAndSendException(e);

        final Intent intent = new Intent(context, UpdateFailedActivcity.class);
        // The stored context need not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
