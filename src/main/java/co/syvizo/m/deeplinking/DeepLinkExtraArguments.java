/*
 * Names the UTM query parameters. DeepLinkContentX lower-cases each name to form its query key.
 */
package co.syvizo.m.deeplinking;

public enum DeepLinkExtraArguments {
    UTM_SOURCE,
    UTM_MEDIUM,
    UTM_TERM,
    UTM_CAMPAIGN,
    UTM_CONTENT,
}
