/*
 * Runs the first screen of the shortcut troubleshooting guide, where the user picks what they see:
 * icons shown as semper icons, something else, or cancel. onCreate sets the layout and then checks
 * canBeShown before it wires any button. If neither variant is enabled, it reports an
 * IllegalStateException and closes. Each choice logs its analytics value, starts the matching next
 * screen and finishes this one, so the guide moves forward instead of stacking screens. Cancel and
 * back both log this screen's identifier as the point where the guide was left.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategyFactory;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;

/**
 * Activity that shows the first entry screen of the shortcut troubleshooter.
 * It allows the user to classify what is the current situation and try to find a solution.
 */
public class ShortcutTroubleshootActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenStrategyFactory.class, true);

    public ShortcutTroubleshootActivity() {
        super(ShortcutTroubleshootActivity.class.getSimpleName(), ActivityIdentifier.LSGuide_Entry_Icons);
    }

    /**
     * Starting the guide does only make sense in variants with shortcuts or alias.
     * @return true if shortcuts or alias are enabled; false otherwise
     */
    public static boolean canBeShown() {
        // When SHORTCUTS is enabled the result is true and ALIAS is never checked; otherwise ALIAS
        // decides. For example, SHORTCUTS off and ALIAS on gives true, and both off gives false.
        if (!LoadingScreenVariant.SHORTCUTS.isEnabled()) {
            return LoadingScreenVariant.ALIAS.isEnabled();
        }
        else {
            return true;
        }
    }

    /**
     * Logs the cancel with this screen's identifier, so analytics can tell which guide step was
     * abandoned, and then closes the screen.
     */
    private void cancel() {
        LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_Entry_Icons);
        this.finish();
    }

    /**
     * Logs ICONS_ARE_SEMPER, opens the recreate-icons screen and finishes, so going back from that
     * screen does not return here.
     */
    private void handleIconsAreSemperIcons() {
        LOG.v("handleIconsAreSemperIcons()");
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_ARE_SEMPER);
        Intent intent = new Intent(this, ShortcutTroubleshootRecreateIconsActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Logs ICONS_SOMETHING_ELSE and opens the fallback screen, then finishes for the same
     * back-stack reason as the other choice.
     */
    private void handleSomethingElse() {
        LOG.v("handleSomethingElse()");
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_SOMETHING_ELSE);
        Intent intent = new Intent(this, ShortcutTroubleshootSomethingElse.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in the loaded
     * layout.
     */
    private void initViews() {

        ActionBarUtils.setActionBarTitle(this, R.id.loadingscreen_guide_entry_icons_actionBar, R.string.loadingscreen_fix_activity_title);

        View btn1 = findViewById(R.id.loadguide_btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleIconsAreSemperIcons();
            }
        });

        View btn2 = findViewById(R.id.loadguide_btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSomethingElse();
            }
        });

        View cancelBtn = findViewById(R.id.loadguide_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutTroubleshootActivity.this.cancel();
            }
        });
    }

    /**
     * Keeps the normal back behaviour and also records the exit as a cancel on this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_entry_icons);

        // Views are wired only when a variant with shortcuts or alias is active.
        if (canBeShown()) {
            initViews();
            ShortcutTroubleshootActivity.this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
        }
        else {
            // Reaching this screen without such a variant is reported as an error rather than
            // showing options that have nothing to fix.
            ExceptionHandler.logAndSendException(new IllegalStateException("ShortcutTroubleshootActivity started in variant without shortcuts!"));
            finish();
        }
    }
}
