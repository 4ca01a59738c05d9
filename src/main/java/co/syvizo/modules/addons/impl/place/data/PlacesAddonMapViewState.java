/*
 * Names the modes the places map screen can be in.
 */
package co.syvizo.modules.addons.impl.place.data;

public enum PlacesAddonMapViewState
{
    INITIALIZATION,
    ACQUIRE_LOCATION,
    CHANGE_LOCATION,
    LOADED_LOCATION,
    USER_TEXT_SEARCH
}
