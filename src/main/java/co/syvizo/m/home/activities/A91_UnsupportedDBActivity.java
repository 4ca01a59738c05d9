/*
 * Error screen with a toolbar titled with the error string and one button that closes the
 * activity.
 */
package co.syvizo.m.home.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;

public class A91_UnsupportedDBActivity extends AppCompatActivity
{

    private Button okBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a91_unsupported_db_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a91_actionBar);
        toolbar.setTitle(R.string.error);

        setSupportActionBar(toolbar);

        okBtn = (Button) findViewById(R.id.a91_okbtn);

        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing only closes this screen.
                finish();
            }
        });


    }


}
