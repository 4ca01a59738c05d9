/*
 * Wraps a LoadingScreenAppConfig for the app-selection list. It holds a pending enable flag that
 * starts from the config's state and can be toggled without touching the config. hasChange tells
 * whether the flag and the config now differ.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenAppEntry implements Filterable {
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppEntry.class, true);

    private boolean enable;
    private LoadingScreenAppConfig app;

    public LoadingScreenAppEntry(LoadingScreenAppConfig app) {
        this.app = app;
        this.enable = app.isEnabled();
    }

    public boolean hasChange(){
        return this.app.isEnabled() != this.enable;
    }

    public boolean isMarkedEnable() {
        return enable;
    }

    public void setEnabled(boolean enable) {
        this.enable = enable;
    }

    public LoadingScreenAppConfig getApp() {
        return app;
    }

    /**
     * Case-insensitive substring match on the device app name with the search text trimmed, e.g. "
     * PRO " matches "Chess Pro".
     */
    @Override
    public boolean isRelevant(String searchText) {
        String name = this.getApp().getDeviceApp().getName().toLowerCase();
        searchText = searchText.toLowerCase().trim();
        boolean isRelevant = name.contains(searchText);
        LOG.v("search " + searchText + " in " + name + ", isRelevant: " + isRelevant);
        return isRelevant;
    }


    /**
     * Equality and hash depend only on the wrapped config, not on the pending flag, so
     * FilterableAdapter's contains and indexOf still find an entry after it was toggled.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoadingScreenAppEntry that = (LoadingScreenAppEntry) o;

        return (app.equals(that.app));


    }

    @Override
    public int hashCode() {
        int result = app.hashCode();
        return result;
    }
}
