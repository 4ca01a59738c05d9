/*
 * Place add-on: supplies its identifier, resource ids and a custom settings view, and on install
 * or uninstall forwards to the location profile and pack selection DAOs. It also arbitrates
 * priority against the ACTIVITY add-on through AddOnPropertyDao, where the winner holds priority 1
 * and the other 0. Installing the add-on gives PLACE priority; hasPriority reads the stored values
 * back.
 */
package co.syvizo.modules.addons.impl.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.dao.AddOnPropertyDao;
import co.syvizo.database.dao.LocationPackSelectionDao;
import co.syvizo.database.dao.LocationProfileDao;
import co.syvizo.modules.addons.data.AddOn;
import co.syvizo.modules.addons.data.AddOnFactory;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.addons.impl.place.views.V204_PlaceAddonCustomView;
import co.syvizo.modules.log.LLog;

public class PlaceAddOn extends AddOn {

    private static final LLog LOG = LLog.getLogger(PlaceAddOn.class);

    /**
     * Set by inflateCustomView and read by updateCustomView; null until the view is first
     * inflated.
     */
    private V204_PlaceAddonCustomView placeAddonCustomView;

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.PLACE;
    }
    @Override
    public void init() {
        LocationProfileDao.initProfiles();
    }

    @Override
    public int getNameResId() {
        // The name reuses the card title string.
        return getCardTitleResId();
    }

    @Override
    public int getCardIconResId() {
        return R.drawable.i022_location_on_24dp;
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.i005_location_67dp;
    }

    @Override
    public int getCardTitleResId() {
        return R.string.s002;
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.s001;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.s028_addOns_place_description_text;
    }

    @Override
    public View inflateCustomView(Context c, ViewGroup parent) {
        placeAddonCustomView = (V204_PlaceAddonCustomView) LayoutInflater.from(c).inflate(R.layout.v204_place_addon_custom, parent, false);
        // A freshly inflated view starts enabled only if the add-on is installed.
        placeAddonCustomView.setEnabled(isInstalled());
        return placeAddonCustomView;
    }

    @Override
    public void updateCustomView(Context c) {
        // Calls before inflation do nothing.
        if (placeAddonCustomView != null) {
            placeAddonCustomView.updateUI();
        }
    }

    @Override
    protected void onInstallCustom(Context context) {
        LocationProfileDao.onInstall_AddOn_Place(context);
        LocationPackSelectionDao.onInstall_AddOn_Place(context);

        // Adjust priority
        setPriorityFor(AddOnIdentifier.PLACE);
    }

    @Override
    protected void onUninstallCustom(Context context) {
        LocationProfileDao.onUninstall_AddOn_Place(context);
        LocationPackSelectionDao.onUninstall_AddOn_Place(context);
    }

    public boolean hasPriority() {

        int prioMove = AddOnPropertyDao.PriorityProperty.getPriority(AddOnIdentifier.ACTIVITY);
        int prioPlace = AddOnPropertyDao.PriorityProperty.getPriority(getIdentifier());

        AddOn activityAddon = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.ACTIVITY);

        // Place wins whenever ACTIVITY is not installed; otherwise it needs a strictly higher
        // stored priority. After setPriorityFor(PLACE), place is 1 and activity 0, so this returns
        // true; equal values such as both 0 return false while ACTIVITY is installed.
        return (! activityAddon.isInstalled()) || (prioPlace > prioMove);
    }

    public void setPriority(boolean hasPriority) {
        if (hasPriority) {
            setPriorityFor(AddOnIdentifier.PLACE);
        } else {
            setPriorityFor(AddOnIdentifier.ACTIVITY);
        }
    }

    /**
     * Writes both priorities so exactly one of the two add-ons holds 1; any other identifier only
     * logs an error and leaves stored priorities unchanged.
     */
    public static void setPriorityFor(AddOnIdentifier identifier) {
        switch (identifier) {
            case PLACE:
                AddOnPropertyDao.PriorityProperty.setPriority(AddOnIdentifier.PLACE, 1);
                AddOnPropertyDao.PriorityProperty.setPriority(AddOnIdentifier.ACTIVITY, 0);
                break;

            case ACTIVITY:
                AddOnPropertyDao.PriorityProperty.setPriority(AddOnIdentifier.PLACE, 0);
                AddOnPropertyDao.PriorityProperty.setPriority(AddOnIdentifier.ACTIVITY, 1);
                break;

            default:
                LOG.e("Setting priority not supported for " + identifier);
        }
    }

}
