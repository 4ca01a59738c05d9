/*
 * Holds one page's display-ready elements together with the install context that each element is
 * bound to. Positions index straight into the list, so any position outside 0 to uiElementCount()
 * - 1 fails with the list's IndexOutOfBoundsException.
 */
package co.syvizo.m.getpacks.browsing.page.data;

import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import java.util.ArrayList;
import java.util.List;

public class PageElements {

    private final List<Element> uiElements;
    public final PackInstallContextBase packInstallContext;

    public PageElements(List<Element> uiElements, PackInstallContextBase packInstallContext) {
        this.uiElements = uiElements;
        this.packInstallContext = packInstallContext;
    }

    public static PageElements emptyPage() {
        return new PageElements(new ArrayList<Element>(), PackInstallContextBase.noContext());
    }

    public int elementTypeFor(int position) {
        // This ordinal is the RecyclerView view type.
        return uiElements.get(position).getViewElementType().ordinal();
    }

    public Element getElement(int position) {
        return uiElements.get(position);
    }

    public int uiElementCount() {
        return uiElements.size();
    }

}
