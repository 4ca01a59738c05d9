/*
 * Static helpers that remove image files from the app's files directory in two ways.
 * cleanOldAdvertisementImages deletes files in the ad_images folder last modified over fourteen
 * days ago, together with their image info rows. cleanImagesWithNoImageInfo deletes files in any
 * folder whose name contains images when the database holds no info for them, and reports the run
 * if it takes over two seconds. Image info is looked up by parent folder name and file name.
 */
package co.syvizo.advertisement.images;

import co.syvizo.UYBApplication;
import co.syvizo.database.dao.ImageInfoDao;
import co.syvizo.database.model.ImageInfo;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public final class ImageCleanerUtil {

    private static final LLog LOG = LLogImpl.getLogger(ImageCleanerUtil.class);

    // 14 days
    private static final long AD_IMAGE_LIFETIME_IN_MILLIS = 14 * 24 * 60 * 60 * 1000L;

    private static final String ADVERTISEMENT_DIR = "ad_images";
    private static final String IMAGE_DIR_POSTFIX = "images";

    public static void cleanOldAdvertisementImages() {

        File adImageDir = new File(UYBApplication.get().getApplicationContext().getFilesDir(),
                ADVERTISEMENT_DIR);

        if (adImageDir.exists()) {

            for (File image : adImageDir.listFiles()) {
                deleteAdImageIfNecessary(image);
            }
        }
    }

    private static void deleteAdImageIfNecessary(File image) {

        if (isOutdated(image.lastModified())) {
            LOG.d("Ad " + image.getName() + " is outdated...");
            deleteAdImage(image);
        }
    }

    private static void deleteAdImage(File image) {

        // The image info row is removed only after the file itself is gone; a database failure is
        // reported but the file stays deleted.
        if (image.delete()) {

            try {
                deleteImageInfoOfImage(image);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            LOG.i("Ad image in " + image.getAbsolutePath() + " was deleted.");

        } else {
            LOG.w("Ad image in " + image.getAbsolutePath() + " could not be deleted.");
        }
    }


    /**
     * Method for cleaning all images with no related image info object
     */
    public static void cleanImagesWithNoImageInfo() {
        long startTime = System.currentTimeMillis();
        int deletedImageCount = 0;
        List<File> images = getAllImages();
        for (File image : images) {
            if (deleteImageIfNoImageInfo(image)) {
                deletedImageCount++;
            }
        }
        sendCalculationtimeToServer(System.currentTimeMillis() - startTime, deletedImageCount);
    }

    private static void sendCalculationtimeToServer(long time, int deletedImageCount) {
        long twoSeconds = 2000;
        // Only runs longer than 2000 ms are reported, as a synthetic exception carrying the
        // elapsed time and the number of deleted images.
        if (time > twoSeconds) {
            ExceptionHandler.logAndSendException(new Exception("The image clean needed " +
                    time + " msec for " + deletedImageCount + " images. Be aware!"));
        }
    }

    private static List<File> getAllImages() {
        File rootDir = UYBApplication.get().getFilesDir();
        List<File> imageDirs = getAllImageDirectories(rootDir.listFiles());
        return extractAllImages(imageDirs);
    }

    private static List<File> getAllImageDirectories(File[] allDirectories) {
        List<File> allImageDirs = new ArrayList<File>();
        for (File file : allDirectories) {
            // Matching uses contains, so ad_images also qualifies and its files are checked for
            // image info as well.
            if (file.isDirectory() && file.getName().contains(IMAGE_DIR_POSTFIX)) {
                allImageDirs.add(file);
            }
        }
        return allImageDirs;
    }

    private static List<File> extractAllImages(List<File> directories) {
        List<File> images = new ArrayList<File>();
        for (File dir : directories) {
            for (File file : dir.listFiles()) {
                images.add(file);
            }
        }
        return images;
    }

    private static boolean deleteImageIfNoImageInfo(File image) {
        // True only when the image had no info and the file was actually deleted; the caller
        // counts these.
        return (!hasImageInfo(image))?delete(image):false;
    }

    private static boolean isOutdated(long lastModified) {
        // A file exactly at the lifetime limit is kept; only a strictly greater age counts as
        // outdated.
        return (System.currentTimeMillis() - lastModified > AD_IMAGE_LIFETIME_IN_MILLIS);
    }

    private static boolean hasImageInfo(File image) {
        // Defaults to true, so a database error keeps the image rather than deleting it.
        boolean hasInfo = true;
        try {
            // Example: a file ad_images/x.png is looked up with folder ad_images and id x.png.
            ImageInfo imageInfo = ImageInfoDao.getImageInfoByFileDirAndId(
                    image.getParentFile().getName(), image.getName());
            if (imageInfo == null) {
                hasInfo = false;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return hasInfo;
    }

    private static boolean delete(File image) {
        boolean deleted = false;
        if (image.delete()) {
            deleted = true;
        } else {
            LOG.w("Image in "+image.getAbsolutePath()+" could not be deleted.");
        }
        return deleted;
    }

    private static void deleteImageInfoOfImage(File image) throws SQLException {
        ImageInfoDao.deleteImageInfo(image.getParentFile().getName(), image.getName());
    }

    private ImageCleanerUtil() { }
}
