/*
 * Declares a contract of two no-argument operations, expand and collapse.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

public interface PlaceholderAnimator {

    public void expand();
    public void collapse();

}
