/*
 * Closing screen of the guide; it shows a title and message supplied by the caller and closes when
 * OK is pressed. Callers build its intent with getIntentFor, which stores both strings under keys
 * derived from the class name. onCreate reads them back and fails if either is absent.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;

public class LSGuide_Done extends UybActivity {

    /**
     * Keys resolve to "LSGuide_Done_TITLE" and "LSGuide_Done_TEXT"; getIntentFor and
     * setTextForResult must use these same constants.
     */
    private static final String KEY_TITLE = LSGuide_Done.class.getSimpleName() + "_TITLE";
    private static final String KEY_TEXT = LSGuide_Done.class.getSimpleName() + "_TEXT";

    public LSGuide_Done() {
        super(ActivityIdentifier.LSGuide_Done);
    }

    public static Intent getIntentFor(Context context, String title, String text) {
        Intent i = new Intent(context, LSGuide_Done.class);
        i.putExtra(KEY_TITLE, title);
        i.putExtra(KEY_TEXT, text);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_done);

        this.initViews();

        // Called after setContentView, so the screen slides in from the right as it opens.
        this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    private void initViews() {
        this.setTextForResult();

        View ok = this.findViewById(R.id.loadguide_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTextForResult() {
        // Both extras must be present; an intent not built with getIntentFor makes onCreate throw
        // here.
        if (! getIntent().hasExtra(KEY_TITLE) || ! getIntent().hasExtra(KEY_TEXT)) {
            throw new IllegalStateException("No title or text provided in intent.");
        }

        TextView titleTV = (TextView) this.findViewById(R.id.loadguide_headline);
        TextView textTV = (TextView) this.findViewById(R.id.loadguide_donetext);

        titleTV.setText(getIntent().getStringExtra(KEY_TITLE));
        textTV.setText(getIntent().getStringExtra(KEY_TEXT));
    }
}
