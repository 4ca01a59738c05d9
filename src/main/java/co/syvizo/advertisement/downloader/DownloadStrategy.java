package co.syvizo.advertisement.downloader;

/**
 * Just simple download strategies
 * to either download some advertisement with basic authentication 
 * or without any authentication at all.
 *
 */
public interface DownloadStrategy {

	/**
	 * Download advertisement content from a given URL
	 * 
	 * @return Advertisement content as String
	 */
	public String update();

}
