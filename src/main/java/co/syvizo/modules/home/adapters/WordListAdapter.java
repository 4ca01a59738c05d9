/*
 * Turns a list of word entries into list rows. It inflates an item view only when no reusable one
 * is given and binds each row to its entry and to a shared text-to-speech controller.
 */
package co.syvizo.modules.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.modules.home.views.wordlist.V018_WordListItemView;
import co.syvizo.modules.tts.TextToSpeechController;

import java.util.List;

public class WordListAdapter extends ArrayAdapter<WordListElement> {

    private LayoutInflater inflater;
    /**
     * One controller instance is handed to every row.
     */
    private final TextToSpeechController textToSpeechController;


    public WordListAdapter(Context context, List<WordListElement> data,
                           TextToSpeechController textToSpeechController) {
        // Resource id 0 is passed because getView inflates its own layout rather than using the
        // default view creation.
        super(context, 0, data);
        this.inflater = LayoutInflater.from(context);
        this.textToSpeechController = textToSpeechController;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordListElement item = getItem(position);
        V018_WordListItemView result;

        // A recycled view of another type is not reused, so the cast below cannot fail.
        if (convertView == null || !(convertView instanceof V018_WordListItemView)) {
            result = (V018_WordListItemView) inflater.inflate(R.layout.v018_view_wordlist_item, parent, false);
        } else {
            result = (V018_WordListItemView) convertView;
        }

        // Both attach calls also run for reused rows, replacing the entry they showed before.
        result.attachWordItem(item);
        result.attachTextToSpeechController(textToSpeechController);

        return result;
    }

}
