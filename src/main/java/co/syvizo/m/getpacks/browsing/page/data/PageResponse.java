/*
 * Supplies the element list and install context that PageRenderer turns into a page.
 */
package co.syvizo.m.getpacks.browsing.page.data;

import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import java.util.List;

public interface PageResponse {

    List<Element> getElementsForRendering();

    PackInstallContextBase getInstallContext();
}
