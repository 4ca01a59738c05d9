/*
 * Builds mailto email Intents for user feedback in three forms: a basic one, one describing a
 * Pack, and one describing a Section along with each of its packs. Each public form takes its
 * subject and intro text from string resources and appends a two-newline gap. It then calls
 * addUserInfo for language, client, certificate and device details. Finally, createEmailIntent
 * wraps the subject and body in an ACTION_SENDTO intent addressed to the destination string
 * resource. The Pack and Section forms fall back to the basic form when handed null, so a null
 * argument still yields a feedback Intent.
 */
package co.syvizo.a.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.dao.UserDao;
import co.syvizo.m.environment.DeviceIdentity;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.rest.model.RestClientKeyDao;

import java.sql.SQLException;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class FeedbackIntentFactory {

    private static final LLog LOG = LLogImpl.getLogger(FeedbackIntentFactory.class);

    private FeedbackIntentFactory() {
    }

    /**
     * The pack body is the pack intro text, the gap, the pack id line, the pack title line, then
     * the user info. For example, a pack with id 5 has 5 formatted into the s797 resource and its
     * title formatted into s798.
     */
    public static Intent getFeedbackIntent(Context context, Pack pack) {

        final Intent feedbackIntent;
        // A null pack is logged as an error and downgraded to the basic feedback mail instead of
        // failing.
        if (pack == null) {
            LOG.e("Pack was null!");
            feedbackIntent = FeedbackIntentFactory.getFeedbackIntent(context);
        } else {
            LOG.d("Pack was " + pack.toString());

            String subject = context.getString(R.string.s795_feedback_email_subject_pack);

            StringBuilder messageBodyBuilder = new StringBuilder();
            messageBodyBuilder.append(context.getString(R.string.s758_email_feedback_body_pack))
                    .append(getUserTextMargin())
                    .append(context.getString(R.string.s797_feedback_packid, pack.getId()))
                    .append("\n")
                    .append(context.getString(R.string.s798_feedback_pack_title, pack.getTitle()))
                    .append("\n");
            addUserInfo(messageBodyBuilder, context);

            feedbackIntent = createEmailIntent(context, subject, messageBodyBuilder.toString());
        }

        return feedbackIntent;
    }

    /**
     * Used directly when no pack or section is involved, and also as the fallback for the other
     * two overloads.
     */
    public static Intent getFeedbackIntent(Context context) {
        String subject = context.getString(R.string.s794_feedback_email_subject);

        StringBuilder messageBodyBuilder = new StringBuilder();
        messageBodyBuilder.append(context.getString(R.string.s758_email_feedback_body_basic));
        messageBodyBuilder.append(getUserTextMargin());
        addUserInfo(messageBodyBuilder, context);

        return createEmailIntent(context, subject, messageBodyBuilder.toString());
    }

    private static Intent createEmailIntent(Context context, String subject, String message) {
        // The recipient comes from a string resource and the URI has no fragment; with
        // ACTION_SENDTO, only apps handling mailto can resolve the intent.
        Uri uri = Uri.fromParts("mailto", context.getString(R.string.s793_feedback_dest), null);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        return emailIntent;
    }

    /**
     * The loop runs twice, so the result is always "\n\n".
     */
    private static String getUserTextMargin() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            builder.append("\n");
        }

        return builder.toString();
    }

    /**
     * Lists the section id and title, then each pack from section.getPacks() as an id and title
     * pair preceded by a blank line. A dashed separator comes before the user info. An empty pack
     * list leaves just the section lines followed by the separator.
     */
    public static Intent getFeedbackIntent(Context context, Section section) {
        final Intent feedbackIntent;
        if (section == null) {
            LOG.e("Section was null!");
            feedbackIntent = FeedbackIntentFactory.getFeedbackIntent(context);
        } else {
            LOG.d("Section was " + section.toString());

            String subject = context.getString(R.string.s796_feedback_email_subject_section);

            StringBuilder messageBodyBuilder = new StringBuilder();
            messageBodyBuilder.append(context.getString(R.string.s758_email_feedback_body_section))
                    .append(getUserTextMargin())
                    .append(context.getString(R.string.s799_feedback_section_id, section.getId()))
                    .append("\n")
                    .append(context.getString(R.string.s800_feedback_section_title, section.getTitle()));

            for (Pack p : section.getPacks()) {
                messageBodyBuilder
                        .append("\n\n")
                        .append(context.getString(R.string.s797_feedback_packid, p.getId()))
                        .append("\n")
                        .append(context.getString(R.string.s798_feedback_pack_title, p.getTitle()));
            }

            messageBodyBuilder.append("\n--------------------------------------\n");
            addUserInfo(messageBodyBuilder, context);


            feedbackIntent = createEmailIntent(context, subject, messageBodyBuilder.toString());
        }
        return feedbackIntent;
    }

    /**
     * The source-language, UI-language and client-id lines are each preceded by a blank line. The
     * certificate, Android id and version lines each start on the next line only.
     */
    private static void addUserInfo(StringBuilder messageBodyBuilder, Context context) {

        messageBodyBuilder.append("\n\n").append(context.getString(R.string.s801_feedback_mp_lang, SourceLanguageController.getSelectedLanguagesFromDBAsString(context)));
        messageBodyBuilder.append("\n\n").append(context.getString(R.string.s802_feedback_ui_lang, ApplicationLanguageController.getUiLanguage()));
        messageBodyBuilder.append("\n\n").append(context.getString(R.string.s803_feedback_cid, UserDao.tryGetClientId()));

        int certificateId;
        // A SQLException while reading the certificate id is reported and replaced by -1, so the
        // mail is still built, and -1 in the body marks a failed lookup.
        try {
            certificateId = RestClientKeyDao.tryGetCertificateId();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            certificateId = -1;
        }
        messageBodyBuilder.append("\n").append(context.getString(R.string.s804_feedback_cert_id, certificateId));

        messageBodyBuilder.append("\n").append(context.getString(R.string.s832_feedback_androidId, DeviceIdentity.getAndroidId(context)));
        // The version line formats a fixed number into the resource rather than reading one from
        // the package.
        messageBodyBuilder.append("\n").append(context.getString(R.string.s832_feedback_versionId, 770));
    }

}
