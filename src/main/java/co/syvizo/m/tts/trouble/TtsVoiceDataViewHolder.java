/*
 * Holds one row of a voice list: the row's label shows a voice's name, and tapping it asks that
 * voice data to read its sample using the tapped view's context. The label view is looked up once
 * in the constructor and reused on every rebind.
 */
package co.syvizo.m.tts.trouble;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.misc.TtsVoiceData;

public class TtsVoiceDataViewHolder extends RecyclerView.ViewHolder {

    private static final LLog LOG = LLogImpl.getLogger(TtsVoiceDataViewHolder.class);

    private TextView labelTextView;

    public TtsVoiceDataViewHolder(View itemView) {
        super(itemView);
        labelTextView = (TextView) ViewGetterUtils.findView(itemView, R.id.tts_voice_data_labelTextView, TextView.class);
    }

    /**
     * A new click listener replaces the old one on each bind, so a recycled row plays the sample
     * of the voice last bound to it.
     */
    public void onBind(final TtsVoiceData data) {
        labelTextView.setText(data.voiceName);
        labelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("onClick()");
                data.readSample(v.getContext());
            }
        });
    }
}
