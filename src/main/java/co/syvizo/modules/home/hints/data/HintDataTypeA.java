/*
 * Serves several teaser hints with one layout, v521_hint, by switching on the identifier it was
 * built with. The getters pick the image, title, body and right-button text, the right button
 * opens that feature's screen, and the left button dismisses the hint. createHintView stores the
 * parent and hands this object to the inflated V521_Hint. That stored parent is what the no-thanks
 * listener later reloads. Identifiers outside the switching getters' cases log an error and get a
 * placeholder image or error string.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnInteraction;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.m.application.intents.ShowForumIntent;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V521_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataTypeA extends HintData
{
    private static final LLog LOG = LLogImpl.getLogger(HintDataTypeA.class);
    private final HintIdentifier identifier;
    /**
     * Null until createHintView runs. A left button attached before then gets a listener that
     * skips the reload.
     */
    private ViewGroup parent;

    public HintDataTypeA(HintIdentifier identifier)
    {
        this.identifier = identifier;
    }

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public V521_Hint createHintView(Context context, ViewGroup parent)
    {
        this.parent = parent;
        // Inflated with attachToRoot false, so the view comes back unattached and HintManager adds
        // it to the container on the UI thread.
        V521_Hint v521 = (V521_Hint) LayoutInflater.from(context).inflate(R.layout.v521_hint, parent, false);
        v521.attachData(this);
        return v521;
    }

    @Override
    public void attachLeftButton(View noThanksButton)
    {
        // Goes through the overridden factory below, so attaching this button also saves the
        // add-on Seen property.
        noThanksButton.setOnClickListener(createNoThanksClickListener(this.parent));
    }

    @Override
    public void attachRightButton(View moreInfoButton)
    {
        Context context = moreInfoButton.getContext();
        // Shared by the branches below; the forum branch passes the same actionButton value
        // directly.
        HomeWidgetEvent.Button whichButton = HomeWidgetEvent.Button.actionButton;

        switch (identifier)
        {
            case H20_Forum:
                moreInfoButton.setOnClickListener(createClickListenerForIntent( new ShowForumIntent(), HomeWidgetEvent.Button.actionButton));
                break;

            case H02_Activity:
                // The add-on teasers all open the add-on details screen and differ only in the
                // AddOnIdentifier passed.
                moreInfoButton.setOnClickListener(createClickListenerForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.ACTIVITY, context), whichButton));
                break;

            case H04_LsExt:
                moreInfoButton.setOnClickListener(createClickListenerForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.LOCKSCREEN_EXT, context), whichButton));
                break;

            case H05_Place:
                moreInfoButton.setOnClickListener(createClickListenerForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.PLACE, context), whichButton));
                break;

            case H07_RevTTS:
                moreInfoButton.setOnClickListener(createClickListenerForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.TTS, context), whichButton));
                break;

            case H15_PracticeTeaser:
                moreInfoButton.setOnClickListener(createClickListenerForIntent(new Show_A30_PracticeWith(context), whichButton));
                break;

            // Identifiers without a case, such as H21_Creator, get no click listener from here.
            default:
                break;
        }
    }

    /**
     * Adds an add-on side effect to the base no-thanks listener for the add-on teasers.
     */
    @Override
    protected View.OnClickListener createNoThanksClickListener(final ViewGroup parent)
    {
        // The base listener is built first and returned unchanged; the switch below only adds a
        // side effect.
        View.OnClickListener onClickListener = super.createNoThanksClickListener(parent);

        // This switch runs when the listener is created, that is, when the left button is attached
        // and not when it is tapped. The add-on is therefore marked Seen as soon as the hint is
        // wired up.
        switch (identifier)
        {

            case H02_Activity:
                AddOnPropertyDao.InteractionProperty.saveInteraction(AddOnIdentifier.ACTIVITY, AddOnInteraction.Seen);
                break;

            case H04_LsExt:
                AddOnPropertyDao.InteractionProperty.saveInteraction(AddOnIdentifier.LOCKSCREEN_EXT, AddOnInteraction.Seen);
                break;

            case H05_Place:
                AddOnPropertyDao.InteractionProperty.saveInteraction(AddOnIdentifier.PLACE, AddOnInteraction.Seen);
                break;

            case H07_RevTTS:
                AddOnPropertyDao.InteractionProperty.saveInteraction(AddOnIdentifier.TTS, AddOnInteraction.Seen);
                break;

            case H03_App:
                AddOnPropertyDao.InteractionProperty.saveInteraction(AddOnIdentifier.APP, AddOnInteraction.Seen);
                break;

            default:
                break;
        }

        return onClickListener;
    }

    //region Getter

    public int getImageId()
    {
        int result;

        // Covers exactly the six identifiers that HintUiManager maps to this class; any other gets
        // the placeholder drawable.
        switch (identifier)
        {
            case H20_Forum:
                result = R.drawable.i225_forum_67dp;
                break;


            case H02_Activity:
                result = R.drawable.i103_directions_car_67dp;
                break;

            case H04_LsExt:
                result = R.drawable.i012_phone_lockscreen_67dp;
                break;

            case H05_Place:
                result = R.drawable.i005_location_67dp;
                break;

            case H07_RevTTS:
                result = R.drawable.i011_volume_up_67dp;
                break;

            case H15_PracticeTeaser:
                result = R.drawable.i221_practice_67dp;
                break;

            // Logged as an error, but it still returns a real drawable id rather than 0.
            default:
                LOG.e( "Not typeA data hint");
                result = R.drawable.placeholder;
                break;
        }

        return result;
    }

    public int getRightButtonTextId()
    {
        int result;

        // Besides the six mapped identifiers, this also has a text for H21_Creator. The four
        // add-on teasers share one "more info" label.
        switch (identifier)
        {
            case H21_Creator:
                result = R.string.s399_pack_creator_hint_option;
                break;

            case H02_Activity:
            case H04_LsExt:
            case H05_Place:
            case H07_RevTTS:
                result = R.string.s333_more_info;
                break;

            case H15_PracticeTeaser:
                result = R.string.s370_practice_hint_option;
                break;

            case H20_Forum:
                result = R.string.s396_new_forum_hint_option;
                break;

            default:
                LOG.e("Not typeA data hint");
                result = R.string.error;
                break;
        }

        return result;
    }


    public int getLeftButtonTextId()
    {
        // The same dismiss label for every identifier, matching the left button's no-thanks
        // listener.
        return R.string.s345_no_thanks_hint_option;
    }

    /**
     * Body text for the identifier. Like the title lookup, it also covers H21_Creator and falls
     * back to R.string.error for any other identifier.
     */
    public int getContentResId()
    {
        int result;


        switch (identifier)
        {
            case H21_Creator:
                result = R.string.s398_make_own_content_hint_desc;
                break;
            case H20_Forum:
                result = R.string.s395_new_forum_hint_desc;
                break;

            case H02_Activity:
                result = R.string.s356_on_the_move_hint_desc;
                break;

            case H04_LsExt:
                result = R.string.s360_customized_lock_screen_desc;
                break;

            case H05_Place:
                result = R.string.s348_show_your_boss_hint_desc;
                break;

            case H07_RevTTS:
                result = R.string.s350_learn_the_accent_hint_desc;
                break;

            case H15_PracticeTeaser:
                result = R.string.s369_try_practice_mode_hint_desc;
                break;

            default:
                LOG.e("Not typeA data hint");
                result = R.string.error;
                break;
        }

        return result;
    }



    /**
     * Title string id, with the same cases as getContentResId, so each hint's title and body come
     * from a matching pair of strings.
     */
    public int getTitleResId()
    {
        int result;

        switch (identifier)
        {
            case H21_Creator:
                result = R.string.s397_make_own_content_hint_title;
                break;

            case H20_Forum:
                result = R.string.s394_new_forum_hint_title;
                break;

            case H02_Activity:
                result = R.string.s355_on_the_move_hint_title;
                break;

            case H04_LsExt:
                result = R.string.s359_customized_lock_screen_title;
                break;

            case H05_Place:
                result = R.string.s347_show_your_boss_hint_title;
                break;

            case H07_RevTTS:
                result = R.string.s349_learn_the_accent_hint_title;
                break;

            case H15_PracticeTeaser:
                result = R.string.s368_try_practice_mode_hint_title;
                break;

            default:
                LOG.e("Not typeA data hint");
                result = R.string.error;
                break;
        }

        return result;
    }

    //endregion
}
