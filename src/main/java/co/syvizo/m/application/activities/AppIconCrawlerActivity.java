/*
 * Exports the icon of each app that AppLoader reports as installed to PNG files in a folder on
 * external storage, passing each icon through ImageBrander first. A button click makes sure the
 * folder exists and starts a CrawlerTask. The task converts, brands and writes each icon on a
 * background thread and reports progress to a TextView on the UI thread. A shared counter and the
 * app list size build the progress text, and a done marker is appended when the loop ends.
 */
package co.syvizo.m.application.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.misc.AppLoader;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.branding.ImageBrander;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AppIconCrawlerActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(AppIconCrawlerActivity.class, true);

    /**
     * Folder name under the external storage root. The full path is built in onCreate.
     */
    private static final String TARGET_FOLDER = "LexaCrawledImages";

    private AppLoader loader;
    private View btn;
    private TextView info;

    public AppIconCrawlerActivity() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * - Target folder is TARGET_FOLDER on the external storage
         * - Creates *.png files under that directory - override without asking!
         */
        String targetPath = Environment.getExternalStorageDirectory() + File.separator + TARGET_FOLDER;

        setContentView(R.layout.a941_app_icon_crawler_activity);
        btn = findViewById(R.id.start_crawling_btn);

        info = (TextView) findViewById(R.id.crawled_images_info);

        TextView path = (TextView) findViewById(R.id.crawler_info_path);
        path.setText("Images are stored in \"" + targetPath + "\"");

        loader = AppLoader.with(this);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File dir = new File(targetPath);
                // mkdir creates only the last path segment, so the click ends in an error toast if
                // the storage root itself is missing. A path that already exists is used as it is.
                boolean isDirectoryAvailable = dir.exists() ? true : dir.mkdir();

                if (isDirectoryAvailable) {
                    // A new task is created on each click because an AsyncTask instance can run
                    // only once. The path is passed as the task's single parameter.
                    CrawlerTask.create(loader.getInstalledApps(), info).execute(targetPath);

                } else {

                    LOG.e("Could not create: " + targetPath);
                    ToastCreator.showLongToast(v.getContext(), "Error! No folder: " + targetPath);
                }
            }
        });

    }

    /**
     * A static nested class, so it holds no implicit reference to the activity. It gets everything
     * it needs through its constructor and takes its context from the TextView.
     */
    private static class CrawlerTask extends AsyncTask<String, Void, Boolean> {

        private Drawable tmpDrawable;
        /**
         * Written on the background thread and read in onProgressUpdate on the UI thread to build
         * the progress text.
         */
        private int count = 0;
        private final List<App> apps;
        private final TextView info;
        private final Context context;

        // =========================================================================================
        // Creation
        // =========================================================================================

        private CrawlerTask(List<App> apps, TextView info) {
            this.apps = apps;
            this.info = info;
            this.context = info.getContext();
        }

        public static CrawlerTask create(List<App> apps, TextView info) {
            return new CrawlerTask(apps, info);
        }

        // =========================================================================================
        // Privates
        // =========================================================================================

        private String createFileNameFrom(String packageName) {
            // Dots become underscores and .png is appended, so package a.b.c is stored as
            // a_b_c.png. The same package always maps to the same file, which is overwritten on
            // the next run.
            return packageName.replaceAll("\\.", "_") + ".png".toLowerCase();
        }

        private Bitmap drawableToBitmap(Drawable drawable) {

            // A BitmapDrawable already wraps a bitmap and returns it directly. Any other drawable
            // is drawn at its intrinsic size onto a new ARGB_8888 bitmap.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        private void store(File imageFile, Bitmap map) {

            FileOutputStream out = null;

            try{

                out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value has no effect. Errors are only printed, so
                // a failed write neither stops the loop nor reaches the caller.
                map.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                // The stream is closed in finally so it is released even when compress throws. out
                // stays null if the file could not be opened.
                if (out != null) {

                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // =========================================================================================
        // Overrides
        // =========================================================================================

        @Override
        protected Boolean doInBackground(String... params) {

            String targetPath = params[0];

            // A null path ends the task before any file is written and reports false.
            // onPostExecute still appends the done marker.
            if (targetPath == null) {
                return false;
            }

            for (App app : apps) {

                tmpDrawable = app.tryGetIcon(context);
                Bitmap converted = drawableToBitmap(tmpDrawable);

                String fileName = createFileNameFrom(app.getPackageName());
                File imageFile = new File(targetPath + File.separator + fileName);

                // A null branding result is logged and skipped without being counted.
                Bitmap transformed = ImageBrander.brand(context, converted);
                if (transformed != null) {

                    store(imageFile, transformed);
                    transformed.recycle();

                    // count rises once store returns, then publishProgress leads to
                    // onProgressUpdate on the UI thread.
                    count++;
                    publishProgress();

                    LOG.v("Store file: " + imageFile.getAbsolutePath());
                } else {
                    LOG.e("File: " + imageFile.getAbsolutePath() + " ->  Could not be stored...");
                }

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            info.setText(info.getText() + " -- DONE.");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            // After 3 of 40 apps, for example, the text reads "3 of 40 images crawled..".
            String s = count + " of " + apps.size() + " images crawled..";
            info.setText(s);
        }
    }

}
