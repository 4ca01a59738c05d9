package co.syvizo.m.viral.share.images;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

/**
 * Stores share images in the device's image store so other apps can read them.
 */
public class ImageStoreHelper {

    /**
     * @return the content uri of the stored image as a string, or null when storing failed
     */
    public static String tryToStoreImage(ContentResolver contentResolver, Bitmap bitmap, String title, String description) {
        try {
            return MediaStore.Images.Media.insertImage(contentResolver, bitmap, title, description);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }
}
