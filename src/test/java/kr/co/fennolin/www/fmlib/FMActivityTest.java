/*
 * Robolectric tests that call the plug-in's Unity entry points and check what reaches Unity, read
 * as "method data" strings. UnityHost has already called Start before each test. The tests cover
 * the fragment and the notification channel that Start sets up, the volume and country queries,
 * and a gallery pick that resolves through an in-process content provider. They also cover the
 * crop intent FMGallery builds from a picked image.
 */
package kr.co.fennolin.www.fmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class FMActivityTest extends UnityHost {
    @Test
    public void startAttachesTheFragmentAndCreatesTheChannel() {
        // Start must attach an FMActivity fragment under its TAG and create the "FMChannel"
        // channel. The notification tests later post on that same channel.
        assertTrue(activity.getFragmentManager().findFragmentByTag(FMActivity.TAG) instanceof FMActivity);
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("FMChannel"));
    }

    @Test
    public void volumeSendsTheMediaVolume() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 sets the level with no volume UI. The 7 set here must come back unchanged as
        // "AndroidCallGetVolume 7".
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        FMActivity.UnityCallGetVolume();
        assertEquals("AndroidCallGetVolume 7", lastUnityMessage());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void countrySendsTheLocaleCountry() {
        // The ko-rKR qualifier on this test sets the default locale's country to KR, and the
        // message must carry that value.
        FMActivity.UnityCallGetCountry();
        assertEquals("AndroidCallGetCountry KR", lastUnityMessage());
    }

    /** A media provider that knows one image. */
    public static class ImageProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any Uri with a single row whose DATA value is built from the last path segment.
         * For example, ".../images/42" gives "/sdcard/DCIM/42.jpg". The other operations do
         * nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg" });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPickSendsThePickedPathOrEmptyWhenCancelled() {
        // Registers the provider under authority "media.test", so the content Uris below resolve
        // through ImageProvider.
        Robolectric.setupContentProvider(ImageProvider.class, "media.test");

        FMActivity.UnityCallOpenGallery();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.CONTENT_TYPE, pick.intent.getType());
        // The crop test below passes this same request code 100 to OnResultOpenGallery.
        assertEquals(100, pick.requestCode);
        // The result carries the Uri of image 42, which the provider turns into the path expected
        // in the message.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/images/42")));
        assertEquals("GetGalleryPath /sdcard/DCIM/42.jpg", lastUnityMessage());

        FMActivity.UnityCallOpenGallery();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick with no data intent must still reach Unity, with an empty path after
        // the method name.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("GetGalleryPath ", lastUnityMessage());
    }

    @Test
    public void cropTakesAndOverwritesThePickedImage() {
        Uri picked = Uri.parse("content://media.test/images/42");
        FMGallery gallery = new FMGallery();
        // Passing the pick result straight to FMGallery, with no activity round trip, is enough
        // for CropImage to know the picked Uri.
        gallery.OnResultOpenGallery(100, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = gallery.CropImage();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The "output" extra equals the input Uri, so the crop writes over the picked image.
        assertEquals(picked, crop.getParcelableExtra("output"));
    }
}
