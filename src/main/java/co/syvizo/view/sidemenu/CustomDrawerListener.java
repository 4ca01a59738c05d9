/*
 * Empty DrawerLayout.DrawerListener whose four callbacks do nothing, so a subclass can override
 * only the drawer events it needs.
 */
package co.syvizo.view.sidemenu;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class CustomDrawerListener implements DrawerLayout.DrawerListener{
    @Override
    public void onDrawerSlide(View slideView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
