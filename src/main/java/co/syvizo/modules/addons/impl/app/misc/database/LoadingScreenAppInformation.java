package co.syvizo.modules.addons.impl.app.misc.database;

/**
 * For all apps which are displayed on the loading-screen
 */
public interface LoadingScreenAppInformation {

    String getAppName();
    /**
     * May be null; intent builders then fall back to getAppName() as the class.
     */
    String getClassName();
    String getPackageName();

}
