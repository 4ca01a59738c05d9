/*
 * Screen for a user who is already logged in to Quizlet. It shows their avatar and name, logs them
 * out by clearing the stored auth data, and can restart the download of their sets. onCreate
 * closes it at once when no login is stored; otherwise initViews saves the auth data in a field
 * that trySync later reads. Sync shows a progress view for a fixed ten seconds and offers a retry
 * dialog when offline.
 */
package co.syvizo.m.home.quizlet.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.NoInternetDialog;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.quizlet.creator.tasks.UserSetDownloadTask;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.ui.circle.CircleImageView;

public class QuizletEmailLogOutActivity extends AppCompatActivity {

    private Toolbar actionBar;
    private View progress;
    private QuizletAuthData authData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizlet_email_logout);
        actionBar = ViewGetterUtils.findView(this, R.id.activity_quiz_email_logout_action_bar, Toolbar.class);
        actionBar.setTitle(R.string.com_facebook_loginview_log_out_action);
        setTitle(getString(R.string.com_facebook_loginview_log_out_action));
        // Closing here skips initViews, so authData and progress stay null for this instance.
        if (!QuizletAuthData.isLoggedIn()) {
            finish();
        } else {
            initViews(QuizletAuthData.get());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews(final QuizletAuthData authData) {
        this.authData= authData;
        String imageUrl = null;
        String name = null;
        CircleImageView imageView = (CircleImageView) findViewById(R.id.activity_quiz_set_details_image);
        TextView nameText = (TextView) findViewById(R.id.activity_quiz_email_name);
        // Without a user object, the name and image URL stay null, which gives the default bitmap
        // and leaves the name text as laid out.
        if (authData.getUser() != null) {
            imageUrl = authData.getUser().getImageUrl();
            name = authData.getUser().getName();
        }

        // A null or empty URL falls back to the default bitmap.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageView.loadFromUrl(imageUrl);
        } else {
            imageView.setBitmapFailedDefault();
        }

        if (name != null && !name.isEmpty()) {
            nameText.setText(getString(R.string.com_facebook_loginview_logged_in_as, name));
        }

        findViewById(R.id.activity_quiz_email_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
public void onClick(View v) {
                // Clears the stored login, confirms with a short toast and closes without setting
                // a result.
                QuizletAuthData.clear();
                String message = getString(R.string.com_facebook_loginview_log_out_action) + ": " + getString(R.string.s527_ok);
                ToastCreator.showShortToast(v.getContext(), message);
                finish();
            }
        });

        progress = findViewById(R.id.activity_quiz_email_progress);
        findViewById(R.id.activity_quiz_email_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trySync();
            }
        });
    }

    private void setTitle(String title) {
        setSupportActionBar(actionBar);
        ActionBar actBar = getSupportActionBar();
        if (actBar != null) {
            actBar.setTitle(title);
            actBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Opens the screen unconditionally; the login check happens in onCreate.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QuizletEmailLogOutActivity.class));
    }

    /**
     * Uses the user from the authData field saved by initViews.
     */
    private void trySync() {
        if (UybNetworkState.isAnyNetworkAvailable(this)) {
            UserSetDownloadTask.start(authData.getUser());
            progress.setVisibility(View.VISIBLE);
            // The progress view hides after 10000 ms whether or not the download has finished.
            progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                }
            }, 10000);
        } else {
            // Retry calls trySync again, which checks the network once more; cancel does nothing.
            NoInternetDialog.create(QuizletEmailLogOutActivity.this, new NoInternetDialog.NoInternetDialogCallback() {
                @Override
                public void executeRetry() {
                    trySync();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }
}
