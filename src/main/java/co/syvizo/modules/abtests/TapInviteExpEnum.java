/*
 * Lists the second-generation coin experiment variants, each one combining whether the tap-earn
 * offer and the invite-friends offer are shown. tryExtract parses a stored or received name and
 * returns null on failure, after which ExperimentState sets the matching active preference flags.
 */
package co.syvizo.modules.abtests;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum TapInviteExpEnum {

    AdsTillBuy_NoEarn,
    AdsTillBuy_TapEarn,
    AdsTillBuy_InvEarn,
    AdsTillBuy_TapInvEarn;

    /**
     * True for AdsTillBuy_TapEarn and AdsTillBuy_TapInvEarn; the trailing return covers any
     * constant the switch does not list.
     */
    public boolean shouldShowTapjoy() {
        switch (this) {
            case AdsTillBuy_TapEarn:
            case AdsTillBuy_TapInvEarn:
                return true;
            case AdsTillBuy_InvEarn:
            case AdsTillBuy_NoEarn:
                return false;
        }
        return false;
    }

    /**
     * True for AdsTillBuy_InvEarn and AdsTillBuy_TapInvEarn; the trailing return covers any
     * constant the switch does not list.
     */
    public boolean shouldShowInvite() {
        switch (this) {
            case AdsTillBuy_TapInvEarn:
            case AdsTillBuy_InvEarn:
                return true;
            case AdsTillBuy_NoEarn:
            case AdsTillBuy_TapEarn:
                return false;
        }
        return false;
    }

    /**
     * valueOf throws for a null or unknown name, and that exception is reported; the null check
     * then sends a second report with the input, so one failure produces two reports before null
     * is returned.
     */
    public static TapInviteExpEnum tryExtract(String fromString) {
        TapInviteExpEnum result = null;

        try {
            result = valueOf(fromString);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        if (result == null) {
            ExceptionHandler.logAndSendException(new Exception("Could not decode: " + fromString));
        }

        return result;
    }

}
