/*
 * Opens the still-image camera for a lock screen and finishes once the camera returns. With a
 * secure keyguard active, it waits for the user-present broadcast from its inner receiver before
 * launching; otherwise it launches at once. A statically held external activity is made visible
 * each time the camera starts. The media folder is refreshed whenever a result comes back.
 */
package co.syvizo.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import co.syvizo.util.CameraUtils;
import co.syvizo.util.LLog;

public class CameraStartActivity extends Activity {

    private static final LLog LOG = LLog.getLogger(CameraStartActivity.class);
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    private ScreenUnlockedReceiver unlockReceiver;
    /**
     * Static, so it is shared by every instance and outlives any one of them; set through
     * setContext.
     */
    private static Activity activity;

    /**
     *
     * @param ctx arbitrary activity
     */
    public static void setContext(Activity ctx) {
        activity = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.i("START ACTIVITY");

        unlockReceiver = new ScreenUnlockedReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        // Registered before the keyguard check and kept in both branches until onDestroy, so an
        // unlock broadcast can launch the camera later.
        this.registerReceiver(unlockReceiver, filter);

        KeyguardManager kgm =
                (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (kgm.inKeyguardRestrictedInputMode()) {
            LOG.e("SECURE_LOCKSCREEN ENABLED!");
            // do nothing, wait for intent
        } else {
            LOG.i("SECURE_LOCKSCREEN NOT ENABLED!");
            LOG.i("START CAMERA DIRECTLY!");
            startCameraApp();
        }
    }

    /**
     * Start the camera app; onActivityResult finishes own activity
     */
    public void startCameraApp() {
        if (activity != null) {
            activity.setVisible(true);
        }
        // start camera intent
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // The camera screen is not kept in the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Whatever the request code or result, the media folder is refreshed and this activity
     * finishes. Only the image request code is logged, and any result other than OK or cancelled
     * also shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Image captured and saved
                LOG.i("CAMERA CLOSED AND IMAGE(S) SAVED SUCCESSFULLY.");
            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                LOG.i("CAMERA CANCELED SUCCESSFULLY.");
            } else {
                // Image capture failed, advise user
                LOG.e("CAMERA CRASHED!");
                Toast.makeText(this, "Image capture failed!", Toast.LENGTH_LONG).show();
            }

        }
        // update the media folder
        CameraUtils.updateMediaFolder(this);

        // finish this activity
        finish();
    }

    @Override
    public void onDestroy() {
        // Skips unregistering if the receiver was never assigned.
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
        super.onDestroy();
    }

    /**
     * Receiver for detecting screen unlock events.
     * Calls {@link #startCameraApp()} on success.
     */
    private class ScreenUnlockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.i("START CAMERA ON_RECEIVE ACTION_USER_PRESENT");
            startCameraApp();
        }
    }
}
