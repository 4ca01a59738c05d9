/*
 * Supplies no categories: createCategories ignores the content type and returns a new empty list
 * on every call.
 */
package co.syvizo.m.creator.categories;

import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackContentFactory;
import co.syvizo.m.creator.PackContentType;

import java.util.ArrayList;
import java.util.List;

public class EmptyContentFactory implements PackContentFactory {

    @Override
    public List<PackCategory> createCategories(PackContentType packContentType) {
        return new ArrayList<PackCategory>();
    }

}
