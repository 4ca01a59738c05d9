/*
 * Answers the install handshake that another app runs over App2App messages. handleMessage accepts
 * only INSTALL_HANDSHAKE messages, records the sender as childAppPackage, and reads the content as
 * a numeric step id. START is answered with ACK, and a received ACK is answered with END. END
 * triggers a CERTIFICATE message carrying the stored private key id, followed by an
 * APP_LIST_REQUEST. Every reply goes through App2AppSender to childAppPackage, so handleMessage
 * must set that field before any send method runs.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.app2app.App2AppSender;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessageType;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

public class App2AppHandshakeHandler {

    private static final LLog LOG = LLogImpl.getLogger(App2AppHandshakeHandler.class, true);
    private final Context context;

    /**
     * Holds the sender of the message being handled; each reply built by the send methods is
     * addressed to it.
     */
    private String childAppPackage;

    public App2AppHandshakeHandler(Context context) {
        this.context = context;
    }

    /**
     * Lists the handshake steps as they travel in the message content, which holds only the
     * decimal id, for example "1" for ACK.
     */
    private enum Content {
        START(0),
        ACK(1),
        END(2);

        private final int id;

        Content(int id) {
            this.id = id;
        }

        /**
         * Parses the string as an integer and returns the constant whose id matches. Null, empty
         * or non-numeric input, or an id with no constant such as "7", gives null.
         */
        public static Content tryFromString(@Nullable String string) {
            LOG.v("tryFromString : " + string);

            if (string != null && !string.isEmpty()) {
                try {
                    int nr = Integer.valueOf(string);

                    for (Content content : Content.values()) {
                        if (content.id == nr) return content;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LOG.e(e.getMessage());
                }
            }

            return null;
        }
    }

    /**
     * When no RestClientKey is stored, the result stays empty and sendCertificate still sends a
     * CERTIFICATE message with that empty content.
     */
    private String getCertificateId() {
        String id = "";
        RestClientKey clientKey = RestClientKeyDao.tryGetRestClientKey();
        if (null != clientKey) {
            // Appending to the initial empty string converts the key id to its string form.
            id += clientKey.getPrivateKeyId();
        } else {
            LOG.e("No certificate id found in database!");
        }
        return id;
    }

    private void sendAck() {
        // Both the ACK and END replies carry only the step id as text, matching what tryFromString
        // parses on the other side.
        sendHandshake(String.valueOf(Content.ACK.id), context);
        LOG.i("Handshake ack sent!");
    }

    private void sendAppListRequest() {
        LOG.d("sendAppListRequest after handshake END");
        new App2AppSender(context).send(new App2AppMessage(App2AppMessageType.APP_LIST_REQUEST), childAppPackage);
    }

    private void sendCertificate() {
        LOG.d("sendCertificate()");
        App2AppMessage certificateMessage = new App2AppMessage(App2AppMessageType.CERTIFICATE);
        certificateMessage.setContent(getCertificateId());
        new App2AppSender(context).send(certificateMessage, childAppPackage);
    }

    private void sendEnd() {
        sendHandshake(String.valueOf(Content.END.id), context);
        LOG.i("Handshake end sent!");
    }

    /**
     * Wraps the step id in an INSTALL_HANDSHAKE message, so the peer can route the reply back into
     * its own handshake handler.
     */
    private void sendHandshake(String content, Context context) {
        LOG.v("sendHandshake : " + content);

        App2AppMessage message = new App2AppMessage(App2AppMessageType.INSTALL_HANDSHAKE);
        message.setContent(content);

        new App2AppSender(context).send(message, childAppPackage);
    }

    public void handleMessage(App2AppMessage message) {
        LOG.v("handleMessage, content: " + message.getContent());

        if (!message.getType().equals(App2AppMessageType.INSTALL_HANDSHAKE)) {
            // A wrong type throws rather than being logged, so the exception reaches whoever
            // called handleMessage.
            throw new IllegalArgumentException("Can't handle message that is not type handshake!");
        }

        childAppPackage = message.getFrom();
        Content content = Content.tryFromString(message.getContent());

        // Content that is missing or not a known step id ends handling without sending any reply.
        if (null == content) {
            LOG.e("Message with type handshake has invalid content! Abort.");
            return;
        }

        switch(content) {
            case ACK:
                /* Received ack, but it's wrong action on this distinct implementation (Companion implementation is supposed to send ack) */
                LOG.e("Received handshake ACK. Companion is supposed to send ACK. Send END to recover.");
                sendEnd();
                break;
            case END:
                LOG.d("Received handshake END");
                // The certificate is sent before the app list request, in that order, within the
                // same call.
                sendCertificate();
                sendAppListRequest();
                break;
            case START:
                LOG.d("Received handshake START");
                sendAck();
                break;
        }
    }
}
