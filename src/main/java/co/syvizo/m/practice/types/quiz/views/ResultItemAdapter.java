/*
 * Feeds a list with one ResultListItemView per vocabulary item. Rows are inflated from the
 * result_item layout or reused from recycled ones, and each is bound to its item with the answer
 * as the part to speak.
 */
package co.syvizo.m.practice.types.quiz.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import java.util.List;

public class ResultItemAdapter extends ArrayAdapter<VocabularyItem> {

    public ResultItemAdapter(Context context, List<VocabularyItem> objects) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout, so
        // the base class never uses that id.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VocabularyItem line = getItem(position);

        ResultListItemView itemView;

        // A recycled view of another type is not reused; the cast after inflation assumes the root
        // of result_item is a ResultListItemView.
        if(convertView == null || !(convertView instanceof ResultListItemView)) {
            itemView  = (ResultListItemView) LayoutInflater.from(getContext()).inflate(R.layout.result_item, parent, false);
        }
        else {
            itemView = (ResultListItemView) convertView;
        }

        itemView.attach(line, TtsSpeakWhat.Answer);
        return itemView;
    }

}
