/*
 * Defines the identifiers for asynchronous tasks. Each constant carries a distinct int id that it
 * exposes through IntEnum. getEventModulo picks a per-task modulo for that task's events. That
 * modulo is 100 for three high-volume sync or preference tasks, 1000 for BatchSync, and 1 for
 * every other constant. The ids have no other behaviour here; they are fixed values looked up by
 * getEnumId.
 */
package co.syvizo.m.application.async;

import co.syvizo.m.application.buckets.IntEnum;

/**
 * Predefined async identifiers with a unique id
 */
public enum AsyncIdentifier implements IntEnum
{
    /**
     * Ids step by ten, and closely related variants take the following units, as in ClassCreate
     * 600 and ClassCreateSpice 601, so a new constant needs an id not already used.
     */
    GoogleRegister(10),
    FacebookRegister(20),
    AnonRegister(30),
    CustomLogin(40),
    CustomRegister(50),
    ResetSpiceResponse(60),
    LoadingScreenFill(70),
    LoadingScreenAppFill(71),
    ManifestAliasFill(80),
    KnowledgeDownSync(90),
    KnowledgeColumnCalculation(100),
    IntervalSpice(110),
    AuthorContentFix(120),
    LoadingScreenTransfer(130),
    BubblesUpSync(140),
    AnalyticsEntry(150),
    AppPreference(160),
    CheckpointFix(170),
    Voucher(180),
    SectionCleanup(190),
    HintUpdate(200),
    LanguageDownload(210),
    SuccessAccuracy(220),
    ScopeInit(230),
    SuccessDevelopment(240),
    SuccessLearningSpeed(250),
    UserTriggeredSync(260),

    BatchSync(270),
    AppUpSync(280),
    DeviceUpSync(290),
    LauncherUpSync(300),
    LearningGoalUpSync(310),
    LoadingScreenItemUpSync(320),
    OperatingSystenUpSync(330),
    PackHistoryUpSync(340),
    PackSelectionUpSync(350),
    PackUpSync(360),
    ProcessUpSync(370),
    Recommendation(380),
    PuzzleCheckpointRoundUpSync(390),
    PuzzleMathRoundUpSync(410),
    PuzzleMathSettingsUpSync(420),
    PuzzleVocabularyInteractionUpSync(430),
    PuzzleMathInteractionUpSync(440),
    PuzzleVocabularyRoundUpSync(450),
    SectionUpSync(460),
    ShortcutUpSync(470),
    VocabularyItemUpSync(480),
    VocabularyKnowledgeUpSync(490),
    VocabularyKnowledgeDownSync(500),
    DeviceOsUpSync(510),
    LanguageSelectionUpSync(520),
    VocabularyItemEditUpSync(530),
    LockscreenMetricsEvents(540),

    CompanionInstallationCheck(550),

    Alias(560),
    LoadingScreenAppConfig(570),

    PaymentGoogleSync(580),

    PackUpdatedAtFill(590),

    ClassCreate(600),
    ClassCreateSpice(601),
    ClassUpdate(610),
    ClassUpdateSpice(611),
    ClassMovePackSpice(612),
    ClassTeacherChangeSpice(613),
    ClassList(620),
    ClassDetails(630),
    ClassDetailsSpice(631),
    ClassJoin(640),
    ClassJoinSpice(641),
    ClassJoinPendingSpice(642),
    ClassLeave(650),
    ClassLeaveSpice(651),
    ClassMatesSpice(652),
    ClassUserName(660),
    ClassApiTest(670),
    ClassUpdateAllClasses(680),
    ClassRefresh(690),
    StudyInit(700);


    private final int enumId;

    AsyncIdentifier(int id) {
        this.enumId = id;
    }

    /**
     * @return the modulo applied to the events of this async
     */
    public int getEventModulo()
    {
        // Any constant without a case below keeps 1, so adding a constant changes nothing here
        // unless it gets a case.
        int modulo = 1; // Default is every event

        switch (this)
        {
            case PuzzleVocabularyRoundUpSync:
            case VocabularyKnowledgeUpSync:
            case AppPreference:
                modulo = 100;
                break;

            // BatchSync is the last case and needs no break to leave the switch with 1000.
            case BatchSync:
                modulo = 1000;
        }

        return modulo;
    }

    @Override
    public int getEnumId()
    {
        return enumId;
    }
}
