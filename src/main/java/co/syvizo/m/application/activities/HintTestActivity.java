/*
 * A debug screen that builds the view of every HintIdentifier value in turn and stacks them in one
 * container, each preceded by a label with its name. When a value yields no view, the label turns
 * red and a grey placeholder square takes its place, so missing hints are visible at a glance. The
 * push button only logs an error. The evaluate button clears the variable list without refilling
 * it.
 */
package co.syvizo.m.application.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.data.HintIdentifier;

public class HintTestActivity extends AppCompatActivity
{
    private static final LLog LOG = LLogImpl.getLogger(HintTestActivity.class);

    private ViewGroup hintOverview;
    private LinearLayout singleHint;
    private LinearLayout variableOverview;
    private TextView currentValue;
    private Button triggerPush;
    private Button evalVars;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a901_hint_debug);

        hintOverview = (ViewGroup) findViewById(R.id.a901_hintOverview);
        singleHint = ViewGetterUtils.findView(this, R.id.a901_singleHint, LinearLayout.class);
        variableOverview = ViewGetterUtils.findView(this, R.id.a901_hintVariables, LinearLayout.class);
        currentValue = ViewGetterUtils.findView(this, R.id.a901_currentResult, TextView.class);

        triggerPush = ViewGetterUtils.findView(this, R.id.a901_triggerPush, Button.class);
        evalVars = ViewGetterUtils.findView(this, R.id.a901_evaluateVariables, Button.class);

        triggerPush.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LOG.e("Wont work at the moment");
            }
        });

        evalVars.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateVars();
            }
        });

        // For each identifier the label TextView is added before the hint view or spacer, so every
        // label sits directly above what it describes.
        for (HintIdentifier hintIdentifier : HintIdentifier.values() )
        {
            // The overview container is passed in as parent, and a null return marks a hint that
            // could not be built.
            View hintView = hintIdentifier.tryCreateHintView(hintOverview);
            LOG.i("tryCreateHintView(HintIdentifier " + hintIdentifier + ")");

            TextView hintInfo = new TextView(this);
            hintOverview.addView(hintInfo);

            if(hintView != null)
            {
                addHintView(hintView, hintInfo, hintIdentifier.name());
            }
            else
            {
                LOG.w("View for " + hintIdentifier + " is null.");
                addNullInfoForHintView(hintInfo, hintIdentifier.name());
            }
        }
    }

    private void addHintView(View hintView, TextView hintInfo, String name)
    {
        // Three leading newlines put blank lines between this hint and the previous one.
        hintInfo.setText("\n\n\nHint: " + name);
        hintInfo.setTextColor(getResources().getColor(R.color.black_v4));
        hintOverview.addView(hintView);
    }

    private void addNullInfoForHintView(TextView hintInfo, String name)
    {
        hintInfo.setText("\n\n\nHint: " + name + " [View is null]");
        hintInfo.setTextColor(getResources().getColor(R.color.red_dev));

        View spacer = new View(this);
        // A fixed block of 200 by 200 pixels fills the space of the missing view.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        spacer.setBackgroundColor(getResources().getColor(R.color.grey_dark_v4));
        hintOverview.addView(spacer);
    }

    private void updateVars()
    {
        // Only empties the variable container; nothing is added back here.
        variableOverview.removeAllViews();
    }
}
