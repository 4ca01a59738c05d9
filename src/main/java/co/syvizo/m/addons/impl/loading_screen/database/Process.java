/*
 * Deprecated row in the "processes" table linking one App, created along with it if needed, to an
 * enabled flag for process monitoring. Instances sort by app priority and then by name. They feed
 * the loading-screen list through toDisplayable and report a process name for monitoring. Changing
 * the enabled flag saves the row at once through ProcessDao.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiElement;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ProcessDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "processes")
@Deprecated
public class Process extends SequentialModelParent implements Comparable<Process>, Syncable {

    public static final String APP = "app";
    public static final String IS_ENABLED = "isEnabled";

    @DatabaseField(columnName = APP, canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private App app;

    @JsonProperty("isEnabled")
    @DatabaseField(columnName = IS_ENABLED)
    private boolean isEnabled;

    public Process() {}

    public Process(App app) {
        this.app = app;
    }

    @Override
    public int compareTo(Process process) {
        // Subtracting this priority from the other's sorts higher priority first: with this at 5
        // and the other at 2, 2 - 5 = -3, so this process comes first.
        int priority = process.getApp().getPriority() - this.app.getPriority();
        if (priority != 0) {
            return priority;
        }

        // Equal priorities fall back to the app name, ignoring case.
        return this.app.getName().compareToIgnoreCase(process.getApp().getName());
    }


    public App getApp() {
        return app;
    }

    @JsonGetter(value = "appId")
    public int getAppId() {
        // A process without an app serializes its appId as 0.
        if (this.app == null) {
            return 0;
        }

        return this.app.getId();
    }

    public String getProcessNameForMonitoring() {
        if (this.app == null) {
            // A missing app is reported with the row id and answered with a fixed marker string
            // rather than an exception, so monitoring keeps running.
            ExceptionHandler.logAndSendException(new IllegalStateException("No app for " + this.getId()));
            return "ERROR";
        } else {
            String processName = this.app.getProcessName();
            // An unset or empty process name falls back to the app's package name.
            if (null == processName || processName.isEmpty()) {
                return this.app.getPackageName();
            } else {
                return processName;
            }
        }
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public LoadingScreenUiDisplayable toDisplayable() throws UiElementNotValidException {
        return new LoadingScreenUiElement(getId(), app.getName(), app.getCategory(), app.getPackageName(), isEnabled(), LoadingScreenVariants.PROCESS_MONITORING);
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        // Saves straight away, so callers need no separate update; setApp, by contrast, only
        // changes the object.
        ProcessDao.base().update(this);
    }

    @Override
    public void verifyObject() {

    }
}
