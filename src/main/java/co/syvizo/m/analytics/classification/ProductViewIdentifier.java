/*
 * Enumerates product screens for tracking, each with a fixed numeric id passed to the constructor.
 * toString returns an alternate tracking title if one was set, else the constant name. Ids mostly
 * rise by one in declaration order, but some values are skipped, such as 112, 115, 163, 166, 167
 * and 205, and the ids jump from 170 to 200.
 */
package co.syvizo.m.analytics.classification;

public enum ProductViewIdentifier {

    /**
     * Ids are stored as given and never checked for uniqueness, so getId tells constants apart
     * only while each id here stays distinct.
     */
    Home(90),
    AddOns(91),
    MyProgress(92),
    GPLandingPage(93),
    OnboardingA1(94),
    OnboardingA2(95),
    OnboardingA3(96),
    OnboardingToS(97),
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
    MyLanguages(109),
    AddOnDetailsLSPro(110),
    AddOnDetailsRevTTS(111),
    AddOnDetailsOnTheMove(113),

    AddOnDetailsPlaces(114),
    AddOnDetailsAppLaunch(116),
    AddOnPlacesMap(117),
    AddOnPlacesSections(118),
    AddOnOnTheMoveSections(119),
    Practice(120),
    PracticeResults(121),
    AddOnRevTTSRevSettings(122),
    AddOnRevTTSTTSSettings(123),
    AddOnLSProSkipBehavior(124),
    AddOnLSProShortcutSelection(125),
    AddOnAppLaunchAppSelection(126),
    AddOnAppLaunchSections(127),


    // Migration
    Migration(128),

    MyProgressAccuracy(129),
    MyProgressFlowStats(130),
    MyProgressLearningSpeed(131),
    MyProgressDevelopment(132),

    SettingsMenu(133),
    AboutUsMenu(134),
    SetInterfaceLanguage(135),


    OnBoardingB1(136),
    OnBoardingB2(137),
    OnBoardingB3(138),
    LSPremiumExplanation(139),

    // Coinium
    Coinium(140),

    OnBoardingC1(141),
    CoiniumLow(142),

    RedownloadPack(143),
    HiddenDevOptions(144),
    EarnCoins(145),

    OnBoardingC2(146),
    OnBoardingC3(147),
    OnBoardingC4(148),
    OnBoardingC5(149),
    OnBoardingC6(150),

    PacksDeepLinking(151),
    RecommendPacks(152),
    InviteDeepLinking(153),

    CheckpointsActivity(154),

    // Bubbles
    BubblesStepTest(155),
    BubblesStep01Hello(156),

    OnboardingA1_BubblesStep02Welcome(157),
    OnboardingA1_BubblesStep10AppAutoSelect(158),
    OnboardingA1_BubblesStep11Goodbye(159),

    BubblesStep07LauncherWizzard(160),

    GPNodePage_BubblesStep03IntroNode(161),

    GPNodePage_BubblesStep04PurePackNode(162),

    GPPackDetails_BubblesStep06GetPackBubble(164),

    Freemium_Choice_BubblesStep10AppAutoSelect(165),

    // Premium Plan
    PremiumPlan(168),

    LoadingScreen_BubbleStep08LoadScreenPuzzle(169),
    LoadingScreen_BubbleStep09LoadScreenOverlay(170),

    NONE(200),
    DevSwitch(201),
    DebugSwitch(202),
    GoalSchedule(203),
    HandleRateUsNotification(204),
    HandleShareAppNotification(206),
    GPSearchPage(207),

    LoadingScreenTroubleshooting(208),

    ItemEditor(209),

    LoadingScreenFix(210),

    Cramming(211),

    ;

    /**
     * Shared by every user of the constant, since enum constants are singletons. Once set, it
     * applies to all later toString calls until replaced, and null restores the name.
     */
    private String alternateString;
    private int id;


    ProductViewIdentifier(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return (alternateString != null) ? alternateString : name();
    }

    /**
     * Returns the same constant so calls can be chained; for example,
     * Home.setAlternateString(title).getId() still gives 90.
     */
    public ProductViewIdentifier setAlternateString(String alternateTrackingTitle) {
        this.alternateString = alternateTrackingTitle;
        return this;
    }
}
