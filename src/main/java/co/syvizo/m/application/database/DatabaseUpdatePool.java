/*
 * Keeps the ordered list of schema updates for the local database, where each constant pairs a
 * target version number with the class that performs that step. A caller hands an OrmLiteStorage
 * to execute. It builds a fresh executor from the stored class, runs its onUpdate, and on success
 * sends a DbUpdateSuccessEvent carrying the elapsed time. The static helpers scan all constants to
 * find the lowest and highest versions and the version that comes before a given one, and COMPARE
 * sorts any DatabaseUpdate by version. getPreviousVersionOf walks the constants in declaration
 * order, so that order must stay ascending by version.
 */
package co.syvizo.m.application.database;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyUsage;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.events.DbUpdateSuccessEvent;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.updatehelper.DatabaseUpdate;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.application.database.updates.U049_UpdateCreateRestClientKey;
import co.syvizo.m.application.database.updates.U050_RefactorPuzzleModeEnumUpdate;
import co.syvizo.m.application.database.updates.U051_SetNonZeroDisplayTimesToNow;
import co.syvizo.m.application.database.updates.U059_AddColumnUybEmailToUserTable;
import co.syvizo.m.application.database.updates.U082_AddClientIdToUserTable;
import co.syvizo.m.application.database.updates.U100_CleanupV4;
import co.syvizo.m.application.database.updates.U102_AddLongTermProficiency;
import co.syvizo.m.application.database.updates.U103_AddMannerToPackAndRound;
import co.syvizo.m.application.database.updates.U104_AddLongTermProficiencyToRoundstable;
import co.syvizo.m.application.database.updates.U105_CreatePacksSearchHistoryItemTable;
import co.syvizo.m.application.database.updates.U106_ResetSynchronizedAtValueForDeviceOs;
import co.syvizo.m.application.database.updates.U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables;
import co.syvizo.m.application.database.updates.U109_AddColumnIsActiveToPackSelection;
import co.syvizo.m.application.database.updates.U110_CreatePackRecommendationTable;
import co.syvizo.m.application.database.updates.U111_AddColumnIsActiveToPreAppItem;
import co.syvizo.m.application.database.updates.U112_CreateRejectedPackRecommendationTable;
import co.syvizo.m.application.database.updates.U113_CreateCheckPointTable;
import co.syvizo.m.application.database.updates.U114_CreateCheckPointItemTable;
import co.syvizo.m.application.database.updates.U115_CreateCheckpointDisabledItemTable;
import co.syvizo.m.application.database.updates.U116_CreateCheckpointDisabledPackTable;
import co.syvizo.m.application.database.updates.U119_CreateLearningGoalsTable;
import co.syvizo.m.application.database.updates.U120_AddColumnIsDeletedToPack;
import co.syvizo.m.application.database.updates.U121_AddColumnIsDeletedToPackSelection;
import co.syvizo.m.application.database.updates.U122_AddColumnIsDeletedToPreAppItem;
import co.syvizo.m.application.database.updates.U123_AddColumnIsWhitelistedToPreAppItem;
import co.syvizo.m.application.database.updates.U124_CreateMissingTables;
import co.syvizo.m.application.database.updates.U125_DropAllObsoleteTables;
import co.syvizo.m.application.database.updates.U127_AddColumnsToVocabularyKnowledge;
import co.syvizo.m.application.database.updates.U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency;
import co.syvizo.m.application.database.updates.U131_AddStringCStringDStringEtoAnalyticsEntry;
import co.syvizo.m.application.database.updates.U132_AddAuthorKindAndContentKind;
import co.syvizo.m.application.database.updates.U133_AddInteractionsTables;
import co.syvizo.m.application.database.updates.U134_CreateOptionIndexes;
import co.syvizo.m.application.database.updates.U135_AddKnowledgeVersionToKnowledge;
import co.syvizo.m.application.database.updates.U136_AddMetaDataEtagColumn;
import co.syvizo.m.application.database.updates.U137_CreateShortcutTable;
import co.syvizo.m.application.database.updates.U138_FixMissedUpdatesFor121;
import co.syvizo.m.application.database.updates.U139_AddMetricColumnsToLoadingScreenShortcuts;
import co.syvizo.m.application.database.updates.U140_CreateVocabularyItemEditTable;
import co.syvizo.m.application.database.updates.U141_RemoveRemadTables;
import co.syvizo.m.application.database.updates.U142_CreatePackHistoriesTable;
import co.syvizo.m.application.database.updates.U143_CreateNewLoadingScreenTables;
import co.syvizo.m.application.database.updates.U144_AlterKnowledgeTableTimesPushed;
import co.syvizo.m.application.database.updates.U145_EnsurePresencePackHistoriesTable;
import co.syvizo.m.application.database.updates.U146_CreateAliasTable;
import co.syvizo.m.application.database.updates.U147_CreateManifestAliasTable;
import co.syvizo.m.application.database.updates.U148_CreateBucketTable;
import co.syvizo.m.application.database.updates.U149_AlterKnowledgeTableTimesSeenKeyboard;
import co.syvizo.m.application.database.updates.U150_AddColumnIsoToLanguages;
import co.syvizo.m.application.database.updates.U151_AddSuccessTables;
import co.syvizo.m.application.database.updates.U152_RecreateBucketTable;
import co.syvizo.m.application.database.updates.U153_DropLogTables;
import co.syvizo.m.application.database.updates.U154_DropCustomFlags;
import co.syvizo.m.application.database.updates.U155_MigrateOldReviewAddOn;
import co.syvizo.m.application.database.updates.U156_AddIsTtsDisabledColumnToPacks;
import co.syvizo.m.application.database.updates.U158_DropStudyModeItemTable;
import co.syvizo.m.application.database.updates.U159_CreateStudyModeItemTable;
import co.syvizo.m.application.database.updates.U160_AddChildAliasTables;
import co.syvizo.m.application.database.updates.U161_AddColumnShortcutLabelToAlias;
import co.syvizo.m.application.database.updates.U162_AddSourcePackTitleToPackRecommendation;
import co.syvizo.m.application.database.updates.U163_AddCheckpointOverwrittenByUserColumn;
import co.syvizo.m.application.database.updates.U164_AddPositionColumnsInStudyModeItemTable;
import co.syvizo.m.application.database.updates.U165_DropLocationTables;
import co.syvizo.m.application.database.updates.U166_AlterLearningGoalTableClearOldGoals;
import co.syvizo.m.application.database.updates.U167_CreateAndFillPackRatingTable;
import co.syvizo.m.application.database.updates.U168_AddUserSetMannerColumnInVocabRounds;
import co.syvizo.m.application.database.updates.U169_MovePackratingFromPackToDedicatedTable;
import co.syvizo.m.application.database.updates.U170_LoadingScreenAppTable;
import co.syvizo.m.application.database.updates.U171_AddCompanionShortcutTable;
import co.syvizo.m.application.database.updates.U172_AddSessionIdColumn;
import co.syvizo.m.application.database.updates.U175_AddPurchaseTables;
import co.syvizo.m.application.database.updates.U176_AddCheckedColumnToStudy;
import co.syvizo.m.application.database.updates.U177_AddUpdatedAtColumnToPacks;
import co.syvizo.m.application.database.updates.U178_AddPackSectionTableAndMerge;
import co.syvizo.m.application.database.updates.U179_AddSemperClassTables;
import co.syvizo.m.application.database.updates.U180_AddNewGoalTablesAndMerge;
import co.syvizo.m.application.database.updates.U181_AddClassScopePositionColumn;
import co.syvizo.m.application.database.updates.U182_AddIsCustomTitleColumnToClasses;
import co.syvizo.m.application.database.updates.U183_AddClassSuccessTable;
import co.syvizo.m.application.database.updates.U184_CreateScopeCacheStorageTable;
import co.syvizo.m.application.database.updates.U185_CleanUpBubbles;
import co.syvizo.m.application.database.updates.U186_CreatePaymentFeatureFreeTrial;
import co.syvizo.m.application.database.updates.U187_CreatePendingClassTable;
import co.syvizo.m.application.database.updates.U188_CreateMigrationVersion;
import co.syvizo.m.application.database.updates.U189_RecreatePackTable;
import co.syvizo.m.application.database.updates.U190_CreatePackCreatorTables;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.practice.scope.ScopeItem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is one update step. The version numbers rise in declaration order but skip values,
 * for example nothing between 82 and 100 or between 100 and 102, so only the listed numbers count
 * as update versions.
 */
public enum DatabaseUpdatePool implements DatabaseUpdate {

    /**
     * Min-Version
     * ===========
     *
     * Inits on 49
     * -----------
     */
    UPDATE_REST_CLIENT(49, U049_UpdateCreateRestClientKey.class),
    UPDATE_PUZZLE_ROUND_MODES(50, U050_RefactorPuzzleModeEnumUpdate.class),
    UPDATE_DISPLAY_TIMES_SET_TO_NOW(51, U051_SetNonZeroDisplayTimesToNow.class),
    UPDATE_ADD_COLUMN_UYB_EMAIL_TO_USER(59, U059_AddColumnUybEmailToUserTable.class),
    ADD_CLIENT_ID_TO_USER_TABLE(82, U082_AddClientIdToUserTable.class),
    CLEANUP_V4(100, U100_CleanupV4.class),

    /**
     * A version that falls in a gap, such as 101, is not an update version:
     * getPreviousVersionOf(101) finds no matching constant and throws IllegalStateException.
     */
    ADD_LONG_TERM_PROFICIENCY(102, U102_AddLongTermProficiency.class),
    ADD_MANNER_TO_PACK_AND_ROUND(103, U103_AddMannerToPackAndRound.class),
    ADD_LONG_TERM_PROFICIENCY_COLUMNS_TO_ROUND_TABLE(104, U104_AddLongTermProficiencyToRoundstable.class),
    CREATE_SEARCH_HISTORY_UPDATE(105, U105_CreatePacksSearchHistoryItemTable.class),
    RESET_SYNCHRONIZED_AT_VALUE_FOR_DEVICE_OS(106, U106_ResetSynchronizedAtValueForDeviceOs.class),
    DELETE_PUZZLE_MATH_INTERACTION_AND_PUZZLE_VOCABULARY_INTERACTION_TABLES(108, U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables.class),
    ADD_COLUMN_IS_ACTIVE_TO_PACK_SELECTION(109, U109_AddColumnIsActiveToPackSelection.class),
    CREATE_PACK_RECOMMENDATION(110, U110_CreatePackRecommendationTable.class),
    ADD_COLUMN_IS_ACTIVE_TO_PRE_APP_ITEM(111, U111_AddColumnIsActiveToPreAppItem.class),
    CREATE_REJECTED_PACK_RECOMMENDATION(112, U112_CreateRejectedPackRecommendationTable.class),
    CREATE_CHECKPOINT_ROUND_TABLE(113, U113_CreateCheckPointTable.class),
    CREATE_CHECKPOINT_ITEM_TABLE(114, U114_CreateCheckPointItemTable.class),
    CREATE_CHECKPOINT_DISABLED_ITEM_TABLE(115, U115_CreateCheckpointDisabledItemTable.class),
    CREATE_CHECKPOINT_DISABLED_PACK_TABLE(116, U116_CreateCheckpointDisabledPackTable.class),
    CREATE_LEARNING_GOALS_TABLE(119, U119_CreateLearningGoalsTable.class),
    ADD_IS_DELETED_COLUMN_TO_PACK(120, U120_AddColumnIsDeletedToPack.class),
    ADD_IS_DELETED_COLUMN_TO_PACK_SELECTION(121, U121_AddColumnIsDeletedToPackSelection.class),
    APP_IS_DELETED_COLUMN_TO_PRE_APP_ITEM(122, U122_AddColumnIsDeletedToPreAppItem.class),
    APP_IS_WHITE_LISTED_COLUMN_TO_PRE_APP_ITEM(123, U123_AddColumnIsWhitelistedToPreAppItem.class),
    FIX_MISSING_TABLES_B(124, U124_CreateMissingTables.class),
    DROP_ALL_OBSOLETE_TABLES(125, U125_DropAllObsoleteTables.class),
    ADD_KNOWLEDGE_VALUES(127, U127_AddColumnsToVocabularyKnowledge.class),
    CREATE_INDEX_ON_SOLUTION_ITEM_ID_AND_START_AND_END_PROFICIENCY_AT_PUZZLE_VOCABULARY_ROUND(128, U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency.class),
    ADD_STRING_C_STRING_D_STRING_E_TO_ANALYTICS_ENTRY(131, U131_AddStringCStringDStringEtoAnalyticsEntry.class),
    ADD_AUTHOR_KIND_AND_CONTENT_KIND(132, U132_AddAuthorKindAndContentKind.class),
    ADD_INTERACTIONS(133, U133_AddInteractionsTables.class),
    CREATE_OPTION_INDEXES(134, U134_CreateOptionIndexes.class),
    ADD_VERSION_COLUMN_TO_KNOWLEDGE(135, U135_AddKnowledgeVersionToKnowledge.class),
    ADD_META_DATA_COLUMN_ETAG_TO_PACK(136, U136_AddMetaDataEtagColumn.class),
    CREATE_SHORTCUT_TABLE(137, U137_CreateShortcutTable.class),
    FIX_MISSED_UPDATES_AFTER_121(138, U138_FixMissedUpdatesFor121.class),
    ADD_METRICS_COLUMNS_TO_SHORTCUT_TABLE(139, U139_AddMetricColumnsToLoadingScreenShortcuts.class),
    CREATE_VOCABULARY_ITEM_EDIT_TABLE(140, U140_CreateVocabularyItemEditTable.class),
    REMOVE_REMAD_TABLES(141, U141_RemoveRemadTables.class),
    CREATE_PACK_HISTORIES(142, U142_CreatePackHistoriesTable.class),
    CREATE_NEW_LOADINGSCREEN_TABLES(143, U143_CreateNewLoadingScreenTables.class),
    ALTER_KNOWLEDGE_TABLE_TIMES_PUSHED(144, U144_AlterKnowledgeTableTimesPushed.class),
    ENSURE_PRESENCE_PACK_HISTORIES(145, U145_EnsurePresencePackHistoriesTable.class),
    CREATE_ALIAS_TABLE(146, U146_CreateAliasTable.class),
    CREATE_MANIFEST_ALIAS_TABLE(147, U147_CreateManifestAliasTable.class),
    CREATE_BUCKET_TABLE(148, U148_CreateBucketTable.class),
    ALTER_KNOWLEDGE_TABLE_TIMES_SEEN_KEYBOARD(149, U149_AlterKnowledgeTableTimesSeenKeyboard.class),
    ADD_COL_ISO_TO_LANGUAGES(150, U150_AddColumnIsoToLanguages.class),
    ADD_SUCCESS_TABLES(151, U151_AddSuccessTables.class),
    RECREATE_BUCKET_TABLE(152, U152_RecreateBucketTable.class),
    DROP_LOG_TABLES(153, U153_DropLogTables.class),
    DROP_CUSTOM_FLAGS(154, U154_DropCustomFlags.class),
    MIGRATE_OLD_REVIEW_ADD_ON(155, U155_MigrateOldReviewAddOn.class),
    ADD_IS_TTS_DISABLED_COLUMN_TO_PACKS(156, U156_AddIsTtsDisabledColumnToPacks.class),
    /**
     * The versions here and in the next constant are adjacent, so when updates are run sorted by
     * COMPARE, the step at 158 always runs before the step at 159.
     */
    DROP_POSSIBLE_BROKEN_TABLE(158, U158_DropStudyModeItemTable.class),
    CREATE_EMPTY_TABLE(159, U159_CreateStudyModeItemTable.class),
    ADD_CHILD_APP_ALIAS_TABLE(160, U160_AddChildAliasTables.class),
    ADD_COLUMN_SHORTCUT_LABEL_TO_ALIAS(161, U161_AddColumnShortcutLabelToAlias.class),
    ADD_SOURCE_PACK_TITLE_TO_PACK_RECOMMENDATIONS(162, U162_AddSourcePackTitleToPackRecommendation.class),
    ADD_CHECKPOINT_OVERWRITTEN_BY_USER_COLUMN(163, U163_AddCheckpointOverwrittenByUserColumn.class),
    ADD_STUDY_MODE_POSITION_COLUMNS(164, U164_AddPositionColumnsInStudyModeItemTable.class),
    DROP_LOCATION_TABLES(165, U165_DropLocationTables.class),
    ALTER_LEARNING_GOAL_TABLE_CLEAR_OLD_GOALS(166, U166_AlterLearningGoalTableClearOldGoals.class),
    CREATE_AND_FILL_PACK_RATING_TABLE(167, U167_CreateAndFillPackRatingTable.class),
    ADD_USER_SET_MANNER_COLUMN_IN_VOCAB_ROUNDS(168, U168_AddUserSetMannerColumnInVocabRounds.class),
    MOVE_PACK_RATING_FROM_PACK_TO_DEDICATED_TABLE(169, U169_MovePackratingFromPackToDedicatedTable.class),
    ADD_LOADING_SCREEN_APP_TABLE(170, U170_LoadingScreenAppTable.class),
    ADD_COMPANION_SHORTCUT_TABLE(171, U171_AddCompanionShortcutTable.class),
    ADD_SESSION_ID_COLUMN(172, U172_AddSessionIdColumn.class),
    ADD_PURCHASE_TABLES(175, U175_AddPurchaseTables.class),
    ADD_IS_CHECKED_COLUMN_TO_STUDY(176, U176_AddCheckedColumnToStudy.class),
    ADD_UPDATED_AT_COLUMN_TO_PACKS(177, U177_AddUpdatedAtColumnToPacks.class),
    ADD_PACK_SECTION_TABLE_AND_MERGE(178, U178_AddPackSectionTableAndMerge.class),
    ADD_SEMPER_CLASS_TABLES(179, U179_AddSemperClassTables.class),
    ADD_NEW_GOAL_TABLES(180, U180_AddNewGoalTablesAndMerge.class),
    ADD_CLASS_SCOPE_POSITION(181, U181_AddClassScopePositionColumn.class),
    APP_IS_CUSTOM_TITLE_COLUMN_TO_CLASSES(182, U182_AddIsCustomTitleColumnToClasses.class),
    ADD_CLASS_SUCCESS_DEVELOPMENT(183, U183_AddClassSuccessTable.class),
    CREATE_SCOPE_CACHE_STORAGE(184, U184_CreateScopeCacheStorageTable.class),
    CLEAN_UP_BUBBLES(185, U185_CleanUpBubbles.class),
    CREATE_PAYMENT_FEATURE_FREE_TRIAL_TABLE(186, U186_CreatePaymentFeatureFreeTrial.class),
    CREATE_PENDING_CLASS_TABLE(187, U187_CreatePendingClassTable.class),
    _CREATE_MIGRATION_TABLE(188, U188_CreateMigrationVersion.class),
    RECREATE_PACKS_TABLE(189, U189_RecreatePackTable.class),
    /**
     * The last and highest constant sets the current target: getTargetVersionNumber returns 190,
     * and getPreviousVersionOf maps any larger version to 190.
     */
    CREATE_PACK_CREATOR_TABLES(190, U190_CreatePackCreatorTables.class);



    /**
     * Maps two MigrationPool entries to the model classes they involve:
     * FIX_VOCABULARY_PACK_ITEM_COLUMN to VocabularyPackItem alone, and NEW_VOCABULARY_IDS to the
     * ten vocabulary, round, scope, checkpoint and edit classes listed below. The static block
     * fills it once at class initialisation. The arrays are built as plain Class arrays, so the
     * compiler does not check that each element extends AbstractModelParent, and any class added
     * must keep that rule by hand.
     */
    private static final Map<MigrationPool, Class<? extends AbstractModelParent>[]> MIGRATION_INVOLVED_CLASSES =
            new HashMap<MigrationPool, Class<? extends AbstractModelParent>[]>();
    static {
        MIGRATION_INVOLVED_CLASSES.put(MigrationPool.FIX_VOCABULARY_PACK_ITEM_COLUMN, new Class[] { VocabularyPackItem.class });
        MIGRATION_INVOLVED_CLASSES.put(MigrationPool.NEW_VOCABULARY_IDS, new Class[] {
                VocabularyItem.class,
                VocabularyPackItem.class,
                VocabularyKnowledge.class,
                VocabularyOption.class,
                VocabularyItemSelection.class,
                VocabularyUsage.class,
                PuzzleVocabularyRound.class,
                ScopeItem.class,
                CheckPointItem.class,
                VocabularyItemEdit.class
        });
    }

    private static final LLog LOG = LLogImpl.getLogger(DatabaseUpdatePool.class);
    /**
     * Equals the version of the first constant, 49, and is the floor accepted by
     * getPreviousVersionOf. It is one above the value returned by getLowestSupportedVersionNumber.
     */
    public static final int MIN_VERSION = 49;

    /**
     * Scans every constant for the smallest version and returns one less, the schema version a
     * database is at just before the first update applies. With 49 as the smallest this gives 48.
     * The scan does not depend on declaration order.
     */
    public static int getLowestSupportedVersionNumber() {
        int lowestTarget = Integer.MAX_VALUE;
        for (DatabaseUpdatePool update : DatabaseUpdatePool.values()) {
            if (update.getUpdateVersion() < lowestTarget) {
                lowestTarget = update.getUpdateVersion();
            }
        }

        lowestTarget -= 1; // the version right before the first update

        return lowestTarget;
    }

    /**
     * Returns the update version declared just before the given one. Traced cases: 48 throws
     * IllegalArgumentException; 49 returns 49 itself rather than a lower number; 300 returns 190,
     * the target; 102 returns 100; 50 returns 49, because previous starts at MIN_VERSION and is
     * set to 49 after the first constant. A version inside the range that no constant carries,
     * such as 101, falls through to the final throw.
     */
    public static int getPreviousVersionOf(int version) {
        if (version < MIN_VERSION) {
            throw new IllegalArgumentException("Can't provide previous version for versions < MIN_VERSION[" + MIN_VERSION + "]");
        }

        if (version == MIN_VERSION) {
            return MIN_VERSION;
        }

        // With a single constant, any version above MIN_VERSION and not caught above maps to that
        // constant's own version.
        if (DatabaseUpdatePool.values().length == 1) {
            return DatabaseUpdatePool.values()[0].targetVersion;
        }

        int currentTargetVersion = DatabaseUpdatePool.getTargetVersionNumber();
        if (version > currentTargetVersion) {
            return currentTargetVersion;
        }

        // previous trails the loop by one constant, so a match returns the version of the constant
        // declared just before it. If the constants were not sorted ascending, this would return a
        // wrong predecessor.
        int previous = MIN_VERSION;
        for (DatabaseUpdatePool update : DatabaseUpdatePool.values()) {
            if (update.getUpdateVersion() == version) {
                return previous;
            }
            previous = update.getUpdateVersion();
        }

        throw new IllegalStateException("No previous Version found for " + version);
    }

    /**
     * Takes the largest version over all constants, 190 here, regardless of declaration order.
     * This is the version of the newest update.
     */
    public static int getTargetVersionNumber() {
        int targetVersion = Integer.MIN_VALUE;

        for (DatabaseUpdatePool databaseUpdate : values()) {
            if (databaseUpdate.getUpdateVersion() > targetVersion) {
                targetVersion = databaseUpdate.getUpdateVersion();
            }
        }

        return targetVersion;
    }

    /**
     * Version this step brings the schema to. In the shown code it is written only by the
     * constructor and read through getUpdateVersion.
     */
    public int targetVersion;

    /**
     * Executor class for this step. execute instantiates it reflectively, so it needs a
     * no-argument constructor that Class.newInstance can reach.
     */
    public Class<? extends UpdateExecutor> clazz;

    DatabaseUpdatePool(int version, Class<? extends UpdateExecutor> clazz) {
        this.targetVersion = version;
        this.clazz = clazz;
    }

    /**
     * Publishes a success event naming this constant with the time elapsed since startTimeMillis.
     * It is only reached after onUpdate returns normally.
     */
    private void send(long startTimeMillis) {
        new DbUpdateSuccessEvent(this, Duration.fromStartTime(startTimeMillis)).send();
    }

    @Override
    public void execute(OrmLiteStorage storage) throws Exception {
        // The enum's default toString gives the constant name, so this logs, for example,
        // [190]CREATE_PACK_CREATOR_TABLES.
        LOG.d(":::::::DatabaseUpdate Execute:[" + getUpdateVersion() + "]" + this);
        // A new executor is created on every call, so no executor state carries over between runs.
        // If the class cannot be instantiated, newInstance throws, and that exception leaves
        // execute before any timing starts.
        UpdateExecutor updateExecutor = this.clazz.newInstance();

        // The clock starts after instantiation, so the reported duration covers only onUpdate. If
        // onUpdate throws, the exception propagates to the caller, send is skipped, and no success
        // event or info log is produced.
        long startTime = System.currentTimeMillis();
        updateExecutor.onUpdate(storage);
        send(startTime);
        LOG.i("Successfully updated database");
    }

    @Override
    public int getUpdateVersion() {
        return this.targetVersion;
    }

    /**
     * Orders updates ascending by version, so sorting a list puts lower versions first. It uses
     * explicit comparisons rather than subtracting the versions, which keeps the sign correct for
     * any pair of ints, including values near Integer.MIN_VALUE and Integer.MAX_VALUE. Updates
     * that share a version compare as equal.
     */
    public static final Comparator<? super DatabaseUpdate> COMPARE = new Comparator<DatabaseUpdate>() {
        @Override
        public int compare(DatabaseUpdate lhs, DatabaseUpdate rhs) {
            int lhsVersionId = lhs.getUpdateVersion();
            int rhsVersionId = rhs.getUpdateVersion();

            if (lhsVersionId < rhsVersionId) {
                return -1;
            } else if (lhsVersionId == rhsVersionId) {
                return 0;
            } else {
                return 1;
            }
        }
    };
}
