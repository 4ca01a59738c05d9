/*
 * Runs the guide step that rebuilds home screen shortcuts when icons appear as semper icons. It
 * offers three actions: recreate, go to the fallback screen, or cancel. Recreate shows the
 * progress view, disables all three buttons, logs ICONS_RECREATE_YES and starts RecreateIconsTask
 * on the thread pool. In the background the task rebuilds the selected placeholder aliases when
 * ALIAS is enabled and the installed shortcuts when SHORTCUTS is enabled, saving each record back
 * through its DAO. When it finishes, it opens the done screen with the recreate texts and closes
 * this one.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategyFactory;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.AliasShortcut;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.SemperShortcut;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Activity shown when user tries to fix missing icons by recreating the semper icons.
 */
public class ShortcutTroubleshootRecreateIconsActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenStrategyFactory.class, true);

    /**
     * These views are kept as fields because recreateSemperIcons must change them after setup.
     * They are only assigned in initViews, so they are unset until onCreate has run.
     */
    private View progressBar;
    private View recreateBtn;
    private View somethingElseBtn;
    private View cancelBtn;

    public ShortcutTroubleshootRecreateIconsActivity() {
        super(ShortcutTroubleshootRecreateIconsActivity.class.getSimpleName(), ActivityIdentifier.LSGuide_Icons_Recreate);
    }

    private void cancel() {
        LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_Icons_Recreate);
        finish();
    }

    /**
     * Logs ICONS_RECREATE_NO, meaning the user declined to recreate, then moves to the fallback
     * screen and finishes this one.
     */
    private void doSomethingElse() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_RECREATE_NO);
        Intent intent = new Intent(this, ShortcutTroubleshootSomethingElse.class);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        progressBar   = findViewById(R.id.loadinguide_progress);
        recreateBtn   = findViewById(R.id.loadguide_btn1);
        somethingElseBtn = findViewById(R.id.loadguide_btn2);
        cancelBtn    = findViewById(R.id.loadguide_cancel);

        recreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreateSemperIcons();
            }
        });

        somethingElseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSomethingElse();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Disabling every button while the task runs keeps a second tap from starting another task or
     * leaving the screen mid-run. The progress view signals the wait until onPostExecute replaces
     * the screen.
     */
    private void recreateSemperIcons() {
        progressBar.setVisibility(View.VISIBLE);
        recreateBtn.setEnabled(false);
        somethingElseBtn.setEnabled(false);
        cancelBtn.setEnabled(false);

        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_RECREATE_YES);

        RecreateIconsTask task = new RecreateIconsTask();
        // Uses the shared thread pool rather than the default serial executor; either way the
        // database and shortcut work stays off the main thread.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_recreate_icons);

        initViews();
        ShortcutTroubleshootRecreateIconsActivity.this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    /**
     * Declared as an inner, non-static class so it can reach the activity for the application
     * context, getString, startActivity and finish.
     */
    private class RecreateIconsTask extends AsyncTask<Void, Void, Void> {

        /**
         * For each selected placeholder alias, the old shortcut is first removed when the platform
         * supports removal, and the alias is marked uninstalled. A new shortcut is then created:
         * an AliasShortcut when the alias has an alias name, otherwise a SemperShortcut built from
         * its ShortcutInfo. For example, with removal unsupported and no alias name, only
         * SemperShortcut.tryCreate runs before the record is marked installed and saved.
         */
        private void recreateAliasShortcuts() {
            LOG.d("recreateAliasShortcuts");
            List<Alias> selectedPlaceholderAliases = AliasDao.getSelectedPlaceholderAliases();

            for (Alias aliasToRecreate : selectedPlaceholderAliases) {

                if (SemperShortcut.isIconRemovalSupported()) {
                    LOG.i("Shortcut removal supported, try to remove semperfied shortcut.");
                    // The old ShortcutInfo is built before removal so tryRemove can identify the
                    // existing icon.
                    ShortcutInfo oldInfo = aliasToRecreate.toShortcutInfo(getApplicationContext());

                    SemperShortcut.tryRemove(ShortcutTroubleshootRecreateIconsActivity.this.getApplicationContext(), oldInfo);
                    aliasToRecreate.markUninstalled();
                }

                if (aliasToRecreate.hasAliasName()) {
                    AliasShortcut.tryCreate(ShortcutTroubleshootRecreateIconsActivity.this.getApplicationContext(), aliasToRecreate);
                }
                else {
                    SemperShortcut.tryCreate(ShortcutTroubleshootRecreateIconsActivity.this.getApplicationContext(), aliasToRecreate.toShortcutInfo(getApplicationContext()));
                }

                // Saving the installed state after the create call keeps the stored record in step
                // with the rebuilt icon.
                aliasToRecreate.markInstalled();
                AliasDao.base().update(aliasToRecreate);
            }
        }

        /**
         * Follows the same remove-then-create pattern as the alias pass, but works directly on
         * each installed Shortcut record, without an alias-name branch.
         */
        private void recreateDefaultShortcuts() {
            LOG.d("recreateDefaultShortcuts");
            List<Shortcut> installedShortcuts = ShortcutDao.getInstalledShortcuts();

            for (Shortcut installedShortcut : installedShortcuts) {

                if (SemperShortcut.isIconRemovalSupported()) {
                    LOG.i("Shortcut removal supported, try to remove semperfied shortcut.");
                    SemperShortcut.tryRemove(ShortcutTroubleshootRecreateIconsActivity.this.getApplicationContext(), installedShortcut);
                    installedShortcut.markUninstall();
                }

                SemperShortcut.tryCreate(ShortcutTroubleshootRecreateIconsActivity.this.getApplicationContext(), installedShortcut);
                installedShortcut.markInstall();
                ShortcutDao.base().update(installedShortcut);
            }
        }

        /**
         * Both variants can be enabled at once. In that case aliases are rebuilt first and default
         * shortcuts second, and the two passes run one after the other on this worker thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            LOG.d("doInBackground");

            if (LoadingScreenVariant.ALIAS.isEnabled()) {
                recreateAliasShortcuts();
            }

            if (LoadingScreenVariant.SHORTCUTS.isEnabled()) {
                recreateDefaultShortcuts();
            }

            LOG.d("doInBackground - end");
            return null;
        }

        /**
         * Runs on the main thread, so it can start the done screen. Finishing here keeps the user
         * from returning to this screen, whose buttons are still disabled.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            String title = getString(R.string.lsguide_icons_recreate_done_title);
            String text = getString(R.string.lsguide_icons_recreate_done_desc);
            Intent intent = ShortcutTroubleshootDone.getIntentFor(getApplicationContext(), title, text);
            startActivity(intent);
            finish();
        }
    }
}
