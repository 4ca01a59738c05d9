/*
 * Shows the text-to-speech hint: a titled image header, a description and a primary button label,
 * each taken from resources. setContent sets no title or secondary button label.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.hints.data.HintData_Tts;

/**
 * View of Tts Hint
 */
public class HintView_Tts extends HintTemplateView<HintData_Tts> {

    private static final LLog LOG = LLogImpl.getLogger(HintView_Tts.class, true);

    public HintView_Tts(Context context) {
        super(context);
    }

    public HintView_Tts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintView_Tts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // The large TTS icon is paired with the hint_tts_title string in the header.
        return HintViewHelper.createTitledImageHeaderView(getContext(),
                R.string.hint_tts_title, R.drawable.tts_icon_large_67);
    }

    @Override
    protected void setContent() {
        this.setPrimaryButtonStringId(R.string.hint_tts_primaryButton);
        // The description id is resolved to text through getResources() before it is passed on as
        // a String.
        this.setDescriptionString(getResources().getString(R.string.hint_tts_description));
    }
}
