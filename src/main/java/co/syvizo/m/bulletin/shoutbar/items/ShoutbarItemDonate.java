/*
 * Shoutbar item asking the user to donate, shown only when a chain of gates all pass. The gates
 * are a fixed time window, a German or English interface, an Android id whose modulo group is 3, a
 * cooldown since the item was last seen, and a round count divisible by three. They run in that
 * order, stop at the first failure and log which one failed. Views are inflated lazily and cached.
 * Marking seen and acting both send shoutbar analytics events, and the action opens the donation
 * screen without keeping it in history.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.analytics.events.ShoutbarEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceIdentity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.constants.ConstantsDonation;
import co.syvizo.m.donate.DonateActivity;
import co.syvizo.m.languages.AppLanguages;
import co.syvizo.m.languages.ApplicationLanguageController;

public class ShoutbarItemDonate extends ShoutbarItemBase
{
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemDonate.class, true);

    /**
     * Inflated on first request with the container's context rather than the stored one, then
     * reused.
     */
    private View preview;
    private View expanded;
    private final Context context;

    public ShoutbarItemDonate(Context context)
    {
        this.context = context;
    }


    /**
     * @see #preview
     */
    @Override
    public View getCollapsedView(ViewGroup container)
    {
        if(preview == null)
        {
            loadPreview(container);
        }

        return preview;
    }

    /**
     * @see #expanded
     */
    @Override
    public View getExpandedView(ViewGroup container)
    {
        if(expanded == null)
        {
            loadExpanded(container);
        }

        return expanded;
    }



    @Override
    public void onAction()
    {
        super.onAction();

        ShoutbarEvent.get().onOpen(BulletinType.Donation);

        Intent i = DonateActivity.createIntent(context);
        // FLAG_ACTIVITY_NO_HISTORY keeps the donation screen out of the back stack once the user
        // leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(i);
    }


    private void loadExpanded(ViewGroup container)
    {
        expanded = LayoutInflater.from(container.getContext())
                .inflate(R.layout.shoutbar_item_donate_expanded, container, false);
    }

    private void loadPreview(ViewGroup container)
    {
        preview = LayoutInflater.from(container.getContext())
                .inflate(R.layout.shoutbar_item_donate_collapsed, container, false);
    }

    @Override
    public BulletinType getItemType()
    {
        return BulletinType.Donation;
    }

    @Override
    public void markSeen()
    {
        // super passes this to BulletinType.Donation.markSeen, and isCorrectTime reads
        // BulletinType.Donation.getLastSeenTime for its cooldown.
        super.markSeen();

        ShoutbarEvent.get().onSeen(BulletinType.Donation);
    }


    public static boolean shouldShow(Activity activity)
    {
        if(isCorrectTimeSpan())
        {
            LOG.d("isCorrectTimeSpan == true");

            if (isCorrectLanguage())
            {
                LOG.d("isCorrectLanguage == true");

                if (isCorrectAndroidIdExperimentalGroup(activity))
                {
                    LOG.d("isCorrectAndroidIdExperimentalGroup == true");

                    if (isCorrectTime())
                    {
                        LOG.d("isCorrectTime == true");

                        if (isCorrectRoundCount())
                        {
                            LOG.d("isCorrectRoundCount == true");
                            return true;
                        }
                        else
                        {
                            LOG.v("isCorrectRoundCount == false");
                        }
                    }
                    else
                    {
                        LOG.v("isCorrectTime == false");
                    }
                }
                else
                {
                    LOG.v("isCorrectAndroidIdExperimentalGroup == false");
                }
            }
            else
            {
                LOG.v("isCorrectLanguage == false");
            }
        }
        else
        {
            LOG.v("isCorrectTimeSpan == false");
        }


        return false;
    }

    /**
     * Both bounds are exclusive epoch milliseconds, so the item can appear only strictly between
     * them. Outside the window, none of the later gates is evaluated.
     */
    private static boolean isCorrectTimeSpan()
    {
        boolean correctTimeSpan = false;
        long now = System.currentTimeMillis();

        // 09.03.2016 04:00:00 UTC
        long minTime = 1457496000000l;

        // 16.03.2016 04:00:00 UTC
        long maxTime = 1458100800000l;

        if (minTime < now && now < maxTime)
        {
            correctTimeSpan = true;
        }

        return correctTimeSpan;
    }

    private static boolean isCorrectLanguage()
    {
        String myLocaleIso = ApplicationLanguageController.getUILanguageAsIso();
        if(AppLanguages.German.getIso().equals(myLocaleIso) || AppLanguages.English.getIso().equals(myLocaleIso))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Only an id whose ConstantsDonation.getModulo result is exactly 3 qualifies. A null Android
     * id is reported as an error and places the device outside the group instead of throwing.
     */
    private static boolean isCorrectAndroidIdExperimentalGroup(Context context)
    {
        boolean inGroup = false;

        String androidId = DeviceIdentity.getAndroidId(context);
        if (androidId != null)
        {
            long moduloGroup = ConstantsDonation.getModulo(androidId);
            LOG.v("ModuloGroup: " + moduloGroup);

            if (moduloGroup == 3)
            {
                inGroup = true;
            }
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Android id must not be null!"));
        }

        return inGroup;
    }

    /**
     * Example: counts of 0, 3 or 6 pass, while 4, 5 or 7 fail. Among counts meeting the other
     * gates, only multiples of three show the item.
     */
    private static boolean isCorrectRoundCount()
    {
        boolean correctRoundCount = false;

        long finishedRoundCount = RoundDao.getTotalNumberOfUnlockedLoadAndLockscreen();
        if (finishedRoundCount % 3 == 0)
        {
            correctRoundCount = true;
        }

        return correctRoundCount;
    }

    /**
     * The cooldown is 15 × 60 × 1000 = 900000 ms and must be strictly exceeded: an item seen
     * 900000 ms ago fails, while one seen 900001 ms ago passes.
     */
    private static boolean isCorrectTime()
    {
        boolean correctTime = false;

        long now = System.currentTimeMillis();
        long lastSeenTime = BulletinType.Donation.getLastSeenTime();
        long coolDownTime = 15 * 60 * 1000; // 15 minutes

        if (now - lastSeenTime > coolDownTime)
        {
            correctTime = true;
        }

        return correctTime;
    }
}
