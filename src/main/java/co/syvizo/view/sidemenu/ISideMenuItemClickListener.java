/*
 * Single callback run when a side menu entry is clicked.
 */
package co.syvizo.view.sidemenu;

public interface ISideMenuItemClickListener {

    public void onItemClicked();
}
