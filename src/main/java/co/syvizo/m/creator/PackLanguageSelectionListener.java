/*
 * Callback with a chosen language's ISO code and id.
 */
package co.syvizo.m.creator;

public interface PackLanguageSelectionListener {

    void onLanguageSelection(String ISO, int id);

}
