/*
 * Stores and loads image files under one subfolder of the app's internal files directory, and
 * downloads missing ones in parallel. A download hands each image name, the base URL and the
 * subfolder to an ImageDownloader on a fixed pool and blocks until all finish; the instance load
 * calls resolve the folder through the application singleton, so the app must be initialized
 * first. Images load at full size as a drawable, decoded then stretched to an exact size, or
 * subsampled by a power of two while decoding to save memory.
 */
package co.syvizo.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import co.syvizo.UYBApplication;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.network.ImageDownloader;
import co.syvizo.util.LLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class ImageManager {

    private final static LLog LOG = LLog.getLogger(ImageManager.class);

    private String fileDir;
    private String imageUrl;
    /**
     * At most this many downloads run at once; a larger set waits in the pool's queue.
     */
    private static final int MAX_NUMBER_OF_THREADS = 4;

    public ImageManager(String imageUrl, String fileDir) {
        // The one-argument constructor leaves imageUrl null, so only instances built with a URL
        // should be used for downloading.
        this(fileDir);
        this.imageUrl = imageUrl;
    }

    public ImageManager(String fileDir) {
        this.fileDir = fileDir;
    }


    /**
     * downloads all images in the given Set
     * starts #MAX_NUMBER_OF_THREADS ImageDownloaders to get all images in the set and waits till all of them are finished
     * The ImageDownloaders are started with the instance fields imageUrl and fileDir
     * @param images all extra images belonging to a list
     */
    public void downloadImagesFromSetOfImageIds(Set<String> images) {
        ExecutorService imageDownloadExecutor = Executors.newFixedThreadPool(MAX_NUMBER_OF_THREADS);

        for (String image : images) {
            imageDownloadExecutor.execute(new ImageDownloader(this.imageUrl, image, fileDir));
        }

        // shutdown lets queued tasks finish but takes no new ones, which is what lets
        // awaitTermination return once the last download ends; an interrupt while waiting is
        // reported and the method returns without waiting further.
        imageDownloadExecutor.shutdown();
        try {
            imageDownloadExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * checks if imgage exists in the directory of this ImageManager
     * @param image name of the image
     * @return true if file exists in the given directory, false else
     */
    public boolean imageExists(String image) {
        // Resolved against the internal files directory on every call; a missing folder counts as
        // the image not existing rather than as an error.
        File dirFiles = new File(UYBApplication.getInstance().getApplicationContext().getFilesDir(), fileDir);
        boolean result;
        if (!dirFiles.exists()) {
            result =  false;
        } else {
            File fileWithinMyDir = new File(dirFiles, image);
            result = fileWithinMyDir.exists();
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    public BitmapDrawable getImageFromImageName(String image) throws FileNotFoundException {

        // A null name, a missing folder and a missing file, the last thrown by the FileInputStream
        // constructor, all surface as FileNotFoundException, so callers handle one type.
        if (image == null) {
            LOG.e("Image name was null!");
            throw new FileNotFoundException("image name was null!");
        }

        BitmapDrawable bitmapDrawable;

        File dirFiles = new File(UYBApplication.getInstance().getApplicationContext().getFilesDir(), fileDir);

        if (!dirFiles.exists()) {
            LOG.w("Image folder does not exist!");
            throw new FileNotFoundException("Image folder does not exist!");
        }
        else   {
            File fileWithinMyDir = new File(dirFiles, image);
            FileInputStream in = new FileInputStream(fileWithinMyDir);
            // If the file is not a decodable image, decodeStream returns null and the drawable is
            // built without a bitmap instead of throwing.
            bitmapDrawable = new BitmapDrawable(UYBApplication.getInstance().getResources(), BitmapFactory.decodeStream(in));
            IOUtils.closeQuietly(in);
        }
        return bitmapDrawable;
    }

    public Bitmap getScaledImageFromImageName(String image, int reqWidth, int reqHeight) throws FileNotFoundException {
        return getScaledImageFromImageNameWithConfig(image, reqWidth, reqHeight, null);
    }

    public Bitmap getScaledImageFromImageNameWithConfig(String image, int reqWidth, int reqHeight, Bitmap.Config bitmapConfig) throws FileNotFoundException {

        if (image == null) {
            LOG.e("Image name was null!");
            throw new FileNotFoundException("image name was null!");
        }

        Bitmap bitmap;

        File dirFiles = new File(UYBApplication.getInstance().getApplicationContext().getFilesDir(), fileDir);

        if (!dirFiles.exists()) {
            LOG.w("Image folder does not exist! folder " + dirFiles.getPath());
            throw new FileNotFoundException("Image folder does not exist! folder: " + dirFiles.getPath());
        }
        else   {
            File fileWithinMyDir = new File(dirFiles, image);
            FileInputStream in = new FileInputStream(fileWithinMyDir);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A null config leaves the decoder's default choice in place, which is how
            // getScaledImageFromImageName calls it.
            opt.inPreferredConfig = bitmapConfig;
            bitmap = BitmapFactory.decodeStream(in, null, opt);
            // Unlike getImageFromImageName, a file that cannot be decoded becomes a
            // FileNotFoundException here.
            if (bitmap == null) {
                IOUtils.closeQuietly(in);
                throw new FileNotFoundException("could not decode bitmap from filestream!");
            }
            // Scales to exactly reqWidth by reqHeight with filtering and ignores the aspect ratio,
            // so a 400x300 image asked for 100x100 is stretched.
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            IOUtils.closeQuietly(in);
        }
        return bitmap;
    }

    /**
     * Reads bounds already filled into options. For 1000 high and 800 wide with 100 by 100
     * requested, the halves are 500 and 400: both exceed 100 at 1, giving 2; 250 and 200 exceed,
     * giving 4; 200 at 4 leaves 125 and 100, and 100 is not above 100, so the result is 4 and the
     * decode is 250 by 200. An image no larger than the request in either dimension gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(File fileWithinMyDir,
                                                         int reqWidth, int reqHeight) throws FileNotFoundException {

        FileInputStream in = null;
        BitmapFactory.Options options;

        // First decode with inJustDecodeBounds=true to check dimensions
        options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels, and it consumes
        // the stream, so a fresh stream is opened for the real decode.
        options.inJustDecodeBounds = true;
        in = new FileInputStream(fileWithinMyDir);
        BitmapFactory.decodeStream(in, null, options);
        IOUtils.closeQuietly(in);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        in = new FileInputStream(fileWithinMyDir);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        IOUtils.closeQuietly(in);
        return bitmap;
    }

    /**
     * downloads all not already downloaded images (e.g. if user removes file or first start of app)
     */
    public void downloadIfImageFileNotFound(Set<String> images) {
        // Only names whose files are absent are collected; an empty set still goes through the
        // download call, which returns once its idle pool has shut down.
        Set<String> imageIdsToDownload = new HashSet<String>();
        for (String image : images) {
            if (!imageExists(image)) {
                imageIdsToDownload.add(image);
            }
        }
        downloadImagesFromSetOfImageIds(imageIdsToDownload);
    }
}
