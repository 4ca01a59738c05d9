/*
 * Records the inputs and the outcome of the ad eligibility decision as one analytics event. Each
 * flag is stored as a "true" or "false" string attribute, and the same values are written to the
 * debug log before sending.
 */
package co.syvizo.m.advertisement.answerevent;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AdCanShowEvent extends AnswersEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(AdCanShowEvent.class, true);

    private AdCanShowEvent()
    {
        super(AdCanShowEvent.class);
    }

    /**
     * Callers pass every flag already computed; nothing here combines them. canShow is therefore
     * reported exactly as given rather than derived from the other flags.
     */
    public static void send(boolean constantsSwitch, boolean canShow, boolean isPremium, boolean isAdvertisementUser, boolean saveForceAds)
    {
        AdCanShowEvent adCanShow = new AdCanShowEvent();

        adCanShow.putCustomAttribute("constantsSwitch", String.valueOf(constantsSwitch));
        adCanShow.putCustomAttribute("canShow", String.valueOf(canShow));
        adCanShow.putCustomAttribute("isPremium", String.valueOf(isPremium));
        adCanShow.putCustomAttribute("isAdvertisementUser", String.valueOf(isAdvertisementUser));
        adCanShow.putCustomAttribute("saveForceAds", String.valueOf(saveForceAds));

        LOG.d("AdCanShowEvent.send() canShow=" + canShow + ",isPremium=" + isPremium + ",isAdvertisementUser=" + isAdvertisementUser + ",saveForceAds=" + saveForceAds);
        adCanShow.send();
    }
}
