/*
 * Lists the three classes that control application and source languages in LANG, and ALL is a copy
 * of LANG made in the same static block.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.languages.SourceLanguageAdapter;
import co.syvizo.m.languages.SourceLanguageController;

import java.util.HashSet;

/**
 * We generate tags for languages
 */
public class LogGroupLanguage {


    public static final HashSet<Class> ALL = new HashSet<Class>();
    public static final HashSet<Class> LANG = new HashSet<Class>();

    static {
        LANG.add(ApplicationLanguageController.class);
        LANG.add(SourceLanguageController.class);
        LANG.add(SourceLanguageAdapter.class);

        // This must stay after the three adds, since addAll copies only what LANG already holds.
        ALL.addAll(LANG);
    }
}
