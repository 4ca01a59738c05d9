/*
 * Vertical list view for voice data that accepts only the voice adapter: the generic setAdapter is
 * overridden to log an error and do nothing, and the typed overload passes through to RecyclerView
 * and keeps the adapter. In the layout editor it shows design sample data so previews are not
 * empty.
 */
package co.syvizo.m.tts.trouble;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.misc.TtsSystemLanguageData;

public class VoiceDataRecyclerView extends RecyclerView {

    private static final LLog LOG = LLogImpl.getLogger(VoiceDataRecyclerView.class);

    private TtsVoiceRecyclerAdapter adapter;

    public VoiceDataRecyclerView(Context context) {
        this(context, null);
    }

    public VoiceDataRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so a vertical linear layout manager is set however the view
     * is created.
     */
    public VoiceDataRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only preview tooling takes this branch; it calls super.setAdapter directly because this
        // class's own generic override ignores the call.
        if (this.isInEditMode()){
            super.setAdapter(new TtsVoiceRecyclerAdapter(TtsSystemLanguageData.forDesignSupport()));
        }
    }

    @Override @Deprecated
    public void setAdapter(Adapter adapter) {
        LOG.e("use setAdapter ");
    }

    public void setAdapter(TtsVoiceRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
