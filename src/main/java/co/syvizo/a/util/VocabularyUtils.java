/*
 * Joins prefix, vocable and postfix into one word, replacing a null prefix or postfix with the
 * imported StringUtils.EMPTY_STRING and logging each replacement at verbose level.
 */
package co.syvizo.a.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

/**
 * Utility methods for vocables.
 */
public final class VocabularyUtils {
    private static final LLog LOG = LLogImpl.getLogger(VocabularyUtils.class);

    private VocabularyUtils() {
        // util class
    }

    /**
     * Unlike concatenate in co.syvizo.a.util.StringUtils, which inserts EMPTY for a null affix; a
     * null vocable is not replaced and appears as "null".
     */
    public static String merge(String preFix, String vocable, String postFix) {
        if (preFix == null) {
            LOG.v("Prefix of word: \"" + vocable + "\" is null! Set empty string.");
            preFix = StringUtils.EMPTY_STRING;
        }

        if (postFix == null) {
            LOG.v("Postfix of word: \"" + vocable + "\" is null! Set empty string.");
            postFix = StringUtils.EMPTY_STRING;
        }

        return  preFix + vocable + postFix;
    }
}
