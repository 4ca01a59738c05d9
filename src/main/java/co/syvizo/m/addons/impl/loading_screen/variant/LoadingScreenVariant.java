package co.syvizo.m.addons.impl.loading_screen.variant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;

import java.util.Comparator;
import java.util.List;

/**
 * One strategy for how the loading screen decides which apps to block. The factory keeps exactly
 * one of them active.
 */
public interface LoadingScreenVariant
{
    // ########################################
    // #  Variant
    // ########################################

    LoadingScreenVariants getIdentifier();
    /**
     * Lifecycle hooks; implementations with nothing to start, stop or refresh only log.
     */
    void startVariant();
    void stopVariant();
    void refresh();

    /**
     * Delegates to the concrete LoadingScreenSetup to check if it is available or supported on this device
     * @return Returns true if the given setup type is supported, false if not.
     */
    boolean isSupportedByDevice();



    // ########################################
    // #  Data handling:
    // ########################################
    // The loading screen setup has to fill two things! The apps, which we observe and the apps we want
    // to display in the loading screen.
    // ----------------------------------------

    /**
     * Get a list of all items, which will be selectable by users.
     * Delegates to the concrete LoadingScreenSetup get all the data and filter out not installed apps or not supported ones.
     *
     * @return The full list of available packages/classNames for this LoadingScreenSetup
     */
    List<LoadingScreenUiDisplayable> getElementsForUi();

    /**
     * Get a list of all items, which are currently selected by the user and are active/monitored.
     *
     * @return The list of monitored packages/classNames for this LoadingScreenSetup
     */
    List<LoadingScreenUiDisplayable> getSelectedElementsForUi();


    /**
     * @param loadingScreenUiDisplayable Change this item in the database and propagate it to your variant
     */
    void updateElement(LoadingScreenUiDisplayable loadingScreenUiDisplayable, LoadingScreenUiDisplayable.ChangeSource source);

    // ########################################
    // #  Intercept / Monitoring:
    // ########################################

    /**
     * Should check, if the given app/activity is allowed to open or not.
     *
     * @param packageName Name of the app from which the loading screen catched an event (foreground app)
     * @param className Optional name of activity or null
     * @return True if user should get blocked for this app, false otherwise.
     */
    boolean isItemDisabled(@NonNull String packageName, @Nullable String className);


    /**
     * An application should be started. Do what ever you need to do!!
     *
     * @param loadingScreenUiDisplayable The Ui Displayable we should start
     */
    @Deprecated
    void startApplication(LoadingScreenUiDisplayable loadingScreenUiDisplayable);


    /**
     * Notify the loading screen about an app usage. This will only happen if we got info about the class name from the user.
     * If you get an implicit request, where you only have the packageName and NO class name, do nothing (we can't mark anything).
     *
     * @param packageName Name of the app
     * @param className Optional name of activity or null
     */
    void markUsageByShortcut(@NonNull String packageName, @Nullable String className);

    /**
     * Called when the application finds indications, that the user might have changed something on his phone.
     * Check the entries of this variant and repair or remove them where needed, eg. when the package (launcher) is deleted.
     */
    void updateAndConquer();


    /**
     * Orders variants ascending by the weight of their identifier. The factory sorts with this and
     * takes the last entry as the most preferred. Two instances of the same variant compare equal.
     */
    class WeightComparator implements Comparator<LoadingScreenVariant>
    {
        private final LoadingScreenVariants.WeightComparator extendingComparator = new LoadingScreenVariants.WeightComparator();

        @Override
        public int compare(LoadingScreenVariant lhs, LoadingScreenVariant rhs)
        {
            LoadingScreenVariants lhsVariant = lhs.getIdentifier();
            LoadingScreenVariants rhsVarian = rhs.getIdentifier();
            // Delegates so that variants and their enum values always share one order.
            return extendingComparator.compare(lhsVariant, rhsVarian);
        }
    }
}
