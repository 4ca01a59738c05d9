/*
 * Carries a typed message between apps in Intent extras: an int type id, a content string, the
 * sender's package and a send timestamp. A sender builds the message with the public constructor,
 * may call setContent, and then calls putInto, which stamps the sender package and the time and
 * writes all four extras. A receiver calls createFromIntent, which reads the same four keys, maps
 * the id through App2AppMessageType.fromId, and runs validate. Validation throws
 * BrokenMessageException when the type is missing or UNKNOWN, the sender is missing, or the
 * timestamp is missing. Late messages are only reported, not rejected.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.message;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class App2AppMessage {

    private static final LLog LOG = LLogImpl.getLogger(App2AppMessage.class, true);
    /**
     * These keys are the wire format, so sender and receiver must use identical strings; renaming
     * one breaks parsing between apps running different builds.
     */
    private static final String EXTRA_MSG_TYPE = "EXTRA_MSG_TYPE";
    private static final String EXTRA_MSG_CONTENT = "EXTRA_MSG_CONTENT";
    private static final String EXTRA_MSG_FROM = "EXTRA_MSG_FROM";
    private static final String EXTRA_MSG_TSTMP = "EXTRA_MSG_TSTMP";

    private App2AppMessageType type;
    private String content = "";
    private String from;
    private long sentAt;

    /**
     * This constructor is used only by createFromIntent, so received messages skip the UNKNOWN
     * check in the public constructor and are checked by validate instead.
     */
    private App2AppMessage() { }

    /**
     * @param messageType May not be App2AppMessageType.UNKNOWN or null
     */
    public App2AppMessage(App2AppMessageType messageType) {
        // UNKNOWN is rejected because a receiver maps a missing or unrecognized type id to UNKNOWN
        // and then refuses the message.
        if (messageType == null) {
            throw new IllegalStateException("Type == null!");
        } else if (messageType == App2AppMessageType.UNKNOWN) {
            throw new IllegalStateException("Illegal type: NOT_SET");
        }

        this.type = messageType;
    }

    /**
     * @param intent Should be received
     * @return Builded App2AppMessage
     */
    public static App2AppMessage createFromIntent(Intent intent) throws BrokenMessageException {
        LOG.v("createFromIntent()");
        // A null intent or one without extras fails with the unchecked IllegalArgumentException,
        // not BrokenMessageException, so callers catching only the checked exception will not see
        // it.
        if (intent == null || intent.getExtras() == null) {
            throw new IllegalArgumentException("Invalid intent. Can't build message: " + intent);
        }

        App2AppMessage appToAppMessage = new App2AppMessage();

        // A missing type extra defaults to UNKNOWN's id 0, and fromId also returns UNKNOWN for ids
        // it does not know, for example 9; validate rejects both.
        int msgCode = intent.getIntExtra(EXTRA_MSG_TYPE, App2AppMessageType.UNKNOWN.id);
        appToAppMessage.type = App2AppMessageType.fromId(msgCode);

        appToAppMessage.content = intent.getStringExtra(EXTRA_MSG_CONTENT);

        appToAppMessage.from = intent.getStringExtra(EXTRA_MSG_FROM);

        // A missing timestamp reads as -1, which validate rejects as not positive.
        appToAppMessage.sentAt = intent.getLongExtra(EXTRA_MSG_TSTMP, -1);

        App2AppMessage.validate(intent, appToAppMessage);

        LOG.d("Extracted msg: " + appToAppMessage);

        return appToAppMessage;
    }

    private static void validate(Intent intent, App2AppMessage appToAppMessage) throws BrokenMessageException {
        LOG.v("validate()");

        // Missing content is tolerated: it is logged and replaced by an empty string, so
        // getContent on a received message does not return null.
        if (appToAppMessage.content == null) {
            LOG.e("NO CONTENT");
            appToAppMessage.content = "";
        }

        if (appToAppMessage.type == null) {
            throw new BrokenMessageException("Missing TYPE in Message!", appToAppMessage, intent);
        }

        if (appToAppMessage.type.equals(App2AppMessageType.UNKNOWN)) {
            throw new BrokenMessageException("Received UNKNOWN App2AppMessageType!", appToAppMessage, intent);
        }


        if (appToAppMessage.from == null || appToAppMessage.from.isEmpty()) {
            throw new BrokenMessageException("Missing FROM in Message!", appToAppMessage, intent);
        }

        // Any positive timestamp passes this check, including one set ahead of the receiver's
        // clock.
        if (appToAppMessage.sentAt <= 0) {
            throw new BrokenMessageException("Missing sent timestamp!", appToAppMessage, intent);
        } else {

            // The tolerance is 5000 ms. For example, with sentAt 10000 and now 16000 the threshold
            // is 11000, so the message is reported as delayed but is still returned to the caller.
            final long toleratedDelay = 1000 * 5;
            final long NOW = System.currentTimeMillis();
            final long THRESHOLD = NOW - toleratedDelay;
            if (appToAppMessage.sentAt < THRESHOLD) {
                Throwable exception = new IllegalStateException("Received delayed App2App Msg (+5s): " + appToAppMessage + ", Intent: " + intent);
                ExceptionHandler.logAndSendException(exception);
            }

        }

    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public long getSentAt() {
        return sentAt;
    }

    public App2AppMessageType getType() {
        return type;
    }

    public void putInto(Intent intent, Context context) {
        LOG.v("putInto : " + intent);

        // The sender field is overwritten with this app's package on every call, so whatever value
        // it held before is replaced.
        from = context.getPackageName();

        // The timestamp is set only while it is still 0, so calling putInto again reuses the first
        // send time, and a message built from an intent keeps its original time.
        if (sentAt == 0) {
            sentAt = System.currentTimeMillis();
        }

        // The enum's int id is what travels in the extra, not the constant's name, so the ids must
        // stay stable across app versions.
        intent.putExtra(EXTRA_MSG_TYPE, type.id);
        intent.putExtra(EXTRA_MSG_CONTENT, content);
        intent.putExtra(EXTRA_MSG_FROM, from);
        intent.putExtra(EXTRA_MSG_TSTMP, sentAt);
    }

    public void setContent(String content) {
        LOG.v("setContent : " + content);
        this.content = content;
    }


    @Override
    public String toString() {
        // Omits sentAt. type is non-null here because both ways of building a message either set
        // it or reject a null type.
        return App2AppMessage.class.getSimpleName() + "{\n" +
                App2AppMessage.class.getSimpleName() + " : " + type.name() + "\n" +
                "content : " + content + "\n" +
                "from : " + from + "\n" +
                "}";
    }
}
