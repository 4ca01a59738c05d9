package co.syvizo.a.dev.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.misc.DevSwitchActivityArgs;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.a.updates.whats.views.WhatsNewDialog;

/**
 * Show some switches in the app, to configure some behavior
 */
public class A86_DevSwitchActivity extends Activity {

    private ListView listView;
    private Button whatsNewBtn;
    public ViewGroup header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the application before the layout and adapter are built, since the adapter
        // reads switch state.
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        setContentView(R.layout.a86_dev_switch_activity);

        this.header = ViewGetterUtils.findView(this, R.id.a86_header, ViewGroup.class);

        this.listView = ViewGetterUtils.findView(this, R.id.a86_list, ListView.class);

        this.whatsNewBtn = ViewGetterUtils.findView(this, R.id.a86_whatsNew_btn, Button.class);
        this.whatsNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatsNewDialog dialog = new WhatsNewDialog(v.getContext());
                dialog.show();
            }
        });

        // args is null when the intent carries none. The layout then stays as inflated, and null
        // is handed to the adapter.
        DevSwitchActivityArgs args = DevSwitchActivityArgs.tryExtractFrom(this.getIntent());
        if(args != null) {
            args.adjustLayout(this);
        }

        // Only switches offering executables for this activity appear in the list.
        listView.setAdapter(DevSwitches.createAdapter(this, args));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
