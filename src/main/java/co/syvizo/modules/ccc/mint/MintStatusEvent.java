/*
 * Names status events as MSE_ plus the constant name, with an optional underscore and postfix. The
 * postfix lives on the shared enum constant, so it persists for every caller until replaced.
 * Overloads take it from a string, an int, an exception's simple class name or an Intent's action,
 * and each returns the constant for chaining into getName.
 */
package co.syvizo.modules.ccc.mint;

import android.content.Intent;

import java.util.Locale;

/**
 * Names of status events, with an optional postfix
 */
public enum MintStatusEvent {

    Aod_TRUE,
    Aod_FALSE,
    Migration_Start,
    Migration_Success,
    Boarding_Step1_Start,
    Boarding_Step1_Finish,
    Boarding_Step2_Start,
    Boarding_Step2_Finish,
    Boarding_Step3_Start,
    Boarding_Step3_Finish,
    AddonInstall,
    AddonUninstall,
    Purchases_SetupOk,
    SyncOk,
    Purchases_UpdateItems_Succes,
    UpdatePurchase_InSync,
    DownloadKnowledge_InSync,
    StartUpgradeCheckFor,
    PackDownloadExcute_NotModifiedPack,
    PackDownloadExcute_NotFoundPack,
    PackDownloadExcute_DoUpdatePack,
    PackDownloadExcute_DoInstallPack,
    Sync_LateAnonRegister,
    REST_KeyUpdated,
    LockscreenService_Week,
    LockscreenService_Day,
    LockscreenService_Hour,
    AlarmDetect,
    Advertisement_MoPub_Click,
    Advertisement_OpenXNative_Click,
    PicassoNetworkRequestThreshold,
    HandledActivityUpdate,
    Advertisement_NoAdmobPremium,
    DEBUG_ContextState,
    LoadingScreen_AddOnUninstalled,
    Advertisement_CountryCode;

    private static final String PREFIX = "MSE_";
    private String postfix;

    public String getName() {
        if (this.postfix != null) {
            return PREFIX + this.name() + "_" + this.postfix;
        }

        return PREFIX + this.name();
    }

    public MintStatusEvent setPostfix(String postfix) {
        this.postfix = postfix;
        return this;
    }

    public MintStatusEvent setPostfix(int postfix) {
        this.postfix = "" + postfix;
        return this;
    }

    public MintStatusEvent setPostfix(Exception e) {
        if (e == null) {
            // A null exception gives EX_Null, so getName returns, for example, MSE_SyncOk_EX_Null.
            this.postfix = "EX_Null";
        }
        else {
            this.postfix = e.getClass().getSimpleName();
        }
        return this;
    }

    public MintStatusEvent setPostfix(Intent intent) {
        // Only AlarmDetect takes its postfix from the Intent; every other constant comes back
        // unchanged, keeping any earlier postfix.
        switch (this) {

            case AlarmDetect:
                String postfix = extractAction(intent);
                this.setPostfix(postfix);
                break;
        }

        return this;
    }

    private static String extractAction(Intent intent) {
        // Gives I_NULL for no Intent and A_NULL for no action; otherwise the action is lowercased
        // under Locale.US, so the result does not depend on the device locale.
        return intent == null ? "I_NULL" : (intent.getAction() == null) ? "A_NULL" : intent.getAction().toLowerCase(Locale.US);
    }

}
