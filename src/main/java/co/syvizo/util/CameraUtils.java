package co.syvizo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import co.syvizo.exceptions.UYBCameraException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Helpers for camera output files under the public DCIM directory.
 */
public class CameraUtils {

    private final static LLog LOG = LLogImpl.getLogger(CameraUtils.class);

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Create a file Uri for saving an image
     */
    public static Uri getOutputMediaFileUri(int type) {

        Uri uri = null;

        File temp = getOutputMediaFile(type);
        if (temp != null) {
            uri = Uri.fromFile(temp);
        }
        else {
            // One retry when the first attempt gives null; the result can still be null, and is
            // always null for types other than MEDIA_TYPE_IMAGE.
            temp = getOutputMediaFile(type);
            if (temp != null) {
                uri = Uri.fromFile(temp);
            }
        }

        return uri;
    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaFile  = null;
        // Files go into a "UYB" folder inside the public DCIM directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "UYB");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                LOG.d("failed to create directory");
                return mediaFile;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Only MEDIA_TYPE_IMAGE gets a file; MEDIA_TYPE_VIDEO and any other type return null.
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }

        return mediaFile;
    }

    public static void updateMediaFolder(Activity activity) {
        // Sends the media-mounted broadcast only on API level 17 and below; newer levels do
        // nothing here.
        if (Build.VERSION.SDK_INT <= 17) {
            activity.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }


    /**
     * The exception is thrown on a new thread, so it never reaches the caller and goes to that
     * thread's uncaught-exception handling.
     */
    public void throwUYBCameraException() {
        InvisibleExceptionThrower cameraExceptionThrower = new InvisibleExceptionThrower();
        cameraExceptionThrower.start();
    }

    private static class InvisibleExceptionThrower extends Thread {
        @Override
        public void run() {
            throw new UYBCameraException();
        }
    }

}
