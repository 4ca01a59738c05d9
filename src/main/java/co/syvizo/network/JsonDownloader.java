/*
 * Fetches a JSON array over HTTP, using an ETag for a conditional request, and parses it with
 * Jackson into a list of the given element class. Callers set the local ETag and run the
 * downloader, then read getList, getRemoteEtag and isNewContentDownloaded. run stores exceptions
 * instead of throwing them, and getList rethrows the first stored one. A single connection is
 * opened lazily and shared by the ETag check and the download.
 */
package co.syvizo.network;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class JsonDownloader<T> implements Runnable {

    private String url;
    private Class<?> clazz;

    private HttpURLConnection connection;
    private String localEtag;
    private String remoteEtag;

    private List<T> elements;
    private boolean didDownloadNewContent = false;

    private static final String ETAG_FIELD_NAME = "ETag";

    /**
     * Exceptions caught in run are kept here so that getList can rethrow them to the caller.
     */
    private List<IOException> iOExceptions = new ArrayList<IOException>();
    private List<ClassNotFoundException> classNotFoundExceptions = new ArrayList<ClassNotFoundException>();

    public JsonDownloader(String url, Class<?> clazz) {
        this.url = url;
        this.clazz = clazz;
    }

    @Override
    public void run()  {
        try {
            checkAndUpdateIfNecessary();
        } catch (IOException e) {
            iOExceptions.add(e);
        } catch (ClassNotFoundException e) {
            classNotFoundExceptions.add(e);
        }
    }

    public void setLocalEtag(String etag) {
        this.localEtag = etag;
    }

    public String getRemoteEtag() {
        return remoteEtag;
    }

    private void checkAndUpdateIfNecessary() throws IOException, ClassNotFoundException {
        if (shouldJsonBeUpdated()) {
            downloadAndStoreJson();
            // Set only after the download and parse complete without throwing.
            didDownloadNewContent = true;
        }
    }

    /**
     * Checks if the remote json differs from the one with the local ETag
     * @return true if json should be updated (downloaded) , false if not
     */
    private boolean shouldJsonBeUpdated() throws IOException {
        return !isLocalAndRemoteEtagTheSame();
    }


    /**
     * Downloads the json, remembers its ETag and parses it into the element list
     */
    private void downloadAndStoreJson() throws IOException {

        // Reuses the connection already opened with the local ETag during the check, if there was
        // one.
        openUrlConnection();
        remoteEtag = connection.getHeaderField(ETAG_FIELD_NAME);

        InputStream in = connection.getInputStream();
        setListFromInputStream(in);

    }

    private void setListFromInputStream(InputStream inputStream) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        TypeFactory factory = TypeFactory.defaultInstance();
        // The List type is built at runtime from clazz because T is erased; the result replaces
        // any earlier list.
        elements = objectMapper.readValue(inputStream, factory.constructCollectionType(List.class, clazz));

    }

    /**
     * Checks if the remote Etag is different from the local Etag
     * @return true if the local and the remote Etag is the same, false if not
     */
    private boolean isLocalAndRemoteEtagTheSame() throws IOException {

        boolean result = false;
        // With a null or empty local ETag, no check request is made, so the JSON is always
        // downloaded.
        if(localEtag != null && ! localEtag.equals("")) {
            openUrlConnection();
            result = HttpUtility.isStateNotModified(connection);
        }

        return result;
    }

    private void openUrlConnection() throws IOException {
        if (connection == null) {
            connection = HttpUtility.openUrlConnectionWithEtag(("http://" + url), localEtag);
        }
    }

    public List<T> getList() throws ClassNotFoundException, IOException {

        if(classNotFoundExceptions.size() > 0) {
            ClassNotFoundException firstException = classNotFoundExceptions.get(0);
            // Builds a new exception whose cause is the first stored one.
            ClassNotFoundException clone = new ClassNotFoundException(firstException.getMessage(), firstException);
            throw clone;
        }

        if(iOExceptions.size() > 0) {
            throw new IOException(iOExceptions.get(0));
        }

        // Null when nothing was downloaded, for example when the server answered not modified.
        return elements;
    }

    public boolean isNewContentDownloaded() {
        return didDownloadNewContent;
    }


    public void setUrl(String path) {
        this.url = path;
    }
}
