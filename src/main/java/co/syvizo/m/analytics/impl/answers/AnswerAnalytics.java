/*
 * Forwards screen views, raw hit maps, category/action events and prebuilt Fabric events to Fabric
 * Answers, and reports itself as the Fabric_Answers system. The constructor must run before any
 * other method, because every send goes through Answers.getInstance(), which relies on Fabric.with
 * having registered the Answers kit. Only events whose shouldSend() returns true are logged.
 */
package co.syvizo.m.analytics.impl.answers;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;
import co.syvizo.m.analytics.unified.UnifiedDevTracker;
import co.syvizo.m.analytics.unified.UnifiedEventTracker;
import co.syvizo.m.analytics.unified.UnifiedFabricEventTracker;
import co.syvizo.m.analytics.unified.UnifiedScreenTracker;
import co.syvizo.m.analytics.unified.UnifiedSystemIdent;
import co.syvizo.m.application.database.model.AnalyticsEntry;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.Map;
import java.util.Set;

public class AnswerAnalytics implements UnifiedScreenTracker, UnifiedEventTracker,
        UnifiedDevTracker, UnifiedFabricEventTracker {

    private static final LLog LOG = LLogImpl.getLogger(AnswerAnalytics.class);

    /**
     * Content type attached to every product screen view.
     */
    private static final String TYPE_Product  = "Product";
    private static final String TYPE_Virtual  = "Virtual";

    /**
     * Upper length for custom attribute values, applied by capStringForCustomAttribute.
     */
    public static int MAX_LEN_EventAttributeValue = 100;



    public AnswerAnalytics(Context appContext) {
        // Starts Fabric with the Answers kit on the given context, which prepares the shared
        // instance used by every later call.
        Fabric.with(appContext, new Answers());
    }



    @Override
    public void setScreenName(VirtualViewIdentifier viewName) {
        LOG.fCall("setScreenName", viewName);
        // Virtual views carry their own prebuilt custom event, which is logged unchanged. Product
        // views below become content views instead.
        Answers.getInstance().logCustom(viewName.getEvent());
    }

    @Override
    public void setScreenName(ProductViewIdentifier viewName) {
        LOG.fCall("setScreenName", viewName);
        // The view's toString() becomes the content name, and the content type is fixed to
        // Product.
        Answers.getInstance().logContentView(new ContentViewEvent()
            .putContentName(viewName.toString())
            .putContentType(TYPE_Product)
        );
    }

    @Override
    public void send(Map<String, String> data) {
        // Every map entry becomes an attribute of one custom event named SEND.
        CustomEvent customEvent = new CustomEvent("SEND");

        // i counts the entries and type ends up holding the value of the last entry iterated. With
        // a single-entry map, type is that entry's value.
        int i = 0;
        String type = "";
        for (String key : data.keySet()) {
            customEvent.putCustomAttribute(key, data.get(key));
            i++;
            type = data.get(key);
        }

        // Skip events that only carry a single "screenview" value
        String SCREEN_VIEW = "screenview";
        // The event is logged unless the map had exactly one entry whose value is screenview. For
        // example, {t=screenview} is dropped, {t=screenview, cd=Home} is sent, and an empty map is
        // sent because i is 0.
        if (!SCREEN_VIEW.equals(type) || i != 1) {
            Answers.getInstance().logCustom(customEvent);
        }


    }

    @Override
    public Set<UnifiedSystemIdent> getIdent() {
        // Built through forArgs from the single Fabric_Answers constant.
        return UnifiedSystemIdent.forArgs(UnifiedSystemIdent.Fabric_Answers);
    }

    @Override
    public void handle(String eventCategory, String eventAction, Object eventLabel, Integer eventValue) {
        // A null label becomes the empty string, so the attribute key is never null.
        String label = "";
        if (eventLabel != null){
            label = eventLabel.toString();
        }

        // The custom event is named after the action, and the label string becomes the attribute
        // key with eventValue as its numeric value.
        Answers.getInstance().logCustom(new CustomEvent(eventAction).putCustomAttribute(label, eventValue));
    }

    @Override
    public void set(String key, String value) {
    }

    @Override
    public void handle(AnalyticsEntry analyticsEntry) {
    }




    /**
     * Null and values of at most MAX_LEN_EventAttributeValue characters are returned as is. Longer
     * values keep their first MAX_LEN_EventAttributeValue characters, so with 100, a 150-character
     * string is cut to 100.
     */
    public static String capStringForCustomAttribute(String value) {
        if (value != null && value.length() > MAX_LEN_EventAttributeValue) {
            return value.substring(0, MAX_LEN_EventAttributeValue);
        } else {
            return value;
        }
    }


    @Override
    public void handle(FabricEventBase event) {

        // Each event decides through its own shouldSend whether it is logged. Refused events are
        // only written to the verbose log.
        if (event.shouldSend()) {
            Answers.getInstance().logCustom(event);
        } else {
            LOG.v("even.shouldSend() == false for " + event);
        }

    }
}
