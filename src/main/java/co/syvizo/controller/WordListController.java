/*
 * Keeps one process-wide cache of vocabulary word list elements, fills it from the DAO either for
 * chosen sections or for all of them, and searches it for a text fragment on a background task.
 * Each load clears and refills the static list, then records the target and native locales that
 * the search later uses to lowercase each element's fields. Loaders and the searcher all lock on
 * the list object itself, and the searcher copies it before scanning, so a search during a reload
 * may see the old contents, an empty list or the new contents.
 */
package co.syvizo.controller;

import android.os.AsyncTask;

import co.syvizo.database.dao.VocabularyWordListElementDao;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WordListController {

    /**
     * Static, so every controller instance and every SearchForWordAsync share this one list; the
     * reference is never reassigned, which keeps it usable as the lock object.
     */
    private static List<WordListElement> wordListCached = new ArrayList<WordListElement>();

    private static Locale defaultLocale = Locale.US;
    /**
     * Both stay at US until a load gets two languages with non-null ISO 639-1 codes; a failed
     * check keeps whatever the last good load set.
     */
    private static Locale targetLocale = defaultLocale;
    private static Locale nativeLocale = defaultLocale;

    /**
     * Returns the shared list itself, not a copy, so a caller's changes reach the cache.
     */
    public List<WordListElement> getWordList() {
        return wordListCached;
    }

    public void clearWordList() {
        synchronized (wordListCached) {
            if (wordListCached != null && !wordListCached.isEmpty()) {
                wordListCached.clear();
            }
        }
    }

    public List<WordListElement> loadListBySections(List<VocabularySection> vocabularySections, VocabularyLanguage targetLang, VocabularyLanguage nativeLang) {
        synchronized (wordListCached) {
            wordListCached.clear();
        }

        // The set drops elements found in more than one section, as decided by WordListElement's
        // equals and hashCode, and its order is whatever HashSet yields; the lock is not held
        // while the DAO runs, so searches in that window see an empty list.
        Set<WordListElement> wordList = new HashSet<WordListElement>();
        for (VocabularySection section : vocabularySections) {
            wordList.addAll(VocabularyWordListElementDao.findWordListElementsBySectionId(section.getId()));
        }

        synchronized (wordListCached) {
            wordListCached.addAll(wordList);
        }
        // Runs after the list is filled; only when both languages and both codes are present are
        // the locales replaced, otherwise the first missing piece is reported and the locales stay
        // as they were.
        logWordList(targetLang, nativeLang);
        return wordListCached;
    }

    private void logWordList(VocabularyLanguage targetLang, VocabularyLanguage nativeLang) {
        if (targetLang == null) {
            ExceptionHandler.logAndSendException(new Exception("Target language is null!"));
        } else if (nativeLang == null) {
            ExceptionHandler.logAndSendException(new Exception("Native language is null!"));
        } else {
            String targetIso = targetLang.getIso639_1();
            String nativeIso = nativeLang.getIso639_1();

            if (targetIso == null) {
                ExceptionHandler.logAndSendException(new Exception("Iso639_1 of target language is null!"));
            } else if (nativeIso == null) {
                ExceptionHandler.logAndSendException(new Exception("Iso639_1 of native language is null!"));
            } else {
                // iso2
                targetLocale = new Locale(targetLang.getIso639_1());
                nativeLocale = new Locale(nativeLang.getIso639_1());
            }
        }
    }

    public List<WordListElement> loadListForAll(VocabularyLanguage targetLang, VocabularyLanguage nativeLang) {
        synchronized (wordListCached) {
            wordListCached.clear();

            // Unlike the section load this adds DAO results without de-duplication; the search
            // drops duplicates from its result instead.
            wordListCached.addAll(VocabularyWordListElementDao.findAllWordListElements());
        }
        logWordList(targetLang, nativeLang);
        return wordListCached;
    }

    /**
     * Sorts the given list in place and returns the same reference, so passing the cache reorders
     * the cache.
     */
    public List<WordListElement> orderListByTeachingOrder(List<WordListElement> toOrderList) {
        Collections.sort(toOrderList, new WordListElement.WordListTeachingOrderComparator());
        return toOrderList;
    }

    public static class SearchForWordAsync extends AsyncTask<String, Void, List<WordListElement>> {

        private List<WordListElement> wordFoundList = new ArrayList<WordListElement>();
        private List<String> toSearchWords = new ArrayList<String>();

        @Override
        protected List<WordListElement> doInBackground(String... params) {
            // Lowercased with the default locale while fields use the target or native locale;
            // params[0] must be non-null, and an empty query matches every element because every
            // string contains "".
            String part = params[0].toLowerCase();
            wordFoundList.clear();

            List<WordListElement> snapshot;
            synchronized (wordListCached) {
                snapshot = new ArrayList<WordListElement>(wordListCached);
            }

            for (WordListElement element : snapshot) {
                fillToSearchList(element);

                // An element matches when any of its six lowercased fields contains the query,
                // e.g. query "ap" matches the vocabulary "Apple" through "apple".
                if (partIsInWord(part, toSearchWords)) {
                    // Keeps an element from being listed twice when the cache holds duplicates, at
                    // the cost of a linear scan per match.
                    if (!wordFoundList.contains(element)) {
                        wordFoundList.add(element);
                    }
                }

            }
            return wordFoundList;
        }

        /**
         * One buffer per task, cleared for each element; every getter must return non-null or
         * toLowerCase throws.
         */
        private void fillToSearchList(WordListElement element) {
            toSearchWords.clear();
            toSearchWords.add(element.getVocabulary().toLowerCase(targetLocale));
            toSearchWords.add(element.getVocabularyPreFix().toLowerCase(targetLocale));
            toSearchWords.add(element.getVocabularyPostFix().toLowerCase(targetLocale));
            toSearchWords.add(element.getTranslation().toLowerCase(nativeLocale));
            toSearchWords.add(element.getTranslationPreFix().toLowerCase(nativeLocale));
            toSearchWords.add(element.getTranslationPostFix().toLowerCase(nativeLocale));
        }

        /**
         * Stops at the first field containing the query, and returns false for an empty field
         * list.
         */
        private boolean partIsInWord(String part, List<String> toSearchWords) {
            boolean contains = false;

            for (String word : toSearchWords) {
                contains = word.contains(part);
                if (contains) {
                    break;
                }
            }

            return contains;
        }
    }


}
