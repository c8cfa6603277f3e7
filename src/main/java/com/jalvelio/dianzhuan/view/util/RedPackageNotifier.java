/*
 * Posts a status-bar notification that opens RPGroupActivity when tapped. The fixed
 * NOTIFICATION_ID makes each new call replace the previous notification instead of stacking a new
 * one.
 */
package com.jalvelio.dianzhuan.view.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.redpackage.RPGroupActivity;

public class RedPackageNotifier {
    private static final int NOTIFICATION_ID = 1;

    public static void showRedPackageNotification(Context context,long countDown){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

       Intent intent = new Intent(context, RPGroupActivity.class);
        PendingIntent  pendingIntent = PendingIntent.getActivity(context,0,intent,0);

        Notification nf = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon_qiang)
                .setTicker("抢红包啦 ！")
                .setContentTitle("点赚红包通知")
                .setContentText("红包马上开抢啦 ! ")
                .setContentIntent(pendingIntent)
                .setNumber(1).getNotification();

        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        nf.flags = nf.flags | Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID,nf);

    }
}
