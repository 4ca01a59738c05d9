/*
 * Builds a vertical layout in code with two buttons acting on ScopeDao. One clears scopes and logs
 * the returned row count, and the other calls initMissingScopeItems. Both calls run directly in
 * the click handler.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.ScopeDao;

public class ScopeItemTestInsertActivity extends Activity {

    private final static LLog LOG = LLogImpl.getLogger(ScopeItemTestInsertActivity.class);

    /**
     * The layout params are not set here. The caller supplies them when adding the button to the
     * layout.
     */
    private View createButton(String text, View.OnClickListener onClickListener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClickListener);
        return button;
    }

    /**
     * A new params object is returned on each call, so each child gets its own instead of sharing
     * one.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The root layout fills the window in both directions.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        layout.addView(createButton("CLEAR scopes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The int returned by clear is logged as the cleared row count.
                int rows = ScopeDao.clear();
                LOG.d("Cleared Rows: " + rows);

            }
        }), createLayoutParams());

        layout.addView(createButton("initMissingScopeItems", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("ScopeDao.initMissingScopeItems()");
                // Each click calls the DAO again, and nothing here blocks repeated clicks.
                ScopeDao.initMissingScopeItems();

            }
        }), createLayoutParams());

    }
}
