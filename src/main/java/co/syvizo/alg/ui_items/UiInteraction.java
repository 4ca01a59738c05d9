package co.syvizo.alg.ui_items;

import android.view.View;

/**
 * Super class for any interaction with UI objects (Views)
 *
 */
public class UiInteraction {

    protected View view;

    protected UiInteraction() {
    }

    protected UiInteraction(View view) {
        this.view = view;
    }

    /**
     * Replaces the held view and returns this, so calls can chain.
     */
    public UiInteraction clickOn(View view) {
        this.view = view;
        return this;
    }


}
