/*
 * Reports taps on an add-on card under the AddOnCard category by raising a Tap action through the
 * inherited doRaise, labelled with the add-on identifier. Install and uninstall events come from
 * AddOnDetails.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

@Deprecated
public class AddOnCardAnalyticsEvent extends AddOnDetails
{
    private final static LLog LOG = LLogImpl.getLogger(AddOnCardAnalyticsEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.AddOnCard;
    }

    public enum InstallState
    {
        installed,
        not_installed
    }

    private enum AddOn
    {
        AppLaunch,
        LSPro,
        OnTheMove,
        Places,
        RevTTS
    }

    private enum Action
    {
        Tap
    }

    /**
     * The install state is not forwarded. Each call writes an error-level log line and then raises
     * Tap with the raw AddOnIdentifier as its label.
     */
    public void buttonTap(AddOnIdentifier addOnIdentifier, InstallState installState)
    {
        LOG.e("State will be ignored, no INT value");
        this.doRaise(Action.Tap, addOnIdentifier);
    }

    /**
     * Maps four identifiers (LOAD, LOCK, PLACES and TTS) to local AddOn constants. Any other
     * identifier yields null, and no case returns OnTheMove, so a caller must handle a null
     * result.
     */
    private AddOn fromAddOnIdentifier(AddOnIdentifier addOnIdentifier)
    {
        switch (addOnIdentifier)
        {
            case LOAD:
            {
                return AddOn.AppLaunch;
            }

            case LOCK:
            {
                return AddOn.LSPro;
            }

            case PLACES:
            {
                return AddOn.Places;
            }

            case TTS:
            {
                return AddOn.RevTTS;
            }

            default:
            {
                return null;
            }
        }
    }
}
