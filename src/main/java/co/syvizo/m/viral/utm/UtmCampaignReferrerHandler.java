package co.syvizo.m.viral.utm;

import android.content.Context;

/**
 * Implementations are created by reflection from UtmCampaign and need a public no-argument
 * constructor.
 */
public interface UtmCampaignReferrerHandler {

    /**
     * Reacts to the stored UTM data of a campaign
     *
     * @param applicationContext The Application Context
     */
    void handle(Context applicationContext);
}
