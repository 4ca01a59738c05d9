/*
 * Hosts the pack creator as a set of swipeable pages with tabs, driven by a CreatorController that
 * holds the unfinished pack. It needs a signed-in Quizlet account: init runs directly, or after
 * the sign-in screen returns OK, and the screen finishes otherwise. The pages report title,
 * description, language and completion back through the listener methods, which forward them to
 * the controller. storeNewPack shows a progress view and hands the upload to the controller. Its
 * onStore callback hides the view and either closes the screen or shows a generic error toast.
 */
package co.syvizo.m.creator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.creator.PAckCreatorController;
import co.syvizo.m.creator.PackCreationListener;
import co.syvizo.m.creator.PackCreationPagerAdapter;
import co.syvizo.m.creator.create.CreatorController;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.ui.tablayout.SemperTabLayout;

public class PackCreatorActivity extends UybAppCompatActivity implements PackCreationListener, PAckCreatorController.OnStoreDoneListener {
    private static final LLog LOG = LLogImpl.getLogger(PackCreatorActivity.class );

    /**
     * Request code for the sign-in screen started from onCreate; only results with this code are
     * handled in onActivityResult.
     */
    private static final int LOG_IN_RC = 65;

    private PackCreationPagerAdapter packCreationPagerAdapter;
    /**
     * Created in onCreate before the sign-in check, so the listener callbacks can reach it, though
     * its pack is loaded only once init runs.
     */
    private PAckCreatorController controller;

    private View progress;
    private ViewPager viewPager;
    private SemperTabLayout tabs;


    public PackCreatorActivity() {
        super(PackCreatorActivity.class.getSimpleName());
    }

    private void init() {
        // load must run first because it loads or creates the open pack and attaches its data to
        // the fragments that the pager adapter is built from.
        controller.load();

        packCreationPagerAdapter = new PackCreationPagerAdapter(this, controller.getFragments());
        viewPager.setAdapter(packCreationPagerAdapter);
        tabs.setupWithViewPager(viewPager);

        // Called after the adapter exists because it dereferences it; the screen starts with
        // storing disabled and the next page hidden.
        onPackDetailsComplete(false);
    }

    // ========================================================
    // - Implementation
    // ========================================================

    public static void startForNew(Context context) {
        Intent intent = new Intent(context, PackCreatorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == LOG_IN_RC) {
            if(resultCode == RESULT_OK) {
                // user has been logged in
                init();
            } else {
                // user has not logged in
                // no way to stay on this screen => finish
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the screen as usual; on any later page it steps back one
        // page, for example from page 2 to page 1.
        if(viewPager.getCurrentItem() <= 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pack_creator);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_pack_creator_actionbar, R.string.pack_creator_activity_title);

        this.viewPager =ViewGetterUtils.findView(this, R.id.activity_pack_creator_viewPager, ViewPager.class);
        this.tabs = ViewGetterUtils.findView(this, R.id.activity_pack_creator_slidingTabs, SemperTabLayout.class);
        this.progress = findViewById(R.id.activity_pack_creator_progress);

        this.controller = new CreatorController(this);

        // check for login
        QuizletAuthData authData = QuizletAuthData.get();
        if(authData == null || !authData.isSignedIn()) {
            startActivityForResult(QuizletEmailAuthActivity.getIntent(this), LOG_IN_RC);
        } else {
            init();
        }
    }

    // ========================================================
    // - Interface impl.: PackCreationListener
    // ========================================================

    @Override
    public void onNewDescription(String description) {
        controller.setDescription(description);
    }

    @Override
    public void onNewLanguage(int languageId) {
        controller.setPackLanguage(languageId);
    }

    @Override
    public void onNewTitle(String title) {
        controller.setTitle(title);
    }

    @Override
    public void onPackDetailsComplete(boolean didComplete) {
        controller.setCanStore(didComplete);
        // The adapter uses this flag to show or hide the page after the details, and
        // notifyDataSetChanged makes the pager re-read the adapter.
        packCreationPagerAdapter.showNextPage(didComplete);
        packCreationPagerAdapter.notifyDataSetChanged();
    }

    @Override
    @Deprecated
    public void selectEnterItemsFragment() {
        // Jumps to page index 1, the second page, with a smooth scroll.
        viewPager.setCurrentItem(1, true);
    }

    // ========================================================
    // - Interface impl.: OnStoreDoneListener
    // ========================================================

    public void storeNewPack() {
        this.progress.setVisibility(View.VISIBLE);
        // The result arrives in onStore, and the progress view stays visible until then.
        controller.store(this);
    }

    @Override
    public void onStore(CreatorStoreResult result) {
        progress.setVisibility(View.GONE);

        // Only Done and Error are handled; other results such as EmptyTitle or InvalidTitle from
        // the controller just hide the progress view.
        switch (result) {
            case Done:
                finish();
                break;
            case Error:
                ToastCreator.showSomethingWentWrong(this);
                break;
        }
    }

}
