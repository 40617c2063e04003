/*
 * Robolectric tests that play the game's part for NotificationHelper. A setup step builds an
 * Activity and registers it as the launcher and as UnityPlayer.currentActivity, then starts a test
 * WorkManager. Each test schedules or cancels requests by tag, then uses passDelay to end their
 * delay so they run at once. It then checks the notifications that the shadow NotificationManager
 * recorded.
 */
package com.game.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /** The game's part: its Activity, the launcher, as UnityPlayer.currentActivity, and WorkManager started. */
    @Before
    public void startGame() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the Activity as the package's launcher entry, so a launch intent for the
        // package resolves to this component, which the content-intent assertion expects.
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(game.getComponentName(), filter);
        // The test WorkManager runs work synchronously, but a request with an initial delay stays
        // ENQUEUED until the test driver marks the delay as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(game);
        // passDelay and posted reach the context through this static field, so it must be set
        // before either runs.
        UnityPlayer.currentActivity = game;
    }

    /** Lets the delay pass for each enqueued request with the tag; returns the tag's requests. */
    static List<WorkInfo> passDelay(String tag) throws Exception {
        WorkManager workManager = WorkManager.getInstance(UnityPlayer.currentActivity);
        for (WorkInfo info : workManager.getWorkInfosByTag(tag).get()) {
            // Only ENQUEUED requests are released; a cancelled request is left as it is, so it
            // never runs.
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                WorkManagerTestInitHelper.getTestDriver(UnityPlayer.currentActivity).setInitialDelayMet(info.getId());
            }
        }
        // Queried again because the driver runs the released work at once, so the states now show
        // outcomes such as SUCCEEDED.
        return workManager.getWorkInfosByTag(tag).get();
    }

    static List<Notification> posted() {
        return shadowOf(UnityPlayer.currentActivity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void notificationIsPostedWhenTheDelayPasses() throws Exception {
        NotificationHelper.createNotification("daily", 3600, "Energy is full");
        // With 3600 seconds still pending, nothing has been posted yet.
        assertTrue(posted().isEmpty());

        assertEquals(WorkInfo.State.SUCCEEDED, passDelay("daily").get(0).getState());
        Notification notification = posted().get(0);
        String channel = NotificationWork.ChannelName;
        assertEquals(NotificationWork.NotificationDisplayName, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(channel, notification.getChannelId());
        assertNotNull(UnityPlayer.currentActivity.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(UnityPlayer.currentActivity.getComponentName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void cancelDropsEveryRequestWithTheTagAndLeavesOtherTags() throws Exception {
        NotificationHelper.createNotification("daily", 60, "first");
        NotificationHelper.createNotification("daily", 120, "second");
        NotificationHelper.createNotification("weekly", 60, "other");

        NotificationHelper.cancelNotification("daily");
        // Passing both tags' delays lets only the weekly request post, since both daily requests
        // were cancelled.
        passDelay("daily");
        passDelay("weekly");

        assertEquals(1, posted().size());
        assertEquals("other", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void twoRequestsWithOneTagEachPostTheirOwnNotification() throws Exception {
        NotificationHelper.createNotification("daily", 60, "first");
        NotificationHelper.createNotification("daily", 60, "second");

        passDelay("daily");

        // Requests sharing a tag do not replace each other: both post, giving two notifications.
        assertEquals(2, posted().size());
    }

    @Test
    public void notificationTakesTheTitleAndChannelSetBeforeItIsPosted() throws Exception {
        NotificationHelper.createNotification("daily", 60, "text");
        // These are changed after scheduling, and the posted notification shows the new values, so
        // they are read when the work runs.
        NotificationWork.NotificationDisplayName = "New title";
        NotificationWork.ChannelName = "New channel";

        passDelay("daily");

        assertEquals("New title", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New channel", posted().get(0).getChannelId());
    }
}
