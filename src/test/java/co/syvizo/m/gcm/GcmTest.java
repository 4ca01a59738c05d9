package co.syvizo.m.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import co.syvizo.m.gcm.worker.GCMNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    private static Intent gcmIntent(String messages) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", messages);
        return intent;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNotificationMessageIsShown() {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);

        service.onHandleIntent(gcmIntent("[{\"type\":\"NOTIFICATION\",\"title\":\"New pack\",\"message\":\"Try it\"}]"));

        Notification notification = shadowOf(notificationManager()).getNotification(GCMNotification.NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals("New pack", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void aNotificationWithoutTitleOrOfAnUnknownTypeShowsNothing() {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);

        service.onHandleIntent(gcmIntent("[{\"type\":\"NOTIFICATION\",\"message\":\"no title\"}]"));
        service.onHandleIntent(gcmIntent("[{\"type\":\"NO_SUCH_TYPE\",\"title\":\"x\"}]"));

        assertNull(shadowOf(notificationManager()).getNotification(GCMNotification.NOTIFICATION_ID));
    }

    @Test
    public void theReceiverHandsTheMessageToTheService() {
        Intent intent = gcmIntent("[]");
        // the application starts its own services on create
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // GCM delivers its messages as ordered broadcasts, whose result the receiver sets
        RuntimeEnvironment.getApplication().registerReceiver(new GCMBroadcastReceiver(), new IntentFilter(intent.getAction()));
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("[]", started.getStringExtra("message"));
    }
}
