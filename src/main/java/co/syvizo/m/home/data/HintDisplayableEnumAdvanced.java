package co.syvizo.m.home.data;

import android.view.View;
import android.view.ViewGroup;

/**
 * Extension of HintDisplayableEnum that can also be displayed as a view
 */
public interface HintDisplayableEnumAdvanced extends HintDisplayableEnum {

    /**
     * Builds a view for the constant inside the given parent.
     */
    View getSimpleDisplayAsView(ViewGroup parent);


}
