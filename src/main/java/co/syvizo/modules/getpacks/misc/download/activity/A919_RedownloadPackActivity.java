/*
 * Shown from a failed-download notification, this screen offers to start the pack download again
 * or send feedback. getIntent and getDeleteIntent build the notification's PendingIntents. On
 * launch, handleInteraction reads the extras and either records the dismissal and closes, or shows
 * the layout for the parcelled pack details. Each button fires an analytics event, acts on those
 * details and finishes.
 */
package co.syvizo.modules.getpacks.misc.download.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.database.dao.PackDao;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.NotificationEvent;
import co.syvizo.modules.ccc.intents.FeedbackIntentFactory;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.misc.download.services.PackDownloadService;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * Lets the user redownload a pack after a failed download
 * or send feedback about it
 */
public class A919_RedownloadPackActivity extends UybActivity {

    private static final LLog LOG = LLog.getLogger(A919_RedownloadPackActivity.class);

    /**
     * Both keys are prefixed with the class name so they stay distinct from extras put by other
     * code.
     */
    private static final String EXTRA_KEY_PACK = A919_RedownloadPackActivity.class.getName() + "_PACK_DETAILS";
    private static final String EXTRA_KEY_DELETE = A919_RedownloadPackActivity.class.getName() + "_DELETE";

    /**
     * Set only by extractPackId from the intent extras; the views and button handlers read it
     * afterwards.
     */
    private GetPacksDetailsResponse response;

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.RedownloadPack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleInteraction();
    }

    private void handleInteraction() {
        Intent i = getIntent();
        if (i == null) {
            LOG.e("Intent must not be null!");
        } else {
            Bundle extras = i.getExtras();
            if (extras == null) {
                LOG.e("Extras must not be null!");
            } else if (isDelete(extras)) {
                handleNotificationRemoval();
            } else {
                extractPackId(extras);

                // Stays null when the pack key is missing, and then the activity closes without
                // showing any layout.
                if (response == null) {
                    finish();
                } else {
                    handleContentClick();
                }

            }
        }
    }

    private boolean isDelete(Bundle extras) {
        return extras.containsKey(EXTRA_KEY_DELETE);
    }

    private void extractPackId(Bundle extras) {
        if (!extras.containsKey(EXTRA_KEY_PACK)) {
            LOG.e("Can't redownload pack, pack details are not given via intent!");
        } else {
            response = extras.getParcelable(EXTRA_KEY_PACK);
        }
    }

    private void handleNotificationRemoval() {
        // Dismissing the notification launches this activity just to record the event; it closes
        // again with no UI.
        new NotificationEvent(NotificationEvent.NotificationName.RedownloadPack).deleted();
        finish();
    }

    private void handleContentClick() {
        setContentView(R.layout.a919_redownloadpack);
        initViews();
    }

    private void initViews() {

        // The pack title is formatted into the failure message resource.
        String description = getString(R.string.s472_section_download_fail_notification_message, response.getTitle());

        // The refund note is appended only while Coinium is active.
        if (ConstantsCoinium.isCoiniumActive()) {
            description += "\n" + getString(R.string.s943_coinium_refund_pack_download_failure);
        }

        ViewGetterUtils.findView(this, R.id.a919_description, TextView.class).setText(description);

        ViewGetterUtils.findView(this, R.id.a919_feedback_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        ViewGetterUtils.findView(this, R.id.a919_redownload_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redownloadPack();
            }
        });
    }

    private void sendFeedback() {
        // Button index 0 is feedback and 1 is redownload, so the two taps are told apart in
        // analytics.
        new NotificationEvent(NotificationEvent.NotificationName.RedownloadPack).tapButton(0);

        Intent feedback = FeedbackIntentFactory.getFeedbackIntent(this, PackDao.tryGetPackById(response.getId()));
        startActivity(feedback);
        finish();
    }

    private void redownloadPack() {
        new NotificationEvent(NotificationEvent.NotificationName.RedownloadPack).tapButton(1);

        // Uses the application context so the download call is not tied to this activity, which
        // finishes on the next line.
        PackDownloadService.startDownload(getApplicationContext(), response, true, true);
        finish();
    }

    public static PendingIntent getIntent(Context context, GetPacksDetailsResponse response) {
        Intent startThis = new Intent(context, A919_RedownloadPackActivity.class);
        // The whole details response is parcelled into the intent, so the activity can show the
        // title and restart the download from it.
        startThis.putExtra(A919_RedownloadPackActivity.EXTRA_KEY_PACK, response);
        // PendingIntents match on request code and intent, ignoring extras. A request code from the
        // pack id keeps each pack's details in its own content intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, String.valueOf(response.getId()).hashCode(), startThis, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    public static PendingIntent getDeleteIntent(Context context) {
        Intent startThis = new Intent(context, A919_RedownloadPackActivity.class);
        startThis.putExtra(A919_RedownloadPackActivity.EXTRA_KEY_DELETE, true);
        // All delete intents share the fixed request code 2; they carry identical extras, so one
        // shared PendingIntent serves every notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, startThis, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
