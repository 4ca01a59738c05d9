/*
 * Callback interface with a single method that receives the moved Pack.
 */
package co.syvizo.m.home.views;

import co.syvizo.m.getpacks.data.core.Pack;

public interface MovedToAnotherSectionListener
{
    void onMovedToAnotherSection(Pack p);
}
