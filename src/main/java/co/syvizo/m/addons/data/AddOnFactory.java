/*
 * Builds concrete add-ons from identifiers and keeps one lazily created list holding one add-on
 * per identifier, in enum declaration order.
 */
package co.syvizo.m.addons.data;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAddOn;
import co.syvizo.m.addons.impl.lock.LockscreenAddOn;
import co.syvizo.m.addons.impl.place.PlaceAddOn;
import co.syvizo.m.addons.impl.review.ReviewScreenAddOn;
import co.syvizo.m.addons.impl.tts.TtsAddOn;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public final class AddOnFactory {

    private static final LLog LOG = LLogImpl.getLogger(AddOnFactory.class, true);

    /**
     * Null until the first getAddOns call, then filled once and kept in this static field.
     */
    private static List<AddOn> allAddOns;

    private AddOnFactory() { }

    /**
     * Returns a new instance on every call, separate from the objects in the cached list. An
     * identifier without a case throws IllegalArgumentException, and a null identifier fails in
     * the switch with NullPointerException.
     */
    public static AddOn getAddOnByIdentifier(AddOnIdentifier identifier) {
        switch (identifier) {
            case LOCK:
                return new LockscreenAddOn();

            case PLACES:
                return new PlaceAddOn();

            case TTS:
                return new TtsAddOn();

            case LOAD:
                return new LoadingScreenAddOn();

            case REVIEW:
                return new ReviewScreenAddOn();

            default:
                throw new IllegalArgumentException("You forgot to add the addOn with identifier: " + identifier.name() + ". NPE now.");
        }
    }



    /**
     * Synchronized so that concurrent first calls build the list once. The shared ArrayList itself
     * is returned, so a caller's changes alter the cache.
     */
    public static synchronized List<AddOn> getAddOns() {

        if (allAddOns == null) {
            allAddOns = new ArrayList<>();
            for (AddOnIdentifier identifier : AddOnIdentifier.values()) {
                allAddOns.add(AddOnFactory.getAddOnByIdentifier(identifier));
            }
        }

        return allAddOns;
    }


}
