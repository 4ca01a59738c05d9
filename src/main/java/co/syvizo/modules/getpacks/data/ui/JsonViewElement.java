/*
 * Marketplace items that render themselves, reporting their width class and element kind and
 * inflating their own view.
 */
package co.syvizo.modules.getpacks.data.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface JsonViewElement {
    LayoutWidth getWidth();
    JsonViewElementType getViewElementType();
    View getView(LayoutInflater inflater, ViewGroup parent);
}
