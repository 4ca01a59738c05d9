/*
 * Row that shows a language's name and whether text-to-speech can speak it. It is built through
 * inflateFor, which inflates the layout (onFinishInflate looks up the two text views) and then
 * attaches the language. A language that supports speech raises a warm-up request, and the later
 * system-state event for its locale colors the state text as speakable or not speakable; any other
 * language at once shows the grey no-iso state text.
 */
package co.syvizo.m.tts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsSystemStateEvent;

public class TtsCheckLayout extends LinearLayout implements TtsSystemStateEvent.ReceiverUi {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(TtsCheckLayout.class);

    private TextView name;
    private TextView state;
    private Language language;

    public TtsCheckLayout(Context context) {
        super(context);
    }

    public TtsCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TtsCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires onFinishInflate to have run, since name and state are used here; inflateFor keeps
     * that order by inflating before attaching.
     */
    private void attachData(Language language) {
        this.language = language;
        name.setText(language.getLanguage());

        if (language.supportsTts()) {
            // the result arrives as a TtsSystemStateEvent in onEventMainThread
            TtsWarmUpRequest.raiseFor(TtsClientIdentifier.CheckLayout, language.getLocale());
        }
        else {
            state.setText(R.string.tts_check_item_state_no_iso);
            state.setTextColor(getResources().getColor(R.color.grey_dark_alpha_v4));
        }
    }

    /**
     * Inflates without attaching to the parent, so the caller must add the returned view itself.
     */
    public static TtsCheckLayout inflateFor(Context context, ViewGroup parent, Language language) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        TtsCheckLayout checkLayout = (TtsCheckLayout) layoutInflater.inflate(R.layout.tts_check_item, parent, false);
        checkLayout.attachData(language);
        return  checkLayout;
    }

    @Override
    public void onEventMainThread(TtsSystemStateEvent stateEvent) {
        // Events for other locales are ignored; language is set only in attachData, so this relies
        // on the layout having been built through inflateFor.
        if (stateEvent.wasFor(language.getLocale())){
            if (!stateEvent.wasLanguageSuccess()){
                state.setText(R.string.tts_check_item_state_not_speakable);
                state.setTextColor(getResources().getColor(R.color.pink_v4));
            }
            else {
                state.setText(R.string.tts_check_item_state_speakable);
                state.setTextColor(getResources().getColor(R.color.teal_v4));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are resolved once here after inflation; attachData and the event handler both
        // depend on them.
        name = (TextView) ViewGetterUtils.findView(this, R.id.tts_check_item_name, TextView.class);
        state = (TextView) ViewGetterUtils.findView(this, R.id.tts_check_item_state, TextView.class);
    }

}
