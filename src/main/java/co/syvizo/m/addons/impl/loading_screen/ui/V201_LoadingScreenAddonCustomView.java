/*
 * Provides a LinearLayout that, once inflated from XML, finds its text, two buttons and image and
 * wires them. The configure button opens app selection, the text opens loading-screen settings,
 * and the trouble button opens the shortcut fix screen. Each of these also records an analytics
 * tap. The trouble button is made visible only when the shortcuts variant is active at inflation,
 * and setEnabled passes the state to the children and swaps between two background colours.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A47_LoadingScreenAppSelection;
import co.syvizo.a.intents.simple.Show_A48_LoadingScreenSettings;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.analytics.events.addon.AddOnDetailsAppLaunchAnalyticsEvent;
import co.syvizo.m.analytics.events.addon.AddOnDetailsLoadingScreenTroubleEvent;

/**
 * Loading screen add-on view for V201
 */
public class V201_LoadingScreenAddonCustomView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(V201_LoadingScreenAddonCustomView.class);

    private TextView text;
    private Button cfgButton;
    private Button troubleButton;
    private ImageView imageView;

    /**
     * Child lookups happen only in onFinishInflate, so a view built through these constructors
     * without XML inflation keeps null child fields.
     */
    public V201_LoadingScreenAddonCustomView(Context context) {
        super(context);
    }

    public V201_LoadingScreenAddonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V201_LoadingScreenAddonCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Valid only after onFinishInflate has run, because the child fields stay null until then. The
     * image view is not toggled and keeps its grey filter in both states.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        cfgButton.setEnabled(enabled);
        troubleButton.setEnabled(enabled);

        if (enabled) {
            // Enabled uses the white background; disabled falls back to the app layout background
            // so the block reads as inactive.
            setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text = ViewGetterUtils.findView(this, R.id.v201_custom_text, TextView.class);
        cfgButton = ViewGetterUtils.findView(this, R.id.v201_configureButton, Button.class);
        troubleButton = ViewGetterUtils.findView(this, R.id.v201_troubleButton, Button.class);
        imageView = ViewGetterUtils.findView(this, R.id.v201_imageView, ImageView.class);

        // Tints the image with the medium grey resource.
        imageView.setColorFilter(getResources().getColor(R.color.grey_medium_v4));

        cfgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AddOnDetailsAppLaunchAnalyticsEvent.get().selectAppTap();
                startAppSelection();
            }
        });

        // The check runs once at inflation. This code only ever makes the button visible, so a
        // later variant change does not show or hide it, and otherwise its visibility from the
        // layout stays.
        if (LoadingScreenVariantFactory.isActive(LoadingScreenVariants.SHORTCUTS)) {
            troubleButton.setVisibility(VISIBLE);
        }

        // The listener is attached even while the button is hidden; it only fires once the button
        // is visible.
        troubleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOnDetailsLoadingScreenTroubleEvent.get().openTroubleOptionsByUser();
                getContext().startActivity(new Intent(getContext(), ShortcutFixActivity.class));
            }
        });

        // A tap on the text opens the settings screen, separate from the configure button's app
        // selection.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("Starting " + Show_A48_LoadingScreenSettings.class.getSimpleName());
                AddOnDetailsAppLaunchAnalyticsEvent.get().chooseSectionTap();
                Show_A48_LoadingScreenSettings intent = new Show_A48_LoadingScreenSettings(getContext());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Launched from the view's own context; the intent class carries the target screen.
     */
    private void startAppSelection() {
        final Show_A47_LoadingScreenAppSelection intent = new Show_A47_LoadingScreenAppSelection(getContext());
        getContext().startActivity(intent);
    }

}
