/*
 * Builds the category list for a given pack content type.
 */
package co.syvizo.m.creator;

import java.util.List;

public interface PackContentFactory {

    List<PackCategory> createCategories(PackContentType packContentType);

}
