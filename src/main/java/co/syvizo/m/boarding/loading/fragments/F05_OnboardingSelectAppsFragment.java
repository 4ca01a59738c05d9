/*
 * Fragment that shows a list of apps with checkboxes under one of three states held in the state
 * field. revalidateFragmentState dispatches on that state, and only the edit branch changes views:
 * it turns the header into a back row, shows the games and social-media bulk checkboxes, and
 * installs a fresh adapter built from the whitelist resource. The bulk checkboxes set the active
 * flag of every listed app whose package is in a category resource array. View analytics go
 * through trackViewStart and trackViewEnd, which share currentIdentifier, and finalizeOnboarding
 * reports which state finalization came from.
 */
package co.syvizo.m.boarding.loading.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.OnBoardingCAnalyticsEvent;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.utils.AppsListAdapterBase;
import co.syvizo.m.boarding.loading.exceptions.EarlyBoardingClickException;
import co.syvizo.m.boarding.loading.views.V767_SelectableAppListItemViewHolder;
import co.syvizo.m.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.m.home.views.preferences.items.V645_CheckboxItemView;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Old boarding screen for selecting apps; finalizing it throws.
 */
@Deprecated
public class F05_OnboardingSelectAppsFragment extends Fragment implements V767_SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener
{
    private static final LLog LOG = LLogImpl.getLogger(F05_OnboardingSelectAppsFragment.class);

    /**
     * Stays null until showEditAppsState creates it; bulkSetAppsActiveStateBasedOnCategory and the
     * isLastMan checks dereference it, and finalizeOnboarding branches on it.
     */
    private AppsListAdapterBase applicationsListAdapter;

    private TextView headerTv;
    private TextView topmostHeadlineTV;
    private TextView alwaysCanChangeLaterNoticeTV;
    private LinearLayout selectGamesSocialmediaContainerLL;
    private LinearLayout editButtonContainerLL;


    /**
     * Tri-state category checkboxes; initButtons starts both at HALF_CHECKED.
     */
    private V644_UybMaterialCheckbox toggleAllGamesAppsCB;
    private V644_UybMaterialCheckbox toggleAllSocialMediaAppsCB;

    private static final int MAX_NUMBER_OF_CURATED_APPS = 5;
    private RecyclerView applicationsRv;
    /**
     * Defaults to SHOW_CURATED_APPS; prepareWithState may replace it before the view exists, and
     * onViewCreated then applies it.
     */
    private State state = State.SHOW_CURATED_APPS;
    /**
     * Identifier of the last reported view start; trackViewStart uses it to skip repeats, and
     * trackViewEnd ends it.
     */
    private ProductViewIdentifier currentIdentifier;

    /**
     * Only stores the state and changes no views until revalidateFragmentState runs, so it suits
     * callers acting before onViewCreated.
     */
    public void prepareWithState(State state)
    {
        this.state = state;
    }

    /**
     * Needs the view to exist, because the edit branch writes to the view fields set in
     * onCreateView.
     */
    public void switchState(State state)
    {
        prepareWithState(state);
        revalidateFragmentState();
    }

    public enum State
    {
        SHOW_CURATED_APPS, SHOW_EDIT_APPS, SHOW_MANUAL_SELECT_APPS
    }

    private void revalidateFragmentState()
    {
        // The curated and manual branches call empty methods, so only SHOW_EDIT_APPS changes any
        // view.
        switch (state)
        {
            case SHOW_CURATED_APPS:
                showCuratedAppsState();
                break;
            case SHOW_EDIT_APPS:
                showEditAppsState();
                break;
            case SHOW_MANUAL_SELECT_APPS:
                showManualSelectAppsState();
                break;
            default:
                break;
        }
    }

    /**
     * ******************
     * UI Initialization
     * *****************
     */

    /**
     * Called on initial creation of the Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.f05_onboarding_select_apps, container, false);
        topmostHeadlineTV = ViewGetterUtils.findView(view, R.id.f05_onboarding_headline_tv, TextView.class);
        this.headerTv = ViewGetterUtils.findView(view, R.id.f05_onboarding_header_tv, TextView.class);
        this.alwaysCanChangeLaterNoticeTV = ViewGetterUtils.findView(view, R.id.f05_onboarding_change_notice_tv, TextView.class);
        this.selectGamesSocialmediaContainerLL = ViewGetterUtils.findView(view, R.id.f05_select_social_and_games_container_ll, LinearLayout.class);
        this.editButtonContainerLL = ViewGetterUtils.findView(view, R.id.f05_edit_and_letstart_button_container_ll, LinearLayout.class);

        // The recycler view gets its layout manager here but no adapter; an adapter is set only
        // when the edit state is shown.
        initRecyclerView(view);
        initButtons(view);

        // The first view reported is OnBoardingC4; this call also sets currentIdentifier.
        this.trackViewStart(ProductViewIdentifier.OnBoardingC4);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has filled the view fields, which the edit branch needs.
        revalidateFragmentState();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.trackViewStart(currentIdentifier);
    }

    private void trackViewStart(ProductViewIdentifier identifier)
    {
        // Example: with currentIdentifier at C4, passing C5 reports C5 and stores it, while
        // passing C4 again or null reports nothing.
        if (identifier != null && currentIdentifier != identifier)
        {
            currentIdentifier = identifier;
            ViewAnalyticsEvent.get().trackViewStart(currentIdentifier);
        }
    }

    @Override
    public void onPause()
    {
        // Asks SynchronizationService to check for and trigger a sync when the screen pauses,
        // before the view end is reported.
        SynchronizationService.checkAndTriggerSync(getActivity(), true, false, true);
        this.trackViewEnd();
        super.onPause();

    }

    private void trackViewEnd()
    {
        // currentIdentifier is not cleared here, so it keeps naming the last started view.
        if (this.currentIdentifier != null)
        {
            ViewAnalyticsEvent.get().trackViewEnd(currentIdentifier);
        }
    }

    private void initRecyclerView(View rootView)
    {
        this.applicationsRv = ViewGetterUtils.findView(rootView, R.id.f05_applications_lv, RecyclerView.class);
        // A vertical list that is not reversed.
        applicationsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initButtons(View rootView)
    {
        /* Track */
        final OnBoardingCAnalyticsEvent onBoardingCEvent = OnBoardingCAnalyticsEvent.create();

        final View editBtn = ViewGetterUtils.findView(rootView, R.id.f05_edit_btn, View.class);
        editBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBoardingCEvent.buttonClick(OnBoardingCAnalyticsEvent.ButtonClickLabel.adjustApps, OnBoardingCAnalyticsEvent.SelectAppsPage.preselection);
                // Same effect as switchState(State.SHOW_EDIT_APPS): stores the state, then
                // rebuilds the view for it.
                state = State.SHOW_EDIT_APPS;
                revalidateFragmentState();
            }
        });

        this.toggleAllSocialMediaAppsCB = ViewGetterUtils.findView(rootView, R.id.f05_select_all_social_media_cb, V644_UybMaterialCheckbox.class);
        this.toggleAllSocialMediaAppsCB.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener()
        {
            @Override
            public void onCheckBoxClicked(View checkbox, boolean checked)
            {
                onBoardingCEvent.appGroupSelect(OnBoardingCAnalyticsEvent.AppGroup.social, checked);
                // Applies the checkbox's new value to every listed app in the social-media package
                // array.
                bulkSetAppsActiveStateBasedOnCategory(R.array.semper_app_social_media_list, checked);
            }
        });
        // Starts as HALF_CHECKED whatever the apps' active flags are.
        this.toggleAllSocialMediaAppsCB.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);

        LinearLayout selectAllSocialMediaCbContainerLL = ViewGetterUtils.findView(rootView, R.id.f05_select_all_social_media_cb_container_ll, LinearLayout.class);
        selectAllSocialMediaCbContainerLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap anywhere on the row is forwarded as a checkbox click, so the same listener
                // and analytics run.
                toggleAllSocialMediaAppsCB.performClick();
            }
        });


        this.toggleAllGamesAppsCB = ViewGetterUtils.findView(rootView, R.id.f05_select_all_games_cb, V644_UybMaterialCheckbox.class);
        this.toggleAllGamesAppsCB.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener()
        {
            @Override
            public void onCheckBoxClicked(View checkbox, boolean checked)
            {
                onBoardingCEvent.appGroupSelect(OnBoardingCAnalyticsEvent.AppGroup.games, checked);
                // Same as the social-media checkbox, but uses the games package array.
                bulkSetAppsActiveStateBasedOnCategory(R.array.semper_app_games_list, checked);
            }
        });
        this.toggleAllGamesAppsCB.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);

        LinearLayout selectAllGamesCbContainerLL = ViewGetterUtils.findView(rootView, R.id.f05_select_all_games_cb_container_ll, LinearLayout.class);
        selectAllGamesCbContainerLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleAllGamesAppsCB.performClick();
            }
        });
    }

    private void bulkSetAppsActiveStateBasedOnCategory(int filterArrayListId, boolean activeState)
    {
        // Package names from the resource array go into a set for membership tests, and duplicate
        // entries collapse.
        HashSet<String> categoryPackageNames = new HashSet<>(Arrays.asList(this.getResources().getStringArray(filterArrayListId)));
        List<LoadingScreenItem> currentlyListed = this.applicationsListAdapter.getApps();
        // Example: listed apps a, b and c with category {a, c} and activeState true leave a and c
        // active and b as it was.
        for (LoadingScreenItem applicationInfo : currentlyListed)
        {
            if(categoryPackageNames.contains(applicationInfo.getPackageName()))
            {
                applicationInfo.setActive(activeState);
            }
        }

        // Redraws the rows so their checkboxes show the changed flags.
        applicationsListAdapter.notifyDataSetChanged();

    }

    /**
     * ****************
     * Finalize Boarding
     * ****************
     */

    public void finalizeOnboarding()
    {
        // The adapter exists only after the edit state was shown; before that, the call just
        // reports EarlyBoardingClickException through ExceptionHandler.
        if (applicationsListAdapter != null)
        {
            // The finalization event is recorded before the exception below is thrown.
            this.trackBoardingFinalization();

            throw new RuntimeException("Did you really activated the old boarding?");
        }
        else
        {
            ExceptionHandler.logAndSendException(new EarlyBoardingClickException());
        }
    }

    private void trackBoardingFinalization()
    {
        final OnBoardingCAnalyticsEvent onBoardingCEvent = OnBoardingCAnalyticsEvent.create();

        // Maps the current state to the page label sent with the finalizeBoarding click.
        switch (getState())
        {
            case SHOW_CURATED_APPS:
                onBoardingCEvent.buttonClick(OnBoardingCAnalyticsEvent.ButtonClickLabel.finalizeBoarding, OnBoardingCAnalyticsEvent.SelectAppsPage.preselection);
                break;
            case SHOW_EDIT_APPS:
                onBoardingCEvent.buttonClick(OnBoardingCAnalyticsEvent.ButtonClickLabel.finalizeBoarding, OnBoardingCAnalyticsEvent.SelectAppsPage.edit);
                break;
            case SHOW_MANUAL_SELECT_APPS:
                onBoardingCEvent.buttonClick(OnBoardingCAnalyticsEvent.ButtonClickLabel.finalizeBoarding, OnBoardingCAnalyticsEvent.SelectAppsPage.manualSelect);
                break;
            default:
                // Reached only if State gains a value that the cases above do not handle.
                LOG.e("Missing state!");
        }
    }

    public State getState()
    {
        return state;
    }

    /**
     * ***********
     * Change view
     * **********
     */

    /**
     * Curated apps state; nothing to change.
     */
    private void showCuratedAppsState()
    {
    }

    /**
     * Show preinstalled only apps lists and bulk check buttons
     */
    private void showEditAppsState()
    {
        if (getState() != State.SHOW_EDIT_APPS)
        {
            this.trackViewEnd();
            this.trackViewStart(ProductViewIdentifier.OnBoardingC5);
        }

        LOG.i("User has started pre-app edit mode.");

        // In the edit state the header becomes a back row with a tinted arrow on its left, new
        // text, and a click that returns to the curated state.
        headerTv.setBackgroundColor(getResources().getColor(R.color.app_actionbar_background_second_level));

        Drawable leftArrow = getResources().getDrawable(R.drawable.i059_arrow_back_24dp);
        DrawableCompat.setTint(DrawableCompat.wrap(leftArrow), getResources().getColor(R.color.grey_dark_v4));
        // setCompoundDrawables uses the drawable's bounds as given, so they are first set to the
        // intrinsic size.
        leftArrow.setBounds(0, 0, leftArrow.getIntrinsicWidth(), leftArrow.getIntrinsicHeight());

        alwaysCanChangeLaterNoticeTV.setVisibility(View.GONE);

        headerTv.setCompoundDrawables(leftArrow, null, null, null);
        headerTv.setGravity(Gravity.CENTER_VERTICAL);

        headerTv.setText(R.string.s913_boarding_title_page_8);
        headerTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switchState(State.SHOW_CURATED_APPS);
            }
        });


        // Shows the bulk category checkboxes and hides the edit and start button row and the top
        // headline.
        selectGamesSocialmediaContainerLL.setVisibility(View.VISIBLE);
        editButtonContainerLL.setVisibility(View.GONE);

        topmostHeadlineTV.setVisibility(View.GONE);


        List<LoadingScreenUiDisplayable> filteredAppsList = getSortedAppList();

        // Builds a new adapter each time this state is entered, replacing any earlier one.
        applicationsListAdapter = new AppsListAdapterBase<V767_SelectableAppListItemViewHolder>(R.layout.v645_checkbox_item, filteredAppsList)
        {

            @Override
            public V767_SelectableAppListItemViewHolder createViewHolder(View itemView)
            {
                // Each row's root must be a V645_CheckboxItemView, and its holder gets this
                // fragment as the enabled-state listener.
                if (itemView instanceof V645_CheckboxItemView)
                {
                    return new V767_SelectableAppListItemViewHolder((V645_CheckboxItemView) itemView, F05_OnboardingSelectAppsFragment.this);
                }
                else
                {
                    // Thrown when the row layout's root is another view type.
                    throw new IllegalStateException("V767_SelectableAppListItemViewHolder only supports V645_CheckboxItemView items!");
                }
            }
        };

        applicationsRv.setAdapter(applicationsListAdapter);
    }

    @Deprecated
    private void showManualSelectAppsState()
    {
    }


    /**
     * Walks the whitelist resource in order and keeps each package that has an entry in the map,
     * so the result follows whitelist order and repeats a package that is listed twice.
     */
    private List<LoadingScreenUiDisplayable> getSortedAppList()
    {
        HashMap<String, LoadingScreenUiDisplayable> availableAppPackagesMap = new HashMap<>();
        List<LoadingScreenUiDisplayable> filteredList = new ArrayList<>();


        String[] curatedAppList = this.getResources().getStringArray(R.array.semper_app_whitelist);

        for (String whitelistedAppPackageName : curatedAppList)
        {
            if (availableAppPackagesMap.containsKey(whitelistedAppPackageName))
            {
                filteredList.add(availableAppPackagesMap.get(whitelistedAppPackageName));
            }
        }
        return filteredList;
    }

    /**
     * Recomputes a category checkbox from the listed apps after one of them changed to
     * itemStateNew.
     */
    private void toggleBulkSelectCheckBox(V644_UybMaterialCheckbox checkbox, HashSet<String> concernedCategorySet, boolean itemStateNew)
    {
        if (itemStateNew)
        {
            // Turning an app on, for example with category {a, b}, a just turned on and b still
            // off: isLastManSitting finds b, so the box is HALF_CHECKED; had b been on too, it
            // would be CHECKED.
            if (isLastManSitting(concernedCategorySet))
            {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
            }
            else
            {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.CHECKED);
            }

        }
        else
        {
            // dont check for empty here but for items which are left

            if (isLastManStanding(concernedCategorySet))
            {
                // Turning an app off: the box stays HALF_CHECKED while some app of the category is
                // still active, and becomes UNCHECKED once none is.
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
            }
            else
            {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.UNCHECKED);
            }
        }

    }

    /**
     * True as soon as one listed app of the category is active; false for an empty category or an
     * empty list.
     */
    private boolean isLastManStanding(HashSet<String> concernedCategorySet)
    {
        boolean found = false;
        List<LoadingScreenItem> listedPreAppInfoList = applicationsListAdapter.getApps();
        for (LoadingScreenItem listedPreAppInfo : listedPreAppInfoList)
        {
            if (concernedCategorySet.contains(listedPreAppInfo.getPackageName()) && listedPreAppInfo.isActive())
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Mirror of isLastManStanding: true as soon as one listed app of the category is inactive.
     */
    private boolean isLastManSitting(HashSet<String> concernedCategorySet)
    {
        boolean found = false;
        List<LoadingScreenItem> listedPreAppInfoList = applicationsListAdapter.getApps();
        for (LoadingScreenItem listedPreAppInfo : listedPreAppInfoList)
        {
            if (concernedCategorySet.contains(listedPreAppInfo.getPackageName()) && !listedPreAppInfo.isActive())
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * *********
     * Callbacks
     * *********
     */

    public void onBackPressed()
    {
        // Back navigation returns to the curated state through switchState.
        switchState(State.SHOW_CURATED_APPS);
    }

    @Override
    public void onItemEnabledStateChanged(LoadingScreenUiDisplayable applicationInfo, boolean stateNew)
    {
        // Required by the listener; nothing to do
    }
}
