/*
 * Lets a user pick which installed apps to keep during onboarding, showing them in one of three
 * list modes. The curated mode preselects up to five whitelisted apps, edit mode shows every
 * whitelisted app with bulk social and games toggles, and manual mode lists every loaded app.
 * onAttach creates the billing system and starts a purchase query, and onViewCreated starts an
 * asynchronous app load. onAppsLoaded stores the result in availableApps and calls
 * revalidateFragmentState, which rebuilds the header and a fresh adapter for the current state.
 * The state methods therefore need availableApps to be set first, and finalizeOnboarding needs an
 * adapter to exist before it can save the selection.
 */
package co.syvizo.modules.boarding.fragments;

import android.app.Activity;
import android.content.Intent;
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
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.ApplicationListLoaderTask;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.addons.impl.app.misc.util.LoadingScreenItemSaver;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.OnBoardingCEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.OnUpdatePurchasesFinishedListener;
import co.syvizo.modules.billing.data.PurchasableItemsCallback;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.modules.boarding.EarlyBoardingClickException;
import co.syvizo.modules.boarding.views.V552_AbsAppListItemViewHolder;
import co.syvizo.modules.boarding.views.V766_CuratedAppListItemViewHolder;
import co.syvizo.modules.boarding.views.V767_SelectableAppListItemViewHolder;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.modules.home.views.preferences.items.V645_CheckboxItemView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.synchronization.SynchronizationService;

import com.google.api.client.util.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class F05_OnboardingSelectAppsFragment extends Fragment implements ApplicationListLoaderTask.OnApplicationLoadedListener, V767_SelectableAppListItemViewHolder.IPreAppStateChangedListener, PurchasableItemsCallback {
    /**
     * Shared logger; finalizeOnboarding and the state methods use it to record progress through
     * boarding.
     */
    private static final LLog LOG = LLog.getLogger(F05_OnboardingSelectAppsFragment.class);

    private RecyclerView applicationsRv;
    /**
     * Replaced by a new adapter each time a state method runs, so any reference to it is only
     * valid for the current state.
     */
    private AppsListAdapter applicationsListAdapter;
    /**
     * Decides which list mode revalidateFragmentState builds; a caller can set it before the apps
     * have loaded, and onAppsLoaded then applies it.
     */
    private State state = State.SHOW_CURATED_APPS;
    private TextView headerTv;
    private V644_UybMaterialCheckbox toggleAllSocialMediaAppsCB;
    private V644_UybMaterialCheckbox toggleAllGamesAppsCB;
    private LinearLayout selectGamesSocialmediaContainerLL;
    private TextView alwaysCanChangeLaterNoticeTV;
    private LinearLayout editButtonContainerLL;
    private TextView topmostHeadlineTV;
    /**
     * Filled once by onAppsLoaded and stays null until then; every state rebuild filters or shows
     * this list, and the same info objects carry the selection across state switches.
     */
    private List<SemperApplicationInfo> availableApps;
    private BillingSystem billingSystem;
    /**
     * The view most recently reported as started; trackViewEnd reports it but never clears it.
     */
    private ProductViewIdentifier currentIdentifier;

    /**
     * Reports a view start only for a non-null identifier that differs from the current one, so
     * repeating the same identifier sends nothing.
     */
    private void trackViewStart(ProductViewIdentifier identifier)
    {
        if (identifier != null && currentIdentifier != identifier)
        {
            currentIdentifier = identifier;
            ViewEvent.trackViewStart(currentIdentifier);
        }
    }

    private void trackViewEnd()
    {
        if (currentIdentifier != null)
        {
            ViewEvent.trackViewEnd(currentIdentifier);
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Sets the mode without touching the UI, so it is safe to call before onCreateView; the mode
     * is applied when the apps finish loading.
     */
    public void prepareWithState(State state)
    {
        this.state = state;
    }

    /**
     * Sets the mode and rebuilds the UI immediately, so it needs the views and availableApps to be
     * ready already.
     */
    public void switchState(State state) {
        prepareWithState(state);
        this.revalidateFragmentState();
    }

    /**
     * Single dispatch point from state to UI; every state method below replaces the adapter, so
     * the list is rebuilt on each call.
     */
    private void revalidateFragmentState()
    {
        switch (state) {
            case SHOW_CURATED_APPS:
                showCuratedAppsState();
                break;
            case SHOW_EDIT_APPS:
                showEditAppsState();
                break;
            case SHOW_MANUAL_SELECT_APPS:
                showManualSelectAppsState();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackViewStart(currentIdentifier);
    }

    @Override
    public void onPause() {
        // Starts synchronization whenever the fragment goes to the background, before the current
        // view is reported as ended.
        SynchronizationService.startSynchronizationService(getActivity(), true, false, false, true);
        trackViewEnd();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing system that onAttach created; a new one is made on the next attach.
        billingSystem.tearDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives the billing system the first chance at the result and forwards it to the
        // superclass only if billing did not handle it.
        if (!billingSystem.handleOnActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here rather than in onCreateView so the purchase query can start as soon as an
        // Activity is available.
        billingSystem = new BillingSystem(activity);
        updatePurchasableItems();
    }

    private void updatePurchasableItems()
    {
        // Chains two asynchronous calls: once the purchased items are refreshed, the callback asks
        // Google Play for the listed products, and the answer arrives in handlePurchasableItems.
        billingSystem.updatePurchasedItemsAsync(new OnUpdatePurchasesFinishedListener()
        {
            @Override
            public void onUpdatePurchasesFinished()
            {
                String[] productIds = new String[]
                    {
                        "example_simple_paywall_twelve_euro_per_year.v1",
                        "example_simple_paywall_one_euro_per_month.v1",
                        "example_simple_paywall_one_euro_per_year.v1"
                    };
                billingSystem.getPurchasableItemsAsync(ShopType.GOOGLE_PLAY, F05_OnboardingSelectAppsFragment.this, Arrays.asList(productIds));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the Fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.f05_onboarding_select_apps, container, false);

        topmostHeadlineTV = ViewGetterUtils.findView(view, R.id.f05_onboarding_headline_tv, TextView.class);
        headerTv = ViewGetterUtils.findView(view, R.id.f05_onboarding_header_tv, TextView.class);
        alwaysCanChangeLaterNoticeTV = ViewGetterUtils.findView(view, R.id.f05_onboarding_change_notice_tv, TextView.class);
        selectGamesSocialmediaContainerLL = ViewGetterUtils.findView(view, R.id.f05_select_social_and_games_container_ll, LinearLayout.class);
        editButtonContainerLL = ViewGetterUtils.findView(view, R.id.f05_edit_and_letstart_button_container_ll, LinearLayout.class);

        initRecyclerView(view);
        initButtons(view);
        // The curated page is the default first view, so it is reported as started before any apps
        // load.
        trackViewStart(ProductViewIdentifier.OnBoardingC4);

        return view;
    }

    private void initRecyclerView(View rootView) {
        applicationsRv = ViewGetterUtils.findView(rootView, R.id.f05_applications_lv, RecyclerView.class);
        // A vertical, non-reversed linear layout; the adapter is set later, once a state method
        // builds one.
        applicationsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void asyncLoadApplicationList() {
        // Loads the installed apps off the main thread, using the given string resource as its
        // loading text, and reports back through onAppsLoaded.
        ApplicationListLoaderTask loader = new ApplicationListLoaderTask(getActivity(), R.string.s981_loading_screen_app_list_loading_onboarding);
        loader.setOnApplicationLoadedListener(this);
        loader.execute();
    }

    private void initButtons(View rootView) {
        View editBtn = ViewGetterUtils.findView(rootView, R.id.f05_edit_btn, View.class);
        // Switches from the curated preview to edit mode after logging the click against the
        // preselection page.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OnBoardingCEvent().buttonClick(OnBoardingCEvent.ButtonClickLabel.adjustApps, OnBoardingCEvent.SelectAppsPage.preselection);
                state = State.SHOW_EDIT_APPS;
                revalidateFragmentState();
            }
        });

        toggleAllSocialMediaAppsCB = ViewGetterUtils.findView(rootView, R.id.f05_select_all_social_media_cb, V644_UybMaterialCheckbox.class);
        // The listener gets the new checked value and applies it to every listed app in the social
        // media resource list.
        toggleAllSocialMediaAppsCB.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View v, boolean checked) {
                new OnBoardingCEvent().appGroupSelect(OnBoardingCEvent.AppGroup.social, checked);
                bulkSetAppsActiveStateBasedOnCategory(R.array.semper_app_social_media_list, checked);
            }
        });
        // Both bulk toggles start half checked, because the curated preselection does not yet say
        // whether a whole category is on or off.
        toggleAllSocialMediaAppsCB.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);

        toggleAllGamesAppsCB = ViewGetterUtils.findView(rootView, R.id.f05_select_all_games_cb, V644_UybMaterialCheckbox.class);
        toggleAllGamesAppsCB.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View v, boolean checked) {
                new OnBoardingCEvent().appGroupSelect(OnBoardingCEvent.AppGroup.games, checked);
                bulkSetAppsActiveStateBasedOnCategory(R.array.semper_app_games_list, checked);
            }
        });
        toggleAllGamesAppsCB.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
    }

    /**
     * Sets the flag on the info objects held by the current adapter, so the change also shows up
     * in availableApps and survives a later state switch. Apps in the category that are not in the
     * adapter's list are left alone, and one full refresh redraws the rows.
     */
    private void bulkSetAppsActiveStateBasedOnCategory(int filterArrayListId, boolean activeState) {
        HashSet<String> categoryPackageNames = new HashSet<>(Arrays.asList(getResources().getStringArray(filterArrayListId)));
        List<SemperApplicationInfo> currentlyListed = applicationsListAdapter.getApps();
        for (SemperApplicationInfo applicationInfo : currentlyListed) {
            if (categoryPackageNames.contains(applicationInfo.getPackageName())) {
                applicationInfo.setPreAppActive(activeState);
            }
        }
        applicationsListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing to the selection if no adapter exists yet, which is the case until the app list
     * has loaded and a state has been rendered.
     */
    public void finalizeOnboarding() {
        if (applicationsListAdapter != null) {
            trackBoardingFinalization();
            // Saves a copy of the adapter's current list asynchronously; in manual mode that list
            // is every loaded app, and in the other modes only whitelisted ones.
            new LoadingScreenItemSaver(Lists.newArrayList(applicationsListAdapter.getApps()), getActivity()).execute();
            Intent startupIntent = new Show_A09_BrowsingFullscreenIntent(getActivity());
            LOG.i("Boarding finished");
            // Marks onboarding as finished before the browsing screen is launched.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_FINISHED, true);
            startActivity(startupIntent);
        } else {
            //This should NOT happen. It's just here for crash safety reasons.
            ExceptionHandler.logAndSendException(new EarlyBoardingClickException());
        }
    }

    /**
     * Logs the finish click against whichever page the user was on, so the analytics tell
     * preselection, edit and manual finishes apart.
     */
    private void trackBoardingFinalization() {
        State state = getState();

        switch (state) {
            case SHOW_CURATED_APPS:
                new OnBoardingCEvent().buttonClick(OnBoardingCEvent.ButtonClickLabel.finalizeBoarding, OnBoardingCEvent.SelectAppsPage.preselection);
                break;

            case SHOW_EDIT_APPS:
                new OnBoardingCEvent().buttonClick(OnBoardingCEvent.ButtonClickLabel.finalizeBoarding, OnBoardingCEvent.SelectAppsPage.edit);
                break;

            case SHOW_MANUAL_SELECT_APPS:
                new OnBoardingCEvent().buttonClick(OnBoardingCEvent.ButtonClickLabel.finalizeBoarding, OnBoardingCEvent.SelectAppsPage.manualSelect);
                break;

            default:
                LOG.e("Missing state!");
        }
    }

    /**
     * Curated mode: it filters to whitelisted apps, keeps at most five, sorts them and marks every
     * shown app active. If none match, it falls through to manual mode.
     */
    private void showCuratedAppsState() {
        if (getState() != State.SHOW_CURATED_APPS) {
            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC4);
        }

        headerTv.setBackgroundColor(getResources().getColor(R.color.grey_body_v4));

        // Removes the back arrow that edit mode puts on the header.
        headerTv.setCompoundDrawables(null, null, null, null);

        headerTv.setGravity(Gravity.CENTER);
        headerTv.setText(R.string.s916_onboarding_select_apps_header_curated);
        selectGamesSocialmediaContainerLL.setVisibility(View.GONE);
        editButtonContainerLL.setVisibility(View.VISIBLE);
        alwaysCanChangeLaterNoticeTV.setVisibility(View.VISIBLE);
        topmostHeadlineTV.setVisibility(View.VISIBLE);

        // The cut happens before sorting, so the five apps kept are the first five in whitelist
        // order. For example, with 7 whitelisted apps installed, the first 5 in whitelist order
        // are kept and only then sorted for display.
        List<SemperApplicationInfo> filteredAndCutAppList = filterAndCutAppList(availableApps);
        Collections.sort(filteredAndCutAppList);
        // With no whitelisted apps installed, the state changes to manual and revalidation runs
        // again, so a back press from manual mode ends up in manual mode again.
        if (filteredAndCutAppList.isEmpty()) {
            state = State.SHOW_MANUAL_SELECT_APPS;
            revalidateFragmentState();
        } else {
            for (SemperApplicationInfo info : filteredAndCutAppList) {
                // Preselects every curated app on the shared info objects, so these stay active if
                // the user then opens edit mode.
                info.setPreAppActive(true);
            }
            applicationsListAdapter = new AppsListAdapter<V766_CuratedAppListItemViewHolder>(R.layout.v766_curated_onboarding_app_list_item, filteredAndCutAppList) {
                @Override
                public V766_CuratedAppListItemViewHolder createViewHolder(View itemView) {
                    return new V766_CuratedAppListItemViewHolder(itemView, F05_OnboardingSelectAppsFragment.this);
                }
            };
            applicationsRv.setAdapter(applicationsListAdapter);
        }
    }

    /**
     * Edit mode lists every installed whitelisted app with a checkbox and shows the bulk toggles,
     * and the header becomes a back control.
     */
    private void showEditAppsState() {
        if (getState() != State.SHOW_EDIT_APPS) {
            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC5);
        }

        LOG.i("User has started pre-app edit mode.");
        headerTv.setBackgroundColor(getResources().getColor(R.color.app_actionbar_background_second_level));


        //This is smells like a hack and it really is
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.i059_arrow_back_24dp);
        // The tinted wrapper and the bounds are needed because setCompoundDrawables uses the
        // drawable's own bounds, unlike the intrinsic-bounds variant; without bounds the arrow
        // would not be drawn.
        DrawableCompat.setTint(DrawableCompat.wrap(arrowDrawable), getResources().getColor(R.color.grey_dark_v4));
        //set them
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

        alwaysCanChangeLaterNoticeTV.setVisibility(View.GONE);
        headerTv.setCompoundDrawables(arrowDrawable, null, null, null);
        headerTv.setGravity(Gravity.CENTER_VERTICAL);
        headerTv.setText(R.string.s913_boarding_title_page_8);
        // Tapping the header returns to curated mode, which rebuilds the list and sets every
        // curated app active again.
        headerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(State.SHOW_CURATED_APPS);
            }
        });
        selectGamesSocialmediaContainerLL.setVisibility(View.VISIBLE);
        editButtonContainerLL.setVisibility(View.GONE);
        topmostHeadlineTV.setVisibility(View.GONE);

        // No five-app cap here; sorting only changes the display order, not which apps appear.
        List<SemperApplicationInfo> filteredAppsList = filterAppList(availableApps);
        LOG.i("User has " + availableApps.size() + " apps installed. " + filteredAppsList.size() + " of them are white listed for Semper.");
        Collections.sort(filteredAppsList);

        applicationsListAdapter = new AppsListAdapter<V767_SelectableAppListItemViewHolder>(R.layout.v645_checkbox_item, filteredAppsList) {
            @Override
            public V767_SelectableAppListItemViewHolder createViewHolder(View itemView) {
                if (itemView instanceof V645_CheckboxItemView) {
                    return new V767_SelectableAppListItemViewHolder((V645_CheckboxItemView) itemView, F05_OnboardingSelectAppsFragment.this);
                } else {
                    throw new IllegalStateException("V767_SelectableAppListItemViewHolder only supports V645_CheckboxItemView items!");
                }
            }
        };
        applicationsRv.setAdapter(applicationsListAdapter);
    }

    /**
     * Manual mode shows every loaded app, for the case where nothing on the device is whitelisted.
     */
    private void showManualSelectAppsState() {
        if (getState() != State.SHOW_MANUAL_SELECT_APPS) {
            trackViewEnd();
            trackViewStart(ProductViewIdentifier.OnBoardingC6);
        }

        LOG.i("User does not have any whitelisted apps installed.");
        headerTv.setBackgroundColor(getResources().getColor(R.color.app_actionbar_background_root));

        headerTv.setGravity(Gravity.CENTER_VERTICAL);
        headerTv.setText(R.string.s908_onboarding_select_apps_header_manual);
        alwaysCanChangeLaterNoticeTV.setVisibility(View.GONE);
        editButtonContainerLL.setVisibility(View.GONE);
        topmostHeadlineTV.setVisibility(View.GONE);

        // Sorts the shared availableApps list in place; later whitelist filtering is ordered by
        // the resource array, so this sort does not change its result.
        Collections.sort(availableApps);
        applicationsListAdapter = new AppsListAdapter<V767_SelectableAppListItemViewHolder>(R.layout.v645_checkbox_item, availableApps) {
            @Override
            public V767_SelectableAppListItemViewHolder createViewHolder(View itemView) {
                if (itemView instanceof V645_CheckboxItemView) {
                    return new V767_SelectableAppListItemViewHolder((V645_CheckboxItemView) itemView, F05_OnboardingSelectAppsFragment.this);
                } else {
                    throw new IllegalStateException("V767_SelectableAppListItemViewHolder only supports V645_CheckboxItemView items!");
                }
            }
        };
        applicationsRv.setAdapter(applicationsListAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because onAppsLoaded immediately rebuilds
        // views that onCreateView looks up.
        asyncLoadApplicationList();
    }

    @Override
    public void onAppsLoaded(List<SemperApplicationInfo> apps) {
        this.availableApps = apps;
        // The first UI build for whatever state is set at this point, either the default or one
        // given through prepareWithState.
        revalidateFragmentState();
    }


    /**
     * Upper limit on apps shown in curated mode.
     */
    private static final int MAX_NUMBER_OF_CURATED_APPS = 5;

    private List<SemperApplicationInfo> filterAndCutAppList(List<SemperApplicationInfo> availableApps) {
        List<SemperApplicationInfo> filteredAppList = filterAppList(availableApps);

        // subList returns a view backed by the filtered ArrayList, so sorting it afterwards
        // reorders only those first five entries.
        if (filteredAppList.size() > MAX_NUMBER_OF_CURATED_APPS) {
            filteredAppList = filteredAppList.subList(0, MAX_NUMBER_OF_CURATED_APPS);
        } else {
            LOG.i("User has more than 1 but less than " + MAX_NUMBER_OF_CURATED_APPS + " whitelisted apps installed.");
        }
        return filteredAppList;
    }

    private List<SemperApplicationInfo> filterAppList(List<SemperApplicationInfo> availableApps) {
        // Keyed by package name; if two loaded apps share a package name, the later one replaces
        // the earlier.
        HashMap<String, SemperApplicationInfo> availableAppPackagesMap = new HashMap<>();
        for (SemperApplicationInfo applicationInfo : availableApps) {
            availableAppPackagesMap.put(applicationInfo.getPackageName(), applicationInfo);
        }

        ArrayList<SemperApplicationInfo> filteredList = new ArrayList<>();
        // The result follows the whitelist resource order, not load order, and a package listed
        // twice in the whitelist would be added twice.
        for (String whitelistedAppPackageName : getResources().getStringArray(R.array.semper_app_whitelist)) {
            if (availableAppPackagesMap.containsKey(whitelistedAppPackageName)) {
                filteredList.add(availableAppPackagesMap.get(whitelistedAppPackageName));
            }
        }

        return filteredList;
    }

    @Override
    public void onPreAppStateChanged(SemperApplicationInfo applicationInfo, boolean state) {
        applicationsListAdapter.notifyDataSetChanged();

        if (this.state == F05_OnboardingSelectAppsFragment.State.SHOW_EDIT_APPS) {
            HashSet<String> socialApps = new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.semper_app_social_media_list)));
            HashSet<String> gameApps = new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.semper_app_games_list)));

            // The social list is checked first, so a package in both lists only updates the social
            // toggle.
            if (socialApps.contains(applicationInfo.getPackageName())) {
                toggleBulkSelectCheckBox(toggleAllSocialMediaAppsCB, socialApps, state);
            } else if (gameApps.contains(applicationInfo.getPackageName())) {
                toggleBulkSelectCheckBox(toggleAllGamesAppsCB, gameApps, state);
            }
        }
    }

    /**
     * Picks the tri-state value from the new item state and the rest of the category. Turning an
     * app on gives half checked if any listed app in the category is still inactive, and checked
     * otherwise. Turning one off gives half checked if any listed app in the category is still
     * active, and unchecked otherwise.
     */
    private void toggleBulkSelectCheckBox(V644_UybMaterialCheckbox checkbox, HashSet<String> concernedCategorySet, boolean itemStateNew) {
        if (itemStateNew) {
            if (isLastManSitting(concernedCategorySet)) {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
            } else {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.CHECKED);
            }
        } else {
            if (isLastManStanding(concernedCategorySet)) {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.HALF_CHECKED);
            } else {
                checkbox.setState(V644_UybMaterialCheckbox.TriCheckBoxState.UNCHECKED);
            }
        }
    }

    /**
     * True as soon as one listed app in the category reports itself activated; apps in the
     * category that are not in the adapter are ignored.
     */
    private boolean isLastManStanding(HashSet<String> categorySet) {
        List<SemperApplicationInfo> listedPreAppInfoList = applicationsListAdapter.getApps();
        for (SemperApplicationInfo appInfo : listedPreAppInfoList) {
            if (categorySet.contains(appInfo.getPackageName())) {
                if (appInfo.isActivated()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as one listed app in the category reports itself not activated; with no listed
     * app in the category it returns false.
     */
    private boolean isLastManSitting(HashSet<String> categorySet) {
        List<SemperApplicationInfo> listedPreAppInfoList = applicationsListAdapter.getApps();
        for (SemperApplicationInfo appInfo : listedPreAppInfoList) {
            if (categorySet.contains(appInfo.getPackageName())) {
                if (!appInfo.isActivated()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always goes back to curated mode; public so the hosting activity can forward its back press
     * here.
     */
    public void onBackPressed() {
        this.switchState(State.SHOW_CURATED_APPS);
    }

    public enum State {
        SHOW_CURATED_APPS, SHOW_EDIT_APPS, SHOW_MANUAL_SELECT_APPS
    }

    @Override
    public void handlePurchasableItems(List<UybPurchaseInfo> availableItems, ShopType fromShop)
    {
        // TODO Handle purchase items if necessary
    }

    /**
     * Generic over the view holder so the same list logic serves both the curated rows and the
     * checkbox rows. Subclasses only supply createViewHolder.
     */
    private abstract class AppsListAdapter<ListItemViewHolder extends V552_AbsAppListItemViewHolder> extends RecyclerView.Adapter<ListItemViewHolder> {

        /**
         * Owns its own list of references, so later changes to the list passed to the constructor
         * do not change the rows, though the info objects themselves are shared.
         */
        private final ArrayList<SemperApplicationInfo> apps = new ArrayList<>();
        private final int itemLayoutId;

        public AppsListAdapter(int itemLayoutId, List<SemperApplicationInfo> apps) {
            this.itemLayoutId = itemLayoutId;
            this.apps.addAll(apps);
        }


        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the configured layout without attaching it, since RecyclerView adds the
            // item view to the parent itself.
            View v = LayoutInflater.from(getActivity()).inflate(itemLayoutId, parent, false);
            return createViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ListItemViewHolder holder, int position) {
            // Each bind hands the holder the app at that position; holders are recycled, so attach
            // is called again for every new position.
            holder.attach(apps.get(position));

        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public abstract ListItemViewHolder createViewHolder(View itemView);

        public List<SemperApplicationInfo> getApps() {
            // Returns the live internal list, so callers that change its elements must refresh the
            // adapter themselves, as bulkSetAppsActiveStateBasedOnCategory does.
            return apps;
        }

        public void setApps(List<SemperApplicationInfo> apps) {
            // Replaces the contents rather than the list object, which keeps the final field and
            // any reference handed out by getApps in step, then redraws every row.
            this.apps.clear();
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }
    }
}
