/*
 * Three buttons each build a share image and offer it through the system share chooser. Each
 * handler inflates a share-image template, fills it with fixed placeholder text, renders it to a
 * Bitmap, wraps the bitmap in a share intent from ShareIntentFactory and starts a chooser. The
 * handlers share no state, and each click builds a new image from scratch.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.checkpoints.views.share.CheckpointPackLearnedShareImage;
import co.syvizo.m.checkpoints.views.share.CheckpointShareImage;
import co.syvizo.m.practice.types.quiz.share.QuizResultShareImage;
import co.syvizo.m.viral.share.ShareIntentFactory;

public class ImageFactoryTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ================================================================================================= //
        // Checkpoints

        setContentView(R.layout.activity_image_factory_test);
        // This lookup and the two below rely on setContentView having just run, since findViewById
        // searches the content view set on the activity.
        findViewById(R.id.checkpoints_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template is inflated with no parent, so the view is not attached to any
                // window. The cast requires the template's root element to be a
                // CheckpointShareImage, or the click throws ClassCastException.
                CheckpointShareImage image = (CheckpointShareImage) LayoutInflater.from(v.getContext()).inflate(R.layout.checkpoint_share_image_tmplate, null);

                image.setTitle("TitleForAll");
                // Each of the three word setters takes two strings. All three get the same pair
                // here.
                image.setFirstWord("Top", "Bottom");
                image.setSecondWord("Top", "Bottom");
                image.setThirdWord("Top", "Bottom");


                // Rendering happens after every setter has run, so the bitmap is taken from the
                // filled-in view.
                Bitmap bitmap = image.getAsBitmap();


                // The context, the rendered bitmap and a fixed string are handed to the factory,
                // which returns the intent that is shared.
                Intent intent = ShareIntentFactory.createShareImageIntent(v.getContext(), bitmap, "JustForTesting");
                // Wrapping in createChooser makes the system show a target picker on every share.
                // The picker title comes from a string resource.
                startActivity(Intent.createChooser(intent, getString(R.string.s704_share)));
            }
        });

        // ================================================================================================= //
        // Practice Result

        findViewById(R.id.practice_result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizResultShareImage image = (QuizResultShareImage) LayoutInflater.from(v.getContext()).inflate(R.layout.quiz_result_share_image_tmplate, null);

                image.setTitle("TitleForAll");
                // The text and the float are passed separately, and nothing here derives one from
                // the other.
                image.setResultInfo("1/10", 0.3f);


                // From here on the steps match the checkpoint handler: render the bitmap, build
                // the intent, open the chooser.
                Bitmap bitmap = image.getAsBitmap();
                Intent intent = ShareIntentFactory.createShareImageIntent(v.getContext(), bitmap, "JustForTesting");
                startActivity(Intent.createChooser(intent, getString(R.string.s704_share)));
            }
        });

        // ================================================================================================= //
        // Learn All Checkpoints in Pack
        findViewById(R.id.checkpoints_pack_learned_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same inflate-and-cast pattern, so the template's root element must be a
                // CheckpointPackLearnedShareImage.
                CheckpointPackLearnedShareImage image = (CheckpointPackLearnedShareImage) LayoutInflater.from(v.getContext()).inflate(R.layout.checkpoint_pack_learned_share_image_tmplate, null);
                image.setTitle("TitleForAll");
                image.setItemsCountText("20 items");
                image.setTimeText("13:20 mins.");

                Bitmap bitmap = image.getAsBitmap();
                Intent intent = ShareIntentFactory.createShareImageIntent(v.getContext(), bitmap, "JustForTesting");
                startActivity(Intent.createChooser(intent, getString(R.string.s704_share)));
            }
        });
    }
}
