/*
 * Binds each ORMLite model class to the SyncEntityType it is exchanged as, and publishes the fixed
 * set of these pairs as static constants. The static initializer gathers the tables that take part
 * in synchronization into ALL_TABLES_TO_SYNC in a set order, adding the checkpoint round and
 * learning goal tables only when their dev switches are on. Each instance gives the sync code the
 * database table name from the model's DatabaseTable annotation, the entity name from its
 * SyncEntityType, and whether its rows should be trimmed.
 */
package co.syvizo.m.synchronization.objects;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackHistory;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.m.learnometer.data.LearningGoal;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

public class SyncTable<T extends AbstractModelParent>
{

    //region LOGGER

    private static final LLog LOG = LLogImpl.getLogger(SyncTable.class);

    //endregion

    //region Game related tables

    public static final SyncTable<PuzzleMathSettings> PUZZLE_MATH_SETTINGS = create(PuzzleMathSettings.class, SyncEntityType.PuzzleMathSettings);
    public static final SyncTable<PuzzleMathInteraction> PUZZLE_MATH_INTERACTIONS = create(PuzzleMathInteraction.class, SyncEntityType.PuzzleMathInteractions);
    public static final SyncTable<PuzzleVocabularyInteraction> PUZZLE_VOCABULARY_INTERACTIONS = create(PuzzleVocabularyInteraction.class, SyncEntityType.PuzzleVocabularyInteractions);
    public static final SyncTable<PuzzleMathRound> PUZZLE_MATH_ROUND = create(PuzzleMathRound.class, SyncEntityType.PuzzleMathRounds);
    public static final SyncTable<PuzzleVocabularyRound> PUZZLE_VOCABULARY_ROUND = create(PuzzleVocabularyRound.class, SyncEntityType.PuzzleVocabularyRounds);
    public static final SyncTable<VocabularyKnowledge> VOCABULARY_KNOWLEDGE = create(VocabularyKnowledge.class, SyncEntityType.VocabularyKnowledge);
    /**
     * Declared with the game tables, but added to ALL_TABLES_TO_SYNC last among the unconditional
     * entries, after the pack and loading-screen tables.
     */
    public static final SyncTable<VocabularyItemEdit> ITEM_EDITS = create(VocabularyItemEdit.class, SyncEntityType.VocabularyItemEdit);
    /**
     * Checkpoint rounds and learning goals are always created here but join ALL_TABLES_TO_SYNC
     * only when their dev switches are enabled.
     */
    public static final SyncTable<PuzzleCheckpointRound> PUZZLE_CHECKPOINT_ROUND = create(PuzzleCheckpointRound.class, SyncEntityType.PuzzleCheckpointRound);
    public static final SyncTable<LearningGoal> LEARNING_GOAL = create(LearningGoal.class, SyncEntityType.LearningGoal);

    //endregion

    //region Other tables

    public static final SyncTable<AnalyticsEntry> ANALYTICS_ENTRY_ITEMS = createWithTrim(AnalyticsEntry.class, SyncEntityType.Analytics);
    public static final SyncTable<AppPreference> APP_PREFERENCE = create(AppPreference.class, SyncEntityType.AppPreferences);
    public static final SyncTable<Device> DEVICE = create(Device.class, SyncEntityType.Devices);
    public static final SyncTable<DeviceOS> DEVICE_OS = create(DeviceOS.class, SyncEntityType.DevicesOperatingSystems);
    public static final SyncTable<OperatingSystem> OPERATING_SYSTEM = create(OperatingSystem.class, SyncEntityType.OperatingSystems);

    public static final SyncTable<LoadingScreenItem> LOADINGSCREEN_APPS = create(LoadingScreenItem.class, SyncEntityType.PreApps);

    public static final SyncTable<PackSelection> PACK_SELECTION = create(PackSelection.class, SyncEntityType.PackSelection);
    public static final SyncTable<Pack> PACKS = create(Pack.class, SyncEntityType.Packs);
    public static final SyncTable<Section> SECTION = create(Section.class, SyncEntityType.Sections);
    /**
     * Unlike the other public tables, this one is not added to ALL_TABLES_TO_SYNC.
     */
    public static final SyncTable<PackHistory> PACK_HISTORIES = create(PackHistory.class, SyncEntityType.PackHistory);



    //endregion

    //region Not-Synced tables

    private static final SyncTable<HintLog> HINT_LOG = create(HintLog.class, SyncEntityType.HintLog);
    /**
     * Like HINT_LOG above, these are private and stay out of ALL_TABLES_TO_SYNC.
     */
    private static final SyncTable<LocationProfile> LOCATION_PROFILES = create(LocationProfile.class, SyncEntityType.LocationProfiles);
    private static final SyncTable<LocationPackSelection> LOCATION_PROFILE_PACK_SELECTION = create(LocationPackSelection.class, SyncEntityType.LocationProfilePackSelection);
    private static final SyncTable<LanguageSelection> LANGUAGE_SELECTION = create(LanguageSelection.class, SyncEntityType.LanguageSelection);

    //endregion

    public static final List<SyncTable<?>> ALL_TABLES_TO_SYNC;

    /**
     * Static initializers run top to bottom, so this block must stay below the constants; moved
     * above them, every add would insert null. The DevSwitches checks are read once at class load,
     * so a switch changed later does not alter the list.
     */
    static
    {
        ALL_TABLES_TO_SYNC = new ArrayList<SyncTable<?>>();

        // The order of these adds fixes list order: preferences and device records first, then
        // game data, analytics, packs, loading screen, sections and item edits.
        ALL_TABLES_TO_SYNC.add(APP_PREFERENCE);
        ALL_TABLES_TO_SYNC.add(DEVICE);
        ALL_TABLES_TO_SYNC.add(DEVICE_OS);
        ALL_TABLES_TO_SYNC.add(OPERATING_SYSTEM);

        ALL_TABLES_TO_SYNC.add(PUZZLE_MATH_SETTINGS);
        ALL_TABLES_TO_SYNC.add(PUZZLE_MATH_INTERACTIONS);
        ALL_TABLES_TO_SYNC.add(PUZZLE_MATH_ROUND);
        ALL_TABLES_TO_SYNC.add(PUZZLE_VOCABULARY_ROUND);
        ALL_TABLES_TO_SYNC.add(PUZZLE_VOCABULARY_INTERACTIONS);
        ALL_TABLES_TO_SYNC.add(VOCABULARY_KNOWLEDGE);

        // ANALYTICS_ENTRY_ITEMS is the only table built with createWithTrim, so it is the only one
        // whose shouldTrim returns true.
        ALL_TABLES_TO_SYNC.add(ANALYTICS_ENTRY_ITEMS);

        ALL_TABLES_TO_SYNC.add(PACK_SELECTION);
        ALL_TABLES_TO_SYNC.add(PACKS);

        ALL_TABLES_TO_SYNC.add(LOADINGSCREEN_APPS);
        ALL_TABLES_TO_SYNC.add(SECTION);

        ALL_TABLES_TO_SYNC.add(ITEM_EDITS);

        if (DevSwitches.CHECKPOINTS.isFeatureEnabled())
        {
            ALL_TABLES_TO_SYNC.add(PUZZLE_CHECKPOINT_ROUND);
        }

        if (DevSwitches.LEARN_O_METER.isFeatureEnabled())
        {
            ALL_TABLES_TO_SYNC.add(LEARNING_GOAL);
        }
    }

    private final Class<T> modelClass;
    /**
     * Not final, but assigned only in the constructors.
     */
    private SyncEntityType syncEntityType;
    /**
     * Left false by the two-argument constructor, which every create call uses.
     */
    private boolean trimEnabledByCode;

    private SyncTable(Class<T> modelClass, SyncEntityType syncEntityType)
    {
        this.modelClass = modelClass;
        this.syncEntityType = syncEntityType;
    }

    /**
     * Reached only through createWithTrim, which always passes true.
     */
    private SyncTable(Class<T> modelClass, SyncEntityType syncEntityType, boolean trim)
    {
        this.modelClass = modelClass;
        this.syncEntityType = syncEntityType;
        this.trimEnabledByCode = trim;
    }

    /**
     * If the model class has no DatabaseTable annotation, getAnnotation returns null and the next
     * line throws NullPointerException.
     */
    public String getTableName()
    {
        DatabaseTable annotation = modelClass.getAnnotation(DatabaseTable.class);
        return annotation.tableName();
    }

    public Class<T> getModelClass()
    {
        return this.modelClass;
    }

    public boolean shouldTrim()
    {
        return this.trimEnabledByCode;
    }

    public String getEntityName()
    {
        return this.syncEntityType.getEntityName();
    }

    public SyncEntityType getSyncEntityType()
    {
        return syncEntityType;
    }

    /**
     * The diamond lets T follow from modelClass, so create(Pack.class, SyncEntityType.Packs)
     * yields a SyncTable<Pack>.
     */
    public static <T extends AbstractModelParent> SyncTable<T> create(Class<T> modelClass, SyncEntityType syncEntityType)
    {
        return new SyncTable<>(modelClass, syncEntityType);
    }

    public static <T extends AbstractModelParent> SyncTable<T> createWithTrim(Class<T> modelClass, SyncEntityType syncEntityType)
    {
        return new SyncTable<>(modelClass, syncEntityType, true);
    }

    /**
     * Gives the same value as getEntityName, so logs show the sync entity name rather than the
     * database table name.
     */
    @Override
    public String toString()
    {
        return this.syncEntityType.getEntityName();
    }
}
