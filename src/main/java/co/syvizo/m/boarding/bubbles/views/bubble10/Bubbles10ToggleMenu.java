/*
 * Keeps two tri-state "select all" checkboxes, one for social apps and one for games, in the app
 * picker of bubble step 10. After inflation both start HALF_CHECKED, and tapping either whole row
 * forwards the click to its checkbox. Once setMainView is called, a checkbox click asks the main
 * view to switch the apps of that category. In the other direction, single-app toggles passed to
 * updateSelection rescan the full list and set the matching checkbox to CHECKED, UNCHECKED or
 * HALF_CHECKED.
 */
package co.syvizo.m.boarding.bubbles.views.bubble10;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.home.views.preferences.V644_UybMaterialCheckbox;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Checkboxes to bulk select apps by category.
 */
public class Bubbles10ToggleMenu extends LinearLayout {

    /**
     * Filled once by init, in every constructor, from two string-array resources.
     */
    private final HashSet<String> socialApps = new HashSet<>();
    private final HashSet<String> gameApps = new HashSet<>();

    /**
     * Set by setMainView; the click listeners also keep their own reference to it.
     */
    private Bubbles10SelectAppsView mainView;

    /**
     * Null until onFinishInflate looks them up; setMainView and updateSelection dereference them,
     * so neither may run before inflation finishes.
     */
    private V644_UybMaterialCheckbox toggleAllSocialMediaAppsCB;
    private V644_UybMaterialCheckbox toggleAllGamesAppsCB;

    public Bubbles10ToggleMenu(Context context) {
        super(context);
        init();
    }

    public Bubbles10ToggleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Bubbles10ToggleMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor, before any children are inflated, so it uses only resources.
     */
    private void init() {
        socialApps.addAll(Arrays.asList(this.getResources().getStringArray(R.array.semper_app_social_media_list)));
        gameApps.addAll(Arrays.asList(this.getResources().getStringArray(R.array.semper_app_games_list)));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        toggleAllSocialMediaAppsCB = ViewGetterUtils.findView(this, R.id.v571_select_all_social_media_cb, V644_UybMaterialCheckbox.class);
        toggleAllGamesAppsCB = ViewGetterUtils.findView(this, R.id.v571_select_all_games_cb, V644_UybMaterialCheckbox.class);

        // Both start in the mixed state until updateSelection or a click sets a definite one.
        toggleAllSocialMediaAppsCB.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
        toggleAllGamesAppsCB.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);

        View v = ViewGetterUtils.findView(this, R.id.v571_select_all_social_media_cb_container_ll, View.class);
        // The row container relays its clicks to the checkbox's performClick, so tapping anywhere
        // in the row acts like tapping the checkbox itself.
        v.setOnClickListener(new OnClickPerformer(toggleAllSocialMediaAppsCB));

        v = ViewGetterUtils.findView(this, R.id.v571_select_all_games_cb_container_ll, LinearLayout.class);
        v.setOnClickListener(new OnClickPerformer(toggleAllGamesAppsCB));
    }

    /**
     * Must be called after onFinishInflate, because it installs listeners on checkbox fields that
     * are null before that. Calling it again replaces both listeners with ones bound to the new
     * view.
     */
    public void setMainView(Bubbles10SelectAppsView mainView) {
        this.mainView = mainView;

        this.toggleAllSocialMediaAppsCB.setOnCheckBoxClickedListener(new CheckBockClickListener(mainView, AppCategory.SOCIAL));
        this.toggleAllGamesAppsCB.setOnCheckBoxClickedListener(new CheckBockClickListener(mainView, AppCategory.GAMES));
    }

    /**
     * The toggled app's category picks the checkbox, and an app that is neither SOCIAL nor GAMES
     * changes neither. The state comes from scanning allApps, so the list must already carry the
     * new enabled flag. For example, with three social apps, two enabled, and the third switched
     * on and listed as enabled, no disabled social app is found and the result is CHECKED. Had the
     * list still shown that app as disabled, the result would be HALF_CHECKED.
     */
    public void updateSelection(LoadingScreenUiDisplayable applicationInfo, boolean stateNew, List<LoadingScreenUiDisplayable> allApps) {
        if (isSocialApp(applicationInfo)) {
            toggleForSocialApps(stateNew, allApps);
        }

        if (isGameApp(applicationInfo)) {
            toggleForGameApps(stateNew, allApps);
        }
    }

    private boolean isSocialApp(LoadingScreenUiDisplayable applicationInfo) {
        return applicationInfo.getCategory().equals(AppCategory.SOCIAL);
    }

    private void toggleForGameApps(boolean stateNew, List<LoadingScreenUiDisplayable> allApps) {
        toggleBulkSelectCheckBox(toggleAllGamesAppsCB, AppCategory.GAMES, stateNew, allApps);
    }

    private void toggleBulkSelectCheckBox(V644_UybMaterialCheckbox checkbox,
                                          AppCategory category, boolean itemWasActivated,
                                          List<LoadingScreenUiDisplayable> allApps) {
        // A switch-on can only lead to CHECKED or HALF_CHECKED, and a switch-off only to UNCHECKED
        // or HALF_CHECKED. If allApps holds no app of the category, neither scan matches, giving
        // CHECKED or UNCHECKED respectively.
        if (itemWasActivated) {
            halfOrFullChecked(checkbox, category, allApps);
        } else {
            halfOrUnChecked(checkbox, category, allApps);
        }
    }

    private void halfOrFullChecked(V644_UybMaterialCheckbox checkbox, AppCategory category,
                                   List<LoadingScreenUiDisplayable> allApps) {
        if (isLastManSitting(category, allApps)) {
            checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
        } else {
            checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.CHECKED);
        }
    }

    private void halfOrUnChecked(V644_UybMaterialCheckbox checkbox, AppCategory category,
                                 List<LoadingScreenUiDisplayable> allApps) {
        if (isLastManStanding(category, allApps)) {
            checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
        } else {
            checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.UNCHECKED);
        }
    }

    private boolean isGameApp(LoadingScreenUiDisplayable applicationInfo) {
        return applicationInfo.getCategory().equals(AppCategory.GAMES);
    }

    private void toggleForSocialApps(boolean stateNew, List<LoadingScreenUiDisplayable> allApps) {
        toggleBulkSelectCheckBox(toggleAllSocialMediaAppsCB, AppCategory.SOCIAL, stateNew, allApps);
    }

    /**
     * Returns true at the first enabled app of the category. It is used after a switch-off, where
     * one enabled app left means HALF_CHECKED rather than UNCHECKED.
     */
    private boolean isLastManStanding(AppCategory category, List<LoadingScreenUiDisplayable> allApps) {
        for (LoadingScreenUiDisplayable appInfo : allApps) {
            if (appInfo.getCategory().equals(category)) {
                if (appInfo.isEnabled()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true at the first disabled app of the category, so after a switch-on any remaining
     * disabled app keeps the checkbox at HALF_CHECKED rather than CHECKED.
     */
    private boolean isLastManSitting(AppCategory category, List<LoadingScreenUiDisplayable> allApps) {
        for (LoadingScreenUiDisplayable appInfo : allApps) {
            if (appInfo.getCategory().equals(category)) {
                if (appInfo.isEnabled() == false) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Binds one category at creation and hands the checkbox's new checked value, with that
     * category, to onToggleSetAppsActiveStateBasedOnCategory on the main view.
     */
    private class CheckBockClickListener implements V644_UybMaterialCheckbox.OnCheckBoxClickedListener {

        private final Bubbles10SelectAppsView mainView;
        private final AppCategory category;

        public CheckBockClickListener(Bubbles10SelectAppsView mainView, AppCategory category) {
            this.mainView = mainView;
            this.category = category;
        }

        @Override
        public void onCheckBoxClicked(View v, boolean checked) {
            mainView.onToggleSetAppsActiveStateBasedOnCategory(category, checked);
        }
    }

    private class OnClickPerformer implements OnClickListener {

        private final View toPeformingView;

        private OnClickPerformer(View toPerformingView) {
            this.toPeformingView = toPerformingView;
        }

        @Override
        public void onClick(View v) {
            toPeformingView.performClick();
        }
    }

}
