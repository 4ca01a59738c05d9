/*
 * Disabled state of the advertisement system: every request is refused. hasNext and isPrepared
 * return false, getNextAdvertisement throws, and preparing or updating only logs. None of its
 * methods switch the system to another state; reinitialize clears the provider list and rebuilds
 * the system instance.
 */
package co.syvizo.advertisement.state;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import co.syvizo.m.application.log.LLogImpl;

public class StateDisabled implements IAdvertisementState {

    private static final LLog LOG = LLogImpl.getLogger(StateDisabled.class);
    private AdvertisementSystem system;

    public StateDisabled(AdvertisementSystem manager) {
        this.system = manager;
    }

    @Override
    public String getState() {
        return "Disabled";
    }

    @Override
    public void prepare() {

        LOG.d("Can't prepare for advertisements, because currently the advertisements are disabled.");
    }

    @Override
    public boolean hasNext(AdvertisementPlacementType type) {
        LOG.d("Can't search for applicable advertisements, because the admanager is disabled. " +
               "Try to call prepare().");
        return false;
    }

    /**
     * Always throws, so callers must catch NoAdvertisementFoundException rather than expect an
     * empty Advertisement.
     */
    @Override
    public Advertisement getNextAdvertisement(AdvertisementPlacementType type) throws NoAdvertisementFoundException {
        throw new NoAdvertisementFoundException("Can't provide advertisements for now, because the advertisement is disabled. " +
                                                "Try to call prepare().");
    }

    @Override
    public void updateProviderInExtraThread() {
        LOG.d("Nothing will be updated, because the advertisement is disabled. " +
              "Try to call prepare().");
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    /**
     * The list is emptied before reinitInstance is called, in the same order as in the other
     * states.
     */
    @Override
    public void reinitialize() {
        system.setProviderList(new ArrayList<>());
        AdvertisementSystem.reinitInstance();
    }

	@Override
	public void updateProviders() {
		 LOG.d("Nothing will be updated, because the advertisement is disabled. " +
                 "Try to call prepare().");
	}

}
