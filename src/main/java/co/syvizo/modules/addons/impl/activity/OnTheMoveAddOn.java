/*
 * Activity add-on: supplies its resources and custom view, sets up and clears its activity
 * recognition data on install and uninstall, and weighs its priority against the place add-on.
 * Priority values are read through AddOnPropertyDao, and setPriority delegates to PlaceAddOn.
 */
package co.syvizo.modules.addons.impl.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.modules.addons.impl.activity.data.StaticActivityProfile;
import co.syvizo.modules.addons.impl.activity.views.ActivityAddOnCustomView;
import co.syvizo.m.addons.impl.place.PlaceAddOn;

public class OnTheMoveAddOn extends AddOn {

    private ActivityAddOnCustomView customView;

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.ACTIVITY;
    }

    @Override
    public void init() { }

    @Override
    public int getNameResId() {
        // The name and the card title use the same string resource.
        return this.getCardTitleResId();
    }

    @Override
    public int getCardIconResId() {
        return R.drawable.i024_directions_car_24dp;
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.i103_directions_car_67dp;
    }

    @Override
    public int getCardTitleResId() {
        return R.string.s006;
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.s005;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.s019_addOns_activity_description_text;
    }

    @Override
    public View inflateCustomView(Context c, ViewGroup parent) {
        // Kept in a field so that updateCustomView can refresh it later; attachData hands this
        // add-on to the view.
        this.customView = (ActivityAddOnCustomView) LayoutInflater.from(c)
                .inflate(R.layout.v752_on_the_move_addon_view, parent, false);
        this.customView.attachData(this);
        return this.customView;
    }

    @Override
    public void updateCustomView(Context c) {
        // Does nothing until inflateCustomView has run at least once.
        if(this.customView != null) {
            this.customView.updateUI();
        }
    }

    @Override
    protected void onInstallCustom(Context context) {
        ActivityRecognitionProfileDao.onInstall_AddOn_OnTheMove(context);
        ActivityRecognitionProfileDao.setCurrentActivity(StaticActivityProfile.IN_ONE_PLACE);
    }

    @Override
    protected void onUninstallCustom(Context context) {
        ActivityRecognitionProfileDao.onUninstall_OnTheMove(context);
    }

    // --------------------------------------------------
    // Priority
    // --------------------------------------------------

    public boolean hasPriority() {

        int prioMove = AddOnPropertyDao.PriorityProperty.getPriority(this.getIdentifier());
        int prioPlace = AddOnPropertyDao.PriorityProperty.getPriority(AddOnIdentifier.PLACE);

        // True whenever place is not installed, whatever the stored values are. Otherwise only a
        // strictly higher stored value wins, so equal values, for example 2 against 2, give false.
        return !AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.PLACE).isInstalled() ||
                prioMove > prioPlace;
    }

    /**
     * Static. Passing false gives priority to PLACE instead of only taking it away from activity.
     */
    public static void setPriority(boolean hasPriority) {
        if(hasPriority) {
            PlaceAddOn.setPriorityFor(AddOnIdentifier.ACTIVITY);
        } else {
            PlaceAddOn.setPriorityFor(AddOnIdentifier.PLACE);
        }
    }



}
