/*
 * Interface pairing a list of Category objects with a list of category name strings.
 */
package co.syvizo.m.getpacks.data.section;

import java.util.List;

public interface ICategoryDivisible {

    List<Category> getPackCategoriesWithLevel();

    List<String> getCategoriesOrderByLevel();
}
