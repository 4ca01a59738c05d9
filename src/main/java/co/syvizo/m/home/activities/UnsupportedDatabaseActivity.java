/*
 * Shows an error screen with a toolbar titled with the generic error string and one OK button. The
 * button only finishes the activity, returning the user to whatever lies below it in the back
 * stack, and nothing is read or written.
 */
package co.syvizo.m.home.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;

public class UnsupportedDatabaseActivity extends AppCompatActivity
{
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsupported_database);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.a91_actionBar);
        toolbar.setTitle(R.string.error);

        setSupportActionBar(toolbar);

        okBtn = (Button) findViewById(R.id.a91_okbtn);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
