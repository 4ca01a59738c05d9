/*
 * Screen for learning development that inflates its layout and sets the action bar title. Callers
 * can either launch it at once with start or get the intent from createIntent and launch it
 * themselves.
 */
package co.syvizo.m.success.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;

public class SuccessDevelopmentActivity extends UybAppCompatActivity {
    private static final LLog LOG = LLogImpl.getLogger(SuccessDevelopmentActivity.class);

    public SuccessDevelopmentActivity() {
        super(SuccessDevelopmentActivity.class.getSimpleName(), ActivityIdentifier.LearningDevelopment);
    }

    public static Intent createIntent(Context context) {
        // Returns the same explicit intent that start uses, without launching it.
        return new Intent(context, SuccessDevelopmentActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SuccessDevelopmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar id is looked up inside this layout, so the title can only be set after
        // inflation.
        setContentView(R.layout.success_development_activity);
        ActionBarUtils.setActionBarTitle(this, R.id.learning_development_activity_actionBar, R.string.learning_development_activity_actionBarTitle);

    }


}
