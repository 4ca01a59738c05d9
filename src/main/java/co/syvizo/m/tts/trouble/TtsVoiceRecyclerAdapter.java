/*
 * Feeds a language's list of other voices into a RecyclerView, inflating one row holder per
 * created view and binding voices by position.
 */
package co.syvizo.m.tts.trouble;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.tts.misc.TtsSystemLanguageData;
import co.syvizo.m.tts.misc.TtsVoiceData;

import java.util.List;

public class TtsVoiceRecyclerAdapter extends RecyclerView.Adapter<TtsVoiceDataViewHolder>{

    private final List<TtsVoiceData> voices;

    /**
     * Holds the list from the language data itself, with no copy made here, so the item count and
     * binding read whatever that list holds at the time.
     */
    public TtsVoiceRecyclerAdapter(TtsSystemLanguageData languageData) {
        this.voices = languageData.otherVoices;
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    @Override
    public void onBindViewHolder(TtsVoiceDataViewHolder holder, int position) {
        holder.onBind(voices.get(position));
    }

    @Override
    public TtsVoiceDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tts_voice_data_view, parent, false);

        return new TtsVoiceDataViewHolder(itemView);
    }
}
