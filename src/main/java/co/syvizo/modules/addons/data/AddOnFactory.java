/*
 * Creates add-on instances from their identifiers and keeps one lazily built list of the add-ons
 * offered to the user. getAddOns builds that list once by walking every identifier, skipping
 * ACTIVITY, and asking getAddOnByIdentifier for each instance.
 */
package co.syvizo.modules.addons.data;

import co.syvizo.modules.addons.impl.activity.OnTheMoveAddOn;
import co.syvizo.modules.addons.impl.app.PreAppAddOn;
import co.syvizo.modules.addons.impl.lsext.LsExtAddOn;
import co.syvizo.modules.addons.impl.place.PlaceAddOn;
import co.syvizo.modules.addons.impl.revtts.RevTTSAddOn;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.List;

public final class AddOnFactory {

    private static final LLog LOG = LLog.getLogger(AddOnFactory.class);

    /**
     * Null until the first getAddOns call, then the same list is returned on every later call.
     */
    private static List<AddOn> allAddOns;

    private AddOnFactory() {}

    public static List<AddOn> getAddOns() {
        if(AddOnFactory.allAddOns == null) {
            AddOnFactory.allAddOns = new ArrayList<AddOn>();
            // values() follows declaration order, not the ids, so the list comes out as APP,
            // LOCKSCREEN_EXT, PLACE, TTS once ACTIVITY is skipped.
            for(AddOnIdentifier identifier : AddOnIdentifier.values()) {

                // The activity add-on is not offered in the list
				if(identifier== AddOnIdentifier.ACTIVITY)
                    continue;

                    allAddOns.add(AddOnFactory.getAddOnByIdentifier(identifier));
            }
        }


        return allAddOns;
    }

    /**
     * Builds a fresh instance on every call; unlike getAddOns, nothing is cached here.
     */
    public static AddOn getAddOnByIdentifier(AddOnIdentifier identifier) {

        AddOn addOn;

        switch (identifier) {
            case PLACE:
                addOn = new PlaceAddOn();
                break;
            case ACTIVITY:
                addOn = new OnTheMoveAddOn();
                break;
            case APP:
                addOn = new PreAppAddOn();
                break;
            case TTS:
                addOn = new RevTTSAddOn();
                break;
            case LOCKSCREEN_EXT:
                addOn = new LsExtAddOn();
                break;
            // Reached only by an identifier with no case above; each of the five current constants
            // has one.
            default:
                throw new IllegalArgumentException("You forgot to add the addOn " +
                        "with identifier: " + identifier.name() + ". NPE now.");
        }
        return addOn;
    }

}
