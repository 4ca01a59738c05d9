/*
 * Holds one target view; clickOn replaces it and returns this same instance for chaining.
 */
package co.syvizo.m.alg.ui_items;

import android.view.View;

public class UiInteraction
{
    protected View view;

    protected UiInteraction() { }

    protected UiInteraction(View view)
    {
        this.view = view;
    }

    public UiInteraction clickOn(View view)
    {
        this.view = view;
        return this;
    }
}
