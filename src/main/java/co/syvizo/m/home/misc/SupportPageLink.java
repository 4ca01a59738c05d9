/*
 * Maps a language key to a localized support-articles URL, and falls back to the Other entry when
 * no key matches.
 */
package co.syvizo.m.home.misc;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

enum SupportPageLink {
    Korean("ko", "http://support.app.example/customer/kr/portal/articles"),
    German("de", "http://support.app.example/customer/de/portal/articles"),
    TraditionalChinese("zh", "http://support.app.example/customer/zh_tw/portal/articles"),
    Other("everyOtherLanguage","http://support.app.example/customer/en/portal/articles");

    private final static LLog LOG = LLogImpl.getLogger(SupportPageLink.class);

    private final String localeKey;
    private final String link;

    SupportPageLink(String key, String link) {
        this.localeKey = key;
        this.link = link;
    }

    /**
     * This is a linear scan over every constant, Other included. Matching is exact and
     * case-sensitive: "de" returns German's link, "fr" or "DE" returns Other's link. A null key
     * matches nothing, because equals(null) is false, so it also gets the default.
     */
    public static String getLinkForLocaleKey(String searchLocaleKey) {
        for(SupportPageLink supportPageLink : SupportPageLink.values()) {
            if(supportPageLink.localeKey.equals(searchLocaleKey)) {
                return supportPageLink.link;
            }
        }

        LOG.i("No custom link, returning default for " + searchLocaleKey);
        return Other.link;
    }
}
