package co.syvizo.modules.analytics.events;

/**
 * Superclass for add-on events that share the same field:
 *
 * InstallActions
 */
public abstract class AddOnDetails extends EventBase {

    /**
     * Subclasses inherit install and uninstall. Each is raised with no label or value.
     */
    @SuppressWarnings("unused")
    public enum InstallAction {
        install,
        uninstall
    }

    public void install() {
        doRaise(InstallAction.install);
    }

    public void uninstall() {
        doRaise(InstallAction.uninstall);
    }
}
