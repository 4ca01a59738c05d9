/*
 * Abstract base that gives add-on event types install and uninstall events, each passed to the
 * inherited doRaise as an InstallAction with no label.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.events.AnalyticsEventBase;

public abstract class AddOnDetails extends AnalyticsEventBase
{
    public AddOnDetails()
    {

    }

    public enum InstallAction
    {
        install,
        uninstall
    }

    public void install()
    {
        this.doRaise(InstallAction.install);
    }

    public void uninstall()
    {
        this.doRaise(InstallAction.uninstall);
    }
}
