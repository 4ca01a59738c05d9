package co.syvizo.network;

import android.content.Context;
import android.graphics.BitmapFactory;

import co.syvizo.UYBApplication;
import co.syvizo.database.ImageManager;
import co.syvizo.database.dao.ImageInfoDao;
import co.syvizo.database.model.ImageInfo;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.FileCreationException;
import co.syvizo.exceptions.ImageDownloadFailedException;
import co.syvizo.exceptions.NoImageInfoException;
import co.syvizo.exceptions.NotAnImageException;
import co.syvizo.util.LLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;

public class ImageDownloader implements Runnable {

    private String url;
    private String fileDir;
    private String imageName;

    private HttpURLConnection connection;
    private String localETag;
    private String remoteETag;

    public static final String ADVERTISEMENT_IMAGE_DIRECTORY = "ad_images";

    private static final String ETAG_FIELD_NAME = "ETag";

    private static final LLog LOG = LLog.getLogger(ImageDownloader.class);

    /**
     * @param url         base image url
     * @param imageName   which has to be appended the base image url to get the full url link to the image
     * @param outputDir The directory where to put this image
     */
    public ImageDownloader(String url, String imageName, String outputDir) {
        this.url = url;
        this.fileDir = outputDir;
        this.imageName = imageName;
    }

    /**
     * @param fullImageURL Which represents the full url to the image, it must end with a file name
     * @param outputDir The directory where to put this image
     */
    public ImageDownloader(String fullImageURL, String outputDir) {
        this.imageName = getImageName(fullImageURL);
        this.url = cutoutBaseImageUrl(fullImageURL, this.imageName.length());
        this.fileDir = outputDir;
    }

    public static String getImageName(String fullURL) {
        int indexOfLastSlash = fullURL.lastIndexOf("/");
        if(indexOfLastSlash == -1) {
            throw new IllegalArgumentException("The image with the URL \"" + fullURL + "" +
                    "\" does not contain a forward slash to separate imageName and url.");
        }

        return fullURL.substring(indexOfLastSlash + 1, fullURL.length());
    }

    public static String cutoutBaseImageUrl(String imageURL, int imageNameLength) {
        return imageURL.substring(0, imageURL.length() - imageNameLength - 1);
    }

    @Override
    public void run() throws ImageDownloadFailedException {
        if (shouldImageBeUpdated()) {
            downloadAndStoreImage();
        }
    }

    /**
     * Checks if there is already a saved image and whether the stored ETag is still current
     * @return True if its necessary to download the image, false if there is already an image with the same ETag
     */
    private boolean shouldImageBeUpdated() {
        ImageManager imageManager = new ImageManager(fileDir);
        return !imageManager.imageExists(imageName) || isLocalAndRemoteETagTheSame();
    }

    /**
     * Checks the local ETag against the remote one
     * @return false if the remote image is not modified or the local ETag can not be read, true otherwise
     */
    private boolean isLocalAndRemoteETagTheSame() {
        boolean result = true;

        try {
            localETag = ImageInfoDao.getETagFromImageInfo(fileDir, imageName);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        } catch (NoImageInfoException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }

        // send 'If-None-Match: ETag' and check the response
        try {
            openUrlConnection();

            if (HttpUtility.isStateNotModified(connection)) {
                result = false;
            }
        } catch (IOException e) {
            ExceptionHandler.logException(e);
        }
        return result;
    }

    private void openUrlConnection() throws IOException {
        if (connection == null) {
            try {
                connection = HttpUtility.openUrlConnectionWithEtag(buildUrlString(url, imageName),
                        localETag);
            } catch (MalformedURLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * Downloads the image and stores it as a file in the app's files directory.
     * In case of an error in the download process or the file creation the exception is logged
     * and sent.
     */
    private void downloadAndStoreImage() throws ImageDownloadFailedException {
        try {
            openUrlConnection();

            remoteETag = connection.getHeaderField(ETAG_FIELD_NAME);

            InputStream in = connection.getInputStream();
            saveBitmapAsFileOrNotifyServerOfFailure(in);

            connection.disconnect();
        } catch (MalformedURLException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IOException e) {
            LOG.w("File not found! " + buildUrlString(url, imageName));
        } catch (ImageDownloadFailedException e) {
            connection.disconnect();
            throw e;
        }
    }

    /**
     * If the given stream is not null it gets saved as an image file in the app's files directory.
     * Otherwise an exception is logged and sent.
     * @param bitmap The stream of the downloaded image
     */
    private void saveBitmapAsFileOrNotifyServerOfFailure(InputStream bitmap) throws ImageDownloadFailedException {
        if (bitmap != null) {
            saveImageStreamAsFile(bitmap);

        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("bit map at URL " +
                    "\"" + url + "\"" + " could not be retrieved!"));
        }
    }

    private String buildUrlString(String url, String image) {
        if(url.startsWith("http://") || url.startsWith("https://")) {
            return url + "/" + image;
        } else {
            return "http://" + url + "/" + image;
        }
    }

    /**
     * Saves the given InputStream as an image file in the given directory below the app's files directory
     * and stores its ETag.
     * @param inputStreamOfImage The stream of the downloaded image
     */
    private void saveImageStreamAsFile(InputStream inputStreamOfImage) throws ImageDownloadFailedException {
        byte[] buffer = new byte[1024];
        FileOutputStream outStream = null;
        File fileWithinMyDir = null;
        try {
            Context context = UYBApplication.getInstance().getApplicationContext();
            File myDirectory = new File(context.getFilesDir(), fileDir);
            if (!myDirectory.exists()) {
                boolean success = myDirectory.mkdir();
                if (!success) {
                    ExceptionHandler.logAndSendException(new FileCreationException(myDirectory));
                    return;
                }
            }

            fileWithinMyDir = new File(myDirectory, imageName);
            outStream = new FileOutputStream(fileWithinMyDir);

            int bytesRead;
            while ((bytesRead = inputStreamOfImage.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
            outStream.flush();
            outStream.close();

            if (!isFileAValidImageFile(fileWithinMyDir)) {
                //noinspection ResultOfMethodCallIgnored
                fileWithinMyDir.delete();
                throw new NotAnImageException(fileWithinMyDir);
            } else {
                ImageInfoDao.storeImageInfo(new ImageInfo(imageName, fileDir, remoteETag));
            }
        } catch (IOException e) {
            IOUtils.closeQuietly(outStream);
            if (fileWithinMyDir != null) {
                //noinspection ResultOfMethodCallIgnored
                fileWithinMyDir.delete();
            }
            throw new ImageDownloadFailedException(fileWithinMyDir, e);
        } catch (SQLException e) {
            throw new ImageDownloadFailedException(fileWithinMyDir, e);
        } catch (NotAnImageException e) {
            throw new ImageDownloadFailedException(fileWithinMyDir, e);
        } finally {
            IOUtils.closeQuietly(outStream);
        }
    }

    private boolean isFileAValidImageFile(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);

        /* Files that can not be decoded as a bitmap
         * get -1 as their height/ width value
         */
        return (options.outWidth != -1 && options.outHeight != -1);
    }
}
