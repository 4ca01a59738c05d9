/*
 * Debug screen for home hints and the variables behind them. On creation, for each identifier from
 * HintIdentifier.valuesForTesting(), it appends a label to hintOverview and then either the view
 * HintUiManager builds or, when that is null, a red label with a 200 by 200 grey placeholder. The
 * triggerPush button shows HintManager.getHint() and has HintManager render into singleHint. The
 * evalVars button rebuilds variableOverview with a name row and a value row for each
 * HomeWidgetUpdater variable. Nothing is evaluated until a button is pressed.
 */
package co.syvizo.a.dev.activities.mixed;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.home.data.HomeWidgetVariable;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.m.home.hints.HintUiManager;

import java.lang.ref.WeakReference;

public class A901_HintDebug extends ActionBarActivity {

    private static final LLog LOG = LLogImpl.getLogger(A901_HintDebug.class);

    private LinearLayout variableOverview;
    private LinearLayout hintOverview;
    private TextView currentValue;
    private Button triggerPush;
    private Button evalVars;
    private LinearLayout singleHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        setContentView (R.layout.a901_hint_debug);

        hintOverview = ViewGetterUtils.findView(this, R.id.a901_hintOverview, LinearLayout.class);
        singleHint = ViewGetterUtils.findView(this, R.id.a901_singleHint, LinearLayout.class);
        variableOverview = ViewGetterUtils.findView(this, R.id.a901_hintVariables, LinearLayout.class);
        currentValue = ViewGetterUtils.findView(this, R.id.a901_currentResult, TextView.class);
        triggerPush = ViewGetterUtils.findView(this, R.id.a901_triggerPush, Button.class);
        evalVars = ViewGetterUtils.findView(this, R.id.a901_evaluateVariables, Button.class);

        triggerPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateResult();
            }
        });

        evalVars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVars();
            }
        });

        for(HintIdentifier identifier : HintIdentifier.valuesForTesting()) {
            // A null result means no view exists for this identifier; the placeholder branch below
            // handles that case.
            View view = HintUiManager.tryCreateHintView(identifier, new WeakReference<>(hintOverview));
            LOG.i("tryCreateHintView(HintIdentifier " + identifier + ")");
            TextView tv = new TextView(this);
            // The label is added before the hint view or placeholder, so each entry reads as label
            // first, content second.
            hintOverview.addView(tv);
            if(null != view) {
                addHintView(view, tv, identifier.name());
            }
            else {
                LOG.w("View for " + identifier + " is null.");
                addNullInfoForHintView(tv, identifier.name());
            }
        }
    }

    private void addNullInfoForHintView(TextView tv, String hintKey) {
        // The leading newlines put space between this entry and the one above it.
        tv.setText("\n\n\nHint: " + hintKey + " [View is null]");
        tv.setTextColor(getResources().getColor(R.color.red_v4));
            View v = new View(this);
            // Raw ViewGroup.LayoutParams sizes are in pixels, so the placeholder is 200 by 200
            // pixels whatever the screen density.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(200, 200);
            v.setLayoutParams(params);
        v.setBackgroundColor(getResources().getColor(R.color.grey_dark_v4));
        hintOverview.addView(v);
    }

    private void addHintView(View view, TextView textView, String hintKey) {
        textView.setText("\n\n\nHint: " + hintKey);
        textView.setTextColor(getResources().getColor(R.color.black_v4));
        hintOverview.addView(view);
    }

    private void updateResult(){
        currentValue.setText ("Current value: " + HintManager.getHint());
        HintManager.updateAndDisplayInto(this.singleHint);
    }

    private void updateVars(){
        // Clearing first makes each press replace the list instead of appending a second copy.
        variableOverview.removeAllViews();
        for(HomeWidgetVariable var : HomeWidgetUpdater.getVariables()) {
            TextView tv = new TextView(this);
            // Concatenating with an empty string turns the identifier into text and yields "null"
            // for a null value instead of throwing.
            tv.setText("" + var.getIdentifier());
            // The highlighted background marks the name row, so it stands apart from the value row
            // added after it.
            tv.setBackgroundResource(R.color.yellow_v4);
            variableOverview.addView(tv);
            TextView value = new TextView(this);
            value.setText("" + var.getValue(this));
            variableOverview.addView(value);
        }
    }
}
