/*
 * Holds one page of search results: a title and a list of polymorphic elements, both read from
 * JSON. The originating request and a languages string are not part of the JSON and are attached
 * afterwards through chained setters. Filtering elements for rendering uses the request's tracking
 * URL, and the install context comes from the request too, so setRequest must run before
 * getElementsForRendering or getInstallContext. getPacksAsString turns the pack entries into an id
 * string.
 */
package co.syvizo.m.getpacks.data.api;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.page.data.PageResponse;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.util.ElementValidator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPacksSearchResponse implements PageResponse {
    private static final LLog LOG = LLogImpl.getLogger(GetPacksSearchResponse.class, true);

    @JsonProperty("title")
    private String title;

    @JsonProperty("elements")
    private Collection<Element> elements;

    /**
     * Not mapped from JSON; it stays null until setRequest. getSearchString checks for null, but
     * the rendering and install-context getters dereference it directly.
     */
    private GetPacksSearchRequest searchRequest;
    private String languagesAsString;

    public Collection<Element> getElements() {
        return elements;
    }

    @Override
    public List<Element> getElementsForRendering() {

        // The shared validator does the filtering and is given the request's tracking URL along
        // with the raw elements.
        List<Element> filteredElements = ElementValidator.INSTANCE.filterForValidElements(elements, searchRequest.getUrlForTracking());

        return filteredElements;
    }

    @Override
    public PackInstallContextBase getInstallContext() {
        return searchRequest.getPackInstallContext();
    }

    public String getPacksAsString() {
        StringBuilder builder = new StringBuilder();

        // Only PackElement entries contribute, and every id is followed by ';'. For example, packs
        // with ids 4 and 9 give "4;9;", and a list with no packs gives "".
        for (Element element : elements) {
            if (element instanceof PackElement) {
                PackElement packElement = ((PackElement) element);
                builder.append(packElement.getId());
                builder.append(";");
            }
        }

        return builder.toString();
    }

    public String getSearchString() {
        if (searchRequest != null) {
            return searchRequest.getSearchString();
        } else {
            // Returned in place of a search string when no request has been attached.
            return "ERROR";
        }
    }

    public String getSelectedLanguages() {
        return languagesAsString;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public boolean isEmpty() {
        // A missing list and an empty list both count as empty.
        return elements == null || elements.size() == 0;
    }

    public GetPacksSearchResponse setLanguages(String languagesString) {
        this.languagesAsString = languagesString;
        return this;
    }

    public GetPacksSearchResponse setRequest(GetPacksSearchRequest searchRequest) {
        this.searchRequest = searchRequest;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Title: ");
        sb.append(this.title);
        // Prints only each element's class name, not its content. "Content:" follows the title
        // with no separator.
        sb.append("Content:");
        if (getElements() != null) {
            for (Element element : getElements()) {
                sb.append(" -- ").append(element.getClass().getSimpleName());
            }
        }
        sb.append("|END");
        return sb.toString();
    }
}
