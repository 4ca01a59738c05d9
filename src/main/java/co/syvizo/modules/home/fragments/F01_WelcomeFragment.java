/*
 * Home screen fragment that shows hints, a practice-cooldown view, a practice-all button, an
 * add-packs button and a section list. onCreateView inflates the layout and binds these views, and
 * updateUi is the single refresh path: it updates the cooldown, shows or hides the practice button
 * and refreshes the sections. updateUi runs on every resume, on an OK result for
 * ON_DATA_CHANGED_REQUEST, and when a pack download result arrives. The download receiver is
 * registered in onResume and unregistered in onPause, so download results refresh the screen only
 * while the fragment is in the foreground.
 */
package co.syvizo.modules.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.modules.getpacks.misc.download.services.PackDownloadActionReceiver;
import co.syvizo.modules.getpacks.misc.download.services.PackDownloadResultListener;
import co.syvizo.modules.home.hints.HintManager;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.views.V666_PracticeCoolDownView;
import co.syvizo.modules.home.views.section.V002_SectionList;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.fragments.UYBFragment;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class F01_WelcomeFragment extends UYBFragment implements PackDownloadResultListener
{
    private static final LLog LOG = LLog.getLogger(F01_WelcomeFragment.class);

    private V002_SectionList sectionList;

    private RelativeLayout hintLayout;
    private View practiceAllBtn;
    private View addPacksBtn;

    private V666_PracticeCoolDownView practiceCooldown;

    /**
     * Request code for activities whose changes should refresh this screen; only a RESULT_OK
     * return with this code triggers updateUi.
     */
    public static final int ON_DATA_CHANGED_REQUEST = 1;

    /**
     * Kept from onResume so that onPause unregisters the same receiver instance it registered.
     */
    private PackDownloadActionReceiver downloadResultReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.f01_welcome, container, false);

        hintLayout = ViewGetterUtils.findView(view, R.id.f01_hintContainer, RelativeLayout.class);

        practiceAllBtn = ViewGetterUtils.findView(view, R.id.f01_practice_all_btn, View.class);
        addPacksBtn = ViewGetterUtils.findView(view, R.id.f01_add_packs_btn, View.class);
        practiceCooldown = ViewGetterUtils.findView(view, R.id.f01_practice_coodown, V666_PracticeCoolDownView.class);

        // The add-packs button always opens the fullscreen browsing activity, with no result
        // expected back.
        addPacksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showA09BrowseWithRootNodeIntent = new Show_A09_BrowsingFullscreenIntent(getActivity());
                startActivity(showA09BrowseWithRootNodeIntent);
            }
        });

        sectionList = ViewGetterUtils.findView(view, R.id.f01_sectionList, V002_SectionList.class);

        return view;
    }

    /**
     * Called on every refresh, so the button's visibility follows the current count of packs
     * active for practice. When that count is 0 the button becomes GONE and takes no layout space.
     * Otherwise the click listener is set again, replacing the previous one.
     */
    private void initPracticeAllBtn() {

        boolean hasPacks = PackDao.countActivePacks(ActiveOn.PRACTICE) > 0;

        if (hasPacks) {
            practiceAllBtn.setVisibility(View.VISIBLE);

            practiceAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent firstPracticeIntent = new Show_A30_PracticeWith(F01_WelcomeFragment.this.getActivity());
                    startActivity(firstPracticeIntent);
                }
            });
        } else {
            practiceAllBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.updateUi();
        // Hints are refreshed after updateUi so they are shown into the hint container after the
        // rest of the screen has been updated.
        HintManager.updateAndDisplayInto(hintLayout);

        // A new receiver is registered on each resume; the paired unregister in onPause keeps only
        // one registered at a time.
        downloadResultReceiver = PackDownloadActionReceiver.registerDownloadResultReceiver(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();

        PackDownloadActionReceiver.unregisterReceiver(getActivity(), downloadResultReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("onActivityResult");

        // With this request code but a result other than RESULT_OK, nothing happens: no refresh
        // and no relay to super.
        if (requestCode == ON_DATA_CHANGED_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {

                LOG.d("Activity returned with FLAG changes : true. Will update section list.");
                updateUi();
                return;
            }
        } else {
            // Unknown Request, maybe relay to super
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPackDownloadResult(PackDownloadInfos infos) {
        LOG.i("onPackDownloadResult(" + infos + ")");
        this.updateUi();
    }

    private void updateUi()
    {
        // These two views are used before the null check below, so this relies on onCreateView
        // having already bound them.
        this.practiceCooldown.update();
        this.initPracticeAllBtn();
        LOG.v("updateUi");

        if(this.sectionList == null)
        {
            LOG.e("updateUI before there is any UI");
        }
        else
        {
            // Sections are tidied before the list reloads, so updateContent reads the tidied data.
            SectionDao.tidyUpSections();
            this.sectionList.updateContent();
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.Home;
    }
}
