/*
 * Contract for types that expose their categories ordered by level, both as plain names and as
 * Category objects.
 */
package co.syvizo.modules.support.sections.exploding;

import java.util.List;
import co.syvizo.m.getpacks.data.section.Category;

public interface ICategoryDivisible {
    List<String> getCategoriesOrderByLevel();
    List<Category> getPackCategoriesWithLevel();
}
