/*
 * Builds warning names for tracking: getName gives "MWE_" plus the constant's name, then "_" and
 * the postfix once one is set. Each setPostfix overload stores a postfix on the constant and
 * returns it, so calls chain, e.g. SyncFail.setPostfix(3).getName() gives "MWE_SyncFail_3".
 */
package co.syvizo.modules.ccc.mint;

import co.syvizo.m.synchronization.objects.SyncTable;

public enum MintWarningEvent {

    EmptyCreatedAt,
    SyncFail,
    SyncDisabled,
    PackDetailsQueryFailed,
    MigrationFailBySetup,
    MigrationFailByUpdate,
	ProficiencyFix_Rounds,
    ProficiencyFix_Knowledge,
    BatchNullResponse,
    NoLockscreen_TermsAndConditions_NotAgreed,
    TagManager_LoadingFailure,
    LoadingScreen_AddOnUninstalled,
    ScreenAlreadyOnEvent,
    EXP_TimeJump,
    PreventedDuplicateInstall,
	HideIntentExtractFailed,

    LoadingscreenNotSolved;

	private static final String PREFIX = "MWE_";

	/**
	 * Stored on the shared enum constant, so it stays for all later getName calls until set again.
	 */
	private String postfix;

	public String getName() {
		if (postfix != null) {
			return PREFIX + name() + "_" + postfix;
		}
		else {
			return PREFIX + name();
		}
	}

	public MintWarningEvent setPostfix(String postfix) {
		this.postfix = postfix;
		return this;
	}

	public MintWarningEvent setPostfix(Object postfix) {
		if (postfix != null) {
			// Uses the argument's simple class name; a null argument gives "NULL_Object".
			this.postfix = postfix.getClass().getSimpleName();
		}
		else {
			this.postfix = "NULL_Object";
		}

		return this;
	}

    public MintWarningEvent setPostfix(SyncTable table) {
        return (table != null) ? setPostfix(table.getEntityName()) : setPostfix("NULL_Table");
    }

	public MintWarningEvent setPostfix(int postfix) {
		this.postfix = "" + postfix;
		return this;
	}


}
