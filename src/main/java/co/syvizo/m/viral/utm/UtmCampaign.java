package co.syvizo.m.viral.utm;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.viral.utm.handler.ClassShareUtmHandler;
import co.syvizo.m.viral.utm.handler.PackShareUtmHandler;

/**
 * Maps the stored utm_campaign value to an optional handler; matching is exact and case-sensitive.
 */
public enum UtmCampaign {
    PACK_SHARE("PackShare", PackShareUtmHandler.class),

    /**
     * This campaign is recognised but has no handler, so handleUtmData does nothing for it.
     */
    PACK_FINISH("PackFinish", null),

    CLASS_SHARE("ClassShare", ClassShareUtmHandler.class);




    public final String campaignValue;

    /**
     * Handlers are instantiated by reflection, so each handler class needs an accessible
     * no-argument constructor.
     */
    private final Class<? extends UtmCampaignReferrerHandler> handlerClass;

    UtmCampaign(String campaignValue, Class<? extends UtmCampaignReferrerHandler> handlerClass) {
        this.campaignValue = campaignValue;
        this.handlerClass = handlerClass;
    }



    /**
     * Creates a UtmCampaign instance out of a campaign string
     *
     * @param campaignString the campaign value, may be null
     * @return the matching campaign, or null if none matches
     */
    public static UtmCampaign createFromValue(String campaignString) {
        if (campaignString == null) {
            return null;
        }

        for (UtmCampaign utmCampaign : UtmCampaign.values()) {
            if (utmCampaign.campaignValue.equals(campaignString)) {
                return utmCampaign;
            }
        }

        return null;
    }



    /**
     * Creates a UtmCampaignReferrerHandler instance and calls its "handle" method
     * which will react in a different way depending on the current "UtmCampaign"
     *
     * @param context Call the handling method from the application valid Context
     */
    private void handle(Context context) throws IllegalAccessException, InstantiationException {
        // campaigns without a handler need no further handling
        if (handlerClass == null) {
            return;
        }
        // A new handler instance is created on every call.
        UtmCampaignReferrerHandler handler = handlerClass.newInstance();
        handler.handle(context);
    }



    /**
     * Reflection failures are reported and swallowed, while exceptions thrown by the handler
     * itself propagate to the caller.
     */
    public void handleUtmData(Context context) {
        try {
            handle(context);
        }
        catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        }
        catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

}
