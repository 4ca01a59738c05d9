/*
 * Debug screen for trying out text-to-speech by hand. Buttons and the language spinner build
 * TtsArguments and pass them to TtsSpeakRequest.raise, and a cancel button raises
 * TtsCancelAllPendingRequests. Three toggles write boolean preferences, and speakAllLanguages and
 * readTitleIfRequested read them at the moment of speaking, so a change applies on the next button
 * press. onResume announces this screen as a TTS client and subscribes to UybEventBus, and onPause
 * undoes both, so the volume-low and system-state handlers update the info text only while the
 * screen is in front. Creating the screen immediately speaks a start text.
 */
package co.syvizo.m.tts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.misc.TtsSampleText;
import co.syvizo.m.tts.requests.TtsCancelAllPendingRequests;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsSystemState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;
import co.syvizo.m.ui.ToggleItemView;

import java.util.List;
import java.util.Locale;

public class TtsTestActivity extends UybActivity implements AdapterView.OnItemSelectedListener,
        TtsSystemState.ReceiverUi, TtsVolumeLowEvent.Receiver, ToggleItemView.Callback {

    /**
     * Identifiers handed to each ToggleItemView together with this activity as callback, so that
     * the single onToggle method can tell which preference a switch belongs to.
     */
    private enum ToggleIdent {SampleRead, InformAboutNotSupported, ReadNativeTitle};

    private static final LLog LOG = LLogImpl.getLogger(TtsTestActivity.class);

    private Button speakTwoEnglish;
    private Button speakAllLanguages;
    private Button speakCurrentUi;
    private Button cancelAllTts;
    private TextView infoText;
    private ToggleItemView sampleReadToggle;
    private ToggleItemView readNativeLanguageTitle;
    private ToggleItemView informAboutNotSupportedToggle;

    private Spinner spinner;
    private LanguageSpinnerAdapter spinnerAdapter;
    /**
     * Set by onItemSelected and stays null until the spinner first reports a selection.
     */
    private Language selectedLanguage = null;

    public TtsTestActivity() {
        super(null);
    }

    /**
     * Opens this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TtsTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each identifier writes only its own preference key, and the checked state is stored as is.
     * An identifier that matches none of the three is ignored.
     */
    @Override
    public void onToggle(boolean isChecked, Enum identifier) {

        if (identifier == ToggleIdent.SampleRead) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.TTS_READ_MISSING_SAMPLES, isChecked);
        }

        if (identifier == ToggleIdent.InformAboutNotSupported) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.TTS_READ_NOT_SUPPORTED, isChecked);
        }

        if (identifier == ToggleIdent.ReadNativeTitle) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.TTS_READ_LANGUAGE_TITLE_NATIVE, isChecked);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_test);
        LOG.v("onCreate");

        ActionBarUtils.setActionBarTitle(this, R.id.activity_tts_test_actionBar,
                R.string.activity_tts_test_actionBarTitle);

        // The default given for each preference here (true for not-supported notices, false for
        // the other two) must match the default used where the same key is read at speak time.
        // Otherwise the switch would show a state other than the one actually applied.
        informAboutNotSupportedToggle = ViewGetterUtils.findView(this, R.id.activity_tts_test_toggleInformAboutNotSupportedLanguages, ToggleItemView.class);
        informAboutNotSupportedToggle.setTitleTextResId(R.string.activity_tts_test_informAboutNotSupported);
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.TTS_READ_NOT_SUPPORTED, true)) {
            informAboutNotSupportedToggle.setChecked();
        } else {
            informAboutNotSupportedToggle.setUnchecked();
        }
        // The callback is attached only after the stored state has been shown, so restoring that
        // state is not handled by onToggle.
        informAboutNotSupportedToggle.setOnStateChangedCallback(this, ToggleIdent.InformAboutNotSupported);

        readNativeLanguageTitle = ViewGetterUtils.findView(this, R.id.activity_tts_test_toggleReadNativeLanguageTitle, ToggleItemView.class);
        readNativeLanguageTitle.setTitleTextResId(R.string.activity_tts_test_readNativeTitle);
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.TTS_READ_LANGUAGE_TITLE_NATIVE, false)) {
            readNativeLanguageTitle.setChecked();
        } else {
            readNativeLanguageTitle.setUnchecked();
        }
        readNativeLanguageTitle.setOnStateChangedCallback(this, ToggleIdent.ReadNativeTitle);


        sampleReadToggle = ViewGetterUtils.findView(this, R.id.activity_tts_test_toggleReadNoSamples, ToggleItemView.class);
        sampleReadToggle.setTitleTextResId(R.string.activity_tts_test_sampleReadToggle);
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.TTS_READ_MISSING_SAMPLES, false)) {
            sampleReadToggle.setChecked();
        } else {
            sampleReadToggle.setUnchecked();
        }
        sampleReadToggle.setOnStateChangedCallback(this, ToggleIdent.SampleRead);

        infoText = ViewGetterUtils.findView(this, R.id.activity_tts_test_infoToTTS, TextView.class);

        speakTwoEnglish = ViewGetterUtils.findView(this, R.id.activity_tts_test_speakTwoEnglish, Button.class);
        speakAllLanguages = ViewGetterUtils.findView(this, R.id.activity_tts_test_speakAllLanguages, Button.class);
        speakCurrentUi = ViewGetterUtils.findView(this, R.id.activity_tts_test_speakCurrentUi, Button.class);

        cancelAllTts = ViewGetterUtils.findView(this, R.id.activity_tts_test_cancelAllTts, Button.class);
        cancelAllTts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises a single cancel event for pending speech requests, independent of which
                // button queued them.
                TtsCancelAllPendingRequests.raise();
            }
        });

        spinner = ViewGetterUtils.findView(this, R.id.activity_tts_test_langSpinner, Spinner.class);
        // The adapter receives every language from LanguageDao, including ones without TTS
        // support. onItemSelected decides whether to speak.
        spinnerAdapter = new LanguageSpinnerAdapter(TtsTestActivity.this, LanguageDao.getAllLanguages());
        spinner.setAdapter(spinnerAdapter);
        // An Android Spinner reports its initial selection once it is laid out, so opening the
        // screen can already speak the first language's name.
        spinner.setOnItemSelectedListener(this);

        speakTwoEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakTwoEnglishStrings();
            }
        });

        speakAllLanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakAllLanguages();
            }
        });

        speakCurrentUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakCurrentUiLanguage();
            }
        });

        String customStartString = getString(R.string.tts_test_start_text);
        String defaultStartString = getString(R.string.tts_test_start_text_untranslated);
        // When the translated start text equals the untranslated fallback, the UI language is
        // taken to have no translation of its own. The text is then spoken through createForDebug
        // rather than with the UI locale.
        if (defaultStartString.equals(customStartString)) {
            TtsArguments arguments = TtsArguments.createForDebug(defaultStartString);
            TtsSpeakRequest.raise(arguments);
        } else {
            Locale uiLocale = ApplicationLanguageController.getUiLocale();
            // A real translation is spoken with the current UI locale, so the engine uses that
            // language's voice.
            TtsSpeakRequest.raise(new TtsArguments(customStartString, uiLocale));
        }

    }

    /**
     * Raises two separate requests, first then second, rather than one joined string.
     */
    private void speakTwoEnglishStrings() {
        String first = getString(R.string.tts_test_first_string);
        String second = getString(R.string.tts_test_second_string);
        TtsSpeakRequest.raise(TtsArguments.createForDebug(first));
        TtsSpeakRequest.raise(TtsArguments.createForDebug(second));
    }

    /**
     * Walks every language in the database. A supported language gets its title, then its sample
     * text in its own locale. Without a sample text, the title is still read and a debug notice
     * follows only when TTS_READ_MISSING_SAMPLES is on. An unsupported language is announced when
     * TTS_READ_NOT_SUPPORTED is on. Example with the default preferences and three languages (one
     * with a sample, one without, one unsupported): title1, sample1, title2 and notice3, so four
     * requests.
     */
    private void speakAllLanguages() {
        List<Language> allLanguages = LanguageDao.getAllLanguages();
        for (Language language : allLanguages) {
            if (language.supportsTts()) {
                String textToSpeak = TtsSampleText.tryGetForLanguage(language, this);
                Locale localeToUse = language.getLocale();

                if (textToSpeak == null) {
                    LOG.w("No sample text for " + language.getLanguage() + " ID: " + language.getId());



                    // The title is raised before the optional notice, so the announcement of the
                    // language comes first.
                    readTitleIfRequested(localeToUse);

                    if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.TTS_READ_MISSING_SAMPLES, false)) {
                        textToSpeak = "No sample for " + language.getLanguage() + " ID " + language.getId();
                        TtsSpeakRequest.raise(TtsArguments.createForDebug(textToSpeak));
                    }
                } else {
                    readTitleIfRequested(localeToUse);
                    TtsSpeakRequest.raise(new TtsArguments(textToSpeak, localeToUse));
                }

            } else {
                if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.TTS_READ_NOT_SUPPORTED, true)) {
                    String textToSpeak = language.getLanguage() + " with ID: " + language.getId() + " does not support tts";
                    TtsSpeakRequest.raise(TtsArguments.createForDebug(textToSpeak));
                }
            }
        }
    }

    /**
     * Despite its name, this method always speaks something. With TTS_READ_LANGUAGE_TITLE_NATIVE
     * on, a German locale yields "Deutsch" spoken with that locale. With it off, the English debug
     * line "Reading: German" is spoken.
     */
    private void readTitleIfRequested(Locale locale) {
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.TTS_READ_LANGUAGE_TITLE_NATIVE, false)) {
            TtsArguments readNativeTitle = new TtsArguments(locale.getDisplayName(locale), locale);
            TtsSpeakRequest.raise(readNativeTitle);
        } else {
            TtsArguments englishDebugArgs = TtsArguments.createForDebug("Reading: " + locale.getDisplayName(Locale.US));
            TtsSpeakRequest.raise(englishDebugArgs);
        }
    }

    /**
     * Speaks two requests in order: an English announcement with Locale.US, then the UI locale's
     * name in that language, spoken with the UI locale.
     */
    private void speakCurrentUiLanguage() {
        Locale locale = ApplicationLanguageController.getUiLocale();
        TtsArguments englishDebugArgs = new TtsArguments("Current UI locale set to " + locale.getDisplayName(Locale.US) + ", will try to read in native language now", Locale.US);
        TtsSpeakRequest.raise(englishDebugArgs);

        TtsArguments nativeArguments = new TtsArguments(locale.getDisplayName(locale), locale);
        TtsSpeakRequest.raise(nativeArguments);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.v("onResume");

        // Start and destroy notifications are paired across onResume and onPause. The event bus
        // registration follows the same span, so the onEventMainThread handlers receive nothing
        // while the screen is paused.
        TtsClientState.raiseForStartOf(TtsClientIdentifier.TtsTestActivity);
        UybEventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.v("onPause");

        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.TtsTestActivity);
        UybEventBus.unregister(this);
    }




    // #############################################################################################
    // GUI
    // #############################################################################################

    private void setInfoError(String text) {
        // The colour set here is never reset. A later TtsSystemState event replaces only the text,
        // which then also appears in this colour.
        infoText.setTextColor(getResources().getColor(R.color.pink_v4));
        infoText.setText(text);
    }

    // #############################################################################################
    // Callbacks
    // #############################################################################################

    // #############################################################################################
    //   Spinner Callbacks
    // #############################################################################################

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the selection even when the language has no TTS support. Only supported languages
        // speak their language name in their own locale, for example "français" for a French
        // locale.
        selectedLanguage = spinnerAdapter.getItem(position);

        if (selectedLanguage.supportsTts()) {
            TtsArguments ttsArguments = new TtsArguments(
                    selectedLanguage.getLocale().getDisplayLanguage(selectedLanguage.getLocale()),
                    selectedLanguage.getLocale());

            TtsSpeakRequest.raise(ttsArguments);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }


    // #############################################################################################
    // Other Events
    // #############################################################################################

    @Override
    public void onEventMainThread(TtsVolumeLowEvent event) {
        setInfoError("LastResult: VolumeInvalidEvent");
    }



    @Override
    public void onEventMainThread(TtsSystemState event) {
        // Shows the event's toString output as is.
        infoText.setText("" + event);
    }

}
