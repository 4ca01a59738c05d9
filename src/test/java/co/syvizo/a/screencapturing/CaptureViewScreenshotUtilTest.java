/*
 * Saves an 8×8 bitmap through CaptureViewScreenshotUtil.saveImageToUri, then checks that the
 * returned URI uses the content scheme and that querying it through the app's content resolver
 * yields a row whose OpenableColumns.SIZE is positive.
 */
package co.syvizo.a.screencapturing;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A saved screenshot is handed out as a content URI of the app's FileProvider, not as a file URI.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureViewScreenshotUtilTest {

    @Test
    public void aSavedScreenshotIsServedThroughAContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A tiny ARGB_8888 bitmap is enough, because only the scheme and a non-zero stored size
        // are checked, not the pixels.
        Uri uri = CaptureViewScreenshotUtil.saveImageToUri(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        assertEquals("content", uri.getScheme());
        // A null projection asks the provider for its default columns; moveToFirst must succeed
        // before the size can be read from the first row.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }
}
