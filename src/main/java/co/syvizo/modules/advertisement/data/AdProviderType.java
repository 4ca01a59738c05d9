package co.syvizo.modules.advertisement.data;

/**
 * The ad networks an advertisement can come from; NONE when no provider is selected.
 */
public enum AdProviderType {
    NONE, Admob, Admob_Native, Inmobi, Mopub, OpenX
}
