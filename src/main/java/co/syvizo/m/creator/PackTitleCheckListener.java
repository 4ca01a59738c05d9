/*
 * Reports whether a checked title is free or already in use.
 */
package co.syvizo.m.creator;

public interface PackTitleCheckListener {

    void onIsFree(String title);
    void onIsInUse(String title);

}
