/*
 * Describes each synchronized table by pairing an ORMLite model class with its SyncEntityType and
 * a trim flag, and defines the fixed descriptors that sync works through. ALL_TABLES_TO_SYNC gives
 * the order in which tables are processed. SyncTableHelper uses a descriptor's entity type to find
 * the DAO and the wire name, and its trim flag to decide whether rows are cleared after upload.
 * The table name is not stored; it is read from the model class's DatabaseTable annotation when
 * asked for.
 */
package co.syvizo.modules.synchronization;

import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.database.model.AnalyticsEntry;
import co.syvizo.database.model.AppPreference;
import co.syvizo.database.model.Device;
import co.syvizo.database.model.DeviceOS;
import co.syvizo.database.model.HintLog;
import co.syvizo.database.model.LanguageSelection;
import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.OperatingSystem;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackSelection;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.database.model.PuzzleCheckpointRound;
import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.database.model.PuzzleMathSettings;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.Section;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.List;

public class SyncTable<T extends AbstractModelParent> {
    /**
     * LOG is declared before the static descriptors, so it is already initialized when their
     * constructors log during class loading.
     */
    private static final LLog LOG = LLog.getLogger(SyncTable.class);

    // -------------------------------------------------------------------------------------------
    // Enumeration
    // -------------------------------------------------------------------------------------------

    /**
     * Definitions of all synchronized table types.
     */
    private static final SyncTable<AppPreference> APP_PREFERENCE = new SyncTable<>(AppPreference.class, SyncEntityType.AppPreferences);
    private static final SyncTable<Device> DEVICE = new SyncTable<>(Device.class, SyncEntityType.Devices);
    private static final SyncTable<DeviceOS> DEVICE_OS = new SyncTable<>(DeviceOS.class, SyncEntityType.DevicesOperatingSystems);
    private static final SyncTable<OperatingSystem> OPERATING_SYSTEM = new SyncTable<>(OperatingSystem.class, SyncEntityType.OperatingSystems);
    private static final SyncTable<PuzzleMathSettings> PUZZLE_MATH_SETTINGS = new SyncTable<>(PuzzleMathSettings.class, SyncEntityType.PuzzleMathSettings);
    private static final SyncTable<PuzzleMathRound> PUZZLE_MATH_ROUND = new SyncTable<>(PuzzleMathRound.class, SyncEntityType.PuzzleMathRounds);
    private static final SyncTable<PuzzleVocabularyRound> PUZZLE_VOCABULARY_ROUND = new SyncTable<>(PuzzleVocabularyRound.class, SyncEntityType.PuzzleVocabularyRounds);
    /**
     * Public so SyncTableHelper can compare against it by reference when logging uploaded
     * knowledge; it is built with trimming off, so its rows are never trimmed.
     */
    public static final SyncTable<VocabularyKnowledge> VOCABULARY_KNOWLEDGE = new SyncTable<>(VocabularyKnowledge.class, SyncEntityType.VocabularyKnowledge); //no trim!
    /**
     * The only descriptor built with trimming on; after its upload, rows with ids below the
     * highest id are cleared.
     */
    public static final SyncTable<AnalyticsEntry> ANALYTICS_ENTRY_ITEMS = new SyncTable<>(AnalyticsEntry.class, SyncEntityType.Analytics, true);
    private static final SyncTable<PackSelection> PACK_SELECTION = new SyncTable<>(PackSelection.class, SyncEntityType.PackSelection);
    private static final SyncTable<Pack> PACKS = new SyncTable<>(Pack.class, SyncEntityType.Packs);
    private static final SyncTable<PreAppItem> LOADINGSCREEN_APPS = new SyncTable<>(PreAppItem.class, SyncEntityType.PreApps);
    private static final SyncTable<Section> SECTION = new SyncTable<>(Section.class, SyncEntityType.Sections);
    private static final SyncTable<PuzzleCheckpointRound> PUZZLE_CHECKPOINT_ROUND = new SyncTable<>(PuzzleCheckpointRound.class, SyncEntityType.PuzzleCheckpointRound);
    private static final SyncTable<HintLog> HINT_LOG = new SyncTable<>(HintLog.class, SyncEntityType.HintLog);
    private static final SyncTable<LanguageSelection> LANGUAGE_SELECTION = new SyncTable<>(LanguageSelection.class, SyncEntityType.LanguageSelection);
    private static final SyncTable<LocationPackSelection> LOCATION_PROFILE_PACK_SELECTOPN = new SyncTable<>(LocationPackSelection.class, SyncEntityType.LocationProfilePackSelection);
    private static final SyncTable<LocationProfile> LOCATION_PROFILES = new SyncTable<>(LocationProfile.class, SyncEntityType.LocationProfiles);

    /**
     * Tables to synchronize, in the order they are synchronized.
     */
    public static final List<SyncTable<?>> ALL_TABLES_TO_SYNC =
            Arrays.asList(
                    APP_PREFERENCE,
                    DEVICE,
                    DEVICE_OS,
                    OPERATING_SYSTEM,
                    PUZZLE_MATH_SETTINGS,
                    PUZZLE_MATH_ROUND,
                    PUZZLE_VOCABULARY_ROUND,
                    VOCABULARY_KNOWLEDGE,
                    ANALYTICS_ENTRY_ITEMS,
                    PACK_SELECTION,
                    PACKS,
                    LOADINGSCREEN_APPS,
                    SECTION,
                    PUZZLE_CHECKPOINT_ROUND
            );


    // -------------------------------------------------------------------------------------------
    // Attributes
    // -------------------------------------------------------------------------------------------

    private final Class<T> modelClass;
    /**
     * Not final, but assigned only in the constructors; it selects both the DAO and the wire
     * entity name.
     */
    private SyncEntityType syncEntityType;

    /**
     * The two-argument constructor leaves this at its default of false, so only the three-argument
     * constructor can enable trimming.
     */
    private boolean trimEnabledByCode; // if additional trim is wanted, set here


    // -------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------

    public SyncTable(Class<T> modelClass, SyncEntityType syncEntityType) {
        this.modelClass = modelClass;
        this.syncEntityType = syncEntityType;
        LOG.v("Creating sync table: " + toString());
    }

    // trim Enabled
    public SyncTable(Class<T> modelClass, SyncEntityType syncEntityType, boolean trim) {
        this.modelClass = modelClass;
        this.syncEntityType = syncEntityType;
        this.trimEnabledByCode = trim;
        LOG.v("Creating sync table: " + toString());
    }


    @Override
    public String toString()
    {
        // Only the model class appears in the text; the entity type and the trim flag are left
        // out.
        return "SyncTable{" +
                ", modelClass=" + modelClass +
                '}';
    }

    public String getTableName()
    {
        // The model class must carry ORMLite's DatabaseTable annotation; without it, getAnnotation
        // returns null and the next line throws NullPointerException.
        DatabaseTable annotation = modelClass.getAnnotation(DatabaseTable.class);
        return  annotation.tableName();
    }

    public Class<T> getModelClass()
    {
        return modelClass;
    }

    /**
     * SyncTableHelper checks this after all batches of a table have been sent.
     */
    public boolean shouldTrim()
    {
        return trimEnabledByCode;
    }

    /**
     * Delegates to the enum, so the Packs descriptor, for example, reports "Pack".
     */
    public String getEntityName()
    {
        return syncEntityType.getEntityName();
    }

    public SyncEntityType getSyncEntityType()
    {
        return syncEntityType;
    }
}
