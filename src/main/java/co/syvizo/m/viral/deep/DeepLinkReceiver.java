/*
 * Receives a deep-link URI as a broadcast, asks a new DeepLinkHandleResolver for a handler and
 * lets that handler open the URI, sending a success event only when the handler returns true.
 * getIntent builds the explicit intent that carries the URI here. Any exception from resolving or
 * handling is reported. The welcome screen is then started in a new task, with a toast and an
 * error event. A missing URI also falls back to the welcome screen, with no toast.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.viral.deep.events.DeepLinkEmptyUriEvent;
import co.syvizo.m.viral.deep.events.DeepLinkResolveErrorEvent;
import co.syvizo.m.viral.deep.events.DeepLinkResolveSuccessEvent;

public class DeepLinkReceiver extends UybBroadcastReceiver {
    private final static LLog LOG = LLogImpl.getLogger(DeepLinkReceiver.class, true);


    public DeepLinkReceiver() {
        super(DeepLinkReceiver.class.getSimpleName());
    }

    /**
     * Only the data URI of startIntent is copied, so its action, extras and flags never reach
     * onReceiveUyb; startIntent must be non-null.
     */
    public static Intent getIntent(Context context, Intent startIntent) {
        Intent intent = new Intent(context, DeepLinkReceiver.class);
        intent.setData(startIntent.getData());

        return intent;
    }

    @Override
    protected void onReceiveUyb(Context context, Intent intent) {
        Uri data = intent.getData();
        LOG.i("onReceiveUyb" + intent);

        if (data != null) {
            LOG.v("handleData: " + data);

            DeepLinkHandleResolver resolver = new DeepLinkHandleResolver();
            try {
                DeepLinkHandler handler = resolver.getHandlerFor(data);
                // A false result sends no event and starts no fallback; only a thrown exception,
                // from getHandlerFor or handleUri, takes the welcome-screen path.
                boolean wasSuccessful = handler.handleUri(context, data);

                if (wasSuccessful) {
                    new DeepLinkResolveSuccessEvent(data, handler).send();
                }
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                LOG.e("exception during handling == null, start" + WelcomeActivity.class.getSimpleName());
                Intent startIntent = WelcomeActivity.getIntent(context);
                // A receiver's context is not an activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
                ToastCreator.showShortToast(context, R.string.deep_link_handle_error_toast);

                // The resolver is passed so the error event can record its route and host fields.
                new DeepLinkResolveErrorEvent(data, resolver).send();
            }

        } else {
            LOG.e("data == null, start" + WelcomeActivity.class.getSimpleName());

            ExceptionHandler.logAndSendException(new IllegalStateException("Parsing failed"));

            // The event is sent before the welcome screen starts; unlike the exception path, no
            // toast is shown.
            new DeepLinkEmptyUriEvent().send();
            Intent startIntent = WelcomeActivity.getIntent(context);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }
}
