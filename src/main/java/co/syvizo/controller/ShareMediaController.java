/*
 * Shares text, links and PNG images to Google+ by building a PlusShare intent and starting it from
 * the given activity. A Bitmap is first written as a PNG to a fixed file in the app's files
 * directory, turned into a file URI and shared as a stream. Failures are logged and shown to the
 * user as a toast. removeGoogleShareImage deletes that same file afterwards, so calling it before
 * the sharing app has read the image would break the share.
 */
package co.syvizo.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.FileOutputStream;
import co.syvizo.m.application.log.LLogImpl;

public class ShareMediaController
{
    private static final String IMAGE_DIRECTORY = "/google_share_images/";
    private static final String IMAGE_NAME = "shareImage.png";
    private static final LLog LOG = LLogImpl.getLogger(ShareMediaController.class);

    public static void shareGooglePlusMessage(AbstractActivity activity, String message)
    {
        // An empty link is parsed into a URI, so the message is shared with no real content URL.
        shareGooglePlusLink(activity, "", message);
    }

    public static void shareGooglePlusLink(AbstractActivity activity, String link, String message)
    {
        Uri uri = Uri.parse(link);
        shareGooglePlusLink(activity, uri, message);
    }

    public static void shareGooglePlusLink(AbstractActivity activity, Uri uri, String message)
    {
        PlusShare.Builder shareBuilder = new PlusShare.Builder(activity);
        shareBuilder.setContentUrl(uri);
        // Shared as plain text with the URI as the content link.
        shareBuilder.setType("text/plain");
        shareBuilder.setText(message);
        ShareMediaController.startShareIntent(activity, shareBuilder);
    }

    public static void shareGooglePlusImage(AbstractActivity activity, Uri image, String message)
    {
        PlusShare.Builder shareBuilder = new PlusShare.Builder(activity);
        shareBuilder.setText(message);
        shareBuilder.addStream(image);
        // The image is attached as a stream and typed as PNG, which matches what saveTempBitmap
        // writes.
        shareBuilder.setType("image/png");
        ShareMediaController.startShareIntent(activity, shareBuilder);
    }

    public static void shareGooglePlusImage(AbstractActivity activity, Bitmap image, String message)
    {
        // On failure nothing is shared and the user only sees a toast.
        GoogleResultHolder result = ShareMediaController.saveTempBitmap(image);
        if (result.resultOk)
        {
            ShareMediaController.shareGooglePlusImage(activity, result.getImageUri(), message);
        } else
        {
            Toast.makeText(activity, "Can't share image!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always writes to the same file name, so each call overwrites the image from the previous
     * share.
     */
    private static GoogleResultHolder saveTempBitmap(Bitmap bmp)
    {
        GoogleResultHolder holder;

        try
        {
            // The file has to be readable by the sharing app
            FileOutputStream out = UYBApplication.get().openFileOutput(IMAGE_NAME, Context.MODE_WORLD_READABLE);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // getFileStreamPath resolves the file that openFileOutput just wrote, giving a file
            // URI for the share intent.
            File fileBitmap = UYBApplication.get().getFileStreamPath(IMAGE_NAME);
            LOG.i("created uri: " + Uri.fromFile(fileBitmap));
            holder = new GoogleResultHolder(true, Uri.fromFile(fileBitmap));
        } catch (Exception e)
        {
            ExceptionHandler.logException(e);
            holder = new GoogleResultHolder(false);
        }

        return holder;
    }

    private static void startShareIntent(AbstractActivity activity, PlusShare.Builder shareBuilder)
    {
        try
        {
            // Request code 0; ActivityNotFoundException is raised when no app can handle the share
            // intent.
            activity.startActivityForResult(shareBuilder.getIntent(), 0);
        }
        catch (ActivityNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
            Toast.makeText(activity, "Something goes wrong with google plus....", Toast.LENGTH_LONG).show();
        }
    }

    public static void removeGoogleShareImage()
    {
        LOG.i("Try to clean old share image...");
        // Rebuilds the files-directory path that openFileOutput wrote to, then appends the fixed
        // image name.
        String path = "" + UYBApplication.get().getApplicationContext().getFilesDir();
        LOG.i("Try to delete file: " + path);
        File image = new File(path + "/" + IMAGE_NAME);
        if (image.exists())
        {
            deleteImage(image);
        }
        else
        {
            // A missing file is only logged as a warning, so calling this twice is harmless.
            LOG.w("Could not delete image");
        }
    }

    private static void deleteImage(File image)
    {
        // The delete result is only logged and never returned to the caller.
        if (image.delete())
        {
            LOG.e("Image in " + image.getAbsolutePath() + " was deleted.");
        } else
        {
            LOG.e("Image in " + image.getAbsolutePath() + " could not be deleted.");
        }
    }

    /**
     * Pairs the write result with the image URI; the URI is null whenever resultOk is false, and
     * the outer class reads resultOk directly.
     */
    static class GoogleResultHolder
    {
        private boolean resultOk = false;
        private Uri imageUri;
        public GoogleResultHolder(boolean resultOk, Uri imageUri)
        {
            this.resultOk = resultOk;
            this.imageUri = imageUri;
        }
        public GoogleResultHolder(boolean resultOk)
        {
            this(resultOk, null);
        }
        public Uri getImageUri()
        {
            return imageUri;
        }
    }
}
