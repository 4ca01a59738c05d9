/*
 * Prompts the user to rate an unrated pack, opening the details of that pack's first section. The
 * constructor fetches the unrated packs once and fixes both the chosen pack and the blocked flag,
 * so later ratings do not change an existing instance. When no unrated pack was found, tryGetPack
 * falls back to the first of all packs and reports a warning.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_RatePack;
import co.syvizo.m.section.activities.SectionDetailsActivity;

public class HintData_RatePack extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_RatePack.class, true);

    private final HintIdentifier identifier = HintIdentifier.RatePack;
    private final Pack pack;
    private final boolean isBlocked;

    public HintData_RatePack() {
        // Queried once, here. For example, with unrated packs A and B the hint takes A and is
        // unblocked; with none, it is blocked and holds null.
        PackList unratedPacks = PackDao.getAllUnratedPacks();

        if (unratedPacks.isEmpty()) {
            this.isBlocked = true;
            this.pack = null;
        } else {
            this.isBlocked = false;
            this.pack = unratedPacks.first();
        }
    }

    @Override
    public HintView_RatePack doCreateHintView(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_RatePack hintViewRatePack = (HintView_RatePack) inflater.inflate(R.layout.hint_view_rate, container, false);
        hintViewRatePack.attachData(this);
        return hintViewRatePack;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        Pack pack = tryGetPack();

        // Stays null when tryGetPack returns null, and that null intent is passed to
        // createActionForIntent as is.
        Intent intent = null;

        if (pack != null) {
            // The section found for the pack goes straight into
            // SectionDetailsActivity.createIntent.
            Section section = Pack_SectionDao.tryFindFirstSectionFor(pack);
            intent = SectionDetailsActivity.createIntent(getContext(), section);
        }

        return createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        return this.isBlocked;
    }

    public Pack tryGetPack() {
        // Null only when the constructor found no unrated packs, which is exactly when isBlocked
        // is true. The fallback logs, sends a WarnException and returns
        // PackDao.getAllPacks().first().
        if (pack == null) {
            LOG.w("this.pack == null, try to get any pack");
            ExceptionHandler.logAndSendException(new WarnException());
            return PackDao.getAllPacks().first();
        } else {
            return this.pack;
        }
    }
}
