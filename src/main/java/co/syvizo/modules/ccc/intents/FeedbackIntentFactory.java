/*
 * Builds feedback share intents addressed to a fixed feedback recipient, in three variants:
 * general, for one pack, and for a section with all its packs. Each variant first caches the email
 * strings, then creates a TextIntent and sets a subject. The body is a resource text, a blank-line
 * margin, the item details, and a block of user and device info from addUserInfo. A null pack or
 * section falls back to the general variant.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.modules.environment.misc.DeviceController;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.languages.SourceLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.model.RestClientKeyDao;

public final class FeedbackIntentFactory {

    private static final LLog LOG = LLog.getLogger(FeedbackIntentFactory.class);


    //<editor-fold desc="Messages initialized once">
    private static String FEEDBACK_DEST = null;
    private static String EMAIL_SUBJECT = null;
    private static String EMAIL_SUBJECT_PACK = null;
    private static String EMAIL_SUBJECT_SECTION = null;

    private FeedbackIntentFactory() {}

    private static void initIfRequired(Context context) {
        // Only the first field is checked; all four are set together, so one non-null value means
        // all are loaded.
        if (FEEDBACK_DEST == null) {
            FEEDBACK_DEST = context.getString(R.string.s793_feedback_dest);
            EMAIL_SUBJECT = context.getString(R.string.s794_feedback_email_subject);
            EMAIL_SUBJECT_PACK = context.getString(R.string.s795_feedback_email_subject_pack);
            EMAIL_SUBJECT_SECTION = context.getString(R.string.s796_feedback_email_subject_section);
        }
    }

    /**
     * Returns two newline characters, leaving a blank line after the intro text for the user to
     * type into.
     */
    private static String getUserTextMargin() {
        int NEW_LINE_COUNT = 2;

        StringBuilder userTextBuilder = new StringBuilder();
        for (int i = 0; i < NEW_LINE_COUNT; i++) {
            userTextBuilder.append("\n");
        }
        return userTextBuilder.toString();
    }

    /**
     * Reads FEEDBACK_DEST, so initIfRequired must have run first. The recipient goes on the inner
     * send target, since that is the intent the mail app receives.
     */
    private static TextIntent createTextIntent() {
        TextIntent  intent = new TextIntent("Send feedback", "Feedback", "Feedback text", ShareIntentType.Feedback);
        intent.getTarget().putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_DEST});

        return intent;
    }

    public static Intent getFeedbackIntent(Context context) {
        initIfRequired(context);

        TextIntent intent = createTextIntent();
        intent.setTitle(EMAIL_SUBJECT);
        // This first text is overwritten below once the body with user info is complete.
        intent.setText(context.getString(R.string.s758_email_feedback_body_basic));

        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(context.getString(R.string.s758_email_feedback_body_basic));
        bodyBuilder.append(getUserTextMargin());

        addUserInfo(bodyBuilder, context);
        intent.setText(bodyBuilder.toString());

        return intent;
    }

    public static Intent getFeedbackIntent(Context context, Pack pack) {
        initIfRequired(context);

        if (pack == null) {
            LOG.e("Pack was null!");
            return getFeedbackIntent(context);
        }

        LOG.d("Pack was " + pack.toString());

        TextIntent intent = createTextIntent();
        intent.setTitle(EMAIL_SUBJECT_PACK);

        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(context.getString(R.string.s758_email_feedback_body_pack));
        bodyBuilder.append(getUserTextMargin());
        // A pack body comes out as: intro text, two newlines, the id line, a newline, the title
        // line, a newline, then the user info block, which itself begins with two newlines.
        bodyBuilder.append(context.getString(R.string.s797_feedback_packid, pack.getId()));
        bodyBuilder.append("\n");
        bodyBuilder.append(context.getString(R.string.s798_feedback_pack_title, pack.getTitle()));
        bodyBuilder.append("\n");
        addUserInfo(bodyBuilder, context);

        intent.setText(bodyBuilder.toString());

        return intent;
    }

    public static Intent getFeedbackIntent(Context context, Section section) {
        initIfRequired(context);

        if (section == null) {
            LOG.e("Section was null!");
            return getFeedbackIntent(context);
        }

        LOG.d("Section was " + section.toString());

        TextIntent intent = createTextIntent();
        intent.setTitle(EMAIL_SUBJECT_SECTION);

        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(context.getString(R.string.s758_email_feedback_body_section));
        bodyBuilder.append(getUserTextMargin());
        bodyBuilder.append(context.getString(R.string.s799_feedback_section_id, section.getId()));
        bodyBuilder.append("\n");
        bodyBuilder.append(context.getString(R.string.s800_feedback_section_title, section.getTitle()));

        // Lists each pack in the section as its id and title lines, separated from the previous
        // entry by a blank line; a section with no packs adds nothing here.
        for (Pack p : section.getPacks()) {
            bodyBuilder.append("\n");
            bodyBuilder.append("\n");
            bodyBuilder.append(context.getString(R.string.s797_feedback_packid, p.getId()));
            bodyBuilder.append("\n");
            bodyBuilder.append(context.getString(R.string.s798_feedback_pack_title, p.getTitle()));
        }

        bodyBuilder.append("\n");
        bodyBuilder.append("--------------------------------------");
        bodyBuilder.append("\n");
        addUserInfo(bodyBuilder, context);

        intent.setText(bodyBuilder.toString());
        return intent;
    }

    /**
     * Appends the source languages, UI language, client id, certificate id, Android id and a
     * version value, each formatted through its own string resource. The first three are separated
     * by blank lines and the rest by single newlines.
     */
    private static void addUserInfo(StringBuilder bodyBuilder, Context context) {
        bodyBuilder.append("\n");
        bodyBuilder.append("\n");

        bodyBuilder.append(context.getString(R.string.s801_feedback_mp_lang, SourceLanguageController.getSelectedLanguagesFromDB_AsString()));

        bodyBuilder.append("\n");
        bodyBuilder.append("\n");
        bodyBuilder.append(context.getString(R.string.s802_feedback_ui_lang, ApplicationLanguageController.getUiLanguage()));

        bodyBuilder.append("\n");
        bodyBuilder.append("\n");
        bodyBuilder.append(context.getString(R.string.s803_feedback_cid, UserDao.tryGetClientId()));

        bodyBuilder.append("\n");
        bodyBuilder.append(context.getString(R.string.s804_feedback_cert_id, RestClientKeyDao.tryGetCertificateId()));

        bodyBuilder.append("\n");
        bodyBuilder.append(context.getString(R.string.s832_feedback_androidId, DeviceController.getAndroidId(context)));

        bodyBuilder.append("\n");
        // The version value is the literal 522 written in the code.
        bodyBuilder.append(context.getString(R.string.s832_feedback_versionId, 522));
    }
    //</editor-fold>

}
