/*
 * Shows the developer switch screen. It starts Crashlytics through Fabric, inflates its layout and
 * looks up the list, continue button and checkbox. It then hands the button click, the checkbox
 * toggles and the list's adapter to DevSwitchManager. The activity keeps no switch state of its
 * own.
 */
package co.syvizo.modules.ccc.dev;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class A86_DevSwitchActivity extends Activity
{
    private ListView listView;
    private Button continueButton;
    private CheckBox showAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.a86_dev_switch_activity);

        // The views must be looked up before the listeners below are attached, because the
        // listeners are set on these fields.
        listView = ViewGetterUtils.findView(this, R.id.a86_list, ListView.class);
        continueButton = ViewGetterUtils.findView(this, R.id.a86_continueBtn, Button.class);
        showAgain = ViewGetterUtils.findView(this, R.id.a86_checkbox, CheckBox.class);

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DevSwitchManager.onContinueClick(v.getContext());
            }
        });

        showAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The toggled button and its new state are passed on unchanged.
                DevSwitchManager.onCheckboxToggle(buttonView, isChecked);
            }
        });

        // A new adapter is requested on every onCreate, including when the activity is recreated.
        listView.setAdapter(DevSwitchManager.createAdapter());
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
