/*
 * Contract for native ad wrappers that hand back their filled-in layout as a single view.
 */
package co.syvizo.modules.advertisement.views.preapp_items.admob;

import android.view.View;

public interface AdMobItemView {

    View getView();
}
