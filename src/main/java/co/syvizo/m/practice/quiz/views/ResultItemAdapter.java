/*
 * ArrayAdapter that renders each VocabularyItem as a ResultListItemView inflated from
 * R.layout.result_item. It reuses recycled rows of that type and binds every row with
 * TtsSpeakWhat.Answer.
 */
package co.syvizo.m.practice.quiz.views;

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
        // Resource id 0 is passed because getView inflates the row layout itself rather than
        // relying on ArrayAdapter's default.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VocabularyItem item = getItem(position);

        ResultListItemView view;
        if (convertView != null && convertView instanceof ResultListItemView) {
            view = (ResultListItemView) convertView;
        } else {
            // The cast requires the root of result_item to be a ResultListItemView.
            view = (ResultListItemView) LayoutInflater.from(getContext()).inflate(R.layout.result_item, parent, false);
        }

        view.attach(item, TtsSpeakWhat.Answer);
        return view;
    }
}
