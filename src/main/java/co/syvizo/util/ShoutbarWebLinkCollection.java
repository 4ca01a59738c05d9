/*
 * Resolves the web link and provider name for the two shoutbar link types, amazon and facebook.
 * getWebLink takes the Amazon link for the default Locale from a static map that is filled on the
 * first Amazon request. When that locale has no entry, it falls back to the UK link. The Facebook
 * link is one constant for every locale. Any other type yields an empty string from both
 * getWebLink and getProvider.
 */
package co.syvizo.util;

import java.util.HashMap;
import java.util.Locale;

public final class ShoutbarWebLinkCollection {

    public static final String WEB_LINK_TYP_AMAZON = "amazon";
    public static final String WEB_LINK_TYP_FACEBOOK_LIKE = "facebook";

    /** The same facebook page is used for every locale */
    private static final String FACEBOOK_LIKE_WEB_LINK = "http://www.facebook.com/example-page";

    /** Amazon web links of the app, per locale */
    private static final HashMap<Locale,String> INTERNATIONAL_AMAZON_WEB_LINKS = new HashMap<Locale,String>();

    private ShoutbarWebLinkCollection() {
    }

    private static String getAmazonWebLink(Locale locale){
        // The map is empty only until the first call, so createAmazonWebLinkCollection runs once
        // unless the map is emptied.
        if(INTERNATIONAL_AMAZON_WEB_LINKS.isEmpty()){
            createAmazonWebLinkCollection();
        }

        // Locale equality needs both language and country to match, so a language-only locale such
        // as German without a country finds no entry and falls back.
        String url = INTERNATIONAL_AMAZON_WEB_LINKS.get(locale);

        if(url==null){
            // if locale is not part of map we return the link to uk
            url = "http://www.amazon.co.uk/gp/product/YOUR_APP_ASIN?ie=UTF8&camp=1638&creativeASIN=YOUR_APP_ASIN&linkCode=xm2&tag=AMAZON_TAG_UK";
        }
        return url;
    }

    /**
     * mapping locale to amazon link in collection
     */
    private static void createAmazonWebLinkCollection(){
        INTERNATIONAL_AMAZON_WEB_LINKS.put(Locale.FRANCE, "http://www.amazon.fr/gp/product/YOUR_APP_ASIN?ie=UTF8&camp=1638&creativeASIN=YOUR_APP_ASIN&linkCode=xm2&tag=AMAZON_TAG_FR");
        INTERNATIONAL_AMAZON_WEB_LINKS.put(Locale.GERMANY, "http://www.amazon.de/gp/product/YOUR_APP_ASIN?ie=UTF8&camp=1638&creativeASIN=YOUR_APP_ASIN&linkCode=xm2&tag=AMAZON_TAG_DE");
        INTERNATIONAL_AMAZON_WEB_LINKS.put(Locale.UK, "http://www.amazon.co.uk/gp/product/YOUR_APP_ASIN?ie=UTF8&camp=1638&creativeASIN=YOUR_APP_ASIN&linkCode=xm2&tag=AMAZON_TAG_UK");
        INTERNATIONAL_AMAZON_WEB_LINKS.put(new Locale("es","ES"), "http://www.amazon.fr/gp/product/YOUR_APP_ASIN?ie=UTF8&camp=1638&creativeASIN=YOUR_APP_ASIN&linkCode=xm2&tag=AMAZON_TAG_ES");
        INTERNATIONAL_AMAZON_WEB_LINKS.put(Locale.ITALY, "http://www.amazon.it/gp/product/YOUR_APP_ASIN?ie=UTF8&camp=1638&creativeASIN=YOUR_APP_ASIN&linkCode=xm2&tag=AMAZON_TAG_IT");
    }


    public static String getWebLink(String typ) {
        // typ must not be null, because equals is called on it, and the match is case-sensitive.
        return typ.equals(WEB_LINK_TYP_AMAZON) ?
                getAmazonWebLink(Locale.getDefault()) :
                typ.equals(WEB_LINK_TYP_FACEBOOK_LIKE) ? FACEBOOK_LIKE_WEB_LINK : "";
    }

    public static String getProvider(String typ) {
        return typ.equals(WEB_LINK_TYP_AMAZON) ?
                "Amazon" :
                typ.equals(WEB_LINK_TYP_FACEBOOK_LIKE) ? "Facebook" : "";
    }
}
