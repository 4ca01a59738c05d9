/*
 * A lazily created singleton that passes every advertisement request to its current state object
 * (not initialized, active or disabled), and that object carries out preparing, serving and
 * updating ads. The three state objects are created once per instance and are given this system,
 * from which they can reach the provider list, purchase helper and preference. Construction ends
 * with a prepare call on the not-initialized state. Click tracking feeds statistics and, for real
 * clicks, removes the ad from the cache of every provider with a matching name.
 */
package co.syvizo.advertisement;

import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.advertisement.other.AdvertisementPreference;
import co.syvizo.advertisement.other.AdvertisementPurchaseUtil;
import co.syvizo.advertisement.provider.AbstractProvider;
import co.syvizo.advertisement.state.IAdvertisementState;
import co.syvizo.advertisement.state.StateActive;
import co.syvizo.advertisement.state.StateDisabled;
import co.syvizo.advertisement.state.StateNotInitialized;
import co.syvizo.advertisement.statistics.AdvertisementStatisticUtility;
import co.syvizo.analytics.Analytics;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public final class AdvertisementSystem implements Eventing.EventListener {
    private static final LLog LOG = LLogImpl.getLogger(AdvertisementSystem.class);

    private static final boolean REMOVE_LAST_AD_ON_CLICK = true;

    /**
     * Replaced wholesale by reinitInstance; both static accessors synchronize on the class.
     */
    private static AdvertisementSystem instance;

    private IAdvertisementState state;

    private StateNotInitialized stateNotInitialized;
    private StateActive stateActive;
    private StateDisabled stateDisabled;

    private AdvertisementPurchaseUtil purchaseUtil;
    private List<AbstractProvider> providerList = new ArrayList<AbstractProvider>();
    private AdvertisementPreference preference;

    /**
     * Placeholder value until setLocale is called.
     */
    private String currentLocale = "noLocale";

    /**
     * Private, so instances come only from getInstance or reinitInstance.
     */
    private AdvertisementSystem() {
        initAdvertisementSystem();
    }

    public static synchronized AdvertisementSystem getInstance() {
        if (instance == null) {
            instance = new AdvertisementSystem();
        }

        return instance;
    }

    /**
     * Builds a fresh system unconditionally and reruns the whole initialization; code still
     * holding the previous instance keeps using that one.
     */
    public static synchronized void reinitInstance() {
        instance = new AdvertisementSystem();
    }

    protected void initAdvertisementSystem() {
        purchaseUtil = new AdvertisementPurchaseUtil(this);
        preference = new AdvertisementPreference();

        // The states must exist before setState, which calls getState on its argument, and a state
        // must be set before prepare delegates to it.
        initStates();
        setState(stateNotInitialized);

        prepare();
    }

    private void initStates() {
        stateNotInitialized = new StateNotInitialized(this);
        stateActive = new StateActive(this);
        stateDisabled = new StateDisabled(this);
    }

    public void prepare() {
        state.prepare();
    }

    public void setState(IAdvertisementState newState) {
        LOG.v("Advertisement state changes to: " + newState.getState());
        state = newState;
    }

    public String getCurrentState() {
        return state.getState();
    }

    /**
     * Returns the list itself, so a caller's changes affect which providers getProvider and
     * removeAdvertisementObject find.
     */
    public List<AbstractProvider> getProviderList() {
        return providerList;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setProviderList(List<AbstractProvider> newProviderList) {
        providerList = newProviderList;
    }

    /**
     * Forces the not-initialized state before preparing again, whichever state is current.
     */
    public void reinitProviderList() {
        setState(stateNotInitialized);
        prepare();
    }

    public boolean hasNext(AdvertisementPlacementType advertisementPlacementType) {
        return state.hasNext(advertisementPlacementType);
    }

    public Advertisement getNextAdvertisement(AdvertisementPlacementType advertisementPlacementType) throws NoAdvertisementFoundException {
        return state.getNextAdvertisement(advertisementPlacementType);
    }

    public void updateProviders() {
        state.updateProviders();
    }

    public void updateProviderInExtraThread() {
        state.updateProviderInExtraThread();
    }

    public boolean isPrepared() {
        return state.isPrepared();
    }

    /**
     * Builds a short-lived Advertisement only for statistics, with the tracking URL stored in its
     * target URL field; unlike the overload below, nothing is removed from any cache.
     */
    public void trackAdvertisementClick(String providerName, String title, String text, String trackingUrl, boolean clicked) {

        recordAdClickAnalytics();

        Advertisement advertisement = new Advertisement();
        advertisement.setProvider(providerName);
        advertisement.setTitle(title);
        advertisement.setText(text);
        advertisement.setTargetURL(trackingUrl);

        AdvertisementStatisticUtility.trackProvidedAdvertisement(advertisement, clicked);
    }

    private void recordAdClickAnalytics() {
        // With a null default, the event is recorded only when the preference has actually been
        // stored, and its boolean becomes the event value "true" or "false".
        Boolean variation = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_ANONYMREGIS, null);
        if(variation != null) {
            Analytics.getInstance().recordEvent("adclicked", "onBoardingAnonymRegiAbTest", String.valueOf(variation));
        }else{
            LOG.d("Cant figure out the onbording register variation for ab tests!");
        }
    }

    /**
     * Statistics are recorded on every call, but only a click removes the ad from the provider
     * caches.
     */
    public void trackAdvertisementClick(Advertisement advertisement, boolean clicked) {
        AdvertisementStatisticUtility.trackProvidedAdvertisement(advertisement, clicked);

        if (clicked) {
            removeAdvertisementObject(advertisement);
        }
    }


    /**
     * Providers are matched by exact name; if several share the name, each one removes the ad from
     * its cache, and no match means nothing is removed.
     */
    public void removeAdvertisementObject(Advertisement advertisementObject) {
        List<AbstractProvider> providerList = getProvider(advertisementObject.getProvider());
        for (AbstractProvider provider : providerList) {
            provider.removeItemFromCache(advertisementObject);
        }
    }

    @Override
    public void onEvent(Eventing.Event event) {
        // A successful and a failed purchase update are both passed to the purchase helper in the
        // same way.
        if (event.equals(Eventing.Event.PURCHASES_UPDATE_SUCCESS)
                || event.equals(Eventing.Event.PURCHASES_UPDATE_FAIL)) {
            purchaseUtil.onPurchaseStateChanged();
        }
    }

    /**
     * Always returns a new list, which is empty when no provider's name equals providerName.
     */
    public List<AbstractProvider> getProvider(String providerName) {
        List<AbstractProvider> AbstractProviderList = new ArrayList<AbstractProvider>();

        for (AbstractProvider provider : providerList) {
            if (provider.getProviderName().equals(providerName))
                AbstractProviderList.add(provider);
        }

        return AbstractProviderList;
    }

    public void setLocale(String locale) {
        currentLocale = locale;
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public StateNotInitialized getStateNotInitialized() {
        return stateNotInitialized;
    }

    public StateActive getStateActive() {
        return stateActive;
    }

    public StateDisabled getStateDisabled() {
        return stateDisabled;
    }

    public AdvertisementPurchaseUtil getPurchaseUtil() {
        return purchaseUtil;
    }

    /**
     * Gives the same result as getCurrentState.
     */
    public String getState() {
        return state.getState();
    }

    public void reinitialize() {
        state.reinitialize();
    }

    public AdvertisementPreference getPreference() {
        return preference;
    }

    /**
     * Returns false only when the preference value is 0 and the purchase helper says not to show
     * ads. For example, a value of 0 with showAdvertisement true gives true, and 2 with false also
     * gives true. Both values are read again on every call.
     */
    public boolean isAdvertisementActive() {
        boolean purchaseUtilState = purchaseUtil.showAdvertisement();
        int adPreferenceValue = preference.getAdvertisementPreferenceValue();

        if ((adPreferenceValue == 0) && purchaseUtilState) {
            return true;

        } else if (adPreferenceValue != 0) {
            return true;

        } else if (purchaseUtilState) {
            return true;
        }

        return false;
    }
}
