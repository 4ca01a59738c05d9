/*
 * Picks which settings groups to show from which add-ons are installed. calculateVariant starts
 * from every AddOnSettingsVariant value and strikes out those that contradict the install states
 * of the place and app-triggered add-ons, expecting exactly one to remain. getGroups then maps
 * that variant to a list of settings group objects, each built with the variant. The static sets
 * group variants by how many add-ons they combine and are used to strike out single-add-on
 * variants when more are installed.
 */
package co.syvizo.m.addons.data;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.place.PlaceAddOn;
import co.syvizo.m.preferences.objects.SettingsGroupA;
import co.syvizo.m.preferences.objects.SettingsGroupB1;
import co.syvizo.m.preferences.objects.SettingsGroupB2;
import co.syvizo.m.preferences.objects.SettingsGroupBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class AddOnSettingsVariantHelper {

    private static final LLog LOG = LLogImpl.getLogger(AddOnSettingsVariantHelper.class);

    /**
     * Variants that assume at most one add-on is active; removed once two add-ons are installed.
     */
    private static final HashSet<AddOnSettingsVariant> oneActive = new HashSet<AddOnSettingsVariant>();
    static {
        oneActive.add(AddOnSettingsVariant.Default);
        oneActive.add(AddOnSettingsVariant.App);
        oneActive.add(AddOnSettingsVariant.Place);
        oneActive.add(AddOnSettingsVariant.Act);
    }

    /**
     * Variants that combine two add-ons.
     */
    private static final HashSet<AddOnSettingsVariant> twoActive = new HashSet<AddOnSettingsVariant>();
    static {
        twoActive.add(AddOnSettingsVariant.App_Place);
        twoActive.add(AddOnSettingsVariant.App_Act);
        twoActive.add(AddOnSettingsVariant.Place_Act);
        twoActive.add(AddOnSettingsVariant.Act_Place);
    }

    private static final HashSet<AddOnSettingsVariant> threeActive = new HashSet<AddOnSettingsVariant>();
    static {
        threeActive.add(AddOnSettingsVariant.Act_Place_App);
        threeActive.add(AddOnSettingsVariant.Place_Act_App);
    }

    /**
     * Returns a new list on each call; a variant without a matching case only logs an error and
     * yields an empty list.
     */
    public static ArrayList<SettingsGroupBase> getGroups (Context context) {
        ArrayList<SettingsGroupBase> result = new ArrayList<SettingsGroupBase>();

        AddOnSettingsVariant variant = calculateVariant(context);

        switch (variant) {
            case Default: {
                // Default, with no add-on installed, gets only the B1 group.
                result.add(new SettingsGroupB1(variant));
                break;
            }

            case Place_Act:
            case Place:
            case Act:
            case Act_Place:
            // This case has no break, so these variants fall through into the App_Act case:
            // App_Place, for example, yields A, B1 and B2 in that order.
            case App_Place: {
                result.add(new SettingsGroupA(variant));
            }

            case App_Act: {
                result.add(new SettingsGroupB1(variant));
                result.add(new SettingsGroupB2(variant));
                break;
            }

            // App alone gets B1 and B2, without A.
            case App: {
                result.add(new SettingsGroupB1(variant));
                result.add(new SettingsGroupB2(variant));
                break;
            }

            case Act_Place_App:
            case Place_Act_App: {

                result.add(new SettingsGroupB1(variant));
                result.add(new SettingsGroupB2(variant));
                break;
            }

            default: {
                LOG.e("Missed case " + variant);
            }
        }

        return result;
    }

    /**
     * Narrows the full set of variants by elimination rather than building the answer directly.
     */
    private static AddOnSettingsVariant calculateVariant (Context context) {
        HashSet<AddOnSettingsVariant> allPossible = new HashSet<AddOnSettingsVariant>();
        allPossible.addAll(Arrays.asList(AddOnSettingsVariant.values()));

        final AddOn untypedPlaceAddOn = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.PLACES);
        // The factory result for PLACES is cast to PlaceAddOn; any other type would throw
        // ClassCastException here.
        PlaceAddOn placeController = (PlaceAddOn) untypedPlaceAddOn;
        final AddOn appTriggered = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOAD);

        final boolean placeControllerInstalled = placeController.isInstalled();
        final boolean appTriggeredIsInstalled = appTriggered.isInstalled();

        // Runs unconditionally: every listed variant involving Act is removed, matching the log
        // line that treats the activity controller as not installed.
        LOG.v("activityControllerInstalled == FALSE");
        allPossible.remove(AddOnSettingsVariant.App_Act);
        allPossible.remove(AddOnSettingsVariant.Act);
        allPossible.remove(AddOnSettingsVariant.Act_Place);
        allPossible.remove(AddOnSettingsVariant.Act_Place_App);
        allPossible.remove(AddOnSettingsVariant.Place_Act);
        allPossible.remove(AddOnSettingsVariant.Place_Act_App);

        // With the place add-on installed, variants that leave it out are removed; otherwise every
        // listed variant containing Place is removed.
        if (placeControllerInstalled) {

            LOG.v("placeControllerInstalled == TRUE");
            allPossible.remove(AddOnSettingsVariant.Default);
            allPossible.remove(AddOnSettingsVariant.App);
            allPossible.remove(AddOnSettingsVariant.Act_Place_App);
            allPossible.remove(AddOnSettingsVariant.Act_Place);

        } else {
            LOG.v("placeControllerInstalled == FALSE");
            allPossible.remove(AddOnSettingsVariant.Place_Act_App);
            allPossible.remove(AddOnSettingsVariant.Place_Act);
            allPossible.remove(AddOnSettingsVariant.Place);
            allPossible.remove(AddOnSettingsVariant.App_Place);
            allPossible.remove(AddOnSettingsVariant.Act_Place);
            allPossible.remove(AddOnSettingsVariant.Act_Place_App);
        }

        // The app-triggered add-on works the same way: installed removes Default, not installed
        // removes every listed variant containing App.
        if (appTriggeredIsInstalled) {
            LOG.v("appTriggeredIsInstalled == TRUE");
            allPossible.remove(AddOnSettingsVariant.Default);
        } else {
            LOG.v("appTriggeredIsInstalled == FALSE");
            allPossible.remove(AddOnSettingsVariant.App);
            allPossible.remove(AddOnSettingsVariant.App_Act);
            allPossible.remove(AddOnSettingsVariant.App_Place);
            allPossible.remove(AddOnSettingsVariant.Act_Place_App);
            allPossible.remove(AddOnSettingsVariant.Place_Act_App);
        }

        // Counter holds how many of the two add-ons are installed. Example: with both installed,
        // Place and App_Place survive the branches above, and counter 2 removes the single-add-on
        // Place, leaving App_Place.
        int counter = 0;
        if (placeControllerInstalled) counter++;
        if (appTriggeredIsInstalled) counter++;
        if (counter > 1) allPossible.removeAll(oneActive);
        if (counter > 2) allPossible.removeAll(twoActive);


        // Zero or several survivors fall back to Default after logging the leftover set and both
        // flags; exactly one survivor is returned as the answer.
        if (allPossible.size() != 1) {
            LOG.e("To many possibilities left, check exclusion logic");
            LOG.e(allPossible.toString());
            LOG.e("APP = " + appTriggeredIsInstalled);
            LOG.e("PLACE = " + placeControllerInstalled);
            return AddOnSettingsVariant.Default;
        } else {
            LOG.i("Found single config, which is " + allPossible.iterator().next().name());
            return allPossible.iterator().next();
        }
    }

}
