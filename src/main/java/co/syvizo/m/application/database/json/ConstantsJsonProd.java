/*
 * Collects the string keys that name JSON-backed entities and their fields, grouped by feature.
 * The top-level pairs tie each entity name to a private Class constant for its model type, and the
 * flat ENTITY_FIELD_ constants list that entity's keys. The nested groups PUZZLE_ROUND, ALIAS and
 * LS_APP_CONFIG each pair an entity NAME with an AsyncIdentifier constant and hold their keys in a
 * FIELD class. There is no state and no method, only fixed string literals and enum references, so
 * callers that read a constant get the same key wherever they use it.
 */
package co.syvizo.m.application.database.json;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.getpacks.data.core.PackHistory;

/**
 * Suppresses the IDE inspection that proposes narrower visibility, so the public modifiers on
 * these constants raise no warnings.
 */
@SuppressWarnings("WeakerAccess")
public class ConstantsJsonProd {

    public static final String ENTITY_NAME_LoadingScreenProcesses = "LoadingScreenProcesses";
    /**
     * Process is written fully qualified, unlike the imported App, Launcher and Shortcut, which
     * keeps it distinct from java.lang.Process that every Java file sees without an import.
     */
    private static final Class ENTITY_CLASS_LoadingScreenProcesses = co.syvizo.m.addons.impl.loading_screen.database.Process.class;

    public static final String ENTITY_NAME_LoadingScreenShortcuts = "LoadingScreenShortcuts";
    private static final Class ENTITY_CLASS_LoadingScreenShortcuts = Shortcut.class;

    /**
     * The constant name is singular but the stored entity name is "LoadingScreenAppsV2", so
     * callers should use the constant rather than retype the string from its Java name.
     */
    public static final String ENTITY_NAME_LoadingScreenAppV2 = "LoadingScreenAppsV2";
    private static final Class ENTITY_CLASS_LoadingScreenAppV2 = App.class;

    public static final String ENTITY_NAME_LoadingScreenLaunchers = "LoadingScreenLaunchers";
    private static final Class ENTITY_CLASS_LoadingScreenLaunchers = Launcher.class;

    /**
     * Named ClientPackHistories in Java but stored as "PackHistories", with PackHistory as its
     * model class.
     */
    public static final String ENTITY_NAME_ClientPackHistories = "PackHistories";
    private static final Class ENTITY_CLASS_ClientPackHistories = PackHistory.class;

    /**
     * Keys of LoadingScreenLaunchers records; strings such as "label" and "isEnabled" recur in
     * other entities, so a key value alone does not tell which entity it belongs to.
     */
    public static final String ENTITY_FIELD_LoadingScreenLaunchers_manifestName = "manifestName";
    public static final String ENTITY_FIELD_LoadingScreenLaunchers_label = "label";
    public static final String ENTITY_FIELD_LoadingScreenLaunchers_packageName = "packageName";
    public static final String ENTITY_FIELD_LoadingScreenLaunchers_isDefault = "isDefault";
    public static final String ENTITY_FIELD_LoadingScreenLaunchers_isEnabled = "isEnabled";
    /**
     * The stored key is only "appId", not the constant's longer name; the Process entity uses the
     * same "appId" key through ENTITY_FIELD_LoadingScreenProcess_loadingScreenAppsV2Id.
     */
    public static final String ENTITY_FIELD_LoadingScreenLaunchers_loadingScreenAppsV2Id = "appId";

    /**
     * Shortcut records refer to their launcher through the "launcherId" key.
     */
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_loadingScreenLauncherId = "launcherId";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_autoInstallAt = "autoInstallAt";
    /**
     * Shortcut keys are spelled "installAt" and "uninstallAt", while ALIAS and LS_APP_CONFIG below
     * use "installedAt" and "uninstalledAt", so the spellings are not interchangeable between
     * entities.
     */
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_installAt = "installAt";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_installChecked = "installChecked";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_installAttempts = "installAttempts";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_installSuccesses = "installSuccesses";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_uninstallAt = "uninstallAt";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_uninstallChecked = "uninstallChecked";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_uninstallAttempts = "uninstallAttempts";
    /**
     * Install tracking counts successes but uninstall tracking counts failures, so the two groups
     * of keys are not mirror images.
     */
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_uninstallFailures = "uninstallFailures";
    public static final String ENTITY_FIELD_LoadingScreenShortcuts_usages = "usages";
    
    /**
     * Keys of the LoadingScreenAppsV2 entity; "package" is only a string value here, so the Java
     * keyword causes no conflict.
     */
    public static final String ENTITY_FIELD_LoadingScreenAppV2_name = "name";
    public static final String ENTITY_FIELD_LoadingScreenAppV2_category = "category";
    public static final String ENTITY_FIELD_LoadingScreenAppV2_package = "package";
    public static final String ENTITY_FIELD_LoadingScreenAppV2_processName = "processName";
    public static final String ENTITY_FIELD_LoadingScreenAppV2_whitelistPriority = "whitelistPriority";
    public static final String ENTITY_FIELD_LoadingScreenAppV2_isEnabled = "isEnabled";

    public static final String ENTITY_FIELD_LoadingScreenProcess_loadingScreenAppsV2Id = "appId";
    public static final String ENTITY_FIELD_LoadingScreenProcess_isEnabled = "isEnabled";

    public static final String ENTITY_FIELD_ClientPackHistories_packId = "packId";
    /**
     * The constant name drops the suffix, but the key is "lastUpdateCheckAt", matching the other
     * timestamp keys that end in At.
     */
    public static final String ENTITY_FIELD_ClientPackHistories_lastUpdateCheck = "lastUpdateCheckAt";
    public static final String ENTITY_FIELD_ClientPackHistories_lastUpdateMetadataAt = "lastUpdateMetadataAt";
    public static final String ENTITY_FIELD_ClientPackHistories_lastUpdateSqliteAt = "lastUpdateSqliteAt";
    public static final String ENTITY_FIELD_ClientPackHistories_lastUpdateSqliteDuration = "lastUpdateSqliteDuration";
    public static final String ENTITY_FIELD_ClientPackHistories_deletedAt = "deletedAt";

    /**
     * Groups puzzle round constants: MATH and VOCAB each hold an entity name and an async
     * identifier, VALUE holds a standalone key, and the outer FIELD holds keys declared once at
     * this level rather than per puzzle type.
     */
    public static class PUZZLE_ROUND {

        public static class VALUE {
            /**
             * The only constant in VALUE, kept apart from every FIELD class.
             */
            public static final String SOFTWARE_VERSION = "softwareVersion";
        }

        public static class MATH {
            public static final String NAME = "PuzzleMathRounds";
            /**
             * Ties the math rounds entity to AsyncIdentifier.PuzzleMathRoundUpSync; VOCAB follows
             * the same NAME plus IDENTIFIER layout.
             */
            public static final AsyncIdentifier IDENTIFIER = AsyncIdentifier.PuzzleMathRoundUpSync;

            public static class FIELD {
                public static final String FLOW = "flow";
                public static final String START_LEVEL = "startLevel";
                public static final String END_LEVEL = "endLevel";
                public static final String OPERAND1 = "operand1";
                public static final String OPERAND2 = "operand2";
                public static final String SOLUTION = "solution";
            }
        }

        public static class VOCAB {
            public static final String NAME = "PuzzleVocabularyRounds";
            public static final AsyncIdentifier IDENTIFIER = AsyncIdentifier.PuzzleVocabularyRoundUpSync;

            public static class FIELD {
                public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
                public static final String TARGET_LANGUAGE_ID =  "targetLanguageId";
                public static final String START_PROFICIENCY = "startProficiency";
                public static final String END_PROFICIENCY = "endProficiency";
                /**
                 * The four answer options are laid out as numbered pairs of ID and proficiency
                 * keys, option1 through option4, rather than as one list key.
                 */
                public static final String OPTION_1_ID = "option1Id";
                public static final String OPTION_1_PROFICIENCY = "option1Proficiency";
                public static final String OPTION_2_ID = "option2Id";
                public static final String OPTION_2_PROFICIENCY = "option2Proficiency";
                public static final String OPTION_3_ID = "option3Id";
                public static final String OPTION_3_PROFICIENCY = "option3Proficiency";
                public static final String OPTION_4_ID = "option4Id";
                public static final String OPTION_4_PROFICIENCY = "option4Proficiency";
                public static final String SOLUTION_ITEM_ID = "solutionItemId";
                public static final String LAST_TIME_SOLVED = "lastTimeSolved";
                public static final String MANNER = "manner";
                public static final String USER_SET_MANNER = "userSetManner";
                public static final String DISPLAY_TIME = "displayTime";
                public static final String VOCAB_REVIEW_SCREEN_ACTION = "vocabularyReviewScreenAction";
                public static final String IS_FLIPPED = "isFlipped";
                public static final String DISPLAY_TIME_REACHED = "displayTimeReached";
                public static final String START_LONG_TERM_PROFICIENCY = "startLongTermProficiency";
                public static final String END_LONG_TERM_PROFICIENCY = "endLongTermProficiency";
                /**
                 * Marked deprecated, so javac warns at each use, but the key string stays
                 * available.
                 */
                @Deprecated
                public static final String PUZZLE_VOCABULARY_ROUND_ID = "puzzleVocabularyRoundId";
            }
        }

        /**
         * Keys declared at round level, outside both MATH and VOCAB.
         */
        public static class FIELD {
            public static final String START_TIME = "startTime";
            public static final String DURATION = "duration";
            public static final String WRONG_SELECTIONS = "wrongSelections";
            public static final String RESET_AFTER = "resetAfter";
            public static final String OPTION_AMOUNT = "optionAmount";
            public static final String TARGET_DURATION = "targetDuration";
            public static final String MODE = "mode";
            public static final String SOLUTION_TIME = "solutionTime";
            public static final String SOLUTION_TYPE = "solutionType";
            /**
             * The Java name ends in _COL, but the key itself is just "type".
             */
            public static final String PUZZLE_TYPE_COL = "type";
            /**
             * SESSION_ID maps to the key "practiceId", not "sessionId".
             */
            public static final String SESSION_ID = "practiceId";
            public static final String DEVICE_ID = "deviceId";
            public static final String OS_ID = "osId";
        }

    }

    /**
     * Alias entity, stored as "LoadingScreenAliasItems" and paired with AsyncIdentifier.Alias.
     */
    public static class ALIAS {

        public static final String NAME = "LoadingScreenAliasItems";
        public static final AsyncIdentifier IDENTIFIER = AsyncIdentifier.Alias;

        public static class FIELD {
            /**
             * The Java name ALIAS_NAME maps to the key "manifestAliasName".
             */
            public static final String ALIAS_NAME = "manifestAliasName";
            public static final String LABEL = "label";
            public static final String TARGET_PACKAGE = "targetPackage";
            public static final String HAS_SHORTCUT = "hasShortcut";
            public static final String LABEL_USED_FOR_SHORTCUT = "labelUsedForShortcut";
            public static final String IS_IN_MANIFEST = "isInManifest";
            public static final String IS_ENABLED = "isEnabled";
            /**
             * The five keys from INSTALLED_AT to USAGE_COUNT have the same strings as in
             * LS_APP_CONFIG.FIELD.
             */
            public static final String INSTALLED_AT = "installedAt";
            public static final String INSTALL_ATTEMPTS = "installAttempts";
            public static final String UNINSTALLED_AT = "uninstalledAt";
            public static final String UNINSTALL_ATTEMPTS = "uninstallAttempts";
            public static final String USAGE_COUNT = "usageCount";
        }

    }

    /**
     * Loading screen app config entity, laid out with the same NAME plus IDENTIFIER shape as
     * ALIAS.
     */
    public static class LS_APP_CONFIG {

        public static final String NAME = "LoadingScreenAppConfigs";
        public static final AsyncIdentifier IDENTIFIER = AsyncIdentifier.LoadingScreenAppConfig;

        public static class FIELD {
            /**
             * The same "appId" key that the launcher and process entities use above.
             */
            public static final String APP_ID = "appId";
            public static final String INSTALLED_AT = "installedAt";
            public static final String INSTALL_ATTEMPTS = "installAttempts";
            public static final String UNINSTALLED_AT = "uninstalledAt";
            public static final String UNINSTALL_ATTEMPTS = "uninstallAttempts";
            public static final String USAGE_COUNT = "usageCount";
        }

    }
}
