/*
 * Debug screen that fills a container from the layout with 100 text rows built in code, each
 * matching the parent's width and 80 px tall. It also holds a RecyclerView adapter and view holder
 * that render a list of strings as rows of the same kind, and createAdapter builds such an adapter
 * over generated strings. In the adapter, onCreateViewHolder makes a bare TextView row wrapped in
 * a holder, and onBindViewHolder sets that row's text from the string at the given position.
 */
package co.syvizo.m.application.test.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;

import java.util.ArrayList;
import java.util.List;

public class FabTestActivity extends AppCompatActivity
{
    private MyAdapter createAdapter(int size)
    {
        // Produces the strings "STRING FOR TEST: 0" up to "STRING FOR TEST: size-1", the same text
        // used for the rows added directly.
        List<String> listas = new ArrayList<String>();
        for (int i = 0; i < size; i++)
        {
            listas.add("STRING FOR TEST: " + i);
        }

        return new MyAdapter(listas);
    }

    private View createTextView(String what)
    {
        // LayoutParams sizes are in pixels, so each row is 80 px tall whatever the screen density.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);

        TextView textView = new TextView(this);
        textView.setText(what);
        textView.setLayoutParams(param);

        return textView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fab_test_activity);

        ViewGroup linearlayout =(ViewGroup)findViewById(R.id.linearLayoutContainer);
        // i runs 0..99, so 100 rows are appended to the container in order.
        for (int i = 0; i< 100; i++)
        {
            linearlayout.addView(createTextView("STRING FOR TEST: " + i));
        }

    }

    private static class MyAdapter extends RecyclerView.Adapter<TestViewHolder>
    {

        private final List<String> strings;

        public MyAdapter(List<String> strings)
        {
            this.strings = strings;
        }

        @Override
        public int getItemCount()
        {
            return strings.size();
        }

        @Override
        public void onBindViewHolder(TestViewHolder holder, int position)
        {
            // position ranges from 0 to getItemCount()-1, which is the list size, so get stays in
            // bounds.
            holder.onBind(strings.get(position));
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Each new holder gets a fresh row sized like the rows added directly; its text is set
            // later when the holder is bound.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);

            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(param);

            TestViewHolder vh = new TestViewHolder(textView);
            return vh;
        }


    }

    private static class TestViewHolder extends RecyclerView.ViewHolder {




        /**
         * Redeclares itemView with the TextView type, so onBind can call setText without a cast.
         */
        TextView itemView;

        public TestViewHolder(TextView itemView) {
            super(itemView);

            this.itemView = itemView;

        }

        public void onBind(String text)
        {
            itemView.setText(text);
        }

    }


}
