/*
 * Builds the welcome screen's side menu: six entries keyed by WelcomeMenuItems ids, each pairing
 * an icon and title resource with a click listener that asks the shared ISideMenuActionListener to
 * start an activity. createItemList is called from the base constructor after the listener is
 * stored, so getActvitiyListener is usable inside the click listeners. The practice entry picks
 * its activity at click time from the selected fragment, and the store entry chooses between two
 * store activities.
 */
package co.syvizo.view.sidemenu.factory;

import android.app.Activity;

import co.syvizo.R;
import co.syvizo.activity.MathPickPuzzleActivity;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.activity.VocabularyCourseActivity;
import co.syvizo.activity.VocabularyPracticeActivity;
import co.syvizo.activity.VocabularyStatisticsActivity;
import co.syvizo.activity.VocabularyStoreActivity;
import co.syvizo.activity.VocabularyStoreWordsActivity;
import co.syvizo.controller.WordBundleObserverImpl;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.CopyDatabase;
import co.syvizo.view.sidemenu.ISideMenuActionListener;
import co.syvizo.view.sidemenu.ISideMenuItem;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;
import co.syvizo.view.sidemenu.items.WelcomeMenuItems;
import co.syvizo.view.sidemenu.menulist.SideMenuListItem;
import co.syvizo.view.welcome.WelcomeHomeAdapter;

import java.util.Map;

/**
 * Creates the WelcomeActivity side menu.
 */
public class WelcomeSideMenuItemFactory extends AbstractSideMenuItemFactory {

    private static final boolean DEBUG_ACTIVE = false;

    public WelcomeSideMenuItemFactory(ISideMenuActionListener sideMenuActionListener) {
        super(sideMenuActionListener);
    }

    @Override
    protected void createItemList() {

        // Insertion order here is the display order returned by getMenuItemsAsList: home,
        // settings, courses, practice, stats, store.
        Map<Integer, ISideMenuItem> menuItemList = getMenuItemList();
        // Home gets a null listener, unlike every other entry.
        menuItemList.put(WelcomeMenuItems.BUTTON_HOME, new SideMenuListItem(R.drawable.side_menu_home_button, R.string.home, null));
        menuItemList.put(WelcomeMenuItems.BUTTON_SETTINGS, new SideMenuListItem(R.drawable.side_menu_settings_button, R.string.settings, createActivityStart(UYBPreferenceActivity.class)));
        menuItemList.put(WelcomeMenuItems.BUTTON_COURSES, new SideMenuListItem(R.drawable.side_menu_courses_button, R.string.welcome_courses_button, createActivityStart(VocabularyCourseActivity.class)));
        menuItemList.put(WelcomeMenuItems.BUTTON_PRACTICE, new SideMenuListItem(R.drawable.side_menu_practice_button, R.string.practice, createPracticeStart()));
        menuItemList.put(WelcomeMenuItems.BUTTON_STATS, new SideMenuListItem(R.drawable.side_menu_stats_button, R.string.statistics, createActivityStart(VocabularyStatisticsActivity.class)));
        // determineStore runs once here, so the store target is fixed when the factory is built,
        // not when the entry is clicked.
        menuItemList.put(WelcomeMenuItems.BUTTON_STORE, new SideMenuListItem(R.drawable.side_menu_premium_button, R.string.store_premium, createActivityStart(determineStore())));

        addDebugMenuItems(menuItemList);
    }

    /**
     * Hook for debug menu items; currently adds none.
     * @param menuItemList
     */
    private void addDebugMenuItems(Map<Integer, ISideMenuItem> menuItemList) {
    }

    /**
     * Push DB to external
     * @return
     */
    private ISideMenuItemClickListener createDebugCopyDB() {
        return new ISideMenuItemClickListener() {
            @Override
            public void onItemClicked() {
                // Copies the database named UYB_DB through CopyDatabase.
                CopyDatabase.copyDatabaseToSD("UYB_DB");
            }
        };
    }

    /**
     * Decides which practice activity will be started for the current fragment.
     * @return
     */
    private ISideMenuItemClickListener createPracticeStart()
    {
        return new ISideMenuItemClickListener() {
            @Override
            public void onItemClicked() {
                // Stays 0 when the listener does not implement OnWelcomeHomeAction, after the cast
                // failure is logged and reported.
                int currentFragment = 0;
                try {
                    currentFragment = ((WelcomeHomeAdapter.OnWelcomeHomeAction)getActvitiyListener()).getCurrentSelectedFragment();

                } catch (ClassCastException e) {
                    ExceptionHandler.logAndSendException(e);
                }

                // Fragment 1 starts MathPickPuzzleActivity; 0, 2 or any other value, including the
                // fallback, starts VocabularyPracticeActivity.
                getActvitiyListener().onStartActivity(currentFragment == 1? MathPickPuzzleActivity.class : VocabularyPracticeActivity.class);
            }
        };
    }

    /**
     * Decides which store will be opened.
     * Depends if a word store user or not.
     *
     * @return
     */
    private Class<? extends Activity> determineStore() {

        // A new observer is created on each call; its answer selects VocabularyStoreWordsActivity
        // when true, VocabularyStoreActivity otherwise.
        WordBundleObserverImpl storeImpl = new WordBundleObserverImpl();
        boolean specificUser = storeImpl.isWordStoreUser();

        return specificUser ? VocabularyStoreWordsActivity.class : VocabularyStoreActivity.class;
    }
}
