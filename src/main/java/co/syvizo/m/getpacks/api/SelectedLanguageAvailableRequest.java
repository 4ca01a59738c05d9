/*
 * Background request that makes sure some source languages are selected: when the selection table
 * has none, it asks the source language controller for selected or guessed languages, tagged as a
 * migration call. The empty result only signals completion, and the zero cache duration plus one
 * fixed cache key tie every instance to the same key.
 */
package co.syvizo.m.getpacks.api;

import android.content.Context;

import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.languages.SourceLanguageController;

/**
 * Request that will check, if there are any selected SourceLanguages
 */
public class SelectedLanguageAvailableRequest extends SpicedUybRequest<SelectedLanguageAvailableRequest.LanguageResult> {

        private final Context context;

        public SelectedLanguageAvailableRequest(Context context) {
            super(LanguageResult.class);

            this.context = context.getApplicationContext();
        }

        @Override
        public LanguageResult loadDataFromNetwork() throws Exception {

            if (!LanguageSelectionDao.hasAnySelectedSourceLanguages()) {
                SourceLanguageController.getSelectedOrGuessedLanguages(context, SourceLanguageController.CallOrigin.Migration);
            }

            return new LanguageResult();
        }

        @Override
        public long getCacheDuration() {
            return 0L;
        }

        @Override
        public Object getCacheKey() {
            return SelectedLanguageAvailableRequest.class.getName();
        }

        public static class LanguageResult {

        }

}
