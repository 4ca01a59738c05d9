/*
 * Runs advertisement updates off the calling thread: run walks the given provider list in order
 * and asks each provider to update itself if necessary, one after another, logging each provider's
 * name first.
 */
package co.syvizo.advertisement.downloader;

import co.syvizo.advertisement.provider.AbstractProvider;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class AdvertisementDownloaderThread extends Thread {

	private static final LLog LOG = LLogImpl.getLogger(AdvertisementDownloaderThread.class);
	
	private List<AbstractProvider> abstractProviders;

	public AdvertisementDownloaderThread(List<AbstractProvider> abstractProviders) {
		super();
		this.abstractProviders = abstractProviders;
	}

	@Override
	public void run() {

        for (AbstractProvider provider : this.abstractProviders) {
			LOG.d("Start update for provider: " + provider.getProviderName());
			provider.updateIfNecessary();
        }

    }
}
