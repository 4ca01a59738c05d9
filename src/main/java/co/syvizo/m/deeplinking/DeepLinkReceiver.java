package co.syvizo.m.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.deeplinking.events.DeepLinkResolveErrorEvent;
import co.syvizo.m.deeplinking.events.DeepLinkResolveSuccessEvent;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.viral.deep.DeepLinkHandleResolver;
import co.syvizo.m.viral.deep.DeepLinkHandler;

/**
 * <p>
 * Starting point for the deep link dispatcher. Resolves a {@link DeepLinkHandler} for the received URI
 * and falls back to {@link WelcomeActivity} if there is no data or handling fails.
 * </p>
 *
 * <p>To start this Receiver: {@link #getIntent(Context, Intent)}</p>
 */
public class DeepLinkReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkReceiver.class, true);

    public DeepLinkReceiver() {
        super(InitCallOrigin.DEEP_LINK_RECEIVER);
    }

    /**
     * @param deepLinkData the received Intent with Data in it when the deeplink should be opened
     * @return an Intent for this receiver carrying the data of deepLinkData
     */
    public static Intent getIntent(Context context, Intent deepLinkData) {
        // Explicit intent addressed to this receiver. Only the data URI of deepLinkData is carried
        // over, and its extras and flags are not copied.
        Intent intent = new Intent(context, DeepLinkReceiver.class);
        intent.setData(deepLinkData.getData());
        return intent;
    }


    @Override
    protected void onReceiveUyb(Context context, Intent intent) {
        Uri uriData = intent.getData();
        if (uriData != null) {
            LOG.v("handleData: " + uriData);

            DeepLinkHandleResolver deepLinkHandleResolver = new DeepLinkHandleResolver();
            try {
                // Any exception from resolving or from handling lands in the catch below, which
                // falls back to WelcomeActivity.
                DeepLinkHandler handler = deepLinkHandleResolver.getHandlerFor(uriData);
                handler.handleUri(context, uriData);

                // Sent only when handleUri returns without throwing. Errors a handler reports
                // itself without throwing, as DeepLinkHandlerTutorials does, still count as
                // success here.
                new DeepLinkResolveSuccessEvent(uriData).send();
            } catch (Exception e) {
                LOG.e("exception during handling == null, start" + WelcomeActivity.class.getSimpleName());
                Intent pupilDecideIntent = WelcomeActivity.getIntent(context);
                // A receiver's context is not an Activity, so starting an activity from it
                // requires NEW_TASK.
                pupilDecideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pupilDecideIntent);
                // The toast and error event are sent only on the failure path. An intent without
                // data opens WelcomeActivity silently.
                ToastCreator.showShortToast(context, R.string.deep_link_handle_error_toast);
                new DeepLinkResolveErrorEvent(uriData).send();
            }
        } else {
            // With no URI there is nothing to resolve, so no success or error event is sent.
            LOG.e("data == null, start" + WelcomeActivity.class.getSimpleName());
            Intent pupilDecideIntent = WelcomeActivity.getIntent(context);
            pupilDecideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pupilDecideIntent);
        }
    }

}
