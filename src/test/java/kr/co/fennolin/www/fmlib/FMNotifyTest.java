/*
 * Tests local pushes. UnityCallRegistPush reads a JSON push and schedules an RTC_WAKEUP alarm
 * "time" seconds ahead. When that alarm fires, a notification with the push's id, ticker, title
 * and text is posted on FMChannel, unless the app's process is in the foreground. A repeated id
 * replaces the alarm, an empty payload schedules nothing, and UnityCallCancelPush removes an alarm
 * by id.
 */
package kr.co.fennolin.www.fmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.Collections;

import kr.bririfen.com.aprogen.hng.fortressm.resources.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class FMNotifyTest extends UnityHost {
    /**
     * "time" is in seconds, so 60 puts the trigger 60000 ms after registration. Id 7 is the
     * notification id that fire reads back.
     */
    private static final String PUSH =
            "{\"id\":7,\"time\":60,\"ticker\":\"Fortress\",\"title\":\"Energy full\",\"content\":\"Come back\"}";

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification fire(int importance) {
        // The only listed process is named after the package, so its importance alone decides
        // whether the app counts as foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // Fires the one scheduled alarm. Idling the main looper then runs the work it posted
        // before notification 7 is read.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
    }

    @Test
    public void registeredPushIsNotifiedWhenItsAlarmFires() {
        long before = System.currentTimeMillis();
        FMActivity.UnityCallRegistPush(PUSH);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The bounds allow for the clock moving between taking before and checking the trigger
        // time.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

        // IMPORTANCE_CACHED is below foreground, so the notification must be posted.
        Notification n = fire(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals("Fortress", n.tickerText.toString());
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.push, n.getSmallIcon().getResId());
        assertEquals("FMChannel", n.getChannelId());
    }

    @Test
    public void noNotificationWhileTheAppIsInTheForeground() {
        FMActivity.UnityCallRegistPush(PUSH);
        // A null notification means nothing was posted while the process was foreground.
        assertNull(fire(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
    }

    @Test
    public void sameIdReplacesTheAlarmAndCancelRemovesIt() {
        // An empty payload must leave no alarm scheduled.
        FMActivity.UnityCallRegistPush("");
        assertEquals(0, alarms().getScheduledAlarms().size());

        FMActivity.UnityCallRegistPush(PUSH);
        // The same id 7 with time 120 replaces the first alarm instead of adding a second one.
        FMActivity.UnityCallRegistPush(PUSH.replace("\"time\":60", "\"time\":120"));
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Cancelling needs only the id.
        FMActivity.UnityCallCancelPush("{\"id\":7}");
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
