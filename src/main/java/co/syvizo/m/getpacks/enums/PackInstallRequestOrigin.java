/*
 * Tags a pack install request as coming from a get-packs screen action or a background download.
 */
package co.syvizo.m.getpacks.enums;

public enum PackInstallRequestOrigin
{
    GET_PACKS_ADD_PACK_TO_SECTION,
    GET_PACKS_ADD_PACK,
    BACKGROUND_GCM_DOWNLOAD,
    BACKGROUND_MACRO_DOWNLOAD,
    BACKGROUND_UTM_DOWNLOAD,
    BACKGROUND_AUTO_UPDATE_PACKS
}
