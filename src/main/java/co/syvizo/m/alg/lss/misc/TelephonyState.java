/*
 * Maps call-state values from the two Android telephony sources onto three enum constants: the
 * string EXTRA_STATE of a phone-state broadcast and the integer call state of a
 * PhoneStateListener. Both lookups scan values() one by one. An input that matches nothing is
 * logged, reported through ExceptionHandler and turned into IDLE rather than failing.
 */
package co.syvizo.m.alg.lss.misc;

import android.telephony.TelephonyManager;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum TelephonyState {

    /** Default, when no phone call is currently active */
    IDLE(0, TelephonyManager.EXTRA_STATE_IDLE),
    /** Phone is ringing for an incoming call */
    CALL_INCOMING(1, TelephonyManager.EXTRA_STATE_RINGING),
    /** User is in a call or dials a call */
    OFF_HOOK(2, TelephonyManager.EXTRA_STATE_OFFHOOK);
    private static final LLog LOG = LLogImpl.getLogger(TelephonyState.class);
    /**
     * The integers 0, 1 and 2 match TelephonyManager.CALL_STATE_IDLE, CALL_STATE_RINGING and
     * CALL_STATE_OFFHOOK, which is what lets fromState map listener callbacks.
     */
    private int telephonyManagerState;
    private String telephonyManagerExtra;

    private TelephonyState(int ordinal, String telephonyManagerExtra) {
        this.telephonyManagerState = ordinal;
        this.telephonyManagerExtra = telephonyManagerExtra;
    }

    public static TelephonyState fromExtra(String value) {

        for (TelephonyState state : TelephonyState.values()) {
            // The comparison starts from the constant's side, so a null value matches nothing and
            // ends at the IDLE fallback instead of throwing.
            if (state.telephonyManagerExtra.equals(value)) {
                return state;
            }
        }

        LOG.e("fromExtra, No State found for value: " + value);
        ExceptionHandler.logAndSendException(new IllegalStateException());
        return IDLE; // Fallback
    }

    public static TelephonyState fromState(int value) {

        for (TelephonyState state : TelephonyState.values()) {
            if (state.telephonyManagerState == value) {
                return state;
            }
        }

        LOG.e("fromState, No State found for value: " + value);
        ExceptionHandler.logAndSendException(new IllegalStateException());
        return IDLE; // Fallback
    }
}
