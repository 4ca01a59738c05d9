/*
 * Screen that lists dev switches. start puts the arguments into the launch intent, and onCreate
 * reads them back, lets them adjust the layout, and fills the list from DevSwitches.createAdapter.
 * A button above the list opens the what's-new dialog.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.misc.DevSwitchActivityArgs;
import co.syvizo.m.application.updates.whats.data.WhatsNewList;
import co.syvizo.m.application.updates.whats.views.WhatsNewDialog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Show some switches in the app, to configure some behavior
 */
public class DevSwitchActivity extends Activity {

    private ListView listView;
    private Button whatsNewBtn;
    public ViewGroup header;

    /**
     * args must not be null, since putInto is called on it. The new-task flag is added only for
     * contexts that are not an Activity, because Android requires it to start an activity from
     * such a context.
     */
    public static void start(Context context, DevSwitchActivityArgs args) {
        Intent intent = new Intent(context, DevSwitchActivity.class);
        args.putInto(intent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is initialized by UYBApplication; each switch fills its commands when
        // the adapter first asks for them.

        setContentView(R.layout.a86_dev_switch_activity);

        this.header = ViewGetterUtils.findView(this, R.id.a86_header, ViewGroup.class);

        this.listView = ViewGetterUtils.findView(this, R.id.a86_list, ListView.class);

        this.whatsNewBtn = ViewGetterUtils.findView(this, R.id.a86_whatsNew_btn, Button.class);
        this.whatsNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WhatsNewList is built on every click, so the dialog never reuses an
                // earlier list.
                WhatsNewDialog dialog = new WhatsNewDialog(v.getContext(), new WhatsNewList());
                dialog.show();
            }
        });

        // tryExtractFrom may return null, for example when the screen is opened without start. In
        // that case the layout stays as inflated and null is handed to createAdapter.
        DevSwitchActivityArgs args = DevSwitchActivityArgs.tryExtractFrom(this.getIntent());
        if(args != null) {
            args.adjustLayout(this);
        }

        listView.setAdapter(DevSwitches.createAdapter(this, args));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
