/*
 * Error screen with a toolbar titled with the error string and a single button that closes it; it
 * reads no data and returns no result.
 */
package co.syvizo.modules.home.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;

public class A91_UnsupportedDBActivity extends ActionBarActivity {

    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a91_unsupported_db_activity);

        Toolbar bar = (Toolbar) findViewById(R.id.a91_actionBar);
        bar.setTitle(R.string.error);
        setSupportActionBar(bar);

        okBtn = (Button) findViewById(R.id.a91_okbtn);

        // The button only finishes the activity, so whatever screen lies beneath it is shown next.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
