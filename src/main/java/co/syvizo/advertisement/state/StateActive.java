/*
 * Active state of the advertisement system: it serves ads from the providers' caches and keeps
 * those caches filled. Before serving or updating, it checks that the default locale's language
 * still matches the one the system stored. If the language changed, it switches the system to the
 * not-initialized state and prepares again. If ads were switched off, it switches to the disabled
 * state and hands the request back to the system. Updates run only with a network connection and
 * ads active, either inline through updateProviders or on an AdvertisementDownloaderThread.
 */
package co.syvizo.advertisement.state;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.advertisement.downloader.AdvertisementDownloaderThread;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.images.ImageCleanerUtil;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.advertisement.provider.AbstractProvider;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

/**
 * The state pattern, is a runtime change behavior, which depends on the current state.
 * It is incredible confusing and complex, use this, only when it makes really sence.
 *
 */
public class StateActive implements IAdvertisementState {

    private static final LLog LOG = LLogImpl.getLogger(StateActive.class);
    private AdvertisementSystem system;

    public StateActive(AdvertisementSystem manager) {
        this.system = manager;
    }

    @Override
    public String getState() {
        return "Active";
    }

    /**
     * Old ad images are cleaned first. A background update starts only when some provider's cache
     * is uninitialized or empty.
     */
    @Override
    public void prepare() {
        ImageCleanerUtil.cleanOldAdvertisementImages();
        printCacheSizes();

        if(!isPrepared())
        {
            updateProviderInExtraThread();
        }
    }

    private void printCacheSizes() {
        for (AbstractProvider provider : system.getProviderList()) {
            LOG.i("Provider: "+ provider.getProviderName() + " has " + provider.getCache().getSize() + " items in the cache!");
        }
    }

    @Override
    public boolean hasNext(AdvertisementPlacementType type) {
        return oneOfTheProviderHasNextAdvertisement(type);
    }

    @Override
    public Advertisement getNextAdvertisement(AdvertisementPlacementType type) throws NoAdvertisementFoundException {
        Advertisement advertisement;

        // The not-initialized state's prepare moves the system to Active or Disabled, so the
        // system call that follows is answered by whichever state it chose.
        if (isLocaleUpToDate() == false) {
            LOG.i("The locale had changed! Reinit the ProviderList!");
            system.setState(system.getStateNotInitialized());
            system.getStateNotInitialized().prepare();
            advertisement = system.getNextAdvertisement(type);
        } else if (system.isAdvertisementActive() == false) {
            LOG.w("isAdvertisementActive was false -> disable ads");
            system.setState(system.getStateDisabled());
            advertisement = system.getNextAdvertisement(type);
        } else {
            advertisement = forceNextAdvertisementPull(type);
        }

        return advertisement;
    }

    @Override
    public void updateProviders() {
        // Makes the same checks as updateProviderInExtraThread, but each provider's
        // updateIfNecessary runs on the calling thread.
        if (true == isLocaleUpToDate()) {
            if (isNetworkAvailable() && system.isAdvertisementActive() == true)
            {
                for ( AbstractProvider provider : system.getProviderList() ) {
                    LOG.d("Start update for provider: " + provider.getProviderName());
                    provider.updateIfNecessary();
                }
            }
            else
            {
                LOG.i("Will not or can not update the providers.\n" +
                      "the network is available: " + isNetworkAvailable() + "\n" +
                      "the advertisement should be displayed: " + system.isAdvertisementActive());
            }
        }
        else {
            LOG.i("Locale changed right before updating providers..will reinit them.") ;
            system.setState(system.getStateNotInitialized());
            system.prepare();
        }
    }

    @Override
    public void updateProviderInExtraThread() {
        if (true == isLocaleUpToDate())
        {
            if (isNetworkAvailable() && system.isAdvertisementActive() == true)
            {
                new AdvertisementDownloaderThread(system.getProviderList()).start();
            }
            else
            {
                LOG.i("Will not or can not update the providers.\n" +
                      "the network is available: " + isNetworkAvailable() + "\n" +
                      "the advertisement should be displayed: " + system.isAdvertisementActive());
            }
        }
        else {
            LOG.i("Locale changed right before updating providers..will reinit them.");
            system.setState(system.getStateNotInitialized());
            system.prepare();
        }
    }

    /**
     * Returns false at the first provider whose cache is uninitialized or empty. With an empty
     * provider list the loop never runs and the result is true.
     */
    @Override
    public boolean isPrepared() {
        // go through all activated provider and check, if the cache is initalized and not empty
        for (AbstractProvider provider : system.getProviderList()) {
            if (provider.getCache().isInitialized() == false || provider.getCache().isEmpty() == true) {
                LOG.d("The provider is not active! Try to update the cache. Is the cache currently empty : " + provider.getCache().isEmpty());
                return false;
            }
        }
        LOG.d("The provider is active!");
        return true;
    }

    /**
     * Only providers supporting the type are asked, and the first one with an ad ends the search.
     */
    private boolean oneOfTheProviderHasNextAdvertisement(AdvertisementPlacementType type) {
        for (AbstractProvider provider : system.getProviderList()) {
            if (provider.isSupporting(type) && provider.hasNext(type)) {
                LOG.i("##Searching finished, the provider: " + provider.getProviderName() + " has an applicable advertisement");
                return true;
            }
        }

        LOG.i("##Searching finished, there is no provider which has an applicable ad for the type " + type.name());
        return false;
    }

    /**
     * Providers are tried in list order, skipping those that don't support the type, and the first
     * non-empty result wins. If none gives one, the last result or the fresh Advertisement created
     * here is returned. A background update is requested on every call, whether or not an ad was
     * found.
     */
    private Advertisement forceNextAdvertisementPull(AdvertisementPlacementType type) throws NoAdvertisementFoundException {
        Advertisement result = new Advertisement();

        for (AbstractProvider provider : system.getProviderList()) {
            if ( ! provider.isSupporting(type) ) {
                continue;
            } else {
                result = provider.getNextAdvertisementApplicableTo(type);
                if (result.isEmpty() == false) {
                    break;
                }
            }
        }

        system.updateProviderInExtraThread();

        return result;
    }

    /**
     * Compares language codes only. For example, with a German default locale the stored value
     * must equal "de", so a change of country alone does not count.
     */
    private boolean isLocaleUpToDate() {
        String locale = Locale.getDefault().getLanguage();
        return system.getCurrentLocale().equals(locale);
    }

    /**
     * Empties the provider list before asking AdvertisementSystem to rebuild its instance.
     */
    @Override
    public void reinitialize() {
        system.setProviderList(new ArrayList<AbstractProvider>());
        AdvertisementSystem.reinitInstance();
    }

    public boolean isNetworkAvailable() {
        return NetworkConnectionChecker.isAnyNetworkAvailable();
    }

}
