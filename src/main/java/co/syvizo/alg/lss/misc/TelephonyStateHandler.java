/*
 * Tracks whether the phone is idle, ringing or in a call, using two sources at once: the
 * phone-state broadcast and a PhoneStateListener on TelephonyManager. Both feed updateState, which
 * ignores repeats of the current state, so a change that arrives through both channels is acted on
 * once. The listener passed in is notified when a call starts ringing from idle and when a ringing
 * call returns to idle. Other changes only update the state that canShowLockScreen and the other
 * queries read. The constructor registers both sources, and unregisterFromService undoes both.
 */
package co.syvizo.alg.lss.misc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class TelephonyStateHandler extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(TelephonyStateHandler.class);
    private static final String TELEPHONY_ACTION = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
    /**
     * Starts as IDLE, so canShowLockScreen returns true until the first state report arrives.
     */
    private TelephonyState currentState = TelephonyState.IDLE;
    private final Context context;
    private final TelephonyStateChangedListener stateChangeListener;

    public TelephonyStateHandler(Context context, TelephonyStateChangedListener stateChangeListener) {
        super(UybBroadcastReceiverIdent.LOCKSCREEN_TELEPHONY_STATE);
        this.context = context;
        this.stateChangeListener = stateChangeListener;

        // phoneStateListener is set by a field initializer, so it already exists here, because
        // Java runs instance initializers before the rest of the constructor body.
        this.registerReceiver();
        this.registerPhoneStateListener();
    }

    public boolean canShowLockScreen() {
        return currentState == TelephonyState.IDLE;
    }

    public boolean IsCallIncoming() {
        return currentState == TelephonyState.CALL_INCOMING;
    }

    public boolean isPhoning() {
        return currentState == TelephonyState.OFF_HOOK;
    }

    private void registerReceiver() {
        IntentFilter phoneStateFilter = new IntentFilter(TELEPHONY_ACTION);
        context.registerReceiver(this, phoneStateFilter);
    }

    private void registerPhoneStateListener() {
        this.handleRegisterToTelephonyManager(PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if this receiver is not registered, so
     * call this once per constructed handler.
     */
    public void unregisterFromService() {
        this.context.unregisterReceiver(this);
        this.unregisterFromTelephonyManager();
    }

    private void unregisterFromTelephonyManager() {
        this.handleRegisterToTelephonyManager(PhoneStateListener.LISTEN_NONE);
    }

    private void handleRegisterToTelephonyManager(int eventCode) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the call is skipped silently, leaving only the broadcast as a
        // state source.
        if (tm != null) {
            tm.listen(this.phoneStateListener, eventCode);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.fCall("onReceive", intent);
        Bundle extras = intent.getExtras();
        String phoneState = extras.getString(TelephonyManager.EXTRA_STATE);
        this.updateState(TelephonyState.fromExtra(phoneState));
    }

    private void updateState(TelephonyState newState) {

        // Skipping equal states stops the duplicate report from the second source from running
        // checkForTransition again.
        if (newState != currentState) {
            TelephonyState oldState = currentState;
            currentState = newState;

            // currentState is already updated here, so a listener that queries this handler sees
            // the new state.
            this.checkForTransition(oldState, newState);

            LOG.i("State changed to: " + currentState);
        }
    }

    public interface TelephonyStateChangedListener {
        void onStateChanged();
    }

    private void checkForTransition(TelephonyState oldState, TelephonyState newState) {

        if (this.isRinging(oldState, newState)) {
            LOG.d("isRinging()");
            this.tryCallUpdateOnListener();
        }

        if (this.isRejectedCall(oldState, newState)) {
            LOG.d("isRejectedCall()");
            this.tryCallUpdateOnListener();
        }

        // Hanging up (OFF_HOOK to IDLE) only logs and does not notify; CALL_INCOMING to OFF_HOOK
        // is not handled at all.
        if (this.isHangUp(oldState, newState)) {
            LOG.d("User hanged up phone call, we don't want to show LockScreen now!");
        }
    }

    private boolean isRinging(TelephonyState oldState, TelephonyState newState) {
        return ((oldState == TelephonyState.IDLE) && (newState == TelephonyState.CALL_INCOMING));

    }

    private boolean isRejectedCall(TelephonyState oldState, TelephonyState newState) {
        return ((oldState == TelephonyState.CALL_INCOMING) && (newState == TelephonyState.IDLE));

    }

    private boolean isHangUp(TelephonyState oldState, TelephonyState newState) {
        return ((oldState == TelephonyState.OFF_HOOK) && (newState == TelephonyState.IDLE));
    }

    private void tryCallUpdateOnListener() {
        if (this.stateChangeListener != null) {
            this.stateChangeListener.onStateChanged();
        } else {
            // A missing listener is reported as an exception, not thrown, so state tracking
            // continues.
            ExceptionHandler.logAndSendException(new IllegalStateException("stateChangeListener == null"));
        }
    }

    //region Inner Classes
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Receives TelephonyManager call-state ints, mapped through fromState.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            updateState(TelephonyState.fromState(state));
        }

    };
    //endregion
}
