package co.syvizo.m.environment.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.intents.IntentHelper;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;

/**
 * Starts the camera app, either at once or after the keyguard is dismissed, and finishes itself
 * afterwards.
 */
public class CameraStartActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(CameraStartActivity.class);
    private ScreenUnlockedReceiver unlockReceiver;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CameraStartActivity.class);
        IntentHelper.setSingleTopClearTop(intent);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register broadcastReceiver for camera start on unlock device.
        this.unlockReceiver = new ScreenUnlockedReceiver();
        // Registered before the keyguard check so an unlock that happens right after creation is
        // not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(unlockReceiver, filter);


        // This check only picks the path; the receiver stays registered on both paths until
        // onDestroy.
        KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (kgm.inKeyguardRestrictedInputMode()) {
            // If Lockscreen enabled we can't start the camera directly, but we can trigger the start of the camera
            // after the pin/pattern is unlocked.
            LOG.e("SECURE_LOCKSCREEN ENABLED!");
        } else {
            // If there's no user authentication required start camera directly
            LOG.i("SECURE_LOCKSCREEN NOT ENABLED!");
            LOG.i("START CAMERA DIRECTLY!");
            startCameraApp();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // De-register broadcastReceiver.
        if (unlockReceiver != null){
            // Every registerReceiver in onCreate must be matched here, or the receiver leaks with
            // the finished activity.
            unregisterReceiver(unlockReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are not logged, but still update the media folder and
        // finish below.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LOG.i("CAMERA CLOSED AND IMAGE(S) SAVED SUCCESSFULLY.");
            } else if (resultCode == RESULT_CANCELED) {
                LOG.i("CAMERA CANCELED SUCCESSFULLY.");
            } else {
                // If the result code is something other than RESULT_OK or RESULT_CANCELLED the camera app probably crashed
                LOG.e("CAMERA CRASHED!");
                ToastCreator.showLongToast("Image capture failed!", getApplicationContext());
            }
        }
        // After returning from the camera app inform the media folder that some images were added.
        updateMediaFolder();
        this.finish();
    }

    /**
     *  Informs the media folder that the content needs to be updated.
     */
    private void updateMediaFolder() {
        // Up to Jellybean 4.2 (17) use ACTION_MEDIA_MOUNTED
        if (Build.VERSION.SDK_INT <= 17) {
            // Sent only on API 17 and lower; on later versions this method sends nothing.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse( "file://" + Environment.getExternalStorageDirectory()))
            );
        }
    }

    /**
     * Called both from onCreate and from the unlock receiver, so the camera can be requested more
     * than once per instance.
     */
    public void startCameraApp() {
        Intent intent = new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The result is delivered with CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Inner class so onReceive can call startCameraApp on the owning activity.
     */
    private class ScreenUnlockedReceiver extends UybBroadcastReceiver {

        public ScreenUnlockedReceiver() {
            super(UybBroadcastReceiverIdent.CAMERA_START_UNLOCK);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.i("START CAMERA ON_RECEIVE ACTION_USER_PRESENT");
            startCameraApp();
        }
    }

}
