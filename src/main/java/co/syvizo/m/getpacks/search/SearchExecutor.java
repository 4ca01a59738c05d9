package co.syvizo.m.getpacks.search;

/**
 * An executor can search on behalf of the {@link co.syvizo.m.getpacks.search.SearchLogic}.
 * However it does not handle things such as:
 * <ul>
 * <li> History List </li>
 * <li> AutoComplete </li>
 * <li> Open / Close </li>
 * </ul>
 *
 * It only focusses on executing the actual search.
 */
public interface SearchExecutor {
    /**
     * SearchLogic calls this only for terms of two or more characters, and only once an executor
     * is attached.
     */
    void startSearch(String searchTerm);
}
