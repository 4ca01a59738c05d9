/*
 * Maps the phone call state onto three enum values. The state comes either as a TelephonyManager
 * call-state int or as the EXTRA_STATE string of a phone-state broadcast.
 */
package co.syvizo.alg.lss.misc;

import android.telephony.TelephonyManager;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public enum TelephonyState {

    /**
     * The ints match TelephonyManager.CALL_STATE_IDLE, CALL_STATE_RINGING and CALL_STATE_OFFHOOK,
     * which are 0, 1 and 2.
     */
    IDLE (0, TelephonyManager.EXTRA_STATE_IDLE),
    CALL_INCOMING(1, TelephonyManager.EXTRA_STATE_RINGING),
    OFF_HOOK (2, TelephonyManager.EXTRA_STATE_OFFHOOK);

    private static final LLog LOG = LLogImpl.getLogger(TelephonyState.class);

    private String telephonyManagerExtra;
    private int telephonyManagerState;

    TelephonyState(int telephonyManagerState, String telephonyManagerExtra) {
        this.telephonyManagerState = telephonyManagerState;
        this.telephonyManagerExtra = telephonyManagerExtra;
    }

    public static TelephonyState fromState(int state) {

        for (TelephonyState currentState: TelephonyState.values()) {
            if (currentState.telephonyManagerState == state) {
                return currentState;
            }
        }

        // An unknown value, e.g. 7, is logged and treated as IDLE rather than failing.
        LOG.e("fromState, No State found for value: " + state);
        return TelephonyState.IDLE;
    }

    public static TelephonyState fromExtra(String extra) {

        for (TelephonyState currentState: TelephonyState.values()) {
            // Calling equals on the constant keeps a null extra from throwing; null matches
            // nothing and falls through to IDLE.
            if (currentState.telephonyManagerExtra.equals(extra)) {
                return currentState;
            }
        }

        LOG.e("fromExtra, No State found for value: " + extra);
        return TelephonyState.IDLE;
    }
}
