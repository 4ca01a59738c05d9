/*
 * Downloads advertisement content over HTTPS with basic credentials. update first installs a
 * process-wide default Authenticator that answers with the stored user name and password. It then
 * opens the provider's URI, adds its header properties, connects and converts the buffered
 * response to a String. Any IOException is reported and yields an empty string instead.
 */
package co.syvizo.advertisement.downloader;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.UrlUtility;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import co.syvizo.m.application.log.LLogImpl;

public class HttpsDownloader implements DownloadStrategy {
	
	private static final LLog LOG = LLogImpl.getLogger(HttpsDownloader.class);
	
	private String userName = "";
	private String password = "";
    private HttpDownloadHandable provider;

    public HttpsDownloader(String userName, String password, HttpDownloadHandable provider) {
        this.userName = userName;
        this.password = password;
        this.provider = provider;
    }

	private void setAuthenticator(){
		// Authenticator.setDefault replaces the default for the whole JVM, so the credentials of
		// the last HttpsDownloader to call update answer challenges from later connections that
		// use the default authenticator.
		Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // Credentials are read from this instance's fields when a server challenges, not
                // when the authenticator is installed.
                return new PasswordAuthentication(HttpsDownloader.this.userName, HttpsDownloader.this.password.toCharArray());
            }
        });
	}
	
	@Override
	public String update() {
		// The authenticator is installed before the download so the connection can answer an
		// authentication challenge.
		this.setAuthenticator();
		return this.downloadAdvertisement();
	}

	/**
	 * Gathers the complete advertisement content,
	 * converts it to a single String object
	 * and returns it.
	 * 
	 * If an error occurs, the returned String object will be empty.
	 */
	private String downloadAdvertisement() {
		
		String advertisementContent = "";
		
		try {
			advertisementContent = this.convertResponseToString(getHttpsResponseAsInputStream());
			
		} catch (IOException e) {
			ExceptionHandler.logAndSendException(e);
		}
		
		return advertisementContent;
	}
	
	private InputStream getHttpsResponseAsInputStream() throws IOException {

        URL urlObject = UrlUtility.getUrlObjectFromString(provider.buildRequestURI());

        // The cast needs the provider's URI to use the https scheme; an http URI yields a
        // different connection class and a ClassCastException.
        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlObject.openConnection();
        this.addRequestProperties(httpsUrlConnection);

        httpsUrlConnection.connect();
		// getResponseCode sends the request; for a status of 400 or above getInputStream then
		// throws IOException, ending in an empty result.
		LOG.d("HttpConnection Response Code: " + httpsUrlConnection.getResponseCode());

		return new BufferedInputStream(httpsUrlConnection.getInputStream());
	}
	
	/**
	 * Converts the InputStream to String
	 * never null
	 */
	private String convertResponseToString(InputStream responseInputStream) {
		String responseString = "";
		if (responseInputStream != null) {
			responseString = InputStreamUtils.convertToString(responseInputStream);
		}
		return responseString;
	}
	
	private void addRequestProperties(URLConnection httpsURLConnection){
		Map<String, String> propertyMap = this.provider.getListOfRequestProperties();
		Iterator<Entry<String, String>> entryIterator = propertyMap.entrySet().iterator();
		while(entryIterator.hasNext()){
			Entry<String, String> cursor = entryIterator.next();
			httpsURLConnection.addRequestProperty(cursor.getKey(), cursor.getValue());
		}
	}
}
