/*
 * Holds a browsing page decoded from JSON, with a title and a collection of elements, and answers
 * the PageResponse calls from it. createTest builds an instance from a JSON string.
 * getElementsForRendering passes the raw elements through ElementValidator, while getElements,
 * isEmpty and toString work on the unfiltered collection.
 */
package co.syvizo.m.getpacks.browsing.test;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.page.data.PageResponse;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.util.ElementValidator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Keys other than title and elements are skipped, so extra fields in the JSON do not make parsing
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPacksResponseTest implements PageResponse {

    private static final LLog LOG = LLogImpl.getLogger(GetPacksResponseTest.class, true);

    @JsonProperty("title")
    private String title;

    @JsonProperty("elements")
    private Collection<Element> elements;

    public static GetPacksResponseTest createTest(String json) throws IOException {

        ObjectMapper mapper = new ObjectMapper();
        // With auto-detection off for every accessor and field, only members marked @JsonProperty
        // (here title and elements) are bound; an unannotated field or getter added later stays
        // out of the mapping.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        JsonParser parser = mapper.getFactory().createJsonParser(json);

        // The parser comes from this mapper's factory, so it decodes with the mapper and its
        // visibility settings; malformed JSON is thrown as IOException.
        return parser.readValueAs(GetPacksResponseTest.class);
    }

     public Collection<Element> getElements() {
        return elements;
    }

    @Override
    public List<Element> getElementsForRendering() {
        return ElementValidator.INSTANCE.filterForValidElements(elements,"test");
    }

    @Override
    public PackInstallContextBase getInstallContext() {
        return PackInstallContextBase.noContext();
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean isEmpty() {
        // A null collection and a zero-size collection both count as empty.
        if (this.elements == null || this.elements.size() == 0 ) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();

        // No separator follows the title, so title X with elements of classes A and B gives
        // "Title: XContent: -- A -- B|END"; a null title prints as null.
        string.append("Title: "); string.append(this.title);
        string.append("Content:");
        if (this.getElements() != null) {
            for (Element element : this.getElements()) {
                string.append(" -- "); string.append(element.getClass().getSimpleName());
            }
        }

        string.append("|END");
        return string.toString();
    }
}
