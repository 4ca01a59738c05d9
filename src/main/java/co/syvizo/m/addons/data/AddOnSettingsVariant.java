/*
 * Chooses which settings groups to show, based on which add-ons are installed. calculateVariant
 * starts from every enum constant and removes those that contradict the installed state of the
 * PLACES and LOAD add-ons. When both are installed, it also drops the one-component variants.
 * getGroups then turns the single remaining variant into a list of settings groups, each built
 * with that variant. The static sets below are filled once by the class initializer and are only
 * read afterwards.
 */
package co.syvizo.m.addons.data;

import android.content.Context;

import co.syvizo.m.addons.impl.place.PlaceAddOn;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.objects.SettingsGroupA;
import co.syvizo.m.preferences.objects.SettingsGroupB1;
import co.syvizo.m.preferences.objects.SettingsGroupB2;
import co.syvizo.m.preferences.objects.SettingsGroupBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum AddOnSettingsVariant {

    Default,

    App,

    Place,

    Act,

    App_Place,

    App_Act,

    Place_Act,

    Act_Place,

    Act_Place_App,

    Place_Act_App;

    private static final LLog LOG = LLogImpl.getLogger(AddOnSettingsVariant.class, true);

    /**
     * Variants grouped by how many components they combine; calculateVariant subtracts a whole
     * group once it knows how many add-ons are installed.
     */
    private static final Set<AddOnSettingsVariant> oneActive = new HashSet<>();
    private static final Set<AddOnSettingsVariant> twoActive = new HashSet<>();
    private static final Set<AddOnSettingsVariant> threeActive = new HashSet<>();

    static {
        oneActive.add(Default);
        oneActive.add(App);
        oneActive.add(Place);
        oneActive.add(Act);

        twoActive.add(App_Place);
        twoActive.add(App_Act);
        twoActive.add(Place_Act);
        twoActive.add(Act_Place);

        threeActive.add(Act_Place_App);
        threeActive.add(Place_Act_App);
    }

    /**
     * Builds a new list on every call. Default yields only B1, while App, App_Act and the
     * three-part variants yield B1 then B2. The first case group adds A and then runs on into the
     * next group, so for example App_Place yields A, B1, B2 in that order.
     */
    public static List<SettingsGroupBase> getGroups(Context context) {
        List<SettingsGroupBase> result = new ArrayList<>();

        AddOnSettingsVariant v = calculateVariant(context);

        switch (v) {
            case Default: {
                result.add(new SettingsGroupB1(v));
                break;
            }
            // These variants contain Place or Act, so they get group A before the shared B1 and B2
            // below.
            case Place_Act:
            case Place:
            case Act:
            case Act_Place:
            case App_Place: {
                result.add(new SettingsGroupA(v));
                // fall through to create B1 and B2
            }
            case App:
            case App_Act:
            case Act_Place_App:
            case Place_Act_App: {
                result.add(new SettingsGroupB1(v));
                result.add(new SettingsGroupB2(v));
                break;
            }
            // The case labels list every constant, so this branch runs only if a constant is added
            // without a matching case; the list is then returned empty.
            default:
                LOG.e("Missed case " + v);
                break;
        }

        return result;
    }

    /**
     * Starts with all variants and removes those that do not fit the installed add-ons,
     * falls back to Default if not exactly one is left.
     */
    private static AddOnSettingsVariant calculateVariant(Context context) {
        // The candidate set starts from all ten constants and is narrowed by removal only; the
        // order of removals does not matter.
        HashSet<AddOnSettingsVariant> allPossible = new HashSet<>();
        allPossible.addAll(Arrays.asList(AddOnSettingsVariant.values()));

        AddOn placesAddOn = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.PLACES);
        // The cast requires the PLACES add-on to be a PlaceAddOn; any other type would throw
        // ClassCastException here.
        PlaceAddOn placeController = (PlaceAddOn) placesAddOn;
        AddOn appTriggered = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOAD);

        // Worked outcomes of the filtering below: both add-ons installed gives App_Place, only
        // PLACES gives Place, only LOAD gives App, and neither gives Default.
        boolean placeControllerInstalled = placeController.isInstalled();
        boolean appTriggeredIsInstalled  = appTriggered.isInstalled();

        // No activity controller, so all variants with Act are excluded
        LOG.v("activityControllerInstalled == FALSE");
        allPossible.remove(App_Act);
        allPossible.remove(Act);
        allPossible.remove(Act_Place);
        allPossible.remove(Act_Place_App);
        allPossible.remove(Place_Act);
        allPossible.remove(Place_Act_App);

        // Analyse how place is installed to get possible settings
        if (placeControllerInstalled) {
            LOG.v("placeControllerInstalled == TRUE");

            // With places installed, every variant that leaves places out is dropped. From
            // {Default, App, Place, App_Place}, this leaves {Place, App_Place}.
            allPossible.remove(Default);
            allPossible.remove(App);
            allPossible.remove(Act_Place_App);
            allPossible.remove(Act_Place);

        } else {
            LOG.v("placeControllerInstalled == FALSE");

            allPossible.remove(Place_Act_App);
            allPossible.remove(Place_Act);
            allPossible.remove(Place);
            allPossible.remove(App_Place);
            allPossible.remove(Act_Place);
            allPossible.remove(Act_Place_App);
        }

        // Analyse how App is installed to get possible settings
        if (appTriggeredIsInstalled) {
            LOG.v("appTriggeredIsInstalled == TRUE");

            allPossible.remove(Default);
        } else {
            LOG.v("appTriggeredIsInstalled == FALSE");

            // Without LOAD, every App variant goes. With places also missing, this leaves only
            // Default.
            allPossible.remove(App);
            allPossible.remove(App_Act);
            allPossible.remove(App_Place);
            allPossible.remove(Act_Place_App);
            allPossible.remove(Place_Act_App);
        }

        // Counts the installed add-ons, so it is 0, 1 or 2 here.
        int count = 0;

        if (placeControllerInstalled) {
            count ++;
        }

        if (appTriggeredIsInstalled) {
            count ++;
        }


        // With both add-ons installed, the branches above still leave {Place, App_Place}. Removing
        // the one-component set drops Place, leaving App_Place as the single result.
        if (count > 1) {
            allPossible.removeAll(oneActive);
        }

        if (count > 2) {
            allPossible.removeAll(twoActive);
        }

        AddOnSettingsVariant variant;
        // Any result other than exactly one candidate is logged with both flags and replaced by
        // Default, which makes getGroups return only B1.
        if (allPossible.size() != 1) {
            LOG.e("To many possibilities left, check exclusion logic");
            LOG.e(allPossible.toString());
            LOG.e("LOAD = " + appTriggeredIsInstalled);
            LOG.e("PLACES = " + placeControllerInstalled);
            variant = AddOnSettingsVariant.Default;
        } else {
            LOG.i("Found single config, which is " + allPossible.iterator().next().name());
            variant =  allPossible.iterator().next();
        }

        return variant;
    }

}
