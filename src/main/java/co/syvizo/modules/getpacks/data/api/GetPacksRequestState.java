package co.syvizo.modules.getpacks.data.api;

/**
 * Represents the state of the Get Packs framework.
 */
public enum GetPacksRequestState {
    /**
     * Declaration order fixes ordinal(), so reordering changes any stored or compared ordinals.
     */
    Loading,
    Timeout,
    Error,
    Finished
}
