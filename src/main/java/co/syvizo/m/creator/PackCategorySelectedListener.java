/*
 * Callback that receives a chosen category together with its list index.
 */
package co.syvizo.m.creator;

public interface PackCategorySelectedListener {

    void onCategorySelected(int index, PackCategory category);

}
