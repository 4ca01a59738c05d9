/*
 * Wraps an Android TextToSpeech engine that speaks a vocabulary word or section in the language
 * being learnt. The engine initialises asynchronously, so calls made before onInit are recorded as
 * flags (speak, shut down) and the last scheduled round or section is kept; onInit replays them
 * once the engine is ready. Scheduling picks the text and switches the engine locale, and speakOut
 * then plays the stored text. Only one of round and section is kept at a time.
 */
package co.syvizo.controller;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoLocaleForLanguageException;
import co.syvizo.exceptions.TTSStopException;
import co.syvizo.preferences.APP_PREFERENCE;

import java.sql.SQLException;
import java.util.Locale;

/**
 * Controller for the bad branded google text to speech.
 */
public class TextToSpeechController implements TextToSpeech.OnInitListener {

    // Can be changed by the settings:
    private float ttsRate = 0.75f;
    /**
     * Rate and pitch are refreshed from preferences in onInit and applied each time a locale is
     * activated.
     */
    private float ttsPitch = 1.0f;

    // All possible variables for on Init
    private PuzzleVocabularyRound round;
    private VocabularySection section;
    private TextToSpeech tts;

    private String ttsText;
    private boolean speakAfterInit = false;
    private boolean shutdownAfterInit = false;
    /**
     * Set in onInit whatever the status, so calls after a failed init still take the ready paths.
     */
    private boolean isInted;
    private boolean isActive = true;

    public TextToSpeechController(Context context) {
        this.tts = new TextToSpeech(context, this);
    }

    public TextToSpeechController(Context context, TextToSpeech.OnInitListener initListener) {
        this.tts = new TextToSpeech(context, initListener);
    }

    @Override
    public void onInit(int status) {
        // A shutdown requested before init takes precedence over any pending speech.
        this.isInted = true;
        if (shutdownAfterInit) {
            shutdownTTS();
        } else {
            if (status == TextToSpeech.SUCCESS) {
                loadPreferences();
                // Re-runs the scheduling that was skipped because the engine was not ready.
                scheduleTTSSpeech();

                if (speakAfterInit) {
                    speakOut();
                }
            }
        }
    }

    public void loadPreferences() {
        this.ttsRate  = UYBPreference.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, 0.75f);
        this.ttsPitch = UYBPreference.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, 1.0f);
    }

    public boolean scheduleTTSSpeech(VocabularySection section){
        this.section = section;
        // Clearing round makes the no-argument overload re-run this section rather than an older
        // round.
        round = null;

        boolean wasSuccessfulTTSActivation = false;
        if (isInted) {
            Locale wordLocale = tryToGetLocale(section.getTargetLanguageId());
            wasSuccessfulTTSActivation = activateTTSWithLocale(wordLocale);
        }
        return wasSuccessfulTTSActivation;
    }

    public boolean scheduleTTSSpeech() {
        boolean result = false;

        if (round != null) {
            result = scheduleTTSSpeech(round);
        } else if (section != null) {
            result = scheduleTTSSpeech(section);
        }

        return result;
    }

    public boolean scheduleTTSSpeech(PuzzleVocabularyRound round) {
        this.round = round;
        this.section = null;
        boolean wasSuccessfulTTSActivation = false;

        if(isInted) {
            VocabularyItem solutionItem = round.getSolutionItem();
            boolean isBothLanguageIdsTheSame         = round.getTargetLanguageId() == round.getSourceLanguageId();
            boolean isQuestionLanguageIdTheSame      = round.getTargetLanguageId() == solutionItem.getQuestionLanguageId();
            boolean isAnswerLanguageIdTheSame        = round.getTargetLanguageId() == solutionItem.getAnswerLanguageId();
            boolean isAnswerAndQuestionLanguageEqual = isQuestionLanguageIdTheSame && isAnswerLanguageIdTheSame;
            // Speech is turned off when the round's two languages match, or when the solution item
            // has the target language on both sides. With target 2, source 3, question 2 and
            // answer 3, speech stays on and the question text is chosen.
            boolean shouldShutdownTTS = isBothLanguageIdsTheSame || isAnswerAndQuestionLanguageEqual;
            if (shouldShutdownTTS) {
                stopTTS();
                // Empty text makes a later speakOut say nothing for this round.
                ttsText = "";
            } else {
                ttsText = isQuestionLanguageIdTheSame ?
                        solutionItem.getQuestion() :
                        solutionItem.getAnswer();

                Locale wordLocale = tryToGetLocale(round.getTargetLanguageId());
                wasSuccessfulTTSActivation = activateTTSWithLocale(wordLocale);
            }

        }
        return wasSuccessfulTTSActivation;
    }

    private Locale tryToGetLocale(int languageId) {
        // Stays null when the lookup fails; the error is reported rather than thrown.
        Locale locale = null;
        try {
            locale = VocabularyLanguageDao.getLocaleByLanguageId(languageId);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (NoLocaleForLanguageException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return locale;
    }

    /**
     * @return True if TTS is successful activated
     */
    private boolean activateTTSWithLocale(Locale wordLocale) {
        // Skips setLanguage when the engine already holds this same Locale object.
        if (tts.getLanguage() != wordLocale) {
            int ttsLanguageStatus = tts.setLanguage(wordLocale);

            if((ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED)){
                // Falls back to US English so the engine keeps a usable language, but returns
                // false so callers know the wanted language is unavailable.
                tts.setLanguage(Locale.US);
                return false;
            }
        }

        // TTS successfully activated, set settings now:
        tts.setSpeechRate(ttsRate);
        tts.setPitch(ttsPitch);
        // Stops anything still being spoken for the previous word.
        tts.stop();
        return true;
    }

    public void stopTTS() {
        if(tts != null) {
            try {
                tts.stop();
            } catch (IllegalArgumentException e) {
                // The IllegalArgumentException is wrapped as the cause of a TTSStopException
                // before reporting.
                TTSStopException ttsStopException = new TTSStopException();
                ttsStopException.initCause(e);
                ExceptionHandler.logAndSendException(ttsStopException);
            }
        }
    }

    public void shutdownTTS() {
        if(tts != null) {
            if (isInted) {
                stopTTS();
                tts.shutdown();
                this.isActive = false;
            } else {
                // Deferred: onInit calls shutdownTTS again once the engine is ready.
                shutdownAfterInit = true;
            }
        }
    }

    public void speakOut() {
        if (isInted) {
            speakOut(ttsText);
        } else {
            speakAfterInit = true;
        }
    }

    public void speakOut(String aText) {

        if (!isInted){
            speakAfterInit = true;
        }

        // An utterance already playing is not interrupted; the new text is dropped.
        if (!tts.isSpeaking()){
            tts.speak(aText, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void setRound(PuzzleVocabularyRound round) {
        this.round = round;
        scheduleTTSSpeech(round);
    }

    public boolean isActive() {
        return isActive;
    }


}
