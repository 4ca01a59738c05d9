/*
 * List adapter that supplies one result row view per vocabulary item, showing the question and
 * answer and wiring up text-to-speech. The same action and speech controller are handed to every
 * row.
 */
package co.syvizo.modules.practice.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.modules.analytics.events.PracticeResultsTTSEvent;
import co.syvizo.modules.tts.TextToSpeechController;

import java.util.List;

public class ResultItemAdapter extends ArrayAdapter<VocabularyItem> {

    private final PracticeResultsTTSEvent.Action action;
    private final TextToSpeechController textToSpeechController;

    public ResultItemAdapter(Context context, List<VocabularyItem> objects, TextToSpeechController textToSpeechController, PracticeResultsTTSEvent.Action action) {
        // The resource id is 0 because getView inflates its own layout, so ArrayAdapter's default
        // view creation is never used.
        super(context, 0, objects);
        this.action = action;
        this.textToSpeechController = textToSpeechController;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VocabularyItem item = getItem(position);
        V632_ResultListItemView view;

        // A recycled view is reused only if it is a result row. Otherwise a new row is inflated
        // without being attached, because the list attaches it itself.
        if (convertView != null && convertView instanceof V632_ResultListItemView) {
            view = (V632_ResultListItemView) convertView;
        } else {
            view = (V632_ResultListItemView) LayoutInflater.from(getContext()).inflate(R.layout.v632_result_item, parent, false);
        }

        // The word must be attached first, because the speech arguments are built from the item
        // stored by attachWordItem.
        view.attachWordItem(item, action);
        view.attachTextToSpeechController(textToSpeechController);

        return view;
    }
}
