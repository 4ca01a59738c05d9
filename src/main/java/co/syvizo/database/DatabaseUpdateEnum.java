/*
 * Lists the schema update steps, each pairing a version number with the DatabaseUpdatable class
 * that performs it. Two static scans derive the supported range from these numbers: the target
 * version is the highest number (118) and the lowest supported version is one below the smallest
 * (49 − 1 = 48). The scans look at every constant, so they do not rely on declaration order, and
 * the numbers need not be consecutive, as the gaps 51 → 59 → 82 → 100 show.
 */
package co.syvizo.database;

import co.syvizo.database.updates.U049_UpdateCreateRestClientKey;
import co.syvizo.database.updates.U050_RefactorPuzzleModeEnumUpdate;
import co.syvizo.database.updates.U051_SetNonZeroDisplayTimesToNow;
import co.syvizo.database.updates.U059_AddColumnUybEmailToUserTable;
import co.syvizo.database.updates.U082_AddClientIdToUserTable;
import co.syvizo.database.updates.U100_CleanupV4;
import co.syvizo.database.updates.U101_RecreateActivityProfile;
import co.syvizo.database.updates.U102_AddLongTermProficiency;
import co.syvizo.database.updates.U103_AddMannerToPackAndRound;
import co.syvizo.database.updates.U104_AddLongTermProficiencyToRoundstable;
import co.syvizo.database.updates.U105_CreatePacksSearchHistoryItemTable;
import co.syvizo.database.updates.U106_ResetSynchronizedAtValueForDeviceOs;
import co.syvizo.database.updates.U107_CreateIssueTables;
import co.syvizo.database.updates.U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables;
import co.syvizo.database.updates.U109_AddColumnIsActiveToPackSelection;
import co.syvizo.database.updates.U110_CreatePackRecommendationTable;
import co.syvizo.database.updates.U111_AddColumnIsActiveToPreAppItem;
import co.syvizo.database.updates.U112_CreateRejectedPackRecommendationTable;
import co.syvizo.database.updates.U113_CreateCheckPointTable;
import co.syvizo.database.updates.U114_CreateCheckPointItemTable;
import co.syvizo.database.updates.U115_CreateCheckpointDisabledItemTable;
import co.syvizo.database.updates.U116_CreateCheckpointDisabledPackTable;
import co.syvizo.database.updates.U117_CreateIndexOnVocabularySectionItemSectionID;
import co.syvizo.database.updates.U118_CreateMissingTables;

public enum DatabaseUpdateEnum {

    /**
     * The smallest number here is 49, which makes 48 the lowest supported version.
     */
    UPDATE_REST_CLIENT(49, U049_UpdateCreateRestClientKey.class),
    UPDATE_PUZZLE_ROUND_MODES( 50, U050_RefactorPuzzleModeEnumUpdate.class),
    UPDATE_DISPLAY_TIMES_SET_TO_NOW( 51, U051_SetNonZeroDisplayTimesToNow.class),
    UPDATE_ADD_COLUMN_UYB_EMAIL_TO_USER( 59, U059_AddColumnUybEmailToUserTable.class),
    ADD_CLIENT_ID_TO_USER_TABLE( 82, U082_AddClientIdToUserTable.class),
    CLEANUP_V4( 100, U100_CleanupV4.class),
    RECREATE_ACTIVITY_PROFILE( 101, U101_RecreateActivityProfile.class),
    ADD_LONG_TERM_PROFICIENCY( 102, U102_AddLongTermProficiency.class),
    ADD_MANNER_TO_PACK_AND_ROUND( 103, U103_AddMannerToPackAndRound.class),
    ADD_LONG_TERM_PROFICIENCY_COLUMNS_TO_ROUND_TABLE( 104, U104_AddLongTermProficiencyToRoundstable.class),
    CREATE_SEARCH_HISTORY_UPDATE( 105, U105_CreatePacksSearchHistoryItemTable.class),
    RESET_SYNCHRONIZED_AT_VALUE_FOR_DEVICE_OS( 106, U106_ResetSynchronizedAtValueForDeviceOs.class),
    CREATE_ISSUE_TABLES( 107, U107_CreateIssueTables.class),
    DELETE_PUZZLE_MATH_INTERACTION_AND_PUZZLE_VOCABULARY_INTERACTION_TABLES( 108, U108_DeletePuzzleMathInteractionAndPuzzleVocabularyInteractionTables.class),
    ADD_COLUMN_IS_ACTIVE_TO_PACK_SELECTION( 109, U109_AddColumnIsActiveToPackSelection.class),
    CREATE_PACK_RECOMMENDATION( 110, U110_CreatePackRecommendationTable.class),
    ADD_COLUMN_IS_ACTIVE_TO_PRE_APP_ITEM( 111, U111_AddColumnIsActiveToPreAppItem.class),
    CREATE_REJECTED_PACK_RECOMMENDATION( 112, U112_CreateRejectedPackRecommendationTable.class),
    CREATE_CHECKPOINT_ROUND_TABLE( 113, U113_CreateCheckPointTable.class),
    CREATE_CHECKPOINT_ITEM_TABLE( 114, U114_CreateCheckPointItemTable.class),
    CREATE_CHECKPOINT_DISABLED_ITEM_TABLE( 115, U115_CreateCheckpointDisabledItemTable.class),
    CREATE_CHECKPONT_DISABLED_PACK_TABLE( 116, U116_CreateCheckpointDisabledPackTable.class),
    CREATE_INDEX_ON_VOCABULARY_SECTION_ITEM_SECTION_ID( 117, U117_CreateIndexOnVocabularySectionItemSectionID.class),

    /**
     * The largest number here is 118, so a new step must use a higher number to raise
     * getTargetVersionNumber.
     */
    FIX_MISSING_TABLES( 118, U118_CreateMissingTables.class);

    /**
     * The version number of each constant, which the two scans below compare.
     */
    public int targetVersion;
    public Class<? extends DatabaseUpdatable> clazz;

    private DatabaseUpdateEnum(int targetVersion, Class<? extends DatabaseUpdatable> clazz) {
        this.targetVersion = targetVersion;
        this.clazz = clazz;
    }

    /**
     * Takes the smallest targetVersion minus one, since the first step starts from the version
     * just below its own. With an empty enum this would return Integer.MAX_VALUE − 1.
     */
    public static int getLowestSupportedVersionNumber() {
        DatabaseUpdateEnum[] databaseUpdateEnums = DatabaseUpdateEnum.values();
        int min = Integer.MAX_VALUE;

        for (DatabaseUpdateEnum databaseUpdateEnum : databaseUpdateEnums) {
            if (databaseUpdateEnum.targetVersion < min) {
                min = databaseUpdateEnum.targetVersion;
            }
        }

        // Example: the minimum is 49, so the result is 48.
        return min - 1;
    }

    /**
     * Returns the largest targetVersion, which is 118 for the constants above, and
     * Integer.MIN_VALUE if there were none.
     */
    public static int getTargetVersionNumber() {
        DatabaseUpdateEnum[] databaseUpdateEnums = DatabaseUpdateEnum.values();
        int max = Integer.MIN_VALUE;

        for(DatabaseUpdateEnum databaseUpdateEnum : databaseUpdateEnums){
            if(databaseUpdateEnum.targetVersion > max) {
                max = databaseUpdateEnum.targetVersion;
            }
        }

        return max;
    }

}
