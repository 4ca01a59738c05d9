/*
 * Registers each database update step as an enum constant that pairs the version number it targets
 * with the class implementing DatabaseUpdatable for that step. Two static queries scan every
 * constant to find the smallest and largest targets. These give the version just below the oldest
 * listed step and the version the newest step targets. Neither query depends on the order the
 * constants are declared in. The enum itself never instantiates or runs the update classes; it
 * only holds the version-to-class mapping.
 */
package co.syvizo.m.application.database;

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
import co.syvizo.m.application.database.updates.U107_CreateIssueTables;
import co.syvizo.m.application.database.updates.U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables;
import co.syvizo.m.application.database.updates.U109_AddColumnIsActiveToPackSelection;
import co.syvizo.m.application.database.updates.U110_CreatePackRecommendationTable;
import co.syvizo.m.application.database.updates.U111_AddColumnIsActiveToPreAppItem;
import co.syvizo.m.application.database.updates.U112_CreateRejectedPackRecommendationTable;
import co.syvizo.m.application.database.updates.U113_CreateCheckPointTable;
import co.syvizo.m.application.database.updates.U114_CreateCheckPointItemTable;
import co.syvizo.m.application.database.updates.U115_CreateCheckpointDisabledItemTable;
import co.syvizo.m.application.database.updates.U116_CreateCheckpointDisabledPackTable;
import co.syvizo.m.application.database.updates.U117_CreateIndexOnVocabularySectionItemSectionID;
import co.syvizo.m.application.database.updates.U118_CreateMissingTables;
import co.syvizo.m.application.database.updates.U119_CreateLearningGoalsTable;
import co.syvizo.m.application.database.updates.U120_AddColumnIsDeletedToPack;
import co.syvizo.m.application.database.updates.U121_AddColumnIsDeletedToPackSelection;
import co.syvizo.m.application.database.updates.U122_AddColumnIsDeletedToPreAppItem;
import co.syvizo.m.application.database.updates.U123_AddColumnIsWhitelistedToPreAppItem;
import co.syvizo.m.application.database.updates.U124_CreateMissingTables;
import co.syvizo.m.application.database.updates.U125_DropAllObsoleteTables;
import co.syvizo.m.application.database.updates.U126_CreateLogTables;
import co.syvizo.m.application.database.updates.U127_AddColumnsToVocabularyKnowledge;
import co.syvizo.m.application.database.updates.U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency;
import co.syvizo.m.application.database.updates.U129_CreateCommandCacheEntryTable;
import co.syvizo.m.application.database.updates.U130_CreateCommandExecutionLogEntryTable;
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
import co.syvizo.m.application.database.updates.U157_FaultyUpdate_ChangedToNop;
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
import co.syvizo.m.application.database.updates.U173_AddPurchaseTables;

/**
 * A constant's name, its ordinal position and the number passed to its constructor are independent
 * of each other. Only targetVersion is read by the version queries below.
 */
public enum DatabaseUpdateEnum {

    /**
     * Version 49 is the smallest target listed, so getLowestSupportedVersionNumber returns 48.
     * Removing the first constants would raise that value to one below the next smallest target.
     */
    UPDATE_REST_CLIENT(49, U049_UpdateCreateRestClientKey.class),
    UPDATE_PUZZLE_ROUND_MODES(50, U050_RefactorPuzzleModeEnumUpdate.class),
    /**
     * Targets 49, 50 and 51 are consecutive, but the next constant jumps to 59, so no update class
     * is registered here for versions 52 through 58.
     */
    UPDATE_DISPLAY_TIMES_SET_TO_NOW(51, U051_SetNonZeroDisplayTimesToNow.class),

    /**
     * Another gap follows: nothing targets 60 through 81 before the entry for 82.
     */
    UPDATE_ADD_COLUMN_UYB_EMAIL_TO_USER(59, U059_AddColumnUybEmailToUserTable.class),

    /**
     * 82 is followed directly by 100, leaving 83 through 99 without an entry.
     */
    ADD_CLIENT_ID_TO_USER_TABLE(82, U082_AddClientIdToUserTable.class),

    //>> V4

    CLEANUP_V4(100, U100_CleanupV4.class),

    /**
     * No constant targets 101, so the steps go straight from 100 to 102. From 102 to 173 every
     * version has exactly one constant, declared in ascending order.
     */
    ADD_LONG_TERM_PROFICIENCY(102, U102_AddLongTermProficiency.class),
    ADD_MANNER_TO_PACK_AND_ROUND(103, U103_AddMannerToPackAndRound.class),
    ADD_LONG_TERM_PROFICIENCY_COLUMNS_TO_ROUND_TABLE(104, U104_AddLongTermProficiencyToRoundstable.class),
    CREATE_SEARCH_HISTORY_UPDATE(105, U105_CreatePacksSearchHistoryItemTable.class),
    RESET_SYNCHRONIZED_AT_VALUE_FOR_DEVICE_OS(106, U106_ResetSynchronizedAtValueForDeviceOs.class),
    CREATE_ISSUE_TABLES(107, U107_CreateIssueTables.class),
    DELETE_PUZZLE_MATH_INTERACTION_AND_PUZZLE_VOCABULARY_INTERACTION_TABLES(108, U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables.class),
    ADD_COLUMN_IS_ACTIVE_TO_PACK_SELECTION(109, U109_AddColumnIsActiveToPackSelection.class),
    CREATE_PACK_RECOMMENDATION(110, U110_CreatePackRecommendationTable.class),
    ADD_COLUMN_IS_ACTIVE_TO_PRE_APP_ITEM(111, U111_AddColumnIsActiveToPreAppItem.class),
    CREATE_REJECTED_PACK_RECOMMENDATION(112, U112_CreateRejectedPackRecommendationTable.class),
    CREATE_CHECKPOINT_ROUND_TABLE(113, U113_CreateCheckPointTable.class),
    CREATE_CHECKPOINT_ITEM_TABLE(114, U114_CreateCheckPointItemTable.class),
    CREATE_CHECKPOINT_DISABLED_ITEM_TABLE(115, U115_CreateCheckpointDisabledItemTable.class),
    CREATE_CHECKPONT_DISABLED_PACK_TABLE(116, U116_CreateCheckpointDisabledPackTable.class),
    CREATE_INDEX_ON_VOCABULARY_SECTION_ITEM_SECTION_ID(117, U117_CreateIndexOnVocabularySectionItemSectionID.class),
    FIX_MISSING_TABLES(118, U118_CreateMissingTables.class),
    CREATE_LEARNING_GOALS_TABLE(119, U119_CreateLearningGoalsTable.class),
    ADD_IS_DELETED_COLUMN_TO_PACK(120, U120_AddColumnIsDeletedToPack.class),
    ADD_IS_DELETED_COLUMN_TO_PACKSELECTON(121, U121_AddColumnIsDeletedToPackSelection.class),
    APP_IS_DELETED_COLUMN_TO_PREAPPITEM(122, U122_AddColumnIsDeletedToPreAppItem.class),
    APP_IS_WHITELISTED_COLUMN_TO_PREAPPITEM(123, U123_AddColumnIsWhitelistedToPreAppItem.class),
    FIX_MISSING_TABLES_B(124, U124_CreateMissingTables.class),
    DROP_ALL_OBSOLETE_TABLES(125, U125_DropAllObsoleteTables.class),
    CREATE_LOG_TABLES(126, U126_CreateLogTables.class),
    ADD_KNOWLEDGE_VALUES(127, U127_AddColumnsToVocabularyKnowledge.class),
    CREATE_INDEX_ON_SOLUTION_ITEM_ID_AND_START_AND_END_PROFICIENCY_AT_PUZZLE_VOCABULARY_ROUND(128, U128_CreateIndexOnPuzzleVocabularyRoundSolutionItemIdAndStartAndEndProficiency.class),
    CREATE_COMMAND_CACHE_ENTRY_TABLE(129, U129_CreateCommandCacheEntryTable.class),
    CREATE_COMMAND_EXECUTION_LOG_ENTRY_TABLE(130, U130_CreateCommandExecutionLogEntryTable.class),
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
    ADD_IS_TTS_DISABLED_COLUMN_TO_PACKS(156,U156_AddIsTtsDisabledColumnToPacks.class),
    FAULTY_UPDATE_DISABLED(157, U157_FaultyUpdate_ChangedToNop.class),
    DROP_POSSIBLE_BROKEN_TABLE(158, U158_DropStudyModeItemTable.class),
    CREATE_EMPTY_TABLE(159, U159_CreateStudyModeItemTable.class),
    ADD_CHILD_APP_ALIAS_TABLE(160, U160_AddChildAliasTables.class),
    ADD_COLUMN_SHORTCUT_LABEL_TO_ALIAS(161, U161_AddColumnShortcutLabelToAlias.class),
    ADD_SOURCE_PACK_TITLE_TO_PACKRECOMMENDATIONS(162, U162_AddSourcePackTitleToPackRecommendation.class),
    ADD_CHECKPOINT_OVERWRITTEN_BY_USER_COLUMN(163, U163_AddCheckpointOverwrittenByUserColumn.class),
    ADD_STUDYMODE_POSITION_COLUMNS(164, U164_AddPositionColumnsInStudyModeItemTable.class),
    DROP_LOCATION_TABLES(165, U165_DropLocationTables.class),
    ALTER_LEARNING_GOAL_TABLE_CLEAR_OLD_GOALS(166, U166_AlterLearningGoalTableClearOldGoals.class),
    CREATE_AND_FILL_PACK_RATING_TABLE(167, U167_CreateAndFillPackRatingTable.class),
    ADD_USER_SET_MANNER_COLUMN_IN_VOCAB_ROUNDS(168, U168_AddUserSetMannerColumnInVocabRounds.class),
    MOVE_PACKRATING_FROM_PACK_TO_DEDICATED_TABLE(169, U169_MovePackratingFromPackToDedicatedTable.class),
    ADD_LOADING_SCREEN_APP_TABLE(170, U170_LoadingScreenAppTable.class),
    ADD_COMPANION_SHORTCUT_TABLE(171, U171_AddCompanionShortcutTable.class),
    ADD_SESSION_ID_COLUMN(172, U172_AddSessionIdColumn.class),
    /**
     * Version 173 is the largest target, so getTargetVersionNumber returns 173. Appending a
     * constant with target 174 and its DatabaseUpdatable class would make it return 174.
     */
    ADD_PURCHASE_TABLES(173, U173_AddPurchaseTables.class);

    /**
     * Version number this step targets; the static queries compare only this field across
     * constants. It is public and not final, and it is read directly rather than through a getter.
     */
    public int targetVersion;
    /**
     * Holds the update class itself rather than an instance. The bound limits it to types
     * implementing DatabaseUpdatable, so an instance made from it offers onUpdate.
     */
    public Class<? extends DatabaseUpdatable> clazz;

    /**
     * Enum constructors run once per constant during class initialisation, so both fields are set
     * before any caller can read a constant.
     */
    DatabaseUpdateEnum(int version, Class<? extends DatabaseUpdatable> clazz) {
        this.targetVersion = version;
        this.clazz = clazz;
    }

    // The version just below the first update still known here
    public static int getLowestSupportedVersionNumber() {
        // values() returns a fresh array on each call, so scanning it cannot affect the constants.
        // Declaration order does not matter because the loop keeps a running minimum.
        DatabaseUpdateEnum[] values = values();

        // Starting from Integer.MAX_VALUE means the first constant's target always replaces it.
        int lowestVersion = Integer.MAX_VALUE;

        // The loop visits each of the 78 constants once, and the result is recomputed on every
        // call rather than cached.
        for (DatabaseUpdateEnum value: values) {
            // Strict less-than keeps the first minimum found; duplicate targets would give the
            // same result either way.
            if (value.targetVersion < lowestVersion) {
                lowestVersion = value.targetVersion;
            }
        }

        // Subtracting one turns the smallest target into the version just before it. With 49 as
        // the smallest target this returns 48.
        return lowestVersion -1;
    }

    /**
     * Returns the largest targetVersion among all constants, which is 173 with the list above.
     * Like the lower bound, it is recomputed on every call.
     */
    public static int getTargetVersionNumber() {
        DatabaseUpdateEnum[] values = values();

        // Starting from Integer.MIN_VALUE guarantees that any real target is larger, so the first
        // constant always sets the running maximum.
        int highestVersion = Integer.MIN_VALUE;

        for (DatabaseUpdateEnum value: values) {
            // Strict greater-than. The targets are declared in ascending order, so the maximum
            // rises with each step of this scan, but any order would give the same result.
            if (value.targetVersion > highestVersion) {
                highestVersion = value.targetVersion;
            }
        }

        // Returned unchanged, with no offset, unlike the lower bound, which subtracts one.
        return highestVersion;
    }

}
