/*
 * Defines the place add-on: the resources and identifier it shows, the two location permissions it
 * requests, and how its install and uninstall steps reach the location profile and pack selection
 * DAOs. inflateCustomView creates the card view and keeps a reference to it, which
 * updateCustomView later uses to refresh that view.
 */
package co.syvizo.m.addons.impl.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.LocationPackSelectionDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.views.PlaceAddonView;
import co.syvizo.m.application.util.permission.UybPermission;

import java.util.ArrayList;
import java.util.List;

public class PlaceAddOn extends AddOn {

    private PlaceAddonView placeAddonView;

    public PlaceAddOn() { }

    @Override
    public void init() {
        // Setting up the location profiles is left to LocationProfileDao.
        LocationProfileDao.initProfiles();
    }

    @Override
    public int getNameResId() {
        // The name reuses the card title string, so changing the title resource renames the add-on
        // as well.
        return getCardTitleResId();
    }

    @Override
    public int getCardIconResId() {
        return R.drawable.location_on_24dp;
    }

    @Override
    public List<UybPermission> getPermissions() {
        // A new list is built on each call, with coarse and fine location both requested.
        List<UybPermission> permissions = new ArrayList<UybPermission>();
        permissions.add(UybPermission.ACCESS_COARSE_LOCATION);
        permissions.add(UybPermission.ACCESS_FINE_LOCATION);
        return permissions;
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.location_67dp;
    }

    @Override
    public int getCardTitleResId() {
        return R.string.addon_place_card_title;
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.addon_place_description_short;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.addon_place_description_long;
    }

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.PLACES;
    }

    @Override
    public View inflateCustomView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // view. The cast requires the root of the addon_place layout to be a PlaceAddonView.
        placeAddonView = (PlaceAddonView) inflater.inflate(R.layout.addon_place, parent, false);

        // The enabled state reflects whether the add-on was installed when the view was inflated.
        placeAddonView.setEnabled(isInstalled());
        return placeAddonView;
    }

    @Override
    public void updateCustomView() {
        // The field stays null until inflateCustomView has run, so an earlier call does nothing.
        if (placeAddonView != null) {
            placeAddonView.updateUI();
        }
    }

    @Override
    public boolean showInstallButton() {
        return true;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public void openAddOnDetails(Context sourceContext) {
        AddOnDetailsActivity.start(sourceContext, getIdentifier());
    }

    @Override
    protected void onInstallCustom(Context context) {
        // Install and uninstall both run the profile DAO before the pack selection DAO.
        LocationProfileDao.onInstall_AddOn_Place(context);
        LocationPackSelectionDao.onInstall_AddOn_Place();
    }

    @Override
    protected void onUninstallCustom(Context context) {
        LocationProfileDao.onUninstall_AddOn_Place(context);
        LocationPackSelectionDao.onUninstall_AddOn_Place(context);
    }
}
