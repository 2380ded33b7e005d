package kr.co.fennolin.www.fmlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManagerEx;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lge.display.DisplayManagerHelper;

import org.junit.Test;

/**
 * The start: plays Unity on an LG dual-screen device (UnityHost builds the activity, sets
 * UnityPlayer.currentActivity and calls FMActivity.Start), makes the calls Unity's C# makes and
 * prints what Unity receives. Run by the README's start command.
 */
public class StartExample extends UnityHost {
    @Test
    public void run() {
        // The device: its activity service and its cover display
        shadowOf(activity.getApplication()).setSystemService(Context.ACTIVITY_SERVICE,
                new ActivityManagerEx(activity, new Handler(Looper.getMainLooper())));
        // Without ActivityManagerEx, IsHomeTop would answer 0; the cover id 1 is what
        // AndroidCallGetDisplayId reports.
        DisplayManagerHelper.setCoverDisplayId(1);

        FMActivity.UnityCallGetVolume();
        FMActivity.UnityCallGetCountry();
        FMActivity.UnityCallGetCoverDisplayId();
        FMActivity.UnityCallIsHomeTop();

        // One line per call, in the order sent, for example "Unity FMPlugin <-
        // AndroidCallGetVolume 5".
        for (String message : unityMessages())
            System.out.println("Unity " + GAME_OBJECT + " <- " + message);
    }
}
