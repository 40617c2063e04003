/*
 * Runs one scheduling set by system properties. It reuses the test setup and schedules a request
 * for the tag with the given seconds and content, then cancels it if asked. It then ends the delay
 * and prints each request's final state and each posted notification's title and text.
 */
package com.game.notification;

import android.app.Notification;

import androidx.work.WorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays the game's part with -Dtag, -Dseconds, -Dcontent and -Dcancel, and prints what happens (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        String tag = System.getProperty("tag");
        new NotificationHelperTest().startGame();
        NotificationHelper.createNotification(tag, Integer.getInteger("seconds"), System.getProperty("content", ""));
        // Boolean.getBoolean is true only when the cancel property equals true, ignoring case; an
        // absent property means no cancel.
        if (Boolean.getBoolean("cancel")) {
            NotificationHelper.cancelNotification(tag);
        }
        for (WorkInfo info : NotificationHelperTest.passDelay(tag)) {
            System.out.println("request " + info.getState());
        }
        for (Notification notification : NotificationHelperTest.posted()) {
            System.out.println("notification " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
