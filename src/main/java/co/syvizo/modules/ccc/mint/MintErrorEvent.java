/*
 * Names error events as MEE_ plus the constant name, optionally followed by an underscore and a
 * postfix. Each setPostfix overload stores the postfix on the constant and returns it for chaining
 * into getName. Enum constants are singletons, so a postfix set by one caller stays for every
 * later user until replaced.
 */
package co.syvizo.modules.ccc.mint;

import android.content.Intent;

import co.syvizo.m.application.device.DeviceController;

/**
 * Names of error events, with an optional postfix
 */
public enum MintErrorEvent {

    ACT_ARG_NoneFound,
    Advertisement_Admob_LoadingFailed,
    Advertisement_EmptyActorImage,
    AddOnActivity_EmptyProfile,
    Analytics_PROD_InitFail,
    Analytics_DEV_InitFail,
    Billing_P_SetupFailed_NoReason,
    Billing_SkuFetchFailed,
    Billing_BuyFailed,
    Billing_IAB_Exception,
    Billing_IABHelper_Not_Set_Up,
    Database_NullObject,
    TTS_NoLocaleForLanguage,
    REST_RegisterInMigrationFailed,
    EffectManager_UYB_8581,
    EffectManager_UYB_8578,
    EffectManager_NPE,
    DB_CountNegative,
    DB_UpdateFailed,
    DB_VersionToLow,
    ServiceToApp_Unknown,
    ServiceToApp_NoHideReason,
    COMPATIBILITY_MultiDeviceMatch,
    PreApp_FinishBug_UYB_8535,
    BadWindowToken_CreateAndShowReviewScreen,
    Puzzle_TouchTimingIssue_UYB_8569,
    FavDay_Negative,
    FavDay_TooHigh,
    InvalidMathPack,
    Ls_FinishBug,
    GServicesRepairable,
    NullProfile,
    NegativeOptionCount_Vocab,
    NegativeOptionCount_Math,
    LowerDisplayTimes_InTutorial,
    KnowledgeNull_InTutorial,
    Sync_LateAnonRegister,
    NULL_LocalBroadcastManager,
    TagManager_AppContextNull,
    TMA_Lockscreen_CollectionCeiling,
    TMA_Lockscreen_CollectionFloor,
    TMA_Log_CollectionCeiling,
    TMA_Log_CollectionFloor,
    NoServiceToAppIntent,
    LoadingScreen_ApplicationNotSelected,
    WindowManager_NULL,
    LanguageInitFailed,
    NULL_Context,
    NULL_PowerManager,
    CASE_MISS,
    Ls_BoolBug,
    coinTargetBalanceExceeds99;

    private static final String PREFIX = "MEE_";
    private static final String cutAwayPrefix = "co.syvizo.modules";
    /**
     * Null means no suffix; only setPostfix(String) with null clears it, otherwise the last value
     * stays.
     */
    private String postfix;

    public String getName() {
        if (this.postfix != null) {
            return PREFIX + this.name() + "_" + this.postfix;
        }
        else {
            return PREFIX + this.name();
        }
    }

    public MintErrorEvent setPostfix(String postfix) {
        this.postfix = postfix;
        return this;
    }

    public MintErrorEvent setPostfix(int languageId) {
        // Example: 7 gives postfix "7", so getName returns MEE_TTS_NoLocaleForLanguage_7.
        this.postfix = "" + languageId;
        return this;
    }

    public MintErrorEvent setPostfix(Intent intent) {

        if (intent != null) {
            String actionString = intent.getAction();
            if (actionString == null) {
                // A missing action becomes the text NULL, distinct from a missing Intent, which
                // gives NULL_Intent.
                actionString = "NULL";
            }
            if (!actionString.isEmpty() && actionString.startsWith(cutAwayPrefix)) {
                // The cut starts one character before the prefix ends, so the action
                // co.syvizo.modules.foo.BAR becomes s.foo.BAR.
                actionString = actionString.substring(cutAwayPrefix.length() - 1, actionString.length());
            }

            this.postfix = "" + actionString;
        }
        else {
            this.postfix = "NULL_Intent";
        }

        return this;
    }

    public MintErrorEvent tryPostfixWithId() {

        // When no Android ID is available, the previous postfix, if any, is kept.
        if (DeviceController.tryGetAndroidId() != null) {
            this.postfix = DeviceController.tryGetAndroidId();
        }
        return this;
    }
}
