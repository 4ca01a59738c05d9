/*
 * Works out which combination of the activity, place and app add-ons is installed, and which of
 * activity and place comes first, then turns that combination into the settings groups to show.
 * calculateVariant starts from every variant and strikes out each one that contradicts an add-on's
 * installed or priority state. It then drops variants naming fewer add-ons than are installed, and
 * getGroups maps the single survivor to groups. When activity and place are both installed but
 * neither has priority, the calculation gives place priority through setPriority, so a call to
 * getGroups can change add-on state.
 */
package co.syvizo.modules.addons.data;

import android.content.Context;

import co.syvizo.modules.addons.impl.activity.OnTheMoveAddOn;
import co.syvizo.modules.addons.impl.place.PlaceAddOn;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.settings.objects.SettingsGroupA;
import co.syvizo.modules.settings.objects.SettingsGroupB1;
import co.syvizo.modules.settings.objects.SettingsGroupB2;
import co.syvizo.modules.settings.objects.SettingsGroupBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Calculates AddOns that are active, and return SettingsGroups needed
 */
public class AddOnSettingsVariantHelper {

    private static final LLog LOG = LLog.getLogger(AddOnSettingsVariantHelper.class);

    /**
     * Variants naming at most one add-on, Default included; removed as a block when two or more
     * add-ons are installed.
     */
    private static final HashSet<AddOnSettingsVariant> oneActive = new HashSet<AddOnSettingsVariant>();
    /**
     * Variants naming two add-ons; removed as a block when all three add-ons are installed.
     */
    private static final HashSet<AddOnSettingsVariant> twoActive = new HashSet<AddOnSettingsVariant>();
    private static final HashSet<AddOnSettingsVariant> threeActive = new HashSet<AddOnSettingsVariant>();

    static {
        oneActive.add(AddOnSettingsVariant.Default);
        oneActive.add(AddOnSettingsVariant.App);
        oneActive.add(AddOnSettingsVariant.Place);
        oneActive.add(AddOnSettingsVariant.Act);

        twoActive.add(AddOnSettingsVariant.App_Place);
        twoActive.add(AddOnSettingsVariant.App_Act);
        twoActive.add(AddOnSettingsVariant.Place_Act);
        twoActive.add(AddOnSettingsVariant.Act_Place);

        threeActive.add(AddOnSettingsVariant.Act_Place_App);
        threeActive.add(AddOnSettingsVariant.Place_Act_App);
    }

    public static ArrayList<SettingsGroupBase> getGroups(Context c) {
        ArrayList<SettingsGroupBase> result = new ArrayList<SettingsGroupBase>();
        AddOnSettingsVariant v = calculateVariant(c);

        // Example: Place_Act falls through to give A, B1, B2; App_Act gives B1, B2; Default gives
        // B1 alone. Every variant has a case, so default only logs.
        switch (v) {
            case Default:
                result.add(new SettingsGroupB1(v));
                break;
            case Act:
            case Place:
            case Act_Place:
            case Place_Act:
            case App_Place:result.add(new SettingsGroupA(v));
                // falls through to also add the B groups
            case App_Act:
            case App:
            case Act_Place_App:
            case Place_Act_App:
                result.add(new SettingsGroupB1(v));
                result.add(new SettingsGroupB2(v));
                break;
            default:
                LOG.e("Missed case " + v);
                break;
        }

        return result;
    }

    /**
     * Trace with activity (with priority) and app installed, place not: the activity block leaves
     * App, Act, App_Place, App_Act, Act_Place, Act_Place_App. The place block cuts these to App,
     * Act, App_Act, and the app block leaves all three. A count of 2 then strips the one-add-on
     * set, leaving App_Act.
     */
    private static AddOnSettingsVariant calculateVariant(Context c) {

        HashSet<AddOnSettingsVariant> allPossible = new HashSet<AddOnSettingsVariant>();
        allPossible.addAll(Arrays.asList(AddOnSettingsVariant.values()));

        // Investigating data
        AddOn activityAddOn = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.ACTIVITY);
        OnTheMoveAddOn activityController = (OnTheMoveAddOn) activityAddOn;

        AddOn placeAddOn = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.PLACE);
        PlaceAddOn placeController = (PlaceAddOn) placeAddOn;

        AddOn appTriggered = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.APP);

        boolean activityControllerInstalled = activityController.isInstalled();
        boolean activityHasPriority = activityController.hasPriority();
        boolean placeControllerInstalled = placeController.isInstalled();
        boolean placeControllerHasPriority = placeController.hasPriority();
        boolean appTriggeredIsInstalled = appTriggered.isInstalled();


        // With both installed and neither ahead, the two priority branches below would remove both
        // orderings, Act_Place* and Place_Act*. Promoting place, and updating the local flag,
        // keeps the Place_Act orderings alive; activityHasPriority stays false, which matches.
        if(activityControllerInstalled &&
           placeControllerInstalled &&
           !activityHasPriority &&
           !placeControllerHasPriority) {
            LOG.e("Nobody had priority, setting place controller");
            placeController.setPriority(true);
            placeControllerHasPriority = true;
        }

        // Elimination
        if(activityControllerInstalled) {
            LOG.v("activityControllerInstalled == TRUE");
            allPossible.remove(AddOnSettingsVariant.Default);
            allPossible.remove(AddOnSettingsVariant.Place);

            if(activityHasPriority) {
                LOG.v("activityController == PRIO");
                allPossible.remove(AddOnSettingsVariant.Place_Act_App);
                allPossible.remove(AddOnSettingsVariant.Place_Act);
            } else {
                LOG.v("activityController == NO_P");
                allPossible.remove(AddOnSettingsVariant.Act_Place);
                allPossible.remove(AddOnSettingsVariant.Act_Place_App);
            }



        } else {
            LOG.v("activityControllerInstalled == FALSE");
            allPossible.remove(AddOnSettingsVariant.App_Act);
            allPossible.remove(AddOnSettingsVariant.Act);
            allPossible.remove(AddOnSettingsVariant.Act_Place);
            allPossible.remove(AddOnSettingsVariant.Act_Place_App);
            allPossible.remove(AddOnSettingsVariant.Place_Act);
            allPossible.remove(AddOnSettingsVariant.Place_Act_App);
        }


        if(placeControllerInstalled) {
            LOG.v("placeControllerInstalled == TRUE");
            allPossible.remove(AddOnSettingsVariant.Default);
            allPossible.remove(AddOnSettingsVariant.App);

            if(placeControllerHasPriority) {
                LOG.v("placeController == PRIO");
                allPossible.remove(AddOnSettingsVariant.Act_Place_App);
                allPossible.remove(AddOnSettingsVariant.Act_Place);
            } else {
                LOG.v("placeController == NO_P");
                allPossible.remove(AddOnSettingsVariant.Place_Act);
                allPossible.remove(AddOnSettingsVariant.Place_Act_App);
            }

        } else {
            LOG.v("placeControllerInstalled == FALSE");
            allPossible.remove(AddOnSettingsVariant.Place_Act_App);
            allPossible.remove(AddOnSettingsVariant.Place_Act);
            allPossible.remove(AddOnSettingsVariant.Place);
            allPossible.remove(AddOnSettingsVariant.App_Place);
            allPossible.remove(AddOnSettingsVariant.Act_Place);
            allPossible.remove(AddOnSettingsVariant.Act_Place_App);
        }



        if(appTriggeredIsInstalled) {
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

        // The flag checks alone can leave variants naming fewer add-ons than are installed. For
        // example, with app and activity installed, App and Act both survive, so this count strips
        // them.
        int count = 0;

        if(placeControllerInstalled) {
            count++;
        }

        if(appTriggeredIsInstalled) {
            count++;
        }

        if(activityControllerInstalled) {
            count++;
        }

        if(count > 1) {
            allPossible.removeAll(oneActive);
        }

        if(count > 2) {
            allPossible.removeAll(twoActive);
        }

        // Testing result
        AddOnSettingsVariant variant;
        // Zero or several survivors fall back to Default, for which getGroups returns only B1.
        if(allPossible.size() != 1) {
            LOG.e("To many possibilities left, check exclusion logic");
            LOG.e(allPossible.toString());
            LOG.e("APP = " + appTriggeredIsInstalled);
            LOG.e("PLACE = " + placeControllerInstalled);
            LOG.e("ACT = " + activityControllerInstalled);
            variant = AddOnSettingsVariant.Default;
        } else {
            LOG.i("Found single config, which is " + allPossible.iterator().next().name());
            variant = allPossible.iterator().next();
        }

        return variant;
    }
}
