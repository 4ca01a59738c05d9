/*
 * Copies the app's database file to the root of external storage as "uyb_backup_<timestamp>.db".
 * exportDatabase resolves the database path from the helper's name, opens both files and hands the
 * streams to copyFile. When asked, it then posts a toast to the main thread. Any failure,
 * including an IOException from the copy, is logged through ExceptionHandler and not rethrown.
 */
package co.syvizo.m.application.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DbExportUtil
{

    private static final LLog LOG = LLogImpl.getLogger(DbExportUtil.class);


    /**
     * Copies the whole source in one transferTo call from position 0 up to the channel size.
     */
    private static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException
    {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try
        {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        }
        finally
        {
            // The nested finally closes the destination channel even when closing the source
            // channel throws.
            try
            {
                if (fromChannel != null)
                {
                    fromChannel.close();
                }
            }
            finally
            {
                if (toChannel != null)
                {
                    toChannel.close();
                }
            }
        }
    }

    public static void exportDatabase(final Context context, String timestamp, boolean withNotify)
    {
        try
        {
            String currentDBPath = DbSingleton.getDatabaseHelperStatic().getDatabaseName();
            File currentDB = context.getDatabasePath(currentDBPath);
            // The timestamp string goes into the file name verbatim; FileOutputStream replaces an
            // existing file of the same name.
            File exportDB = new File(Environment.getExternalStorageDirectory().toString() + "/uyb_backup_" + timestamp + ".db");

            FileInputStream inputStream = new FileInputStream(currentDB);
            FileOutputStream outputStream = new FileOutputStream(exportDB);

            copyFile(inputStream, outputStream);

            if (withNotify)
            {

                final String text = "Database exported to " + exportDB.getAbsolutePath();

                // The toast is posted through a Handler on the main looper so it is shown on the
                // UI thread even when the export runs elsewhere; the log line below runs on the
                // calling thread.
                Handler uiHandler = new Handler(context.getMainLooper());
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastCreator.showShortToast(context, text);
                    }
                });

                LOG.i(text);
            }

        }
        catch (Exception ex)
        {
            // Every exception ends here, so callers cannot tell whether the export succeeded.
            ExceptionHandler.logException(ex);
        }
    }

    public static void exportDatabase(final Context context, boolean withNotify)
    {
        // The timestamp comes from TimeValueUtils.getNow_Resolution_Minutes and is used as the
        // file name part.
        exportDatabase(context, TimeValueUtils.getNow_Resolution_Minutes(), withNotify);
    }

}
