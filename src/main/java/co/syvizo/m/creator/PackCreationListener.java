/*
 * Callbacks for pack details edits, completeness, language choice and moving to item entry.
 */
package co.syvizo.m.creator;

public interface PackCreationListener {

    void onNewTitle(String title);
    void onNewDescription(String description);

    void onPackDetailsComplete(boolean isComplete);
    void onNewLanguage(int languageId);
    void selectEnterItemsFragment();

}
