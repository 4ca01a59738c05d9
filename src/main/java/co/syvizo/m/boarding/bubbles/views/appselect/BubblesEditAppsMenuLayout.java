/*
 * Keeps two tri-state bulk checkboxes, one for social apps and one for games, in step with per-app
 * choices, and forwards clicks on them to the main view. After inflation both boxes start
 * half-checked, and each row container passes its clicks to its checkbox. setMainView then wires
 * each box to a listener that asks BubblesSelectAppsView to switch a whole category. In the other
 * direction, updateSelection gets the app whose state changed plus the full list, and recomputes
 * only the box for that app's category. An activation gives checked unless some app of the
 * category is still off. A deactivation gives unchecked unless some app is still on. Otherwise the
 * box is half-checked.
 */
package co.syvizo.m.boarding.bubbles.views.appselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.UybMaterialCheckboxView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BubblesEditAppsMenuLayout extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(BubblesEditAppsMenuLayout.class, true);

    private UybMaterialCheckboxView socialMediaAppsCheckbox;
    private UybMaterialCheckboxView gamesCheckbox;

    private final HashSet<String> socialApps = new HashSet<>();
    private final HashSet<String> gameApps = new HashSet<>();

    private LinearLayout socialAppsContainer;
    private LinearLayout gamesContainer;

    public BubblesEditAppsMenuLayout(Context context) {
        super(context);
    }

    public BubblesEditAppsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesEditAppsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        socialApps.addAll(Arrays.asList(getResources().getStringArray(R.array.semper_app_social_media_list)));
        gameApps.addAll(Arrays.asList(getResources().getStringArray(R.array.semper_app_games_list)));

        LOG.v("socialApps.size() == " + socialApps.size());
        LOG.v("gameApps.size() == " + gameApps.size());

        // The fields stay null until this lookup runs, so setMainView and updateSelection must
        // only be called after inflation; both lookups expect the inflated children to carry these
        // ids.
        this.socialMediaAppsCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_toggle_apps_menu_allSocialMediaCheckbox, UybMaterialCheckboxView.class);
        this.gamesCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_toggle_apps_menu_allGamesCheckbox, UybMaterialCheckboxView.class);

        // Both boxes start half-checked whatever the apps' states are; only updateSelection moves
        // them out of that state later.
        socialMediaAppsCheckbox.setState(UybMaterialCheckboxView.TriCheckBoxState.HALF_CHECKED);
        gamesCheckbox.setState(UybMaterialCheckboxView.TriCheckBoxState.HALF_CHECKED);

        this.socialAppsContainer = ViewGetterUtils.findView(this, R.id.bubbles_toggle_apps_menu_socialMediaContainer, LinearLayout.class);
        // A tap anywhere on the row is replayed on the checkbox, so the row and the box react the
        // same way.
        socialAppsContainer.setOnClickListener(new OnClickPerformer(socialMediaAppsCheckbox));

        this.gamesContainer = ViewGetterUtils.findView(this, R.id.bubbles_toggle_apps_menu_gamesContainer, LinearLayout.class);
        gamesContainer.setOnClickListener(new OnClickPerformer(gamesCheckbox));
    }

    /**
     * Must run after inflation, since it dereferences the checkbox fields set in onFinishInflate.
     * Each listener carries its category, so the social box switches all SOCIAL apps and the games
     * box all GAMES apps.
     */
    public void setMainView(BubblesSelectAppsView mainView) {
        this.socialMediaAppsCheckbox.setOnCheckBoxClickedListener(new CheckBockClickListener(mainView, AppCategory.SOCIAL));
        this.gamesCheckbox.setOnCheckBoxClickedListener(new CheckBockClickListener(mainView, AppCategory.GAMES));
    }

    /**
     * stateNew is the new enabled state of applicationInfo, and allApps is scanned for the rest of
     * its category. An app whose category is neither SOCIAL nor GAMES leaves both boxes as they
     * are.
     */
    public void updateSelection(LoadingScreenAppEntry applicationInfo, boolean stateNew, List<LoadingScreenAppEntry> allApps) {

        if (this.isSocialApp(applicationInfo.getApp().getDeviceApp())) {
            this.toggleForSocialApps(stateNew, allApps);
        }

        if (this.isGameApp(applicationInfo.getApp().getDeviceApp())) {
            this.toggleForGameApps(stateNew, allApps);
        }
    }

    /**
     * Compares with equals on the device app's category, so a null category throws
     * NullPointerException here.
     */
    private boolean isSocialApp(App applicationInfo) {
        return applicationInfo.getCategory().equals(AppCategory.SOCIAL);
    }

    private boolean isGameApp(App applicationInfo) {
        return applicationInfo.getCategory().equals(AppCategory.GAMES);
    }


    /**
     * This if for example the game has been activated
     */
    private void toggleForGameApps(boolean stateNew, List<LoadingScreenAppEntry> allApps) {
        this.toggleBulkSelectCheckBox(gamesCheckbox, AppCategory.GAMES, stateNew, allApps);
    }

    /**
     * Dispatches on the direction of the change. An activation can only end in checked or
     * half-checked, and a deactivation only in unchecked or half-checked.
     */
    private void toggleBulkSelectCheckBox(UybMaterialCheckboxView checkbox, AppCategory category, boolean itemWasActivated, List<LoadingScreenAppEntry> allApps) {
        if (itemWasActivated) {
            this.halfOrFullChecked(checkbox, category, allApps);
        } else {
            this.halfOrUnChecked(checkbox, category, allApps);
        }
    }

    /**
     * Example: games A and B, with A just turned on and B still off. isLastManSitting finds B, so
     * the box becomes half-checked. Once B is on too, no game is off and the box becomes checked.
     */
    private void halfOrFullChecked(UybMaterialCheckboxView checkbox, AppCategory category, List<LoadingScreenAppEntry> allApps) {
        if (this.isLastManSitting(category, allApps)) {
            checkbox.setState(UybMaterialCheckboxView.TriCheckBoxState.HALF_CHECKED);
        } else {
            checkbox.setState(UybMaterialCheckboxView.TriCheckBoxState.CHECKED);
        }
    }

    private void halfOrUnChecked(UybMaterialCheckboxView checkbox, AppCategory category, List<LoadingScreenAppEntry> allApps) {
        // Returns true as soon as one app of the category is still marked enabled. Returns false
        // when none of them is enabled, when none belong to the category, or when the list is
        // empty.
        if (isLastManStanding(category, allApps)) {
            // Example: social apps X and Y, with X turned off and Y still on, gives half-checked.
            // Turning Y off as well leaves none on, so the box becomes unchecked.
            checkbox.setState(UybMaterialCheckboxView.TriCheckBoxState.HALF_CHECKED);
        } else {
            checkbox.setState(UybMaterialCheckboxView.TriCheckBoxState.UNCHECKED);
        }
    }

    /**
     * This if for example the news feed has been deactivated
     */
    private void toggleForSocialApps(boolean stateNew, List<LoadingScreenAppEntry> allApps) {
        this.toggleBulkSelectCheckBox(socialMediaAppsCheckbox, AppCategory.SOCIAL, stateNew, allApps);
    }

    /**
     * Reads each entry's flag at call time, so the changed app only counts if its entry was
     * already updated before this scan.
     */
    private boolean isLastManStanding(AppCategory category, List<LoadingScreenAppEntry> allApps) {
        for (LoadingScreenAppEntry appInfo : allApps) {

            if (appInfo.getApp().getDeviceApp().getCategory().equals(category)) {
                if (appInfo.isMarkedEnable()) {
                    LOG.d("isLastManStanding() == true");
                    return true;
                }
            }
        }

        LOG.v("isLastManStanding() == false");
        return false;
    }

    /**
     * Scans the apps of the category. It returns true at the first app of the category that is not
     * marked enabled.
     */
    private boolean isLastManSitting(AppCategory category, List<LoadingScreenAppEntry> allApps) {

        // Returns false for an empty list or one with no app of the category, and an activation
        // then sets the box to checked.
        for (LoadingScreenAppEntry appInfo : allApps) {

            if (appInfo.getApp().getDeviceApp().getCategory().equals(category)) {
                if (!appInfo.isMarkedEnable()) {
                    LOG.d("isLastManSitting() == true");
                    return true;
                }
            }
        }

        LOG.v("isLastManSitting() == false");
        return false;
    }

    /**
     * Bound to one category when created; the checked flag from the box is passed to the main view
     * unchanged.
     */
    private class CheckBockClickListener implements UybMaterialCheckboxView.OnCheckBoxClickedListener {

        private final BubblesSelectAppsView mainView;
        private final AppCategory category;

        public CheckBockClickListener(BubblesSelectAppsView mainView, AppCategory category) {
            this.mainView = mainView;
            this.category = category;
        }

        @Override
        public void onCheckBoxClicked(View v, boolean checked) {
            mainView.onToggleSetAppsActiveStateBasedOnCategory(this.category, checked);
        }
    }

    /**
     * Holds the view to click, so a tap on a row container acts as a tap on its checkbox.
     */
    private class OnClickPerformer implements OnClickListener {

        private final View parentView;

        private OnClickPerformer(View parentView) {
            this.parentView = parentView;
        }

        @Override
        public void onClick(View v) {
            // performClick runs the target view's own click handling as if the user had tapped it.
            this.parentView.performClick();
        }
    }

}
