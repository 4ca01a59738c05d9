/*
 * Callback that tells a list row which row's tag was just selected.
 */
package co.syvizo.modules.success.views.v419_section_list;

public interface ItemClickObserver {
    void observeItemClick(Object tag);
}
