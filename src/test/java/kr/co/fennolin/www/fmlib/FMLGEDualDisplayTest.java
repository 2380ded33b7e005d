/*
 * Tests the LG dual-screen entry points. ActivityManagerEx is installed as the activity service
 * and the cover values are set through DisplayManagerHelper. Each query and each cover change must
 * then reach Unity as a message, and a move request must land on display 2. The second test runs
 * without ActivityManagerEx: it checks that the home-top answer is 0 and that destroying the
 * activity stops cover display changes from reaching Unity.
 */
package kr.co.fennolin.www.fmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManagerEx;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lge.display.DisplayManagerHelper;

import java.util.Arrays;

import org.junit.Test;

public class FMLGEDualDisplayTest extends UnityHost {
    @Test
    public void queriesAnswerTheDeviceAndChangesReachUnity() {
        ActivityManagerEx amex = new ActivityManagerEx(activity, new Handler(Looper.getMainLooper()));
        shadowOf(activity.getApplication()).setSystemService(Context.ACTIVITY_SERVICE, amex);
        // Display type 1 with the home activity type on top makes IsHomeTop answer 1.
        amex.setTopActivityType(1, FMLGEDualDisplay.ACTIVITY_TYPE_HOME);
        DisplayManagerHelper.setCoverDisplayId(4);

        FMActivity.UnityCallGetCoverDisplayId();
        FMActivity.UnityCallIsHomeTop();
        // Setting the state calls the registered cover display callback, which explains the
        // "...CallBack 3" message next to the queried state.
        DisplayManagerHelper.setCoverDisplayState(3);
        FMActivity.UnityCallGetCoverDisplayState();
        DisplayManagerHelper.setSmartCoverType(5);
        DisplayManagerHelper.setCoverState(1);
        FMActivity.UnityCallGetCoverState();
        FMActivity.UnityCallMoveToDisplayEx();

        // Each Start registers one more smart-cover callback, which stays: only presence is certain.
        assertTrue(unityMessages().containsAll(Arrays.asList("AndroidCallGetDisplayId 4", "AndroidCallIsHomeTop 1",
                "AndroidCallCoverDisplayuEnabledChangedCallBack 3", "AndroidCallGetCoverDisplayState 3",
                "AndroidCallSmartCoverTypeChangedCallBack 5", "AndroidCallSmartCoverStateChangedCallBack 1",
                "AndroidCallGetCoverState 1")));
        // MoveToDisplayEx must ask the activity service for display 2. The recorded value stays -1
        // if no move happens.
        assertEquals(2, amex.getMovedToDisplay());
    }

    @Test
    public void destroyReleasesTheCoverCallbackAndOtherMakesAreNeverHomeTop() {
        FMActivity.UnityCallIsHomeTop();
        assertEquals("AndroidCallIsHomeTop 0", lastUnityMessage());

        controller.pause().stop().destroy();
        DisplayManagerHelper.setCoverDisplayState(2);
        // After destroy, the state change must send nothing, so the only message is still the
        // IsHomeTop answer.
        assertEquals(1, unityMessages().size());
    }
}
