/*
 * Raises AddOnCard-category events when a download button on an add-on card is tapped, and
 * inherits install and uninstall from its AddOnDetails parent. The raised label is the
 * AddOnIdentifier passed in. The InstallState argument is only named in an error log and is not
 * sent.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.events.addon.AddOnDetails;

/**
 * Tracks click events on download AddonButtons directly on 'AddOn'-Screen
 */
public class AddOnCardEvent extends AddOnDetails {

    private static final LLog LOG = LLogImpl.getLogger(AddOnCardEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnCard;
    }

    private enum Action {
        Tap
    }

    private enum AddOn {
        AppLaunch,
        LSPro,
        OnTheMove,
        Places,
        RevTTS
    }

    @SuppressWarnings("unused")
    public enum InstallState {
        installed,
        not_installed
    }

    /**
     * Maps LOAD to AppLaunch, LOCK to LSPro, PLACES to Places and TTS to RevTTS. Any other
     * identifier yields null, and no identifier maps to OnTheMove.
     */
    private AddOn fromAddOnIdentifier(AddOnIdentifier addOn) {
        AddOn result;
        switch (addOn) {
            case LOAD:
                result = AddOn.AppLaunch;
                break;
            case LOCK:
                result = AddOn.LSPro;
                break;
            case PLACES:
                result = AddOn.Places;
                break;
            case TTS:
                result = AddOn.RevTTS;
                break;
            default:
                result = null;
        }
        return result;
    }

    /**
     * Raises Tap with the raw identifier as label, not the mapped AddOn. The install state has no
     * int form, so it appears only in the error log.
     */
    public void buttonTap(AddOnIdentifier addOn, InstallState state) {
        LOG.e("State will be ignored, no INT value");
        doRaise(Action.Tap, addOn);
    }
}
