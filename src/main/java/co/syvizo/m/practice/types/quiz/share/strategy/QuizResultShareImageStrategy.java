/*
 * Base for sharing a vocabulary quiz result as an image. Subclasses supply a title from the
 * results and a Type that QuizEvent records. shareFor checks that rounds exist and asks the
 * subclass for a title. It then inflates the share layout, fills in the title and score, renders a
 * bitmap and opens the system chooser with an image share intent. Failures are reported and shown
 * as a generic error toast rather than thrown.
 */
package co.syvizo.m.practice.types.quiz.share.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.types.quiz.data.QuizResults;
import co.syvizo.m.practice.types.quiz.share.QuizResultShareImage;
import co.syvizo.m.viral.share.ShareIntentFactory;

public abstract class QuizResultShareImageStrategy {

    private final Context context;

    protected QuizResultShareImageStrategy(Context context) {
        this.context = context;
    }

    private void startSharing(QuizResults.Vocab vocabResults, String title) {
        QuizResultShareImage shareImage = (QuizResultShareImage) LayoutInflater.from(context).inflate(R.layout.quiz_result_share_image_tmplate, null);
        shareImage.setTitle(title);

        shareImage.setResultInfo(vocabResults.resultAmountText, vocabResults.correctPercent);

        Bitmap bitmap = shareImage.getAsBitmap();

        String shareText = null;
        Intent sendIntent = ShareIntentFactory.createShareImageIntent(context, bitmap, shareText);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.s704_share)));
    }

    @Nullable
    protected abstract String getTitle(QuizResults.Vocab vocabResults);

    public abstract Type getType();

    public void shareFor(QuizResults.Vocab vocabResults) {
        // Checked before getTitle because subclasses index into originRounds without their own
        // bound check.
        if (vocabResults.originRounds.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("rounds.isEmpty(), Can not create shareWith title with empty vocabulary rounds!"));
            ToastCreator.showSomethingWentWrong(context);
            return;
        }

        String title = getTitle(vocabResults);
        // Null is how a subclass signals a failed lookup; this adds a second report after its own.
        if (title == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("title == null, can not share with null title."));
            ToastCreator.showSomethingWentWrong(context);
        } else {
            startSharing(vocabResults, title);
        }
    }

    public enum Type {
        ImageRandomPack,
        ImagePack,
        ImageSection
    }

}
