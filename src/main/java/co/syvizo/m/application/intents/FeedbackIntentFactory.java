/*
 * Builds ACTION_SENDTO mail intents for user feedback. A feedback mail can be plain, or tied to a
 * keyboard or checkpoint puzzle round, a pack or a section. Each public overload picks a subject
 * and a body from string resources and formats the item details into a text block. It then hands
 * all three to the four-argument getFeedbackIntent, which is the one place that assembles the
 * message. That method writes the body, a blank-line margin, the details, another margin and the
 * user and device lines from addUserInfo, then wraps the text with createEmailIntent. A null pack
 * or section falls back to the plain overload instead of failing.
 */
package co.syvizo.m.application.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.UiLanguageController;

public final class FeedbackIntentFactory {

    private static final LLog LOG = LLogImpl.getLogger(FeedbackIntentFactory.class);

    private FeedbackIntentFactory() {
    }

    /**
     * Appends the selected source languages, UI locale, client id, certificate id, Android id and
     * version, each formatted through its own resource string. The first three are each preceded
     * by a blank line and the last three by a single newline, so the mail shows them as three
     * language and id lines followed by one tight block of ids.
     */
    private static void addUserInfo (StringBuilder sb, Context context) {
        sb.append("\n\n").append(context.getString(R.string.s801_feedback_mp_lang,
                    SourceLanguageController.getSelectedLanguagesFromDBAsString(context)));
        sb.append("\n\n").append(context.getString(R.string.s802_feedback_ui_lang,
                    UiLanguageController.getUiLocale()));

        sb.append("\n\n").append(context.getString(R.string.s803_feedback_cid,
                    UserUtils.tryGetClientId()));
        int certificateId = RestClientKeyDao.tryGetCertificateId();
        sb.append("\n").append(context.getString(R.string.s804_feedback_cert_id, certificateId));

        sb.append("\n").append(context.getString(R.string.s832_feedback_androidId,
                DeviceController.getAndroidId(context)));

        // The version written into the mail is a fixed literal here, not a value read at runtime.
        sb.append("\n").append(context.getString(R.string.s832_feedback_versionId,
                2031));
    }

    /**
     * The destination address comes from a resource and goes into a mailto URI. With ACTION_SENDTO
     * only apps that handle that scheme are offered. The subject and text travel as extras.
     */
    private static Intent createEmailIntent(final Context context, String subject, String emailText) {

        String emailAddress = context.getString(R.string.s793_feedback_dest);

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, emailText);

        return intent;
    }

    /**
     * Turns a round's result into the label written into the mail. When the app did not decide,
     * the result is ignored and the label is "too hard to classify". An enum value with no case
     * here is reported through ExceptionHandler and rendered as "ERROR" rather than thrown, so the
     * mail is still built.
     */
    private static String getDecisionText(PuzzleKeyboardRound.CheckpointResult checkpointResult, boolean wasAppDecided) {
        if (wasAppDecided) {

            switch (checkpointResult) {
                case Correct:
                    return "correct";
                case NotSet:
                    return "not set";
                case Wrong:
                    return "incorrect";
                default:
                    IllegalStateException exception = new IllegalStateException("Missed case: " + checkpointResult);
                    ExceptionHandler.logAndSendException(exception);
                    return "ERROR";
            }
        } else {
            return "too hard to classify";
        }
    }

    /**
     * With an empty detail block the body is followed by two margins and then the user info, so
     * several blank lines separate them.
     */
    public static Intent getFeedbackIntent(Context context) {
        String subject = context.getString(R.string.s794_feedback_email_subject);
        String emailBody = context.getString(R.string.s758_email_feedback_body_basic);

        return getFeedbackIntent(context, subject, emailBody, "");
    }

    public static Intent getFeedbackIntent(Context context, PuzzleKeyboardRound puzzleRound) {

        String subject;
        // Only PuzzleMode.LISTEN gets the listen-and-type subject; every other mode uses the
        // checkpoint subject.
        if (puzzleRound.getMode() == PuzzleMode.LISTEN) {
            subject = context.getString(R.string.feedback_email_subject_listen_and_type);
        } else {
            subject = context.getString(R.string.feedback_email_subject_checkpoint);
        }


        String emailBody = context.getString(R.string.s758_email_feedback_body_basic);
        // Each lookup result is dereferenced with no null check, so both language ids of the round
        // are expected to resolve to a stored language.
        String questionLang = LanguageDao.getLanguageById(puzzleRound.getQuestionLanguageId()).getLanguage();
        String answerLang = LanguageDao.getLanguageById(puzzleRound.getAnswerLanguageId()).getLanguage();

        String decisionText = getDecisionText(puzzleRound.isCorrect(), puzzleRound.isAppDecided());

        // Produces six lines: item id, provided, expected and entered terms, the decision label
        // and the mode. For example, "Mode: LISTEN" ends the block with no trailing newline, and
        // the margin added in the four-argument overload separates it from the user info.
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("Item id: ")
                .append(puzzleRound.getVocabularyItem().getId())
                .append("\n");
        infoSb.append(questionLang).append(" term (provided): ")
                .append(puzzleRound.getQuestionWithPreAndPostfix())
                .append("\n");
        infoSb.append(answerLang).append(" term (expected): ")
                    .append(puzzleRound.getAnswerWithPreAndPostfix())
                    .append("\n");
        infoSb.append(answerLang).append(" term (entered) : ")
                    .append(puzzleRound.getUserSolution())
                    .append("\n");
        infoSb.append("The algorithm decided this was: ")
                    .append(decisionText)
                    .append("\n");
        infoSb.append("Mode: ").append(puzzleRound.getMode());

        return getFeedbackIntent(context, subject, emailBody, infoSb.toString());
    }

    /**
     * The same mail as for a keyboard round, for a checkpoint round of the keyboard game.
     */
    public static Intent getFeedbackIntent(Context context, PuzzleCheckpointRound puzzleRound) {
        // Gives the same subject choice and detail text as the keyboard-round overload, built with
        // string concatenation instead of a StringBuilder.
        String subject = context.getString(puzzleRound.getMode() == PuzzleMode.LISTEN
                ? R.string.feedback_email_subject_listen_and_type : R.string.feedback_email_subject_checkpoint);
        String questionLang = LanguageDao.getLanguageById(puzzleRound.getQuestionLanguageId()).getLanguage();
        String answerLang = LanguageDao.getLanguageById(puzzleRound.getAnswerLanguageId()).getLanguage();
        // valueOf maps the checkpoint round's result by constant name onto
        // PuzzleKeyboardRound.CheckpointResult. Both enums therefore need matching constant names,
        // or valueOf throws IllegalArgumentException before the mail is built.
        String info = "Item id: " + puzzleRound.getVocabularyItem().getId() + "\n"
                + questionLang + " term (provided): " + puzzleRound.getQuestionWithPreAndPostfix() + "\n"
                + answerLang + " term (expected): " + puzzleRound.getAnswerWithPreAndPostfix() + "\n"
                + answerLang + " term (entered) : " + puzzleRound.getUserSolution() + "\n"
                + "The algorithm decided this was: " + getDecisionText(PuzzleKeyboardRound.CheckpointResult.valueOf(puzzleRound.isCorrect().name()), puzzleRound.isAppDecided()) + "\n"
                + "Mode: " + puzzleRound.getMode();
        return getFeedbackIntent(context, subject, context.getString(R.string.s758_email_feedback_body_basic), info);
    }

    public static Intent getFeedbackIntent(Context context, Pack pack) {

        // A null pack is logged as an error and answered with the plain feedback mail, so callers
        // always get an intent.
        if (pack == null) {
            LOG.e("Pack was null!");
            return getFeedbackIntent(context);
        }

        LOG.d("Pack was " + pack.toString());

        // Subject and body
        String subject = context.getString(R.string.s795_feedback_email_subject_pack);
        String emailBody = context.getString(R.string.s758_email_feedback_body_pack);

        // User text
        StringBuilder infoSb = new StringBuilder();


        // Pack information
        infoSb.append(context.getString(R.string.s797_feedback_packid, pack.getPackId()))
                .append("\n");
        // Both pack lines end with a newline, unlike the section variant, whose last line has
        // none.
        infoSb.append(context.getString(R.string.s798_feedback_pack_title, pack.getTitle()))
                .append("\n");

        return getFeedbackIntent(context, subject, emailBody, infoSb.toString());
    }

    public static Intent getFeedbackIntent(Context context, Section section) {
        // Same null fallback as for packs.
        if (section == null) {
            LOG.e("Section was null!");
            return getFeedbackIntent(context);
        }

        LOG.d("Section was " + section.toString());

        // Subject and body
        String subject = context.getString(R.string.s796_feedback_email_subject_section);
        String emailBody = context.getString(R.string.s758_email_feedback_body_section);

        // User text
        StringBuilder infoSb = new StringBuilder();


        // Section information
        infoSb.append(context.getString(R.string.s799_feedback_section_id, section.getId()))
                .append("\n");
        infoSb.append(context.getString(R.string.s800_feedback_section_title, section.getTitle()));

        // Pack information
        for (Pack pack : section.getPacks()) {
            infoSb.append("\n\n");

            infoSb.append(context.getString(R.string.s797_feedback_packid, pack.getPackId()))
                    .append("\n");
            infoSb.append(context.getString(R.string.s798_feedback_pack_title, pack.getTitle()));
        }

        return getFeedbackIntent(context, subject, emailBody, infoSb.toString());
    }

    /**
     * Every overload ends here. userText sits between two margins, and callers pass their
     * formatted item details, or an empty string, in that slot.
     */
    public static Intent getFeedbackIntent(Context context, String subject, String emailBody, String userText) {
        StringBuilder messageSb = new StringBuilder();

        messageSb.append(emailBody);
        messageSb.append(getUserTextMargin()); // Add empty space
        messageSb.append(userText);

        messageSb.append(getUserTextMargin()); // Add empty space
        addUserInfo(messageSb, context);

        return createEmailIntent(context, subject, messageSb.toString());
    }

    /**
     * Always returns "\n\n", which leaves one empty line between the parts it separates.
     */
    private static String getUserTextMargin () {
        StringBuilder sb = new StringBuilder();

        for (int count = 0; count < 2; count++) {
            sb.append("\n");
        }

        return sb.toString();
    }
}
