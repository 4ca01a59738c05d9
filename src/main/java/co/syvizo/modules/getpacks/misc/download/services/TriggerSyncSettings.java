/*
 * Chooses whether a sync is forced once a pack download finishes.
 */
package co.syvizo.modules.getpacks.misc.download.services;

public enum TriggerSyncSettings
{
    ForceAfterDownload,
    NoSpecialSetting
}
