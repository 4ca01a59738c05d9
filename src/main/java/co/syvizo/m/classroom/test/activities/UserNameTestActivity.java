/*
 * A manual test screen for the class user-name request: the user types a name and presses send,
 * and the outcome is written to a text view. send checks the input, detaches the send button's
 * click listener, shows a progress bar and schedules a request with this activity as its listener.
 * Whichever of onRequestFailure or onRequestSuccess runs hides the progress bar, shows the result
 * and attaches a new click listener, so only one request is in flight at a time.
 */
package co.syvizo.m.classroom.test.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.sync.requests.ClassUserNameSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The raw RequestListener type means the success result arrives as a plain Object and is shown
 * through its toString.
 */
public class UserNameTestActivity extends Activity implements RequestListener
{
    private static final LLog LOG = LLogImpl.getLogger(UserNameTestActivity.class, true);

    private EditText userNameEdit;
    private View sendBtn;
    private View progressBar;
    private TextView responseText;

    private TextWatcher getEditTextWatcher()
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String userName = s.toString();

                // Only clears the error marker once the text is non-empty; the marker itself is
                // set by send when the field is empty.
                if(false == userName.isEmpty())
                {
                    userNameEdit.setError(null);
                }
            }
        };
    }

    private View.OnClickListener getSendClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                send();
            }
        };
    }

    private String getUserName()
    {
        return userNameEdit.getText().toString();
    }

    private void initViews()
    {
        // These lookups need the layout set by setContentView, which is why onCreate calls
        // initViews only after it.
        this.userNameEdit = (EditText) findViewById(R.id.username_test_edit);
        this.responseText = (TextView) findViewById(R.id.username_test_response);
        this.progressBar = findViewById(R.id.username_test_progress);

        this.userNameEdit.addTextChangedListener(getEditTextWatcher());
        this.sendBtn = findViewById(R.id.username_test_send_btn);
        this.sendBtn.setOnClickListener(getSendClickListener());
    }

    private void send()
    {
        LOG.v("send clicked()");

        String userName = this.getUserName();

        // An empty field, for example a name of "", shows a toast and an inline error and
        // schedules nothing.
        if(null == userName || userName.isEmpty())
        {
            Toast.makeText(this, "Invalid username!", Toast.LENGTH_SHORT).show();
            this.userNameEdit.setError("invalid user name");
            return;
        }

        LOG.i("Schedule ClassUserNameSpiceRequest with: " + userName);

        // Removing the listener makes further taps do nothing until one of the request callbacks
        // attaches a new one.
        sendBtn.setOnClickListener(null);
        responseText.setText("pending...");
        progressBar.setVisibility(View.VISIBLE);

        ClassUserNameSpiceRequest request = new ClassUserNameSpiceRequest(userName);
        // Passes this activity as the listener, so the result reaches onRequestFailure or
        // onRequestSuccess below.
        UybSpiceManager.schedule(request, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_test);

        initViews();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        LOG.v("onRequestFailure");
        this.progressBar.setVisibility(View.INVISIBLE);
        this.responseText.setText("failure: " + spiceException.getMessage());
        // Re-enables sending by attaching a newly built listener, which gives the user a chance to
        // retry after a failure.
        sendBtn.setOnClickListener(getSendClickListener());
    }

    @Override
    public void onRequestSuccess(Object o)
    {
        LOG.v("onRequestSuccess");
        this.progressBar.setVisibility(View.INVISIBLE);
        this.responseText.setText("success: " + o);
        sendBtn.setOnClickListener(getSendClickListener());
    }
}
