/*
 * Reads the pack id stored for the install's campaign, reports it in a PackShareReceiveEvent, and
 * then either presets the pack for the running bubbles or starts its download.
 */
package co.syvizo.m.viral.utm.handler;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesDeepLinkPreference;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.share.event.PackShareReceiveEvent;
import co.syvizo.m.viral.utm.UtmCampaignReferrerHandler;

/**
 * A shared pack brought the install: while bubbles run the pack is preset for them, otherwise it is
 * downloaded right away.
 */
public class PackShareUtmHandler implements UtmCampaignReferrerHandler {

    private static final LLog LOG = LLogImpl.getLogger(PackShareUtmHandler.class);

    @Override
    public void handle(Context applicationContext) {
        // 0 stands for no stored id.
        int packId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.UTM_PACK_ID, 0);
        // The event is sent before the id is checked, so a missing id is reported as "0".
        new PackShareReceiveEvent(String.valueOf(packId)).send();

        // Ids of 0 or below stop here, after the event.
        if (packId <= 0) {
            LOG.w("PackShare campaign without a pack id");
            return;
        }

        // Only one path runs: a preset pack is not downloaded here.
        if (BubblesPreferences.isBubblesRunning()) {
            BubblesDeepLinkPreference.setPresetPack(packId);
        } else {
            PackDownloadService.executeUtmDownload(applicationContext, packId, NewPackInstallContext.create());
        }
    }
}
