/*
 * Builds one category per LanguageMapping constant except Other, in declaration order, from the
 * mapping's id and name plus the given content type. With N constants the list holds N-1
 * categories.
 */
package co.syvizo.m.creator.categories;

import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackContentFactory;
import co.syvizo.m.creator.PackContentType;
import co.syvizo.m.creator.create.impl.PackCategory_impl;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;

import java.util.ArrayList;
import java.util.List;

public class LanguageContentFactory implements PackContentFactory {

    @Override
    public List<PackCategory> createCategories(PackContentType packContentType) {
        List<PackCategory> categories = new ArrayList<PackCategory>();
        for(LanguageMapping mapping : LanguageMapping.values()) {

            if(!mapping.equals(LanguageMapping.Other)) {
                PackCategory category = new PackCategory_impl(mapping.id, mapping.name, packContentType);
                categories.add(category);
            }
        }

        return categories;
    }
}
