/*
 * Supplies method, headers and URI from which downloaders build requests.
 */
package co.syvizo.advertisement.downloader;

import java.util.Map;

public interface HttpDownloadHandable  {

	public String getRequestMethod();

	public Map<String, String> getListOfRequestProperties();

	public String buildRequestURI();

}
