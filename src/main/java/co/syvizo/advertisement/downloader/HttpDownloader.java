/*
 * Downloads advertisement content over plain HTTP as a DownloadStrategy. The provider supplies the
 * URI, request method and header properties, which are applied to the connection before it
 * connects. The buffered response body is converted to a String, and any IOException is reported
 * and turned into an empty result, so update never returns null.
 */
package co.syvizo.advertisement.downloader;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.UrlUtility;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import co.syvizo.m.application.log.LLogImpl;

public class HttpDownloader implements DownloadStrategy {

	private static final LLog LOG = LLogImpl.getLogger(HttpDownloader.class);

    private HttpDownloadHandable provider;

	public HttpDownloader(HttpDownloadHandable provider) {
		this.provider=provider;
	}

	@Override
	public String update() {
		return this.downloadAdvertisement();
	}

	private String downloadAdvertisement() {
		String advertisementContent = "";
		try {
			advertisementContent = convertResponseToString(getHttpResponseAsInputStream());
		} catch (IOException e) {
			ExceptionHandler.logAndSendException(e);
		}
		return advertisementContent;
	}
	
	private InputStream getHttpResponseAsInputStream() throws IOException {

        URL urlObject = UrlUtility.getUrlObjectFromString(provider.buildRequestURI());

        HttpURLConnection httpUrlConnection = (HttpURLConnection) urlObject.openConnection();
		// Headers and method must be set before connect, because HttpURLConnection rejects both
		// with IllegalStateException once connected.
		addRequestProperties(httpUrlConnection);
		httpUrlConnection.setRequestMethod(provider.getRequestMethod());
		httpUrlConnection.connect();

		// getResponseCode sends the request; for a status of 400 or above the later getInputStream
		// throws IOException, which downloadAdvertisement turns into an empty string.
		LOG.d("HttpConnection Response Code: " + httpUrlConnection.getResponseCode());
		
		return new BufferedInputStream(httpUrlConnection.getInputStream());
	}

	/**
	 * Converts the InputStream to String
	 * never null
	 * 
	 * @return content response as String
	 */
	private String convertResponseToString(InputStream responseInputStream) {
		String responseString = "";
		if(responseInputStream != null){
			responseString = InputStreamUtils.convertToString(responseInputStream);
		}
		return responseString;
	}

	private void addRequestProperties(URLConnection httpURLConnection){
		Map<String, String> propertyMap = provider.getListOfRequestProperties();
		// Each entry is added, not set, so a key already present on the connection gains a second
		// value.
		Iterator<Entry<String, String>> entryIterator = propertyMap.entrySet().iterator();
		while(entryIterator.hasNext()){
			Entry<String, String> cursor = entryIterator.next();
			httpURLConnection.addRequestProperty(cursor.getKey(), cursor.getValue());
		}
	}
}
