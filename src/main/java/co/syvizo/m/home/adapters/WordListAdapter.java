/*
 * Supplies list rows for ItemListElement entries, binding each row to one shared TtsSystem and an
 * auto-speak count. The constructor connects to text-to-speech once, and every row then reuses
 * that same TtsSystem.
 */
package co.syvizo.m.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.ItemListElement;
import co.syvizo.m.items.list.ItemListItemView;
import co.syvizo.m.tts.TtsSystem;

import java.util.List;

public class WordListAdapter extends ArrayAdapter<ItemListElement>
{

    private LayoutInflater inflater;
    public int wordsToAutoSpeak;
    private final TtsSystem ttsSystem;

    public WordListAdapter(Context activity, List<ItemListElement> objects, TtsSystem ttsSystem)
    {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default.
        super(activity, 0, objects);
        this.inflater = LayoutInflater.from(activity);
        this.ttsSystem = ttsSystem;
        this.ttsSystem.connectToTts();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemListElement itemListElement = getItem(position);

        ItemListItemView wordListItemView;
        if (convertView != null && convertView instanceof ItemListItemView)
        {
            wordListItemView = (ItemListItemView)convertView;
        }
        else
        {
            wordListItemView = (ItemListItemView) this.inflater.inflate(R.layout.v018_view_wordlist_item_language, parent, false);
        }

        wordListItemView.attachWordItem(itemListElement);
        wordListItemView.attachTextToSpeechController(ttsSystem);
        // Passes the current count, then decrements it. With a value of 3, the first three getView
        // calls pass 3, 2 and 1, and later calls pass 0 and below; re-binding a recycled row also
        // counts.
        wordListItemView.setAutoSpeak(wordsToAutoSpeak--);

        return wordListItemView;
    }
}
