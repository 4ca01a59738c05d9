/*
 * Opens the device's still-image camera, and waits for the screen to be unlocked if the keyguard
 * restricts input. onCreate registers an unlock receiver and starts the camera at once only when
 * input is not restricted. Otherwise the receiver starts it on the user-present broadcast. When
 * the camera returns, the result is logged, the media folder is refreshed on older API levels, and
 * the activity finishes. onDestroy unregisters the receiver.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

public class CameraStartActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(CameraStartActivity.class, true);
    private ScreenUnlockedReceiver unlockReceiver;

    public static Intent createStartIntent (Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CameraStartActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance at the top of its task
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }


    private void updateMediaFolder() {
        // The mounted broadcast is sent only on API 17 and below, to have external storage
        // rescanned so new photos show up in media apps.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes skip the logging, but every result still refreshes the media folder
        // and finishes, so the activity closes once the camera returns.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK){
                // Image(s) captured and saved
                LOG.i("CAMERA CLOSED AND IMAGE(S) SAVED SUCCESSFULLY.");

            } else if (resultCode == RESULT_CANCELED){
                // User cancelled the image capture
                LOG.i("CAMERA CANCELED SUCCESSFULLY.");

            } else {
                // Image capture failed, advise user
                LOG.e("CAMERA CRASHED!");
                ToastCreator.showLongToast(getApplicationContext(), "Image capture failed!");
            }
        }

        updateMediaFolder();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unlockReceiver = new ScreenUnlockedReceiver();

        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        // Registered before the keyguard check so that an unlock after this point is caught. It
        // stays registered until onDestroy, so each user-present broadcast in that span starts the
        // camera.
        registerReceiver(unlockReceiver, filter);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if( myKM.inKeyguardRestrictedInputMode()) {
            // it is locked
            LOG.e("SECURE_LOCKSCREEN ENABLED!");

        } else {
            // it is not locked
            LOG.i("SECURE_LOCKSCREEN NOT ENABLED!");
            LOG.i("START CAMERA DIRECTLY!");
            startCameraApp();
        }
    }

    @Override
    public void onDestroy() {
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void startCameraApp() {

        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // NO_HISTORY keeps the camera activity out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    private class ScreenUnlockedReceiver extends UybBroadcastReceiver {

        public ScreenUnlockedReceiver () {
            super(ScreenUnlockedReceiver.class.getSimpleName());
        }


        @Override
        public void onReceiveUyb(Context context, Intent intent) {
            startCameraApp();
        }
    }

}
