/*
 * Describes the review add-on: its identifier, icons and texts, and that it is free, installable
 * and needs no permissions. Installing, uninstalling and init do nothing extra. inflateCustomView
 * creates the settings panel and keeps a reference to it, which updateCustomView later uses to
 * refresh the panel; a refresh before any inflation is reported as an error instead.
 */
package co.syvizo.m.addons.impl.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;

import java.util.ArrayList;
import java.util.List;

public class ReviewScreenAddOn extends AddOn {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAddOn.class, true);

    /**
     * Set only by inflateCustomView and replaced on each call, so updateCustomView refreshes the
     * most recently inflated panel.
     */
    private ReviewAddOnView customView;

    @Override
    public AddOnIdentifier getIdentifier() {
        return AddOnIdentifier.REVIEW;
    }

    @Override
    public int getDetailsIconResId() {
        return R.drawable.ic_content_duplicate_white_67dp;
    }

    @Override
    public int getCardIconResId() {
        return R.drawable.ic_content_duplicate_white_24dp;
    }

    @Override
    public int getCardTitleResId() {
        return R.string.addon_review_card_title;
    }

    @Override
    public int getNameResId() {
        // The add-on name reuses the card title string.
        return getCardTitleResId();
    }

    @Override
    public int getShortDescriptionResId() {
        return R.string.addon_review_description_short;
    }

    @Override
    public int getLongDescriptionResId() {
        return R.string.addon_review_description_long;
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public boolean showInstallButton() {
        return true;
    }

    @Override
    public List<UybPermission> getPermissions() {
        // Returns a new empty list on each call.
        return new ArrayList<UybPermission>();
    }

    @Override
    protected void onInstallCustom(Context context) {

    }

    @Override
    protected void onUninstallCustom(Context context) {

    }

    @Override
    public View inflateCustomView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false, so the caller must add the returned view to the parent; the cast
        // requires the layout's root to be a ReviewAddOnView.
        this.customView = (ReviewAddOnView) inflater.inflate(R.layout.addon_review_addon_view, parent, false);
        return customView;
    }

    @Override
    public void updateCustomView() {
        if(customView != null) {
            customView.updateUi();
        } else {
            // Reached when a refresh comes before inflateCustomView; the IllegalStateException is
            // logged and sent but not thrown, so the caller carries on.
            LOG.e("CustomView is NULL");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    @Override
    public void openAddOnDetails(Context context) {
        AddOnDetailsActivity.start(context, this.getIdentifier());
    }

    @Override
    public void init() {
    }
}
