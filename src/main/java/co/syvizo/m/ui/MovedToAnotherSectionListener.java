/*
 * Callback that receives a Pack through onMovedToAnotherSection.
 */
package co.syvizo.m.ui;

import co.syvizo.m.getpacks.data.core.Pack;

public interface MovedToAnotherSectionListener {

    public void onMovedToAnotherSection(Pack pack);
}
