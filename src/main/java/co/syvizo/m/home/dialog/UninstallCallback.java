/*
 * Receives the user's answer from the uninstall confirmation dialog as an UninstallClickValue.
 */
package co.syvizo.m.home.dialog;

public interface UninstallCallback  {

    void onClick(UninstallClickValue which);
}
