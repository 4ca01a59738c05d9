/*
 * Lists the screens and feature areas that product analytics events are grouped under, each
 * constant carrying the fixed string that is reported for it.
 */
package co.syvizo.m.analytics.classification;

public enum ProductAnalyticsCategory {

    Application("Application"),
    /**
     * Constant name and reported string can differ, as here and in several entries below; for
     * example BoardingC reports "OnBoardingC" and QuizItemList reports "StudyItemList".
     */
    BoardingC("OnBoardingC"),
    Boarding("Boarding"),
    AddOnCard("AddOnCard"),
    AddOnDetailsLSPro("AddOnDetails_Lockscreen"),
    AddOnDetailsRevTTS("AddOnDetailsRevTTS"),
    AddOnDetailsPlaces("AddOnDetailsPlaces"),
    AddOnDetailsAppLaunch("AddOnDetails_LoadingScreens"),
    AddOnLoadingscreen("AddOnLoadingscreen"),
    LockScreen("LockScreen"),
    Bridging("Bridging"),
    Checkpoint("Checkpoint"),
    Pack("Pack"),
    EditSection("EditSection"),
    PackDetails("PackDetails"),
    ItemList("ItemList"),
    SectionSettings("SectionSettings"),
    PackSettings("PackSettings"),
    UserLogin("UserLogin"),
    AccountMenu("AccountMenu"),
    Billing("Billing"),
    LSPremiumExplanation("LSPremiumExplanation"),
    PremiumUpgrade("PremiumUpgrade"),
    Share("Share"),
    Deeplinks("Deeplinks"),
    Practice("Practice"),
    QuizItemList("StudyItemList"),
    QuizResultsTTS("PracticeResultsTTS"),
    SetInterfaceLanguage("UiLanguage"),
    MyLanguages("MyLanguageActivity"),
    SettingsMenu("GlobalSettings"),
    TabBar("TabBar"),
    HomeWidget("HomeWidget"),
    ProgressCard("ProgressCard"),
    MyProgressDevelopment("LearningDevelopment"),
    Sync("Sync"),
    Notification("Notification"),
    CornerMenu("CornerMenu"),
    Bugtracking("Bugtracking"),
    Media("Media"),
    ActionBar("ActionBar"),
    View("View"),
    ReviewScreen("ReviewScreen"),
    TextToSpeech("TextToSpeech"),
    DeviceSpecs("DeviceSpecs"),

    // Categories of the older versions' modules.
    AddOnDetailsFlowStats("AddOnDetailsFlowStats"),
    AddOnDetailsOnTheMove("AddOnDetailsOnTheMove"),
    AddOnPlaces("AddOnPlaces"),
    AddOnPlacesMap("AddOnPlacesMap"),
    Migration("Migration"),
    Coinium("Coinium");

    /**
     * This is the string that is actually sent. AnalyticsEventBase passes category.gName, not the
     * constant's name, to ProductAnalytics.handle, so renaming a constant leaves reports
     * unchanged, while editing this string changes them.
     */
    public final String gName;

    /**
     * Enum constructors are implicitly private, so only the constants above ever set gName.
     */
    ProductAnalyticsCategory(String gName) {
        this.gName = gName;
    }
}
