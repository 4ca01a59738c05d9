/*
 * Callback interface with one method for an uninstall action.
 */
package co.syvizo.m.ui;

public interface OnSettingsClickListener {
    void onUninstall();
}
