package kr.co.fennolin.www.fmlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does what Unity does for the plug-in: owns the activity, sets UnityPlayer.currentActivity, calls
 * FMActivity.Start with its game object, and reads the messages the plug-in sends back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost {
    static final String GAME_OBJECT = "FMPlugin";

    ActivityController<Activity> controller;
    Activity activity;

    @Before
    public void startPlugin() {
        // setup runs create, start and resume, so the activity is resumed before Start.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Must be set before Start, which reaches the activity through it.
        UnityPlayer.currentActivity = activity;
        FMActivity.Start(GAME_OBJECT);
        // Runs the work Start posted to the main looper before any test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopPlugin() {
        // Skips the tests that already destroyed the activity.
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
    }

    /** What Unity received, as "method data", in order. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Strips the game object name and its space, leaving "method data".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
            messages.add(item.msg.substring(GAME_OBJECT.length() + 1));
        return messages;
    }

    static String lastUnityMessage() {
        List<String> messages = unityMessages();
        // Null when nothing was sent.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
