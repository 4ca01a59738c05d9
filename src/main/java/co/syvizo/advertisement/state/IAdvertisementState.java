/*
 * Contract for the advertisement system's states, each handling preparation, ad lookup and
 * provider updates in its own way; getState returns the state's display name.
 */
package co.syvizo.advertisement.state;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;

public interface IAdvertisementState {
	
	// name of the current state
    String getState();

    void prepare();

    boolean hasNext(AdvertisementPlacementType type);

    Advertisement getNextAdvertisement(AdvertisementPlacementType type) throws NoAdvertisementFoundException;

    void updateProviderInExtraThread();

    void reinitialize();

    boolean isPrepared();

    void updateProviders();
}
