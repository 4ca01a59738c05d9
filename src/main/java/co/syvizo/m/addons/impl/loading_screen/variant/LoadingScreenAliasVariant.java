/*
 * Loading-screen variant backed by stored Alias records: the UI lists and toggles aliases, and a
 * toggle installs or removes the alias through Alias.setInstalled. The lifecycle calls start, stop
 * and refresh only log, and device support is unconditional. updateAndConquer uninstalls selected
 * aliases whose target app is missing, disabled or deleted. The static recreateAllSemperShortcuts
 * reinstalls placeholder aliases. Lookups by package go through AliasDao.tryFindByTargetPackage.
 */
package co.syvizo.m.addons.impl.loading_screen.variant;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.AliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenAliasVariant
        implements LoadingScreenVariant {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAliasVariant.class, true);

    private final Context context;

    public LoadingScreenAliasVariant(Context context) {
        // Keeps the application context rather than the caller's, so a long-held variant does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadingScreenVariants getIdentifier() {
        return LoadingScreenVariants.ALIAS;
    }

    @Override
    public void startVariant() {
        LOG.v("startVariant");
    }

    @Override
    public void stopVariant() {
        LOG.v("stopVariant");
    }

    @Override
    public void refresh() {
        LOG.v("refresh");
    }

    @Override
    public boolean isSupportedByDevice() {
        return true;
    }

    @Override
    public void updateElement(LoadingScreenUiDisplayable element, LoadingScreenUiDisplayable.ChangeSource source) {
        // The UI element's id is looked up as the alias's database id. An unknown id is reported
        // through ExceptionHandler instead of throwing, and nothing is changed.
        Alias alias = AliasDao.base().queryForId(element.getId());
        if (alias != null) {
            alias.setInstalled(element.isEnabled(), context);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't update alias from Ui with unknown id:" + element));
        }
    }

    @Override
    public List<LoadingScreenUiDisplayable> getElementsForUi() {
        List<Alias> availableAliases = AliasDao.getAvailableAliases(context);
        List<LoadingScreenUiDisplayable> displayables = convertToUiDisplayable(availableAliases);
        LOG.d("Returning " + displayables.size() + " displayables.");
        return displayables;
    }

    @Override
    public void startApplication(LoadingScreenUiDisplayable element) {
        // Launching through this variant is not supported: every call throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("This should not be used anymore!");
    }

    @Override
    public void updateAndConquer() {

        List<Alias> selectedAliases = AliasDao.getSelectedAliases();
        LOG.d("updateAndConquer() -> check " + selectedAliases.size() + " selected apps");

        for (Alias alias : selectedAliases) {
            // Each selected alias has three outcomes. If there is no applicable installed app, the
            // alias is uninstalled and an error is reported. If the app is disabled or deleted,
            // the alias is uninstalled. Otherwise it is kept. For example, an alias whose app is
            // deleted but still enabled is uninstalled.
            App app = alias.tryGetApplicableInstalledApp();

            if (app == null) {
                LOG.i("Uninstall alias (app is mystically gone from db): " + alias);
                ExceptionHandler.logAndSendException(new IllegalStateException("App gone during updateAndConquer"));
                alias.uninstall(context);
                continue;
            }

            if (app.isEnabled() == false || app.isDeleted()) {

                LOG.i("Uninstall alias (enabled: " + app.isEnabled() + " deleted: " + app.isDeleted() +"): " + alias);
                alias.uninstall(context);
            }
        }
    }

    @Override
    public List<LoadingScreenUiDisplayable> getSelectedElementsForUi() {
        List<Alias> selectedAliases = AliasDao.getSelectedAliases();
        return convertToUiDisplayable(selectedAliases);
    }

    @Override
    public boolean isItemDisabled(@NonNull String packageName, @Nullable String manifestName) {
        Alias alias = AliasDao.tryFindByTargetPackage(packageName);
        // A package with no alias counts as disabled, as does one whose alias is not enabled; only
        // an enabled alias returns false.
        return alias == null || alias.isEnabled() == false;
    }

    @Override
    public void markUsageByShortcut(@NonNull String packageName, @Nullable String manifestName) {
        Alias alias = AliasDao.tryFindByTargetPackage(packageName);
        if (alias != null) {
            alias.markUsed();
        }
    }

    private List<LoadingScreenUiDisplayable> convertToUiDisplayable(List<Alias> aliasList) {
        List<LoadingScreenUiDisplayable> uiDisplayables = new ArrayList<>();

        for (Alias alias : aliasList) {

            try {
                // Aliases that fail conversion are reported and skipped, and a null result is
                // dropped. The list can therefore be shorter than the input: 5 aliases with one
                // invalid give 4 elements.
                LoadingScreenUiDisplayable displayable = alias.toDisplayable();
                if (displayable != null) {
                    uiDisplayables.add(displayable);
                }

            } catch (UiElementNotValidException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return uiDisplayables;
    }

    public static void recreateAllSemperShortcuts(Context context) {
        List<Alias> shortcutAliases = AliasDao.getSelectedPlaceholderAliases();
        for (Alias alias : shortcutAliases) {
            // Each selected placeholder alias is uninstalled and then installed again, one alias
            // at a time.
            alias.uninstall(context);
            alias.install(context);
        }
    }
}
