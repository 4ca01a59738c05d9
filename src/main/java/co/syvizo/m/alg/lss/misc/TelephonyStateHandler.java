/*
 * Tracks the device call state from two parallel sources, the PHONE_STATE broadcast handled in
 * onReceiveUyb and a TelephonyManager PhoneStateListener, and both feed updateState. updateState
 * ignores a value equal to the current state, so a change reported by both sources counts once.
 * The callback fires on the transitions IDLE to CALL_INCOMING and CALL_INCOMING to IDLE; a hang-up
 * from OFF_HOOK only logs. The constructor registers both sources at once, so
 * unregisterFromService must be called to release them. The three query methods read the last
 * recorded state.
 */
package co.syvizo.m.alg.lss.misc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class TelephonyStateHandler extends UybBroadcastReceiver {

    public interface TelephonyStateChangedListener {
        void onStateChanged();
    }

    private static final LLog LOG = LLogImpl.getLogger(TelephonyStateHandler.class);
    private static final String TELEPHONY_ACTION = "android.intent.action.PHONE_STATE";

    private final Context context;
    private final TelephonyStateChangedListener stateChangeListener;
    /**
     * Starts as IDLE, so a handler created during a call reports canShowLockScreen() as true until
     * the first event arrives.
     */
    private TelephonyState currentState = TelephonyState.IDLE;
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            updateState(TelephonyState.fromState(state));
        }
    };

    public TelephonyStateHandler(Context context, TelephonyStateChangedListener stateChangeListener) {
        super(TelephonyStateHandler.class.getSimpleName());
        this.context = context;
        this.stateChangeListener = stateChangeListener;
        // Both registrations happen inside the constructor, after stateChangeListener is assigned,
        // so any callback they trigger already finds the listener.
        registerReceiver();
        registerPhoneStateListener();
    }

    private void checkForTransition(TelephonyState oldState, TelephonyState newState) {
        if (isRinging(oldState, newState)) {
            LOG.d("isRinging()");
            tryCallUpdateOnListener();
        }
        if (isRejectedCall(oldState, newState)) {
            LOG.d("isRejectedCall()");
            tryCallUpdateOnListener();
        }
        if (isHangUp(oldState, newState)) {
            LOG.d("User hanged up phone call, we don't want to show LockScreen now!");
        }
    }

    private void handleRegisterToTelephonyManager(int state) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null; in that case both registering and the LISTEN_NONE
        // unregister do nothing.
        if (null != telephonyManager) {
            telephonyManager.listen(phoneStateListener, state);
        }
    }

    private boolean isHangUp(TelephonyState oldState, TelephonyState newState) {
        return  (oldState == TelephonyState.OFF_HOOK && newState == TelephonyState.IDLE);
    }

    private boolean isRejectedCall(TelephonyState oldState, TelephonyState newState) {
        return  (oldState == TelephonyState.CALL_INCOMING && newState == TelephonyState.IDLE);
    }

    private boolean isRinging(TelephonyState oldState, TelephonyState newState) {
        return oldState == TelephonyState.IDLE && newState == TelephonyState.CALL_INCOMING;
    }

    private void registerPhoneStateListener() {
        handleRegisterToTelephonyManager(PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Register Receiver
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(TELEPHONY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    private void tryCallUpdateOnListener() {
        if (null != stateChangeListener) {
            stateChangeListener.onStateChanged();
        } else {
            // A null listener does not throw; each callback that would have been made is reported
            // as an IllegalStateException instead.
            ExceptionHandler.logAndSendException(new IllegalStateException("stateChangeListener == null"));
        }
    }

    private void unregisterFromTelephonyManager() {
        handleRegisterToTelephonyManager(PhoneStateListener.LISTEN_NONE);
    }

    private void updateState(TelephonyState newStateCandidate) {
        // Example: while IDLE, the broadcast and the listener both report ringing. The first call
        // moves to CALL_INCOMING and fires the callback; the second sees an equal state and
        // returns without effect.
        if (newStateCandidate != currentState) {
            TelephonyState oldState = currentState;
            // currentState is assigned before checkForTransition, so a callback that queries
            // IsCallIncoming() or canShowLockScreen() already sees the new state.
            currentState = newStateCandidate;
            checkForTransition(oldState, newStateCandidate);
            LOG.i("State changed to: " + currentState);
        }
    }

    public boolean IsCallIncoming() {
        return currentState == TelephonyState.CALL_INCOMING;
    }
    public boolean canShowLockScreen() {
        return currentState == TelephonyState.IDLE;
    }

    public boolean isPhoning() {
        return currentState == TelephonyState.OFF_HOOK;
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        LOG.v("onReceive");
        String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        updateState(TelephonyState.fromExtra(state));
    }

    public void unregisterFromService() {
        context.unregisterReceiver(this);
        unregisterFromTelephonyManager();
    }
}
