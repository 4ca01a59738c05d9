package co.syvizo.m.viral.utm.handler;

import android.content.Context;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.share.event.ClassShareReceiveEvent;
import co.syvizo.m.viral.utm.UtmCampaignReferrerHandler;

/**
 * A shared class brought the install. The class code is already stored (UTM_CLASS_CODE) and is
 * picked up by the entry activity, which opens the class join.
 */
public class ClassShareUtmHandler implements UtmCampaignReferrerHandler {

    @Override
    public void handle(Context applicationContext) {
        new ClassShareReceiveEvent(ProxyPreferences.getPreferenceString(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES, null)).send();
    }
}
