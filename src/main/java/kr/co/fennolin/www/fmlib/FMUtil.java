/*
 * Static helpers that answer small device queries: whether the app's own process is in the
 * foreground, the media volume of the activity Unity runs in, the default locale's country, and
 * the file path a content Uri points to. They share no state; each reads a system service or the
 * content resolver on its own.
 */
package kr.co.fennolin.www.fmlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Locale;

public class FMUtil
{
    // 앱이 포그라운드에서 실행 중인지 여부 (알람 수신기도 앱 프로세스에서 돌기 때문에 중요도로 판단)
    public static boolean isAppRunning(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the entry named after this package decides the result. A running process below
            // foreground importance gives false at once, and the loop does not go on.
            if (process.processName.equals(context.getPackageName()))
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    // 미디어 볼륨
    public static int GetVolume()
    {
        AudioManager am = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        // STREAM_MUSIC is the media stream, so ringer and alarm levels have no effect here.
        // UnityPlayer.currentActivity must be set before this is called.
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // 국가 코드
    public static String GetCountry()
    {
        return Locale.getDefault().getCountry();
    }

    // content Uri 가 가리키는 이미지의 파일 경로
    public static String GetRealPathFromURI(Activity act, Uri contentUri)
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
            return "";

        try {
            // An empty cursor gives "", the same as a null one. If the provider has no DATA
            // column, getColumnIndexOrThrow throws, and the finally block still closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) : "";
        } finally {
            cursor.close();
        }
    }
}
