/*
 * Pairs each kind of synced entity with the entity name carried in the sync JSON and, where one
 * applies, an async identifier. Every constant is fixed at class load through the private
 * constructor and read through two getters, and nothing in the enum changes afterwards. None is
 * the placeholder constant, with an empty name and a null identifier, so any caller of
 * getAsyncIdentifier must be ready for null.
 */
package co.syvizo.m.sync.misc;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.database.json.ConstantsJsonProd;

public enum SyncEntityType {

    /**
     * The only constant with a null identifier: getAsyncIdentifier() on None returns null, and
     * getEntityName() returns the empty string.
     */
    None                            ("",                                   null),
    AppPreferences                  ("AppPreferences",                     AsyncIdentifier.AppPreference),
    /**
     * The entity name need not match the constant name (App is sent as LoadingScreenAppsV2), so
     * look the string up here instead of deriving it from name().
     */
    App                             ("LoadingScreenAppsV2",                AsyncIdentifier.AppUpSync),
    Devices                         ("Devices",                            AsyncIdentifier.DeviceUpSync),
    DevicesOperatingSystems         ("DevicesOperatingSystems",            AsyncIdentifier.DeviceOsUpSync),
    OperatingSystems                ("OperatingSystems",                   AsyncIdentifier.OperatingSystenUpSync),
    PuzzleMathSettings              ("PuzzleMathSettings",                 AsyncIdentifier.PuzzleMathSettingsUpSync),
    PuzzleMathInteractions          ("PuzzleMathInteractions",             AsyncIdentifier.PuzzleMathInteractionUpSync),
    /**
     * These two take their identifier from ConstantsJsonProd rather than AsyncIdentifier; since
     * the constructor parameter is an AsyncIdentifier, those constants must be assignable to it.
     */
    PuzzleMathRounds                ("PuzzleMathRounds",                   ConstantsJsonProd.PUZZLE_ROUND.MATH.IDENTIFIER),
    PuzzleVocabularyRounds          ("PuzzleVocabularyRounds",             ConstantsJsonProd.PUZZLE_ROUND.VOCAB.IDENTIFIER),

    PuzzleVocabularyInteractions    ("PuzzleVocabularyInteractions",       AsyncIdentifier.PuzzleVocabularyInteractionUpSync),
    VocabularyKnowledge             ("VocabularyKnowledge",                AsyncIdentifier.VocabularyKnowledgeUpSync),
    Analytics                       ("Analytics",                          AsyncIdentifier.AnalyticsEntry),
    /**
     * HintLog is sent under the name HintLogDao, which differs from the constant's own name.
     */
    HintLog                         ("HintLogDao",                         AsyncIdentifier.HintUpdate),
    LanguageSelection               ("LanguageSelection",                  AsyncIdentifier.LanguageSelectionUpSync),
    Launcher                        ("LoadingScreenLaunchers",             AsyncIdentifier.LauncherUpSync),
    PackSelection                   ("PackSelection",                      AsyncIdentifier.PackSelectionUpSync),
    Packs                           ("Pack",                               AsyncIdentifier.PackUpSync),
    PackHistory                     ("PackHistories",                      AsyncIdentifier.PackHistoryUpSync),
    Process                         ("LoadingScreenProcesses",             AsyncIdentifier.ProcessUpSync),
    Sections                        ("Section",                            AsyncIdentifier.SectionUpSync),
    Shortcut                        ("LoadingScreenShortcuts",             AsyncIdentifier.ShortcutUpSync),
    PuzzleCheckpointRound           ("PuzzleCheckpointRounds",             AsyncIdentifier.PuzzleCheckpointRoundUpSync),
    LearningGoal                    ("LearningGoal",                       AsyncIdentifier.LearningGoalUpSync),
    VocabularyItemEdit              ("VocabularyItemEdits",                AsyncIdentifier.VocabularyItemEditUpSync),
    /**
     * Alias and LoadingScreenAppConfig likewise take their identifier from ConstantsJsonProd.
     */
    Alias                           ("LoadingScreenAliasItems",            ConstantsJsonProd.ALIAS.IDENTIFIER),
    LoadingScreenAppConfig          ("LoadingScreenAppConfigs",            ConstantsJsonProd.LS_APP_CONFIG.IDENTIFIER),
    PreApps                         ("PreAppItem",                         AsyncIdentifier.LoadingScreenItemUpSync);

    /**
     * The entity this type belongs to. This constant has to match
     * with the 'entity' value within the JSON.
     */
    private final String entityName;

    /**
     * The {@link AsyncIdentifier} if one exists for that type.
     * if no AsyncIdentifier exists in {@link AsyncIdentifier} because we use {@link ConstantsJsonProd}
     * we need to use that key for the JSON entity File (there is always a JSON-Object to be asynced)
     */
    private final AsyncIdentifier asyncIdentifier;

    /**
     * Enum constructors are implicitly private; both values are stored as given, with no check for
     * null or empty input.
     */
    private SyncEntityType(String entityName, AsyncIdentifier asyncIdentifier)
    {
        this.entityName = entityName;
        this.asyncIdentifier = asyncIdentifier;
    }

    /**
     * Returns null for None; every other constant returns the value passed in its declaration.
     */
    public AsyncIdentifier getAsyncIdentifier() {
        return asyncIdentifier;
    }

    public String getEntityName() {
        return entityName;
    }
}
