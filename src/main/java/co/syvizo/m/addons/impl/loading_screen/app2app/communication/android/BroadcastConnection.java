/*
 * Request-reply over broadcasts: sendMessage tags the Parcelable with a fresh UUID, broadcasts it
 * to the receiver package, then blocks the calling thread in wait(timeout) until a broadcast with
 * the same id arrives or the time runs out. The bound BroadcastReceiver is registered with this
 * object as its handler only for that wait. handleReceivedMessage stores the matching intent in
 * response and calls notify to wake the waiter. response and sentIntentId hold per-call state, so
 * one instance serves one request at a time.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.UUID;

class BroadcastConnection implements AndroidConnectable, BroadcastMessageHandler {

    private static final LLog LOG = LLogImpl.getLogger(BroadcastConnection.class, true);

    /**
     * Milliseconds passed to wait when the caller gives no timeout.
     */
    public static final long TIMEOUT_STANDARD = 500;
    public static final String ACTION = "ANDROID_BR_CONNECTION_ACTION";
    public static final String CONTENT_EXTRA = ACTION + ".CONTENT";
    /**
     * Extra key for the request id; a reply must echo the same id to be accepted.
     */
    public static final String INTENT_ID = ACTION + ".ID";

    private final String selfPackageName;
    private final Context context;
    private BroadcastReceiver receiver; // not final, due to circular dependency, needs to be set by bind()
    /**
     * volatile so the waiting thread sees the intent written by the receiver callback, which can
     * run on a different thread than the waiter.
     */
    private volatile Intent response;
    private String sentIntentId;

    public BroadcastConnection(Context context) {
        LOG.v("constr");
        this.selfPackageName = context.getPackageName();
        this.context = context.getApplicationContext();
    }

    private String createIntentId() {
        String key = UUID.randomUUID().toString();
        LOG.v("createIntentId(), returns: " + key);
        return key;
    }

    /**
     * Throws MalformedResponseException when the reply has no CONTENT_EXTRA or that extra yields
     * no Parcelable, so callers never get null back.
     */
    private Parcelable extractMessageFromResponse(@NonNull Intent response) throws MalformedResponseException {
        LOG.v("extractMessageFromResponse()");

        Parcelable parcelable = null;
        if (response.hasExtra(CONTENT_EXTRA)) {
            parcelable = response.getParcelableExtra(CONTENT_EXTRA);
        }

        if (parcelable == null) {
            throw new MalformedResponseException();
        } else {
            return parcelable;
        }


    }

    /**
     * Intents without an id, or with an id from an earlier or different request, return false and
     * are ignored.
     */
    private boolean isResponse(Intent received) {
        String incomingIntentId = received.getStringExtra(INTENT_ID);

        if (incomingIntentId != null) {
            return incomingIntentId.equals(sentIntentId);
        }
        else {
            return false;
        }
    }

    public void bind(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleReceivedMessage(Intent received) {
        LOG.v("handleReceivedMessage()");

        if (isResponse(received)) {
            LOG.i("Response received for id: " + sentIntentId);
            // Stored before notify, so the waiter finds it as soon as wait returns. notify must
            // run inside synchronized(this) to hold the monitor the waiter waits on.
            this.response = received;

            synchronized (this) {
                LOG.i("notify()");
                notify();
            }
        }
    }

    /**
     * The receiver package must be non-null, non-empty and different from this app's own package
     * name; any violation throws IllegalArgumentException before anything is sent.
     */
    private void validatePackage(String receiverPackage) {
        if (receiverPackage == null) {
            throw new IllegalArgumentException("receiverPackage must not be null!");
        }

        if (receiverPackage.isEmpty()) {
            throw new IllegalArgumentException("receiverPackage must not be empty!");
        }

        if (receiverPackage.equals(selfPackageName)) {
            throw new IllegalArgumentException("receiverPackage must equal own package name!");
        }
    }

    private Parcelable waitForResponse(Parcelable sent, long timeout) throws MessageTimeoutException, MalformedResponseException {
        LOG.i("waitForResponse()");

        receiver.register(this, ACTION);
        synchronized (this) {
            try {
                LOG.i("wait(" + timeout + ")");
                // Releases the monitor while waiting. It returns after notify, after timeout ms,
                // or spuriously, and the response check below decides between success and timeout
                // in every case. A timeout of 0 makes wait block until notified.
                wait(timeout);
            } catch (InterruptedException e) {
                LOG.d("wait interrupted");
            }
        }
        // The receiver stays registered only for this wait, so broadcasts that arrive afterwards
        // are not handled.
        receiver.unregister();

        LOG.i("Wait for response end. Received response = " + (this.response != null));
        if (this.response == null) {
            // For example, sendMessage with the default timeout and no matching reply throws after
            // about 500 ms, carrying the sent Parcelable and 500.
            throw new MessageTimeoutException(sent, timeout);

        } else {
            try {
                return extractMessageFromResponse(this.response);
            } catch (MalformedResponseException e) {
                LOG.e("MalformedResponseException occured!");
                // Attaches the outgoing Parcelable so callers can see which request got the
                // malformed reply.
                e.setSentMessage(sent);
                throw e;
            }
        }
    }

    @Override
    public Parcelable sendMessage(Parcelable parcelable, String receiverPackage) throws MessageTimeoutException, MalformedResponseException {
        LOG.v("sendMessage() - no timeout specified");
        return sendMessage(parcelable, receiverPackage, TIMEOUT_STANDARD);
    }

    @Override
    public Parcelable sendMessage(Parcelable parcelable, String receiverPackage, long timeout) throws MessageTimeoutException, MalformedResponseException {
        LOG.v("sendMessage() - timout: " + timeout);
        validatePackage(receiverPackage);

        Intent intent = new Intent(ACTION);
        intent.putExtra(CONTENT_EXTRA, parcelable);

        // drop any response left over from an earlier message
        response = null;
        // A new id per call means a late reply to a previous request cannot match this one.
        sentIntentId = createIntentId();
        intent.putExtra(INTENT_ID, sentIntentId);

        intent.setPackage(receiverPackage);
        context.sendBroadcast(intent);

        // Blocks the calling thread for up to timeout milliseconds.
        return waitForResponse(parcelable, timeout);
    }
}
