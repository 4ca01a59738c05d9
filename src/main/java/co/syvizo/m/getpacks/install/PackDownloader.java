/*
 * Fetches a pack's SQLite file over HTTP into a PackDatabase, sending the local ETag so the server
 * can answer NOT_MODIFIED. The public download creates the temp file and opens the connection. On
 * NOT_MODIFIED it returns the PackDatabase flagged as not downloaded; otherwise it records the
 * remote ETag and streams the body to the file through the private download, reporting percent
 * progress to the callback. Each exception becomes a DbFileDownloadException with a
 * PackInstallError code and is reported through an HttpConnectionEvent before it is thrown.
 */
package co.syvizo.m.getpacks.install;

import co.syvizo.m.application.io.StreamUtils;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.io.network.UybHttpConnection;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.events.fabric.HttpConnectionEvent;
import co.syvizo.m.getpacks.events.fabric.NotModifiedEvent;
import co.syvizo.m.getpacks.exceptions.DbFileDownloadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PackDownloader {
    private static final LLog LOG = LLogImpl.getLogger(PackDownloader.class, false);

    /**
     * Must be non-null, because progress is reported without a null check.
     */
    private final ProgressCallback callback;
    private final String localEtag;
    private final String downloadUrl;
    private final int packId;

    public interface ProgressCallback {
        void onDownloadProgress(int percent);
    }

    /**
     * packId also serves as the temp file id, so it selects tmp_<packId>.db.
     */
    public PackDownloader(int packId, String downloadUrl, String localEtag, ProgressCallback progressCallback) {
        this.packId = packId;
        this.downloadUrl = downloadUrl;
        this.localEtag = localEtag;
        this.callback = progressCallback;
    }

    public PackDatabase download() throws DbFileDownloadException {
        LOG.v("download");
        // The event collects the URL, ETags, status and timing, and is sent for a finished
        // download or for a thrown exception; NOT_MODIFIED sends a separate NotModifiedEvent
        // instead.
        HttpConnectionEvent httpEvent = new HttpConnectionEvent();
        httpEvent.setLocalEtag(localEtag);
        httpEvent.setUrl(downloadUrl);

        PackDatabase packTmp;
        UybHttpConnection httpConnection = null;
        try {
            packTmp = new PackDatabase(packId);
            // A null connection is treated as a malformed URL.
            httpConnection = UybHttpConnection.tryCreate(downloadUrl, localEtag);

            if (httpConnection == null) {
                DbFileDownloadException downloadException = new DbFileDownloadException(PackInstallError.MALFORMED_URL, downloadUrl);
                httpEvent.sendForThrow(downloadException);
                throw downloadException;
            }
            // The finally disconnects on every path, including the early NOT_MODIFIED return.
            httpConnection.requireManualDisconnect();

            HttpResponseCode responseCode = httpConnection.getStatusCode();
            httpEvent.setStatusCode(responseCode);
            // In this case the file stays empty and no download event is sent, so callers must
            // check downloadedDatabase before they use the file.
            if (responseCode == HttpResponseCode.NOT_MODIFIED) {
                packTmp.setNotModified(true);
                new NotModifiedEvent().send();

                return packTmp;
            } else {
                packTmp.setRemoteEtag(httpConnection.getRemoteEtagValue());
            }

            httpEvent.setDownloadStartNow();
            try {
                // A DbFileDownloadException from the stream step, such as CONTENT_LENGTH_ZERO, is
                // reported here before rethrow, while an IOException falls through to the outer
                // catches.
                this.download(httpConnection, packTmp.getPackFile());
            } catch (DbFileDownloadException e) {
                httpEvent.sendForThrow(e);
                throw e;
            }

            httpEvent.setPackDatabase(packTmp);
            httpEvent.sendForDownloadDone();
        } catch (FileNotFoundException e) {
            DbFileDownloadException downloadException = new DbFileDownloadException(PackInstallError.SQLITE_NOT_FOUND_LOCALLY, e, downloadUrl);
            httpEvent.sendForThrow(downloadException);
            throw downloadException;
        } catch (MalformedURLException e) {
            DbFileDownloadException downloadException = new DbFileDownloadException(PackInstallError.METADATA_INVALID_URL, e, downloadUrl);
            httpEvent.sendForThrow(downloadException);
            throw downloadException;
        } catch (UnknownHostException | SocketTimeoutException e) {
            DbFileDownloadException downloadException = new DbFileDownloadException(PackInstallError.IO_EXCEPTION, e, downloadUrl);
            httpEvent.sendForThrow(downloadException);
            throw downloadException;
        } catch (DbFileDownloadException e) {
            throw e;
        } catch (Exception e) {
            DbFileDownloadException downloadException = new DbFileDownloadException(PackInstallError.EXCEPTION, e, downloadUrl);
            httpEvent.sendForThrow(downloadException);
            throw downloadException;
        } finally {
            if (httpConnection != null) httpConnection.disconnect();
        }

        // Reached only after a full download; the NOT_MODIFIED case returns earlier.
        return packTmp;
    }

    /**
     * Streams the body in 1024-byte chunks, overwriting the file, and closes both streams quietly
     * in finally.
     */
    private void download(UybHttpConnection httpConnection, File packTmp) throws DbFileDownloadException, IOException {

        InputStream inputStream = null;
        FileOutputStream output = null;
        try {
            long size = httpConnection.getContentLength();

            // A length of zero or less is rejected before any byte is read, so the percent
            // calculation always has a positive size.
            if (size <= 0) throw new DbFileDownloadException(PackInstallError.CONTENT_LENGTH_ZERO, downloadUrl);
            inputStream = httpConnection.getInputStream();
            output = new FileOutputStream(packTmp);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            LOG.v("start reading from network");
            int percentInt = 0;
            int curProgress;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                // The percent is rounded to the nearest whole number: size 2000 and total 1024
                // give 51.2, plus 0.5, truncated to 51. The callback fires only when the rounded
                // value changes, so 0 is never reported.
                float percent = (float) total / (float) size * 100.f;
                curProgress = (int) (percent + .5);
                if (curProgress != percentInt) {
                    percentInt = curProgress;
                    callback.onDownloadProgress(percentInt);
                }

                output.write(data, 0, count);
            }

        } finally {
            StreamUtils.closeStreamQuietly(output);
            StreamUtils.closeStreamQuietly(inputStream);
        }
    }

}
