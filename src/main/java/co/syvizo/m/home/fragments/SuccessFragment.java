/*
 * Fills a content container with one of two layouts, chosen by whether the user has enough
 * learning data. Enough data means at least one vocabulary item with long-term proficiency of at
 * least 8, and more than 50 solved puzzle-vocabulary rounds. The layout is chosen again each time
 * setUserVisibleHint reports the page as visible, but only once rootView exists. onViewCreated
 * repeats that call for a page that was already visible before its view was built. On a
 * development device the check also passes once the app has been alive for more than ten minutes.
 */
package co.syvizo.m.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * This fragment shows one of two content layouts, depending on whether the user
 * has collected enough learning data yet.
 */
public class SuccessFragment extends UybFragmentBase {

    private static final LLog LOG = LLogImpl.getLogger(SuccessFragment.class, true);

    private ViewGroup rootView;

    private boolean hasEnoughAim() {
        // A count above zero means at least one element has proficiency of 8 or more.
        final boolean hasEnoughAim = (VocabularyKnowledgeDao.countElementsWithLongTermProficiencyAtLeastAt(8) > 0);
        if (hasEnoughAim) LOG.i("hasEnoughAim() == true");
        else LOG.d("hasEnoughAim() == false");
        return hasEnoughAim;
    }


    private boolean hasEnoughData() {
        LOG.v("hasEnoughData()");

        // Because && short-circuits, the rounds query is skipped when the proficiency check
        // already fails.
        boolean hasEnoughData = hasEnoughAim() && hasEnoughRounds();

        // The development-device shortcut applies only when the real check fails. 60 * 10 is 600
        // seconds, so an app lifetime of 601 seconds qualifies and 600 does not.
        if (hasEnoughData == false  &&
                DeviceController.isDevelopmentDeviceBuffered() &&
                ProxyPreferences.getAppLifetime().getSeconds() > 60 * 10)
        {
            LOG.w("isDevelopmentDevice() == true, and 10 minutes passed, returning true for testing purposes");
            return true;
        }

        return hasEnoughData;
    }

    private boolean hasEnoughRounds() {
        // The comparison is strictly greater, so 50 solved rounds is not enough and 51 is.
        final boolean hasEnoughRounds = (RoundDao.countSolvedFor(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder()) > 50);
        if (hasEnoughRounds) LOG.i("hasEnoughRounds() == true");
        else LOG.d("hasEnoughRounds() == false");
        return hasEnoughRounds;
    }

    @Override
    public ActivityIdentifier getTrackingIdentifier() {
        return ActivityIdentifier.SuccessFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_success, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LOG.v("onViewCreated");
        // Opened directly on this tab, the pager makes the page visible before its view exists.
        if (getUserVisibleHint()) setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView, rootView is null and the content swap is skipped. onViewCreated
        // then repeats the call. A false hint only updates the base-class tracking.
        if(isVisibleToUser && rootView != null) {

            final ViewGroup contentContainer = ViewGetterUtils.findView(rootView, R.id.fragment_success_contentContainer, ViewGroup.class);

            final int layoutId = hasEnoughData() ?
                    R.layout.success_enough_data_view_group :
                    R.layout.success_not_enough_data_view_group;
            // The view is inflated with attachToRoot false and then added by hand. Clearing the
            // container first keeps repeated visibility changes from stacking one content view on
            // top of another.
            final View content = LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, false);

            contentContainer.removeAllViews();
            contentContainer.addView(content);
        }
    }


}
