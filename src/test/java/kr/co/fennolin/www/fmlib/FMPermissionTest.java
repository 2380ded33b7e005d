/*
 * Tests camera permission handling. requestPermission starts the system request with code 0 only
 * while the permission is missing. onRequestPermissionsResult reports to Unity as OnAllow, OnDeny
 * or OnDenyAndNeverAskAgain. The file also checks the toast, the "Permission Denied" dialog whose
 * positive button opens the app's settings, and the notice layout whose buttons open those
 * settings or finish the activity.
 */
package kr.co.fennolin.www.fmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import kr.bririfen.com.aprogen.hng.fortressm.resources.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FMPermissionTest extends UnityHost {
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void requestAsksThroughTheFragmentUntilGranted() {
        // Nothing is granted at the start, so the first request must start the system permission
        // activity.
        assertFalse(FMPermission.hasPermission(CAMERA));
        FMPermission.requestPermission(CAMERA);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        // Code 0 is the request code that answer passes back.
        assertEquals(0, request.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(FMPermission.hasPermission(CAMERA));
        FMPermission.requestPermission(CAMERA);
        // Once the permission is granted, a second request starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static void answer(int[] grantResults) {
        // Calls the fragment's result handler directly, as the system would after its dialog.
        FMActivity.GetInstance().onRequestPermissionsResult(0, new String[] { CAMERA }, grantResults);
    }

    @Test
    public void resultReachesUnityAsAllowDenyOrNeverAskAgain() {
        // An empty result array counts as a deny.
        answer(new int[0]);
        assertEquals("OnDeny ", lastUnityMessage());
        answer(new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("OnAllow ", lastUnityMessage());

        // When the rationale can still be shown, the user may be asked again, so a denial is plain
        // OnDeny.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("OnDeny ", lastUnityMessage());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // A denial with no rationale to show is reported as never ask again.
        answer(new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("OnDenyAndNeverAskAgain ", lastUnityMessage());

        // A null result array must also end as OnDeny.
        answer(null);
        assertEquals("OnDeny ", lastUnityMessage());
    }

    private void assertAppSettingsStarted() {
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The intent is read from the application, and an activity started from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void toastAndDialogShowTheMessageAndSettingsOpensTheAppSettings() {
        FMPermission.makeToast("camera needed");
        assertEquals("camera needed", ShadowToast.getTextOfLatestToast());

        FMPermission.makeDialogBox("camera needed");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission Denied", shadowOf(dialog).getTitle());
        assertEquals("camera needed", shadowOf(dialog).getMessage());
        // The negative button must close the dialog without opening settings. Idling runs the
        // click's posted work before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        FMPermission.makeDialogBox("camera needed");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAppSettingsStarted();
    }

    @Test
    public void noticeSettingsOpensTheAppSettingsAndExitFinishes() {
        FMPermission.makeNotice();
        // makeNotice must put the notice layout into the activity so its buttons can be found by
        // id.
        Button settings = activity.findViewById(R.id.settings);
        assertEquals("SETTINGS", settings.getText().toString());
        settings.performClick();
        assertAppSettingsStarted();

        // Only the exit button finishes the activity; the settings click above must not.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
