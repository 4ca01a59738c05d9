/*
 * Activity for the final multiple-choice lock screen tutorial step. It shows the finish layout and
 * closes itself when the got-it text is tapped. Unlike the earlier steps, it starts no service and
 * runs no animations. Tracking reports OnBoardingB3.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;

public class A0413_LockScreenTutorial_MultipleChoice_StepFinal extends UybActivity {

    public A0413_LockScreenTutorial_MultipleChoice_StepFinal() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A0413_LockScreenTutorial_MultipleChoice_StepFinal.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v550_boarding_dialog_explain_ls_function_finish);

        // The got-it text is the only exit wired here. Tapping it finishes this activity and
        // nothing else.
        TextView gotIt = (TextView) findViewById(R.id.boarding_dialog_explain_ls_function_finish_got_it);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.OnBoardingB3);
    }
}
