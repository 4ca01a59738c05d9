/*
 * Turns each incoming intent into an App2AppMessage on the IntentService worker thread and routes
 * it by type to the matching handler. onHandleIntent initialises the database singleton first, so
 * it is set up before any handler runs. dispatchMessage then creates a fresh handler for each
 * message, using the application context. An intent that cannot be turned into a message is logged
 * and dropped. MESSAGE_ACKNOWLEGED is ignored, and any type without a case is reported through
 * ExceptionHandler.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.app.IntentService;
import android.content.Intent;

import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessageType;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.BrokenMessageException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class App2AppMessageHandlerService extends IntentService {

    private static final LLog LOG = LLogImpl.getLogger(App2AppMessageHandlerService.class, true);

    /**
     * Constructor with super name
     */
    public App2AppMessageHandlerService() {
        // IntentService uses this name for its worker thread.
        super(App2AppMessageHandlerService.class.getSimpleName());
    }

    /**
     * Check message type, dispatch to correct handler.
     * @param message The message to process.
     */
    private void dispatchMessage(App2AppMessage message) {

        App2AppMessageType type = message.getType();
        LOG.v("Dispatching message for type: " + type.name());

        switch(type) {
            case APP_ENABLE_STATE_CHANGE:
                // A new handler is built for each message, so fields such as a handler's stored
                // sender package never carry over from one message to the next.
                new AliasChangeResponseHandler(getApplicationContext()).handleMessage(message);
                break;
            case APP_LIST_REQUEST:
                new AppListResponseHandler(getApplicationContext()).handleMessage(message);
                break;
            case APP_START:
                new AppStartHandler(getApplicationContext()).handleMessage(message);
                break;
            case INSTALL_HANDSHAKE:
                new App2AppHandshakeHandler(getApplicationContext()).handleMessage(message);
                break;
            case MESSAGE_ACKNOWLEGED:
                LOG.v("Received message ackowledged. Ignore.");
                break;
            case SHORTCUT_ENABLE_STATE_CHANGE:
                new ShortcutChangeResponseHandler(getApplicationContext()).handleMessage(message);
                break;
            default:
                // The exception is only reported, not thrown, so the service goes on to the next
                // queued intent.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("No App2AppMessageType for: " + type));
                LOG.e("Invalid message received, type: " + type);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.i("Stop Message Handle");
    }

    /**
     * Entry point for intent processing.
     * Use the intent to get message. It is created by BroadcastReceiver from a
     * received intent for App2AppReceiver.
     *
     * @param intent The intent to process.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.i("Start Message Handle");

        try {
            // Runs for every intent, before the message is parsed, so initialisation happens even
            // when parsing then fails.
            DbSingleton.init(getApplicationContext());
            App2AppMessage message = App2AppMessage.createFromIntent(intent);
            dispatchMessage(message);
        } catch (BrokenMessageException e) {
            LOG.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
