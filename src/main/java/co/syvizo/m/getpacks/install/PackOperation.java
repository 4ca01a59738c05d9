/*
 * Lists the two pack operations: update-or-install, and uninstall.
 */
package co.syvizo.m.getpacks.install;

public enum PackOperation {

    Update_Or_Install,
    Uninstall;
}
