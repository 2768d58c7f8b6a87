/*
 * Shows or removes a persistent notification that opens FilesActivity when tapped, depending on
 * the user's setting. update reads the setting and calls enable or disable. Both use the same
 * fixed ID, so enable replaces any earlier copy instead of adding a second one, and disable
 * removes exactly that one.
 */
package com.zalvonex.files;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zalvonex.files.settings.Settings;

public class NotificationIcon {

   // Constants

   private static final int ID = 1324;
   public static final String KEY_SHOW_NOTIFICATION_ICON = "show_notification_icon";

   // Methods

   public static void update(Context context) {
      if (Settings.showNotificationIcon(context)) {
         enable(context);
      } else {
         disable(context);
      }
   }

   public static void enable(Context context) {
      final Intent notificationIntent = new Intent(context, FilesActivity.class);
      // Tapping the notification starts FilesActivity.
      final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

      final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      builder.setContentTitle(context.getResources().getString(R.string.notification_title));
      builder.setContentText(context.getResources().getString(R.string.notification_text));
      builder.setSmallIcon(R.drawable.ic_notification);
      // Ongoing stops the user from swiping the notification away; only disable removes it.
      builder.setOngoing(true);
      builder.setContentIntent(contentIntent);
      // A zero timestamp together with setShowWhen(false) means no time is shown beside the
      // notification.
      builder.setWhen(0);
      builder.setShowWhen(false);

      final Notification notification;

      notification = builder.build();

      final NotificationManager notificationManager;
      notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(ID, notification);
   }

   public static void disable(Context context) {
      final NotificationManager notificationManager;
      notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(ID);
   }
}
