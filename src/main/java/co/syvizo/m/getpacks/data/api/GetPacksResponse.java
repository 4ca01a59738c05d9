/*
 * Holds one pack-listing page bound from JSON: an optional title and a collection of elements.
 * GetPacksRequest attaches itself through setRequest. The page then uses that request for its URL
 * when filtering elements through ElementValidator, and for its install context. Both of those
 * calls dereference the request, so they throw a NullPointerException if no request was set.
 */
package co.syvizo.m.getpacks.data.api;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.page.data.PageResponse;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.util.ElementValidator;
import co.syvizo.m.getpacks.exceptions.NullTargetInGetPacksException;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPacksResponse implements PageResponse
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksResponse.class, true);

    @JsonProperty("title") private String title;
    @JsonProperty("elements") private Collection<Element> elements;

    private GetPacksRequest request;

    public Collection<Element> getElements() {
        return elements;
    }

    /**
     * A null collection, as bound when the key is absent, counts as empty just like a zero-size
     * one.
     */
    public boolean isEmpty() {
        return elements == null || elements.size() == 0;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public void setRequest(GetPacksRequest request) {
        this.request = request;
    }

    /**
     * Lists only the element class names, not their contents.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Title: ");
        sb.append(title);
        sb.append("Content:");
        if (getElements() != null) {
            for (Element e : getElements()) {
                sb.append(" -- ").append(e.getClass().getSimpleName());
            }
        }
        sb.append("|END");
        return sb.toString();
    }

    @Override
    public List<Element> getElementsForRendering() {
        return ElementValidator.INSTANCE.filterForValidElements(elements, request.getUrl());
    }

    @Override
    public PackInstallContextBase getInstallContext() {
        return this.request.getInstallContext();
    }

    /**
     * Reports each element without a non-null, valid target and replaces its target with the root
     * node in place, so later navigation always has a destination. A null collection only logs an
     * error.
     */
    public void validateNonNullTargetsInElements(Target target) {
        if (elements == null) {
            LOG.e("elements == null");
            return;
        }

        for (Element elem : elements) {
            if (elem.hasNonNullAndValidTarget() == false) {

                ExceptionHandler.logAndSendException(new NullTargetInGetPacksException(target.toString()));

                elem.setTargetFix(Target.getRootNode());
            }
        }
    }
}
