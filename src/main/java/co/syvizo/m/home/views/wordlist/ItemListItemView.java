/*
 * Renders one row of a word list: a state icon, two lines of text, a divider and a speaker button.
 * attachWordItem stores the element, fills the texts and restyles the row from the element's
 * learned or seen state. An inner holder resolves the styles and colors for that state.
 * attachTextToSpeechController builds speech arguments from the stored element, so attachWordItem
 * must run first. The speaker is shown only when that setup succeeds.
 */
package co.syvizo.m.home.views.wordlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.getpacks.data.ItemListElement;
import co.syvizo.m.tts.TtsSystem;
import co.syvizo.m.tts.data.TtsArguments;
import co.syvizo.m.tts.view.WordlistTtsSpeakerView;

public class ItemListItemView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(ItemListItemView.class);
    private ItemListElement wordItem;
    private ImageView mIcon;
    private WordlistTtsSpeakerView mTTSIcon;
    private View mDivider;
    private TextView upperTextView;
    private TextView lowerTextView;
    private int autoSpeakCount;


    public ItemListItemView(Context context) {
        this(context, null, 0);
    }

    public ItemListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here, so each row gets a divider after its last child, tinted
     * white_v4 until updateStateColors recolors it.
     */
    public ItemListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setShowDividers(LinearLayout.SHOW_DIVIDER_END);
        setDividerDrawable(getResources().getDrawable(R.drawable.default_divider));
        getDividerDrawable().setColorFilter(getResources().getColor(R.color.white_v4), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Child lookups happen here rather than in the constructor because the children exist only
     * after inflation. attachWordItem and the speech methods depend on these fields.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.list_item_wordlist_state_icon);
        mTTSIcon = (WordlistTtsSpeakerView) findViewById(R.id.list_item_wordlist_tts_icon);
        mDivider = findViewById(R.id.list_item_wordlist_divider);
        upperTextView = (TextView) findViewById(R.id.list_item_wordlist_upperText);
        lowerTextView = (TextView) findViewById(R.id.list_item_wordlist_lowerText);
    }

    public void attachWordItem(ItemListElement item) {
        wordItem = item;
        upperTextView.setText(item.getItemListUpperText());
        lowerTextView.setText(item.getItemListLowerText());
        updateUi();
    }

    private void updateUi() {
        // The icon's enabled state follows isActivated, while every color comes from the holder
        // built for the current element.
        mIcon.setEnabled(wordItem.isActivated());
        updateStateColors(new WordListItemUiValueHolder(wordItem));
    }

    public void attachTextToSpeechController(TtsSystem tts) {
        // Any exception while building the arguments or handing over the controller is logged, not
        // thrown, and leaves the speaker hidden. For example, calling this before attachWordItem
        // fails on wordItem.getItem() and ends with the speaker INVISIBLE.
        boolean ttsSetCorrectly = true;
        try {
            TtsArguments ttsArguments = TtsArguments.forItem(wordItem.getItem());
            ttsArguments.setAutoSpeak(autoSpeakCount);
            mTTSIcon.setTTSArguments(ttsArguments);
            mTTSIcon.setTTSController(tts);
        } catch (Exception anyException) {
            ttsSetCorrectly = false;
            ExceptionHandler.logException(anyException);
        }
        setSpeakerViewActive(ttsSetCorrectly);
    }

    private void setSpeakerViewActive(final boolean ttsSetCorrectly) {
        // Visibility is posted to the speaker view's message queue, so it is applied later on the
        // UI thread, not during this call. INVISIBLE keeps the speaker's space, so the row layout
        // does not shift.
        mTTSIcon.post(new Runnable() {
            @Override
            public void run() {
                mTTSIcon.setVisibility(ttsSetCorrectly? View.VISIBLE: View.INVISIBLE);
            }
        });
    }

    /**
     * Divider view and divider drawable share dividerColor, and the icon and speaker share
     * iconColor, so each part of the row matches.
     */
    private void updateStateColors(WordListItemUiValueHolder colorHolder) {
        mDivider.setBackgroundColor(colorHolder.dividerColor);
        lowerTextView.setTextAppearance(getContext(), colorHolder.bottomFontResId);
        upperTextView.setTextAppearance(getContext(), colorHolder.topFontResId);
        mIcon.setColorFilter(colorHolder.iconColor);
        mTTSIcon.setColorFilter(colorHolder.iconColor);
        setBackgroundColor(colorHolder.backgroundColor);
        getDividerDrawable().setColorFilter(colorHolder.dividerColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Zero or negative counts are ignored, so once set, the count changes only to another positive
     * value. It takes effect on the next attachTextToSpeechController call.
     */
    public void setAutoSpeak(int autoSpeakCount) {
        if (autoSpeakCount > 0) {
            this.autoSpeakCount = autoSpeakCount;
        }
    }

    /**
     * Picks one of three looks. Learned is checked before already seen, so an element that is both
     * gets the teal_v4 background.
     */
    private class WordListItemUiValueHolder {

        private int topFontResId;
        private int bottomFontResId;
        private int iconColor;
        private int dividerColor;
        private int backgroundColor;

        public WordListItemUiValueHolder(ItemListElement wordItem) {
            if (wordItem.isLearned()) {
                learnColors();
            } else if (wordItem.isAlreadySeen()) {
                startedColors();
            } else {
                notStartedColors();
            }
        }

        private void notStartedColors() {
            setColors(R.style.label_grey,
                    R.style.label,
                    R.color.grey_medium_light_v4,
                    R.color.grey_light_v4,
                    R.color.grey_body_v4);
        }

        private void startedColors() {
            setColors(R.style.label_light,
                    R.style.label_light,
                    R.color.white_v4,
                    R.color.white_v4,
                    R.color.teal_light_v4);
        }

        private void learnColors() {
            setColors(R.style.label_light,
                    R.style.label_light,
                    R.color.white_v4,
                    R.color.white_v4,
                    R.color.teal_v4);
        }

        /**
         * The font arguments are style ids, passed as they are to setTextAppearance. The three
         * color arguments are color resource ids, resolved here to color values.
         */
        private void setColors(int topFontResId,
                               int bottomFontResId,
                               int iconColorResId,
                               int dividerColorResId,
                               int backgroundColorResId) {

            Resources r = getResources();
            this.topFontResId = topFontResId;
            this.bottomFontResId = bottomFontResId;
            iconColor = r.getColor(iconColorResId);
            dividerColor = r.getColor(dividerColorResId);
            backgroundColor = r.getColor(backgroundColorResId);
        }
    }
}
