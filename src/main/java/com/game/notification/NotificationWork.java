/*
 * Runs when a delayed request from NotificationHelper comes due and posts its message as a local
 * notification. It reads the text from the input data, registers a high-importance channel on
 * Android 8 and later, builds a notification that opens the app's launch activity, and posts it
 * under an id taken from the work request's own id.
 */
package com.game.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWork extends Worker {
    public NotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    /**
     * One value serves as the channel id, the channel's visible name and the group key. Because
     * the field is a mutable static, a change affects later runs in the same process.
     */
    public static String ChannelName = "Lemuria";
    public static String NotificationDisplayName = "Lemuria";

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        // Null when the request was enqueued without a "content" entry.
        String content = inputData.getString("content");

        Log.d("Notification Succ", content);

        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so running this on
            // every notification keeps any importance or sound settings the user has changed.
            NotificationChannel notificationChannel = new NotificationChannel(ChannelName, ChannelName, NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setBypassDnd(true);
            notificationChannel.canBypassDnd();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, ChannelName);
        } else {
            // Before Android 8 there are no channels, so this builder takes only the context.
            builder = new NotificationCompat.Builder(context);
        }

        String packageName = context.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Request code 0 and FLAG_UPDATE_CURRENT make every notification reuse one
            // PendingIntent, which is refreshed on each run; all of them open the same launch
            // activity.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }



        // Uses the app's own icon as the small status-bar icon.
        int id = context.getApplicationInfo().icon;
        Notification notification = builder.setSmallIcon(id)
                .setContentText(content)
                .setContentTitle(NotificationDisplayName)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setGroup(ChannelName)
                .setGroupSummary(false)
                .setChannelId(ChannelName)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)  //播放声音;setDefaults()只设置NotificationCompat.DEFAULT_SOUND;NotificationCompat.DEFAULT_ALL播放所有默认通知、震动、灯光、声音
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH).build();

        Log.d("Notification onReceive", this.getId() + " " + NotificationDisplayName +" "+content);

        // Each work request has its own UUID, so its hash gives a separate notification id and a
        // later notification does not replace an earlier one.
        notificationManager.notify(this.getId().hashCode(), notification);
        // Reporting success means WorkManager does not retry this request.
        return Result.success();
    }
}
