/*
 * Initializing state of the advertisement system. prepare sets up the purchase state and
 * preference options. When ads are active, it then stores the locale from ProviderFactory and
 * replaces the provider list with the factory's providers. Success moves the system to the active
 * state; inactive ads, or a region without providers, move it to the disabled state. While in this
 * state, ad requests are refused and updates only log.
 */
package co.syvizo.advertisement.state;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.exception.NoProviderForThisRegionException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.advertisement.provider.AbstractProvider;
import co.syvizo.advertisement.provider.ProviderFactory;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class StateNotInitialized implements IAdvertisementState {

    private static final LLog LOG = LLogImpl.getLogger(StateNotInitialized.class);
    private AdvertisementSystem system;

    public StateNotInitialized(AdvertisementSystem manager) {
        this.system = manager;
    }

    @Override
    public String getState() {
        return "Initalizing";
    }

    @Override
    public void prepare() {
        preInitalization();

        // The && short-circuits, so when ads are inactive the locale and the provider list are
        // left untouched.
        if(system.isAdvertisementActive() == true && initAdvertisementManager() == true)
        {
            system.setState(system.getStateActive());
        }
        else
        {
            LOG.w("isAdvertisementActive or initAdvertisementManager was false -> set ads to diabled");
            system.setState(system.getStateDisabled());
        }
    }

    /**
     * Runs on every prepare, even when ads turn out to be inactive.
     */
    private void preInitalization() {
        initPurchaseState();
        system.getPreference().initPreferenceOption();
    }

    /**
     * The locale is stored before the list is cleared and refilled. If the factory then fails, the
     * list stays empty.
     */
    private boolean initAdvertisementManager() {
        initLocale();
        tearDownProviderList();
        return initProviderList();
    }

    private void initPurchaseState() {
        system.getPurchaseUtil().init();
    }

    private void tearDownProviderList() {
        system.getProviderList().clear();
    }

    private void initLocale() {
        system.setLocale(ProviderFactory.getLocale());
    }

    @Override
    public boolean hasNext(AdvertisementPlacementType type) {
        // we currently init the manager, so cause hasNext() is used by the app to display an advertisement, we will return always false
        // (very theoretical)
        return false;
    }

    @Override
    public Advertisement getNextAdvertisement(AdvertisementPlacementType type) throws NoAdvertisementFoundException {
        throw new NoAdvertisementFoundException("Can't provide an advertisement, still initializing. Wait some seconds.");
    }

    @Override
    public void updateProviderInExtraThread() {
        LOG.d("Nothing will be updated, because the admanager is initializing.");
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    /**
     * A region without providers is logged and reported through ExceptionHandler instead of being
     * thrown, and the false result sends prepare to the disabled state.
     */
    private boolean initProviderList() {
        try {
            List<AbstractProvider> provider = ProviderFactory.getProvider();
            system.setProviderList(provider);
            return true;
        } catch (NoProviderForThisRegionException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    @Override
    public void reinitialize() {
        system.setProviderList(new ArrayList<AbstractProvider>());
        AdvertisementSystem.reinitInstance();
    }

	@Override
	public void updateProviders() {
		 LOG.d("Nothing will be updated, because the admanager is initializing.");
		
	}

}
