/*
 * Extracts one piece of text from markup by joining a prefix, a regex for the wanted text and a
 * postfix into one pattern, and returning what the wanted part matched at the first hit. Each
 * getText call overwrites the stored prefix, regex and postfix fields that getMatcher reads, so
 * those fields only hold the latest call's arguments.
 */
package co.syvizo.advertisement.provider.response;

import co.syvizo.m.application.log.loggers.LLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import co.syvizo.m.application.log.LLogImpl;

/**
 * helper class
 */
public class MarkupLanguagePicker {

    private static final LLog LOG = LLogImpl.getLogger(MarkupLanguagePicker.class);
    public static final String REGEX_URL = "(https?://)?([\\da-z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w \\-&=.%;?]*)*\\/?";

    private String markupText     = "";
    private String prefix         = "";
    private String postfix        = "";
    private String searchedTextAsRegEx = "";

    public MarkupLanguagePicker(String markupText) {
        this.markupText = markupText;
    }

    /* *******************************************************
     * getter, setter
     *********************************************************/
    public String getMarkupText() {
        return markupText;
    }

    public void setMarkupText(String markupText) {
        this.markupText = markupText;
    }

    /* *******************************************************
     * other methods
     *********************************************************/
    public String getText(String prefix, String wantedTextRepresentedByRegEx, String postfix) {
        this.prefix         = prefix;
        this.searchedTextAsRegEx = wantedTextRepresentedByRegEx;
        this.postfix        = postfix;

        Matcher matcher = getMatcher();

        String result;
        if(matcher.find()) {
            result = matcher.group(1);
        }
        else {
            LOG.e("Matcher hits end! No occurence.");
            result = "";
        }

        return result;
    }

    private Matcher getMatcher() {
        // Wrapping the wanted regex in its own group makes group 1 the whole wanted text, even
        // when that regex has groups of its own, as REGEX_URL does. A failed search yields an
        // empty string, never null.
        String fullRegEx = prefix + "(" + searchedTextAsRegEx + ")" + postfix;
        Pattern pattern = Pattern.compile(fullRegEx);

        Matcher matcher = pattern.matcher(markupText);

        return matcher;
    }

}
