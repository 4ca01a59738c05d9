/*
 * Names the UTM query parameters that DeepLinkContent reads from a deep link.
 */
package co.syvizo.m.viral.deep;

public enum DeepLinkExtraArguments {
    UTM_SOURCE,
    UTM_MEDIUM,
    UTM_TERM,
    UTM_CAMPAIGN,
    UTM_CONTENT
}
