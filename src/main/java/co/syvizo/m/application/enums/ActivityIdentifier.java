/*
 * Enumerates screens and dialogs, each with a fixed integer id exposed through the IntEnum
 * contract, and lets callers attach request data to a constant. Ids are not in declaration order,
 * so ordinal() and the id differ, and only getEnumId or getId give the id. Every enum constant
 * exists once per process, so fillFrom and the setters change state that every holder of that
 * constant sees. The values stay until they are overwritten. The try-getters return null for any
 * field that was never set.
 */
package co.syvizo.m.application.enums;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.getpacks.data.api.GetPacksSearchResponse;

@Deprecated
public enum ActivityIdentifier implements IntEnum
{
    DEBUG_MARKER(212),
    BUBBLES_LOGIN_OR_CONTINUE(213),
    BUBBLES_LOGIN_OR_CONTINUE_SHOW_LOGIN(214),
    BUBBLES_WELCOME(219),
    BUBBLES_BROWSING(162),
    BUBBLES_PACK_DETAILS(164),
    BUBBLES_CHOICE(166),
    BUBBLES_CHOICE_ADJUST(167),
    BUBBLES_APPS(221),
    BUBBLES_APPS_EDIT(222),
    BUBBLES_ADD_ON_TUTORIAL(390),
    Bubbles_Quit_Dialog_Fallback(380),
    BubblesSearch(240),
    BUBBLES_FINAL_LOADING_SCREEN(161),
    TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_A(136),
    TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_B(137),
    TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_C(138),
    TUTORIAL_LOCKSCREEN_FLASHCARD_FIRST(139),
    TUTORIAL_LOCKSCREEN_FLASHCARD_FINAL(140),
    Home(90),
    AddOns(91),
    SuccessFragment(92),
    GPLandingPage(93),
    HomeRegisterDialog(94),
    PremiumUpgradeSelect(98),
    SectionDetails(99),
    EditSection(100),
    InstalledPackDetails(101),
    MathPackDetails(102),
    ItemList(103),
    SectionSetting(104),
    PackSettings(105),
    GPPackDetails(106),
    GPNodePage(107),
    AccountMenu(108),
    MyLanguagesActivity(109),
    AddOnDetails_Lockscreen(110),
    AddOnDetails_LoadingScreens(116),
    AddOnDetails_Review(248),
    AddOnDetails_Tts(249),
    MapViewActivity(117),
    PlaceSection(118),
    Practice(120),
    StudyResults(121),
    LoadingReviewActivity(122),
    AutoTts(123),
    ConfigureSkip(124),
    EditQuicklaunch(125),
    LoadingScreenAppSelection(126),
    LoadingScreenSectionSettings(127),
    AccuracyActivity(129),
    LearningSpeedActivity(131),
    LearningDevelopment(132),
    GlobalSettings(133),
    AboutUs(134),
    UiLanguage(135),
    RetryDownload(143),
    HiddenDevOptions(144),
    OnBoardingC2(146),
    OnBoardingC3(147),
    OnBoardingC4(148),
    OnBoardingC5(149),
    OnBoardingC6(150),
    PacksDeepLinking(151),
    RecommendPacks(152),
    InviteLinkHandlerActivity(153),
    CheckpointsActivity(154),
    CheckpointShareActivity(256),
    DevSwitch(201),
    DebugSwitch(202),
    SetGoal(203),
    GoalHelp(242),
    HandleGoalFinishedMissedActivity(375),
    HandleRateUsActivity(204),
    HandleShareAppActivity(206),
    Search(207),
    ItemEditor(209),
    LoadingScreenFix(210),
    StudyMode(211),
    LSGuide_Entry_Icons(230),
    LSGuide_TryMonitoring(231),
    LSGuide_SomethingElse(232),
    LSGuide_Icons_Recreate(233),
    LSGuide_Done(234),
    LOADING_SCREEN_WIDGET_CONFIGURATION(237),
    ADD_ON_LS_PRO_ORIENTATION_BEHAVIOR(238),
    ADD_ON_LS_PRO_BACKGROUND_CHOOSER(239),
    TEXT_TO_SPEECH_CHECK(241),
    ERROR(243),
    AppHelp(244),
    TYPE_IN_ACTIVITY(246),
    LearnedItems(247),
    LockReview(250),
    QuizReview(251),
    SuccessTest(252),
    TapToSpeech(253),
    Donate(254),
    BUBBLES_SET_GOAL_FALLBACK(315),
    InviteHandlerActivity(320),
    TtsTrouble_Start(330),
    TtsTrouble_Connect(335),
    TtsTrouble_Listen(340),
    TtsTrouble_Packs(350),
    TtsTrouble_Finish(360),
    PracticeMain(370),
    PackRatingNotificationActivity(400),
    LISTEN_AND_TYPE_ACTIVITY(410),
    LockscreenStickyConfiguration(420),
    ItemNotInstalledDialogActivity(430),
    PAYMENT_DIALOG_ADDON_LOCK_LOAD_EXPIRED(440),
    PAYMENT_DIALOG_ACTIVITY_DEDICATED(441),
    PAYMENT_C_ACTIVITY(445),

    UnifiedStudy(450),

    ClassCreationActivity(460),

    ClassDetailsActivity(465),

    ClassInviteActivity(470),

    ClassMatesListActivity(475),

    FreeTrialLockAndLoadingDialog(500),
    BUBBLES_LOGIN_SECOND(501),
    BUBBLES_PARENTS_MAIL(502),
    BUBBLES_PUPIL_DECIDE(503),
    BUBBLES_PUPIL_OR_TEACHER_LOGIN(504),
    BUBBLES_TEACHER_QUESTION(505),
    BUBBLES_USER_DECIDE(506),
    BUBBLES_USER_WELCOME(507),
    Cramming(508),
    KEYBOARD_ACTIVITY(509),
    LSGuide_Entry_Monitoring(510),
    LSGuide_Monitoring_Solutions(511),
    LoadingScreenTroubleshooting(512),
    MonkeyIndex(513),
    PAYMENT_DIALOG_ACTIVITY(514),
    PracticeChoice(515),
    PracticeResults(516),
    PracticeReview(517),
    TUTORIAL_LOCKSCREEN_FLASHCARD_A(518),
    TUTORIAL_LOCKSCREEN_FLASHCARD_B(519);

    /**
     * Numeric id given in the constant's declaration, for example 90 for Home; it never changes.
     */
    private final int id;
    /**
     * Optional URL attached through setUrlString and read by tryUrlString; null until set.
     */
    private String urlString;

    /**
     * Written only by setRequestCount; it stays 0 when never set.
     */
    private int requestCount;

    /**
     * This field and the two below are written together, and only by fillFrom.
     */
    private String packAsString;
    private String searchString;
    private String selectedLanguages;

    ActivityIdentifier(int id)
    {
        this.id = id;
        this.urlString = null;
    }

    /**
     * Copies the search string, packs string and selected languages from the response, replacing
     * whatever an earlier call stored on this shared constant; a null response throws
     * NullPointerException before any field changes.
     */
    public void fillFrom(GetPacksSearchResponse getPacksSearchResponse)
    {
        this.searchString = getPacksSearchResponse.getSearchString();
        this.packAsString = getPacksSearchResponse.getPacksAsString();
        this.selectedLanguages = getPacksSearchResponse.getSelectedLanguages();
    }

    /**
     * Returns the same id as getId; this method satisfies IntEnum.
     */
    @Override
    public int getEnumId()
    {
        return this.id;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns the declared constant name, so Home gives Home and BubblesSearch gives
     * BubblesSearch, never the numeric id.
     */
    public String getName()
    {
        return this.name();
    }

    /**
     * Widens the stored int to long for callers.
     */
    public long getRequestCount()
    {
        return requestCount;
    }

    /**
     * Stores the count and returns this same constant, so calls can be chained, as in
     * Search.setRequestCount(3).setUrlString(url).
     */
    public ActivityIdentifier setRequestCount(int requestCount)
    {
        this.requestCount = requestCount;
        return this;
    }

    public ActivityIdentifier setUrlString(String urlString)
    {
        this.urlString = urlString;
        return this;
    }

    /**
     * Returns null until fillFrom has run on this constant.
     */
    public String tryGetPackAsString()
    {
        return packAsString;
    }

    public String tryGetSearchString()
    {
        return searchString;
    }

    public String tryGetSelectedLanguages()
    {
        return selectedLanguages;
    }

    /**
     * Returns null unless setUrlString was called with a value.
     */
    public String tryUrlString()
    {
        return urlString;
    }

}
