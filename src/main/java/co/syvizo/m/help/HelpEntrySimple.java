/*
 * Builds help entries that map each HelpEntryIdent to string resource ids for a shoutbar view and
 * an in-app view, plus an optional video. getAll runs every ident through tryGetEntryFor, whose
 * per-ident case calls the private constructor and then the private setters to fill the fields.
 * Readers then call hasString or hasVideo, and getStringResId, which falls back to another
 * resource and reports an exception when a requested id is 0. Seen counts are kept on the ident,
 * not on the entry. Entries are packed into an Intent by putInto and read back through
 * tryExtractFrom.
 */
package co.syvizo.m.help;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.help.events.HelpShownEvent;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HelpEntrySimple implements HelpEntry, HelpEntryShoutbar, HelpEntryInApp, IntentPackable {
    private static final LLog LOG = LLogImpl.getLogger(HelpEntrySimple.class, true);

    /**
     * Every resource id field uses 0 to mean unset, and hasString and hasVideo test for a value
     * above 0.
     */
    @JsonProperty @StringRes private int contentResIdShoutbar;
    @JsonProperty @StringRes private int contentResIdApp;
    @JsonProperty @StringRes private int titleResIdApp;
    @JsonProperty @StringRes private int videoResId;
    @JsonProperty @StringRes private int videoButtonTextResId;
    /**
     * titleResId is the shoutbar title and also the fallback for a missing in-app title, for
     * missing content and for unknown text types.
     */
    @JsonProperty @StringRes private int titleResId;
    @JsonProperty private HelpEntryIdent ident;

    /**
     * A no-argument constructor is kept so that the JsonProperty fields can be filled
     * reflectively.
     */
    @SuppressWarnings("unused")
    private HelpEntrySimple() { }

    /**
     * Only the shoutbar title and the in-app content come from here; every other id stays 0 until
     * a setter writes it.
     */
    private HelpEntrySimple(HelpEntryIdent ident, @StringRes int titleResId, @StringRes int content) {
        this.titleResId = titleResId;
        this.ident = ident;
        this.contentResIdApp = content;
    }

    // --- Static construction ---

    public static HelpEntryList getAll() {

        // An ident with no entry is logged and skipped, so the list can be shorter than
        // HelpEntryIdent.values().
        HelpEntryList result = new HelpEntryList();

        for (HelpEntryIdent ident : HelpEntryIdent.values()) {
            HelpEntrySimple entry = tryGetEntryFor(ident);


            if (entry != null) {
                result.add(entry);
            } else {
                String message = "No help entry found for " + ident;
                LOG.e(message);
            }
        }

        return result;
    }

    /**
     * Types without a case here, such as VIDEO, reach default, which reports an exception and
     * leaves every field unchanged.
     */
    private void setStringResId(@StringRes int contentResId, AppHelpTextType type) {

        switch (type) {

            case CONTENT:
                // A warning only: the new id is still written and replaces the constructor's
                // content.
                if(contentResIdApp > 0) {
                    LOG.w("You are overwriting the constructor provided content. Even though this is strictly allowed, why did you not pass it via constructor");
                }

                contentResIdApp = contentResId;
                break;

            case TITLE:
                LOG.v("Setting custom InApp title for help to: " + contentResId);
                titleResIdApp = contentResId;
                break;

            case VIDEO_BUTTON_TEXT:
                videoButtonTextResId = contentResId;
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Not supported yet"));
                break;
        }
    }

    private void setStringResId(@StringRes int contentResId, ShoutbarHelpTextType type) {

        switch (type) {

            case CONTENT:
                LOG.v("Setting custom shoutbar content for help to: " + contentResId);
                contentResIdShoutbar = contentResId;
                break;

            case TITLE:
                // Warns when the constructor's title is replaced, but the assignment below still
                // happens.
                if(titleResId > 0)
                    LOG.w("You are overwriting the constructor provided title. Even though this is strictly allowed, why did you not pass it via constructor");

                titleResId = contentResId;
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException(type + " Not supported yet"));
                break;
        }
    }

    private void setVideo(@StringRes int videoResId) {
        this.videoResId = videoResId;
    }

    /**
     * Delegates through an anonymous TolerantFactory to IntentPackableHelper, reading back the
     * entry that putInto stored.
     */
    public static HelpEntrySimple tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<HelpEntrySimple>() {
            @Override
            public HelpEntrySimple tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, HelpEntrySimple.class);
            }
        }.tryExtractFrom(intent);
    }

    public static HelpEntrySimple tryGetEntryFor(HelpEntryIdent ident) {
        HelpEntrySimple newEntry = null;

        // Less gets a video but no in-app title, so its in-app TITLE falls back to the shoutbar
        // title. Typo, Slide and Pronounce set an in-app title and no video. No case sets a video
        // button text.
        switch (ident) {
            case Less:
                newEntry = new HelpEntrySimple(ident, R.string.help_less_shoutbar_title, R.string.help_less_app_content);
                newEntry.setStringResId(R.string.help_less_shoutbar_content, ShoutbarHelpTextType.CONTENT);
                newEntry.setVideo(R.string.help_less_video);
                break;

            case Typo:
                newEntry = new HelpEntrySimple(ident, R.string.help_typo_shoutbar_title, R.string.help_typo_app_content);
                newEntry.setStringResId(R.string.help_typo_app_title, AppHelpTextType.TITLE);
                newEntry.setStringResId(R.string.help_typo_shoutbar_content, ShoutbarHelpTextType.CONTENT);
                break;

            case Slide:
                newEntry = new HelpEntrySimple(ident, R.string.help_slide_shoutbar_title, R.string.help_slide_app_content);
                newEntry.setStringResId(R.string.help_slide_app_title, AppHelpTextType.TITLE);
                newEntry.setStringResId(R.string.help_slide_shoutbar_content, ShoutbarHelpTextType.CONTENT);
                break;

            case Pronounce:
                newEntry = new HelpEntrySimple(ident, R.string.help_pronounce_shoutbar_title, R.string.help_pronounce_app_content);
                newEntry.setStringResId(R.string.help_pronounce_app_title, AppHelpTextType.TITLE);
                newEntry.setStringResId(R.string.help_pronounce_shoutbar_content, ShoutbarHelpTextType.CONTENT);
                break;

            // An unhandled ident is logged and reported, and null is returned; getAll then skips
            // it.
            default:
                LOG.e("Missed case for: " + ident);
                LOG.w("tryGetEntryFor will return NULL, this is not strictly an error (due to the try, there are supposed to be null checks), but above logic should have ensured this is not called - also check why this happens");
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case for: " + ident));


        }

        return newEntry;
    }

    // --- Normal methods ---

    public HelpEntryIdent getIdentifier() {
        return ident;
    }

    @Override
    public long getSeenCount(HelpLocation location) {
        // The count is stored per ident and location, so two entries for the same ident share one
        // count.
        return ident.getSeenCount(location);
    }

    @Override @StringRes
    public int getStringResId(AppHelpTextType type) {

        switch (type) {
            case CONTENT:

                // Missing in-app content returns the shoutbar title instead of an id of 0.
                if(contentResIdApp == 0) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("No contentResIdApp for " + this));
                    return titleResId; // Better then possible crash
                }

                return contentResIdApp;

            case TITLE:

                // For example, Less never sets titleResIdApp, so this returns
                // help_less_shoutbar_title.
                if(titleResIdApp == 0){
                    LOG.v("No titleResIdApp, falling back to shoutbar title for " + type);
                    return titleResId;
                }
                else {
                    return titleResIdApp;
                }

            case VIDEO:

                // Asking for VIDEO on an entry without one reports the problem and returns
                // help_meet_video as a placeholder.
                if(videoResId == 0) {
                    LOG.e("Please use hasString() to check if a video is available before you ask for the URL");
                    ExceptionHandler.logAndSendException(new IllegalStateException("No video for " + this));
                    return R.string.help_meet_video;
                }

                return videoResId;

            case VIDEO_BUTTON_TEXT:
                // No entry built by tryGetEntryFor sets videoButtonTextResId, so for those entries
                // this path always runs and returns R.string.error.
                if(videoButtonTextResId == 0) {
                    LOG.e("Please use hasString() to check if a video is available before you ask for the URL");
                    ExceptionHandler.logAndSendException(new IllegalStateException("No videoButtonTextResId for " + this));
                    return R.string.error;
                }

                return videoButtonTextResId;

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("No text for " + type));
                return titleResId;

        }
    }

    @Override @StringRes
    public int getStringResId(ShoutbarHelpTextType type) {
        switch (type) {

            case CONTENT:

                // Missing shoutbar content falls back to the shoutbar title, the same as the
                // in-app content case.
                if(contentResIdShoutbar == 0) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("No contentResIdShoutbar for " + this));
                    return titleResId;
                }

                return contentResIdShoutbar;

            case TITLE:
                return titleResId;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("No case for " + type));
                return titleResId;
        }
    }


    /**
     * There is no VIDEO case here; asking for it reports an exception and returns false, so
     * hasVideo is the check for a video.
     */
    public boolean hasString(AppHelpTextType type) {
        switch (type) {

            case CONTENT:
                return (contentResIdApp > 0);

            case TITLE:
                // Only an in-app-specific title counts here, even though getStringResId(TITLE)
                // still returns the shoutbar title when this is false.
                return (titleResIdApp > 0);

            case VIDEO_BUTTON_TEXT:
                return (videoButtonTextResId > 0);

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException());
                return false;

        }
    }

    @Override
    public boolean hasString(ShoutbarHelpTextType type) {
        switch (type) {

            case CONTENT:
                return (contentResIdShoutbar > 0);

            case TITLE:
                return (titleResId > 0);

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case for " + type));
                return false;

        }
    }

    public boolean hasVideo() {
        return (videoResId > 0);
    }

    @Override
    public void incSeenDetails() {
        this.markSeen(HelpLocation.Details);
    }

    @Override
    public void incSeenShoutbar() {
        this.markSeen(HelpLocation.Shoutbar);
    }

    @Override
    public void markSeen(HelpLocation location) {
        // Only Details views send a HelpShownEvent, while both locations update the ident's seen
        // count.
        if(location == HelpLocation.Details) {
            new HelpShownEvent(ident).send();
        }

        ident.markSeen(location);
    }

    @Override
    public void onAction(Context context) {
        // The entry is packed into the intent before the activity starts, so the entry travels
        // with the intent.
        Intent intent = AppHelpActivity.getIntent(context);
        this.putInto(intent);
        context.startActivity(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

}
