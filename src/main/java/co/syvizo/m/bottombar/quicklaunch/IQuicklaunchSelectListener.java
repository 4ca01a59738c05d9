/*
 * Receives the Quicklaunch entry chosen in a quicklaunch overlay.
 */
package co.syvizo.m.bottombar.quicklaunch;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;

public interface IQuicklaunchSelectListener
{
    public void onQuicklaunchSelection(Quicklaunch selectedQuicklaunch);
}
