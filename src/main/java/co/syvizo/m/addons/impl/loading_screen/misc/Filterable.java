/*
 * Lets a list item decide whether it matches a search text, which FilterableAdapter.filter asks of
 * every element.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

public interface Filterable {
    public boolean isRelevant(String searchText);
}
