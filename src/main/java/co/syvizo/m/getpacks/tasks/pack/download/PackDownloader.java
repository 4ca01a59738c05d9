/*
 * Fetches a pack over HTTP into the temporary database file, sending the local etag so the server
 * can answer that nothing changed. download() opens the connection and, on a NOT_MODIFIED status,
 * returns a PackDatabase flagged as not modified without touching the file. Otherwise it stores
 * the remote etag and streams the body into the file, reporting rounded percentages through the
 * callback. Network and file errors become DbFileDownloadException with a matching
 * PackInstallError, and a created connection is disconnected in every case.
 */
package co.syvizo.m.getpacks.tasks.pack.download;

import co.syvizo.a.io.StreamUtils;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.network.HttpResponseCode;
import co.syvizo.a.network.UybHttpConnection;
import co.syvizo.m.database.DbSingleton;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.DbFileDownloadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Downloads a Pack from a server and saves it locally
 */
public class PackDownloader {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloader.class);

    /**
     * Fixed at construction; a downloader is meant for one pack.
     */
    private final String downloadUrl;
    private final String localEtag;
    /**
     * Receives each rounded download percentage, only when it changes.
     */
    private final ProgressCallback callback;
    /**
     * Ctor
     * @param localEtag local etag, sent to the server to detect an unmodified pack
     */
    public PackDownloader(String downloadUrl, String localEtag, ProgressCallback callback) {
        this.downloadUrl = downloadUrl;
        this.localEtag = localEtag;
        this.callback = callback;
    }


    /**
     * Downloads and checks the Size of the Pack
     * @return the downloaded pack database, or one marked as not modified
     * @throws DbFileDownloadException
     */
    public PackDatabase download() throws DbFileDownloadException {
        LOG.fCall("download");
        // The file reference is set up front, but PackDatabase refuses to hand it out once the
        // result is marked not modified.
        PackDatabase packDatabase = new PackDatabase(DbSingleton.getTempDbFile());

        UybHttpConnection connection = null;
        try {
            connection = UybHttpConnection.create(downloadUrl, localEtag);
            // The connection is closed by the disconnect call in the finally block below.
            connection.requireManualDisconnect();

            if (connection.getStatusCode() == HttpResponseCode.NOT_MODIFIED) {
                packDatabase.setNotModified(true);
                return packDatabase;
            }

            packDatabase.setRemoteEtag(connection.getRemoteEtagValue());
            // getPackFile is safe to call here because not modified is only set in the branch
            // above, which returns.
            download(connection, packDatabase.getPackFile());

        } catch (FileNotFoundException e) {
            throw new DbFileDownloadException(PackInstallError.SQLITE_NOT_FOUND_LOCALLY, e);
        } catch (MalformedURLException e) {
            throw new DbFileDownloadException(PackInstallError.METADATA_INVALID_URL, e);
        } catch (UnknownHostException | SocketTimeoutException e) {
            throw new DbFileDownloadException(PackInstallError.NON_SEND, e);
        } catch (IOException e) {
            throw new DbFileDownloadException(PackInstallError.IO_EXCEPTION, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return packDatabase;
    }

    /**
     * Downloads the pack
     * @param connection
     * @param pack
     * @throws DbFileDownloadException
     * @throws IOException
     */
    private void download(UybHttpConnection connection, File pack) throws DbFileDownloadException, IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            long sizeInByte = connection.getContentLength();
            // A non-positive length is rejected before any stream is opened, which also keeps the
            // progress division below from dividing by zero.
            if (sizeInByte <= 0) {
                throw new DbFileDownloadException(PackInstallError.CONTENT_LENGTH_ZERO);
            }

            // download the file
            input = connection.getInputStream();
            // FileOutputStream truncates any previous content of the temp file.
            output = new FileOutputStream(pack);

            byte data[] = new byte[1024];
            long total = 0;
            int count;

            int lastProgress = 0;
            LOG.v("start reading from network");
            // read may fill fewer than 1024 bytes, so only count bytes are added and written.
            while ((count = input.read(data)) != -1) {
                total += count;

                // Rounds to the nearest percent, e.g. 512 of 2048 bytes gives 25.0 + 0.5, cast to
                // 25.
                int currentProgress = (int) (((float) total / (float) sizeInByte) * 100 + 0.5);
                if (currentProgress != lastProgress) {
                    callback.onDownloadProgress(currentProgress);
                    lastProgress = currentProgress;
                }

                output.write(data, 0, count);
            }
        } finally {
            // Both streams are closed even when reading or writing throws.
            StreamUtils.closeStreamQuietly(output);
            StreamUtils.closeStreamQuietly(input);
        }
    }


    public interface ProgressCallback {
        public void onDownloadProgress(int progress);
    }
}
