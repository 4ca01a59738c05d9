/*
 * Opens the device's still-image camera, deferring the start until the user unlocks the screen
 * when a keyguard is showing. onCreate registers a receiver for the unlock broadcast and either
 * starts the camera at once or leaves it to that receiver. When the camera returns, the result is
 * logged, older devices get a media rescan broadcast, and the activity finishes. The receiver is
 * unregistered in onDestroy.
 */
package co.syvizo.modules.environment.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import co.syvizo.modules.ccc.intents.IntentHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.notification.ToastCreator;

public class CameraStartActivity extends Activity {

    /**
     * Matched in onActivityResult to recognise the result coming back from the camera.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final LLog LOG = LLog.getLogger(CameraStartActivity.class);
    /**
     * The null check in onDestroy covers the case where onCreate ended before this was assigned.
     */
    private ScreenUnlockedReceiver unlockReceiver;

    /**
     * Creates the intent which starts this activity as single top, clearing the activities above it.
     *
     */
    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CameraStartActivity.class);
        IntentHelper.setSingleTopClearTop(intent);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        unlockReceiver = new ScreenUnlockedReceiver();
        // ACTION_USER_PRESENT is broadcast once the user gets past the keyguard, so registering
        // here lets an unlock trigger the camera start.
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(unlockReceiver, filter);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the lock screen restricts input, the camera is not started here and the receiver
        // must start it after the unlock.
        if(myKM.inKeyguardRestrictedInputMode()) {
            LOG.e("SECURE_LOCKSCREEN ENABLED!");
        } else {
            LOG.i("SECURE_LOCKSCREEN NOT ENABLED!");
            LOG.i("START CAMERA DIRECTLY!");
            startCameraApp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void startCameraApp() {
        final Intent captureIntent = new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // FLAG_ACTIVITY_NO_HISTORY keeps the camera activity out of the back stack once the user
        // leaves it.
        captureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onDestroy(){
        if(unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

            // if the result is capturing Image
            if(resultCode == RESULT_OK){
                LOG.i("CAMERA CLOSED AND IMAGE(S) SAVED SUCCESSFULLY.");

            }else if(resultCode == RESULT_CANCELED){
                LOG.i("CAMERA CANCELED SUCCESSFULLY.");

            }else{
                LOG.e("CAMERA CRASHED!");
                ToastCreator.showLongToast("Image capture failed!", getApplicationContext());
            }
        }

        // Runs for every request code, so any result returned to this activity closes it.
        updateMediaFolder();
        finish();
    }

    private void updateMediaFolder() {
        // The rescan broadcast is sent only on API level 17 or lower, targeting the root of
        // external storage so the new image files get indexed.
        if (Build.VERSION.SDK_INT <= 17) {

            //INFORMS ANDROID MEDIA FOLDER ABOUT NEW IMAGE FILE IF API LEVEL LOWER THAN API LEVEL 18
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }



    /**
     * An inner class so it can call startCameraApp on the enclosing activity; each unlock
     * broadcast received while it is registered starts the camera.
     */
    private class ScreenUnlockedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.i("START CAMERA ON_RECEIVE ACTION_USER_PRESENT");
            startCameraApp();
        }
    }

}
