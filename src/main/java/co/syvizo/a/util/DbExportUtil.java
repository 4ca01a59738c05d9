/*
 * Copies the app's database file to the root of external storage as uyb_backup_<postfix>.db and
 * can announce the path in a toast. The short overload builds the postfix with TimeValueUtils, and
 * both paths end in copyFile, which moves the whole file with one FileChannel.transferTo call.
 * Failures of any kind are logged through ExceptionHandler and never reach the caller.
 */
package co.syvizo.a.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;
import co.syvizo.a.time.TimeValueUtils;
import co.syvizo.m.database.DbSingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DbExportUtil
{
    private static final LLog LOG = LLogImpl.getLogger(DbExportUtil.class);

    public static void exportDatabase(final Context context, boolean showToast)
    {
        exportDatabase(context, TimeValueUtils.createShortDateTimeString_Resolution_Minutes(), showToast);
    }

    public static void exportDatabase(final Context context, final String filenamePostfix, boolean showToast)
    {
        try
        {
            // Resolves the on-disk path of the database opened by DbSingleton's helper.
            File dbFile = context.getDatabasePath(DbSingleton.getDatabaseHelperStatic().getDatabaseName());

            File exportDir = new File(Environment.getExternalStorageDirectory().toString());
            // For postfix "x" the target is <external storage root>/uyb_backup_x.db; a repeated
            // postfix reuses the name and FileOutputStream overwrites the earlier file.
            File file = new File(exportDir.toString() + "/uyb_backup_" + filenamePostfix +".db");

            FileInputStream dbInputStream = new FileInputStream(dbFile);
            FileOutputStream outputStream = new FileOutputStream(file);
            copyFile(dbInputStream, outputStream);

            if(showToast)
            {
                final String text = "Database exported to " + file.getAbsolutePath();
                // Posting to the main looper lets the toast appear even when the export runs on a
                // background thread.
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastCreator.showShortToast(text, context);
                    }
                });

                LOG.i(text);
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logException(e);
        }
    }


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
            // The nested finally closes the output channel even when closing the input channel
            // throws.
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
}
