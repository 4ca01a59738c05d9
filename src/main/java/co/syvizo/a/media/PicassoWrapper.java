package co.syvizo.a.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import co.syvizo.a.exceptions.NullImageViewException;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsHttp;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Wrapper class for the Picasso library<br>
 */
public class PicassoWrapper {

    private static final LLog LOG = LLogImpl.getLogger(PicassoWrapper.class);
    private static int NETWORK_REQUESTS = 0;

    private final Picasso picasso;
    private RequestCreator requestCreator;
    /**
     * Set only together with a successful picasso.load(), so a rejected or failed load leaves it
     * false.
     */
    private boolean urlWasSet = false;

    /** Starting point - next step: load() */
    private PicassoWrapper(Context context) {
        this.picasso = Picasso.with(context);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //         Public API
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    /** Starting point */
    public static PicassoWrapper with(Context context) {
        // Each call builds a new wrapper, so every chain holds its own single request.
        PicassoWrapper picassoWrapper = new PicassoWrapper(context);
        return picassoWrapper;
    }

    /**
     * Prepares the picasso requestCreator for loading the image from remote server
     * @param imageUrl The image's url
     */
    public PicassoWrapper load(String imageUrl) {
        // A string rejected by isUrl prepares nothing and keeps any request from an earlier load()
        // on this wrapper.
        if (ConstantsHttp.isUrl(imageUrl)){
            try {
                this.requestCreator = picasso.load(imageUrl);
                this.urlWasSet = true;
            } catch (Exception e) {
                // Errors are reported, not rethrown; the chain continues, and later fetch() or
                // into() only act if a request exists.
                ExceptionHandler.logAndSendException(e);
            }
        }
        return this;
    }

    /**
     * Choose this function if you just want to cache but don't want to handle the (ready) image as well yet.<br>
     */
    public void fetch() {
        if (this.requestCreator == null) {
            if (urlWasSet == false) {
                LOG.e("load() has to be called first");
            }
        } else {
            this.requestCreator.fetch();
        }
    }

    /**
     * Loads the actual image and writes into the defined {@link ImageView}
     * @param view
     */
    public void into(ImageView view) {
        if (view == null){
            LOG.e("NULL view provided");
            ExceptionHandler.logAndSendException(new NullImageViewException());
        } else {

            if (this.requestCreator == null) {
                if (urlWasSet == false) {
                    LOG.e("load() has to be called first");
                }
            } else {

                // Picasso's into() must run on the main thread. Calls from other threads are
                // handed to the view's message queue instead.
                final Looper mainLooper = Looper.getMainLooper();
                final Looper myLooper = Looper.myLooper();

                if (mainLooper == myLooper) {
                    doInto_withExceptionWrap(view);
                } else {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            doInto_withExceptionWrap(view);
                        }
                    });
                }


            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //         Private API
    //
    //////////////////////////////////////////////////////////////////////////////////////////

    private void doInto_withExceptionWrap(ImageView view) {
        Target target = generateTarget(view);
        // Picasso holds Targets only weakly. The tag keeps this anonymous target reachable until
        // the bitmap arrives, and it replaces any tag the view had.
        view.setTag(target);

        try {
            this.requestCreator.into(target);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Creates the target which is necessary for picasso to load the image in the specified image view
     *
     * @param view The image view in which the downloaded image should be placed
     * @return The picasso target
     */
    private Target generateTarget(final ImageView view) {
        // Failure and placeholder callbacks do nothing, so on error the view keeps whatever image
        // it already shows.
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                LOG.v("Image was loaded via: " + from.name());
                if (from.equals(Picasso.LoadedFrom.NETWORK)) {
                }

                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
            }


            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        return target;
    }
}
