/*
 * Callback that AdvertisementController invokes whenever its ad reports being opened.
 */
package co.syvizo.modules.advertisement;

public interface AdExecuteListener {
    void onOpenAd();
}
