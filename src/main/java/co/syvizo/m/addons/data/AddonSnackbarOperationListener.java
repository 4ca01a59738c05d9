package co.syvizo.m.addons.data;

/**
 * Passed to AddOn.getSnackbar; its one method requests reinstalling the add-on.
 */
public interface AddonSnackbarOperationListener {

    public void reInstallAddon();
}
