/*
 * A notification builder preset with the app's large and small icons. Its overrides return the
 * subclass type, so chained calls keep it. create is the only way to get one.
 */
package co.syvizo.m.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;

public class SemperNotificationBuilder extends NotificationCompat.Builder
{

    private SemperNotificationBuilder(Context context)
    {
        super(context);
        // The large icon is decoded from a resource on every construction, so each builder holds
        // its own bitmap.
        super.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.semper_logo_color_48dp));
        super.setSmallIcon(R.drawable.semper_logo_24dp);
    }

    public static SemperNotificationBuilder create(Context context)
    {
        return new SemperNotificationBuilder(context);
    }

    @Override
    public SemperNotificationBuilder setContentTitle(CharSequence title)
    {
        super.setContentTitle(title);
        return this;
    }

    /**
     * Deprecated here, though it still passes the icon to the parent and replaces the preset one.
     */
    @Deprecated
    @Override
    public SemperNotificationBuilder setLargeIcon(Bitmap icon)
    {
        super.setLargeIcon(icon);
        return this;
    }

    @Deprecated
    @Override
    public SemperNotificationBuilder setSmallIcon(int icon)
    {
        super.setSmallIcon(icon);
        return this;
    }

    @Deprecated
    @Override
    public SemperNotificationBuilder setSmallIcon(int icon, int level)
    {
        super.setSmallIcon(icon, level);
        return this;
    }
}
