/*
 * Shows the closing screen of the guide, with a headline and a text supplied by whichever step
 * finished. Callers build the launch intent with getIntentFor, which stores both strings as
 * extras. onCreate loads the layout, sets the action bar title and then calls initViews, which
 * copies those extras into the two text views and makes the OK button close the screen. If either
 * extra is missing, startup fails with an IllegalStateException.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ActionBarUtils;

public class ShortcutTroubleshootDone extends UybAppCompatActivity {

    /**
     * Extra keys are built from the class's simple name, giving "ShortcutTroubleshootDone_TITLE"
     * and "ShortcutTroubleshootDone_TEXT".
     */
    private static final String KEY_TITLE = ShortcutTroubleshootDone.class.getSimpleName() + "_TITLE";
    private static final String KEY_TEXT = ShortcutTroubleshootDone.class.getSimpleName() + "_TEXT";

    public ShortcutTroubleshootDone() {
        super(ShortcutTroubleshootDone.class.getSimpleName(), ActivityIdentifier.LSGuide_Done);
    }

    /**
     * Stores the title and text under the keys that setTextForResult requires. Within this guide
     * it is the way callers build the intent for this screen.
     */
    public static Intent getIntentFor(Context context, String title, String text) {
        Intent intent = new Intent(context, ShortcutTroubleshootDone.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TEXT, text);
        return intent;
    }

    private void initViews() {
        setTextForResult();

        View btn1 = findViewById(R.id.loadguide_ok);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutTroubleshootDone.this.finish();
            }
        });
    }

    /**
     * Both extras must be present. If only the title is given, the check fails and the exception
     * is thrown before any view is changed.
     */
    private void setTextForResult() {
        if (!getIntent().hasExtra(KEY_TITLE) || !getIntent().hasExtra(KEY_TEXT)) {
            throw new IllegalStateException("No title or text provided in intent.");
        }

        TextView headline = (TextView) findViewById(R.id.loadguide_headline);
        TextView text = (TextView) findViewById(R.id.loadguide_donetext);

        headline.setText(getIntent().getStringExtra(KEY_TITLE));
        text.setText(getIntent().getStringExtra(KEY_TEXT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_done);

        // The title is set after setContentView, because the action bar view it uses is part of
        // the loaded layout.
        ActionBarUtils.setActionBarTitle(this, R.id.loadingscreen_guide_done_actionBar, R.string.loadingscreen_fix_activity_title);
        initViews();
        ShortcutTroubleshootDone.this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }
}
