/*
 * Schedules and cancels delayed local notifications with WorkManager; NotificationWork posts each
 * one when its delay ends. Both methods take their context from UnityPlayer.currentActivity.
 */
package com.game.notification;

import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class NotificationHelper {
    public static void createNotification(String _tag, int timeToSec, String content){

        Log.d("Notification","createNotification" +content);

        // The "content" key must match the key NotificationWork reads in doWork.
        Data inputData = new Data.Builder().putString("content",content).build();
        // Each call enqueues a separate request, so several requests can share a tag, and
        // cancelNotification removes all of them at once.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWork.class)
                .setInitialDelay(timeToSec, TimeUnit.SECONDS).addTag(_tag).setInputData(inputData).build();

        WorkManager.getInstance(UnityPlayer.currentActivity).enqueue(request);
    }

    public static void cancelNotification(String _tag) {
        Log.d("Notification","cancelNotification" +_tag);
        WorkManager.getInstance(UnityPlayer.currentActivity).cancelAllWorkByTag(_tag);
    }
}
