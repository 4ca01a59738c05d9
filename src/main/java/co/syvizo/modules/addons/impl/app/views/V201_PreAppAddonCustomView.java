/*
 * Compound row for the pre-app add-on settings, made of a text entry, a configure button and a
 * grey-tinted image. The child views are looked up once inflation completes. Each click first
 * records an analytics event and then opens a selection screen from the tapped view's context: the
 * button opens app selection and the text opens pack selection. setEnabled switches the text, the
 * button and the background colour together.
 */
package co.syvizo.modules.addons.impl.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.AddOnDetailsAppLaunchEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A47_SelectPreAppsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A48_SelectPacksForPreAppsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V201_PreAppAddonCustomView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(V201_PreAppAddonCustomView.class);

    private TextView text;
    private Button cfgButton;
    private ImageView imageView;

    public V201_PreAppAddonCustomView(Context context) {
        super(context);
    }

    public V201_PreAppAddonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V201_PreAppAddonCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after inflation finishes, so these fields stay null until
        // this method runs.
        text = ViewGetterUtils.findView(this, R.id.v201_custom_text, TextView.class);
        cfgButton = ViewGetterUtils.findView(this, R.id.v201_configureButton, Button.class);
        imageView = ViewGetterUtils.findView(this, R.id.v201_imageView, ImageView.class);
        // The tint is applied once here, and setEnabled does not change it.
        imageView.setColorFilter(getResources().getColor(R.color.grey_medium_v4));

        cfgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before the activity starts.
                new AddOnDetailsAppLaunchEvent().selectAppTap();
                Show_A47_SelectPreAppsIntent intent = new Show_A47_SelectPreAppsIntent(v.getContext());
                v.getContext().startActivity(intent);
            }
        });

        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("Starting act");
                new AddOnDetailsAppLaunchEvent().chooseSectionTap();


                Show_A48_SelectPacksForPreAppsIntent intent = new Show_A48_SelectPacksForPreAppsIntent(v.getContext());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This relies on text and cfgButton from onFinishInflate, so calling it before inflation
        // finishes would reach null fields. Enabled rows get a white background and disabled rows
        // get the app background colour.
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        cfgButton.setEnabled(enabled);

        if(enabled) {
            this.setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }

    }
}
