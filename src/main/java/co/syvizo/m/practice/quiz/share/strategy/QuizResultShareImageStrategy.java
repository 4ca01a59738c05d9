/*
 * Shares quiz vocabulary results as an image. shareFor checks that there are rounds and that the
 * subclass's getTitle gives a title, and on either failure it reports an exception and shows an
 * error toast. Otherwise it inflates the share image layout, fills in the title, amount text and
 * correct fraction, renders the view to a bitmap and opens the system chooser with a share intent.
 * Subclasses decide only the title and their Type.
 */
package co.syvizo.m.practice.quiz.share.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.quiz.data.QuizResults;
import co.syvizo.m.practice.quiz.share.QuizResultShareImage;
import co.syvizo.m.viral.share.ShareIntentFactory;

public abstract class QuizResultShareImageStrategy{

    public enum Type {
        ImageRandomPack,
        ImagePack,
        ImageSection
    }

    private final Context context;

    protected QuizResultShareImageStrategy(Context context) {
        this.context = context;
    }

    public void shareFor(QuizResults.Vocab vocabularyResults) {

        // Checked first because the subclasses' getTitle implementations index into originRounds,
        // which would throw on an empty list.
        if(vocabularyResults.originRounds.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("rounds.isEmpty(), Can not create shareWith title with empty vocabulary rounds!"));
            ToastCreator.showShortToast(context, R.string.s420_something_went_wrong);
        }
        else {
            String title = getTitle(vocabularyResults);
            if(title == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("title == null, can not share with null title."));
                ToastCreator.showShortToast(context, R.string.s420_something_went_wrong);
            }
            else {
                startSharing(vocabularyResults, title);
            }
        }
    }

    @Nullable
    protected abstract String getTitle(QuizResults.Vocab vocab);

    public abstract Type getType();

    private void startSharing(QuizResults.Vocab vocabularyResults, String title) {
        // Inflated with no parent and used here only as a source for the bitmap.
        QuizResultShareImage imageView = (QuizResultShareImage) LayoutInflater.from(context).inflate(R.layout.quiz_result_share_image_tmplate, null);
        imageView.setTitle(title);
        imageView.setResultInfo(vocabularyResults.resultAmountText, vocabularyResults.correctPercent);
        Bitmap shareImage = imageView.getAsBitmap();
        Intent shareImageIntent = ShareIntentFactory.createShareImageIntent(context, shareImage, null);
        context.startActivity(Intent.createChooser(shareImageIntent, context.getString(R.string.s704_share)));
    }
}
