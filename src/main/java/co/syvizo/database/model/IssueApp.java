/*
 * Plain value holder pairing an app package name with whether it is a launcher or an alarm app;
 * the no-arg constructor leaves both fields null until the setters run.
 */
package co.syvizo.database.model;

public class IssueApp {

    private String packageName;
    private IssueAppKind kindOfApp;

    public enum IssueAppKind {
        LAUNCHER,
        ALARM
    }

    public IssueApp(String packageName, IssueAppKind kindOfApp) {
        this.packageName = packageName;
        this.kindOfApp = kindOfApp;
    }

    public IssueApp() {}

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public IssueAppKind getKindOfApp() {
        return kindOfApp;
    }

    public void setKindOfApp(IssueAppKind kindOfApp) {
        this.kindOfApp = kindOfApp;
    }
}
