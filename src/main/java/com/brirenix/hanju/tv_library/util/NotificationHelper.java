/*
 * Posts and cancels notifications whose tap opens either a supplied activity intent or the app's
 * launch activity; both public show methods delegate to one builder that differs only in whether
 * tapping dismisses the notification.
 */
package com.brirenix.hanju.tv_library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {


  public static void showNotification(Context context, String title, String text, int smallIcon
      , Intent targetIntent,
      int notificationId) {
    postNotification(context, title, text, smallIcon, targetIntent, notificationId, true);
  }

  public static void showNotificationNoAutoCancel(Context context, String title, String text, int
      smallIcon,
      Intent targetIntent,
      int notificationId) {
    postNotification(context, title, text, smallIcon, targetIntent, notificationId, false);
  }


  /**
   * The id must match the one given when the notification was posted.
   */
  public static void cancelNotification(Context context, int notificationId) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
        .NOTIFICATION_SERVICE);
    notificationManager.cancel(notificationId);
  }

  private static void postNotification(Context context, String title, String text, int smallIcon
      , Intent targetIntent,
      int notificationId, boolean isAutoCancel) {

    // A null context silently posts nothing.
    if (context == null) {
      return;
    }
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
        .NOTIFICATION_SERVICE);

    PendingIntent pendingIntent;

    if (targetIntent == null) {

      // With no target, the tap launches the app's launcher activity; request code 0 is used in
      // both branches, so equal intents share one pending intent.
      pendingIntent = PendingIntent.getActivity(context, 0, context.getPackageManager()
          .getLaunchIntentForPackage(context.getPackageName()), 0);
    } else {

      // The notification opens this intent's extras, not those of an earlier one.
      pendingIntent = PendingIntent.getActivity(context, 0, targetIntent,
          PendingIntent.FLAG_UPDATE_CURRENT);
    }

    Notification notification = new NotificationCompat.Builder(context)
        .setSmallIcon(smallIcon)
        .setTicker(title)
        .setContentTitle(title)
        .setContentText(text)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(pendingIntent)
        .build();

    // The flags field is overwritten: auto-cancel removes the notification on tap, while insistent
    // repeats its sound until it is cancelled or the notification shade is opened.
    notification.flags = (isAutoCancel ? Notification.FLAG_AUTO_CANCEL
        : Notification.FLAG_INSISTENT);

    // Posting again with the same id replaces the earlier notification.
    notificationManager.notify(notificationId, notification);
  }
}
