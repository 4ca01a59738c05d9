/*
 * Per-language table of regular expressions that find abbreviations in text, each mapped to the
 * spelled-out words spoken in its place. A static block fills the table once, keyed by the numeric
 * language id. TtsReplacer then reads one language's map from it.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.application.database.dao.LanguageIdent;

import java.util.HashMap;
import java.util.Map;

public class TtsReplaceConstants
{
    /**
     * Maps a language id to a map from pattern to replacement. A language without an entry gets
     * null from get(), which TtsReplacer treats as nothing to replace.
     */
    public static final Map<Integer, HashMap<String, String>> languagePrefixRegexMap = new HashMap<>();

    static
    {
        HashMap<String, String> replaceMapEnglish = new HashMap<>();
        // Each pattern needs a word boundary before and after its letters, and may also consume
        // one following character from a two-character class, so that character is swallowed
        // together with the abbreviation.
        replaceMapEnglish.put("\\b[\\u0053\\u0073][\\u0074][\\u0068]\\b[\\u002E\\u0020]?", "something");
        replaceMapEnglish.put("\\b[\\u0050\\u0070][\\u006C]\\b[\\u002E\\u0020]?", "plural");
        replaceMapEnglish.put("\\b[\\u0041\\u0061][\\u0064][\\u006A]\\b[\\u002E\\u0020]?", "adjective");
        replaceMapEnglish.put("\\b[\\u0053\\u0073][\\u0062]\\b[\\u002E\\u0020]?", "somebody");
        languagePrefixRegexMap.put(LanguageIdent.English.getEnumId(), replaceMapEnglish);

        HashMap<String, String> replaceMapFrench = new HashMap<>();
        replaceMapFrench.put("\\b[\\u0051\\u0071][\\u0071][\\u0063]\\b[\\u002E\\u0020]?", "quelque chose");
        replaceMapFrench.put("\\b[\\u0051\\u0071][\\u0071][\\u006E]\\b[\\u002E\\u0020]?", "quelqu'un");
        languagePrefixRegexMap.put(LanguageIdent.French.getEnumId(), replaceMapFrench);

        HashMap<String, String> replaceMapItalian = new HashMap<>();
        replaceMapItalian.put("\\b[\\u0051\\u0071][\\u0063]\\b[\\u002E\\u0020]?", "qualcosa");
        replaceMapItalian.put("\\b[\\u0051\\u0071][\\u0063][\\u006E]\\b[\\u002E\\u0020]?", "qualcuno");
        languagePrefixRegexMap.put(LanguageIdent.Italian.getEnumId(), replaceMapItalian);

        HashMap<String, String> replaceMapGerman = new HashMap<>();
        // Each language has its own map, so the same pattern can carry a different replacement
        // word per language.
        replaceMapGerman.put("\\b[\\u0050\\u0070][\\u006C]\\b[\\u002E\\u0020]?", "Plural");
        replaceMapGerman.put("\\b[\\u0041\\u0061][\\u0064][\\u006A]\\b[\\u002E\\u0020]?", "Adjektiv");
        replaceMapGerman.put("\\b[\\u0045\\u0065][\\u0074][\\u0077]\\b[\\u002E\\u0020]?", "etwas");
        replaceMapGerman.put("\\b[\\u004A\\u006A][\\u006D][\\u0064]\\b[\\u002E\\u0020]?", "jemand");
        // Unlike the others, this pattern ends with $ instead of a closing boundary, so it only
        // matches at the very end of the input.
        replaceMapGerman.put("\\b[\\u004F\\u006F][\\u0050\\u0070][\\u006C][\\u002E\\u0020]?$", "ohne Plural");
        languagePrefixRegexMap.put(LanguageIdent.German.getEnumId(), replaceMapGerman);
    }
}
