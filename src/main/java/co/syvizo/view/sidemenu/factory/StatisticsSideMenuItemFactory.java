/*
 * Reuses the welcome menu, then rewires it for the statistics screen: the stats entry loses its
 * listener, while home and practice start fixed activities.
 */
package co.syvizo.view.sidemenu.factory;

import android.app.Activity;

import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.activity.VocabularyPracticeActivity;
import co.syvizo.view.sidemenu.ISideMenuActionListener;
import co.syvizo.view.sidemenu.ISideMenuItem;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;
import co.syvizo.view.sidemenu.items.WelcomeMenuItems;

import java.util.Map;

public class StatisticsSideMenuItemFactory extends WelcomeSideMenuItemFactory {

    public StatisticsSideMenuItemFactory(ISideMenuActionListener sideMenuActionListener) {
        super(sideMenuActionListener);
    }

    @Override
    protected void createItemList() {
        // The parent must fill the map first; the get calls below rely on its keys being present.
        super.createItemList();

        Map<Integer, ISideMenuItem> menuItemList = getMenuItemList();
        menuItemList.get(WelcomeMenuItems.BUTTON_STATS).setOnItemClickListener(null);

        reviseItem(menuItemList.get(WelcomeMenuItems.BUTTON_HOME), EntryActivity.class);
        // Replaces the parent's fragment-dependent practice choice with VocabularyPracticeActivity
        // on every click.
        reviseItem(menuItemList.get(WelcomeMenuItems.BUTTON_PRACTICE), VocabularyPracticeActivity.class);
    }

    private void reviseItem(ISideMenuItem iSideMenuItem, final Class<? extends Activity> clazz) {
        iSideMenuItem.setOnItemClickListener(new ISideMenuItemClickListener() {
            @Override
            public void onItemClicked() {
                // Reads the listener at click time through the getter, which returns the value set
                // by the base constructor.
                getActvitiyListener().onStartActivity(clazz);
            }
        });
    }
}
