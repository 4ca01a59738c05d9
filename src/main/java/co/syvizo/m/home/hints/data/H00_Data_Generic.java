/*
 * One HintData implementation serves several hints that share the h00_generic layout. The
 * identifier passed to the constructor drives every switch that picks the image, title, body text,
 * button labels and click actions. The switches do not all cover the same identifiers. The primary
 * action and the image cover H04, H05, H07, H15 and H20. The title, body and right-button text
 * also cover H21. The no-thanks bookkeeping covers H04, H05, H07 and H03. An identifier a switch
 * does not handle logs an error and gets R.drawable.placeholder, R.string.error or a null
 * runnable.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.ShowForumIntent;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnInteraction;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H00_View_Generic;

public class H00_Data_Generic extends HintData {
    private final static LLog LOG = LLogImpl.getLogger(H00_Data_Generic.class);

    /**
     * Fixed at construction; every getter below switches on it.
     */
    private final HintIdentifier identifier;

    /**
     * No check is made here, so an unsupported identifier is only noticed later, as error logs and
     * fallback values from the getters.
     */
    public H00_Data_Generic(HintIdentifier identifier)
    {
        this.identifier = identifier;
    }

    @Override
    public H00_View_Generic doCreateHintView(Context context, ViewGroup parent)
    {
        // Kept in the inherited parent field so later calls on this data can reach the hosting
        // group.
        this.parent = parent;
        // With attachToRoot false, inflate returns the layout's root rather than the parent, so
        // the cast holds as long as h00_generic's root is an H00_View_Generic.
        H00_View_Generic view = (H00_View_Generic) LayoutInflater.from(context).inflate(R.layout.h00_generic, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getSecondaryClickAction() {
        return createNoThanksClickAction();
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        Context context = getContext();
        Runnable runnable;
        // All branches tag the click as actionButton.
        HomeWidgetAnalyticsEvent.Button buttonClicked = HomeWidgetAnalyticsEvent.Button.actionButton;

        switch (this.identifier)
        {
            case H04_LsExt:
                // The three add-on hints each open the add-on details screen for their own add-on:
                // H04 for LOCKSCREEN_EXT, H05 for PLACE and H07 for TTS.
                runnable = this.createActionForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.LOCKSCREEN_EXT, context), buttonClicked);
                break;
            case H05_Place:
                runnable = this.createActionForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.PLACE, context), buttonClicked);
                break;
            case H07_RevTTS:
                runnable = this.createActionForIntent(new Show_A20_AddOnDetailsIntent(AddOnIdentifier.TTS, context), buttonClicked);
                break;
            case H15_PracticeTeaser:
                runnable =  this.createActionForIntent(new ShowPracticeIntent(context), buttonClicked);
                break;
            case H20_Forum:
                // The forum intent is built without a Context, unlike the other branches.
                runnable = this.createActionForIntent(new ShowForumIntent(), HomeWidgetAnalyticsEvent.Button.actionButton);
                break;
            // H21_Creator also lands here even though the text getters support it, so its primary
            // action is null.
            default:
                LOG.e("Invalid identifier '" + identifier + "' for generic hint creation.");
                runnable = null;
                break;
        }

        return runnable;
    }

    @Override
    @Deprecated
    protected Runnable createNoThanksClickAction()
    {
        // The superclass builds the runnable first. The switch below then saves the add-on as Seen
        // immediately, at the moment this method runs.
        Runnable listener = super.createNoThanksClickAction();

        // Handle Add-On interaction
        switch (this.identifier)
        {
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
            // H15 and H20 reach this branch, so requesting their secondary action always logs this
            // error while still returning the superclass listener.
            default:
                LOG.e("Invalid identifier '" + identifier + "' for generic hint creation.");
                break;  // No cleanup necessary
        }

        return listener;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    /**
     * Returns a 67dp drawable per identifier; H21 is not covered and gets R.drawable.placeholder.
     */
    public int getImageId()
    {
        int imageId;

        switch (this.identifier)
        {
            case H04_LsExt:
                imageId = R.drawable.i012_phone_lockscreen_67dp;
                break;
            case H05_Place:
                imageId = R.drawable.i005_location_67dp;
                break;
            case H07_RevTTS:
                imageId = R.drawable.i011_volume_up_67dp;
                break;
            case H15_PracticeTeaser:
                imageId = R.drawable.i221_practice_67dp;
                break;
            case H20_Forum:
                imageId = R.drawable.i225_forum_67dp;
                break;
            default:
                LOG.e("Not typeA data hint");
                imageId = R.drawable.placeholder;
                break;
        }

        return imageId;
    }

    public int getRightButtonTextId()
    {
        int s333_more_info = R.string.s333_more_info;
        int textId;

        switch (this.identifier)
        {

            // The three add-on hints share the "more info" label, which matches their primary
            // action of opening add-on details.
            case H04_LsExt:
            case H05_Place:
            case H07_RevTTS:
                textId = s333_more_info;
                break;
            case H15_PracticeTeaser:
                textId = R.string.s370_practice_hint_option;
                break;
            case H21_Creator:
                textId = R.string.s399_pack_creator_hint_option;
                break;
            case H20_Forum:
                textId = R.string.s396_new_forum_hint_option;
                break;
            default:
                LOG.e("Not typeA data hint");
                textId = R.string.error;
                break;
        }

        return textId;
    }

    /**
     * The same label is used for every identifier, in line with getSecondaryClickAction always
     * being the no-thanks action.
     */
    public int getLeftButtonTextId()
    {
        return R.string.s345_no_thanks_hint_option;
    }

    /**
     * Covers the same six identifiers as getTitleResId, so each supported hint has both a title
     * and a body.
     */
    public int getContentResId() {

        int contentResId;

        switch (this.identifier)
        {
            case H04_LsExt:
                contentResId = R.string.s360_customized_lock_screen_desc;
                break;
            case H05_Place:
                contentResId = R.string.s348_show_your_boss_hint_desc;
                break;
            case H07_RevTTS:
                contentResId = R.string.s350_learn_the_accent_hint_desc;
                break;
            case H15_PracticeTeaser:
                contentResId = R.string.s369_try_practice_mode_hint_desc;
                break;
            case H21_Creator:
                contentResId = R.string.s398_make_own_content_hint_desc;
                break;
            case H20_Forum:
                contentResId = R.string.s395_new_forum_hint_desc;
                break;
            default:
                LOG.e("Not typeA data hint");
                contentResId = R.string.error;
                break;
        }

        return contentResId;
    }

    /**
     * Any other identifier, for example H03_App, logs an error and shows R.string.error as its
     * title.
     */
    public int getTitleResId() {

        int titleResId;

        switch (this.identifier)
        {
            case H04_LsExt:
                titleResId = R.string.s359_customized_lock_screen_title;
                break;
            case H05_Place:
                titleResId = R.string.s347_show_your_boss_hint_title;
                break;
            case H07_RevTTS:
                titleResId = R.string.s349_learn_the_accent_hint_title;
                break;
            case H15_PracticeTeaser:
                titleResId = R.string.s368_try_practice_mode_hint_title;
                break;
            case H21_Creator:
                titleResId = R.string.s397_make_own_content_hint_title;
                break;
            case H20_Forum:
                titleResId = R.string.s394_new_forum_hint_title;
                break;
            default:
                LOG.e("Not typeA data hint");
                titleResId = R.string.error;
                break;
        }

        return titleResId;
    }
}
