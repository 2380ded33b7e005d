/*
 * Schedules, cancels and shows local notifications described by a JSON string built on the Unity
 * side. Register reads "id" and "time" and sets a one-shot RTC_WAKEUP alarm "time" seconds from
 * now. Its broadcast PendingIntent is keyed by "id" and carries the whole JSON. Cancel rebuilds a
 * matching PendingIntent from the same id to drop that alarm. When an alarm fires, onReceive skips
 * it if the app is running; otherwise it reads "ticker", "title", "content" and "id" to post a
 * notification that reopens the Unity activity. FMActivity.Start creates the channel on API 26 and
 * up, and onReceive attaches notifications to it through ChannelID.
 */
package kr.co.fennolin.www.fmlib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import kr.bririfen.com.aprogen.hng.fortressm.resources.R;

// 알람 수신을 위해 BroadcastReceiver 를 상속받음
public class FMNotify extends BroadcastReceiver
{
    /**
     * The channel creator and onReceive both use this ID, so the two must stay in step.
     */
    static String ChannelID = "FMChannel";

// Notification
    //등록
    public static void Register(String msg) {
        // A null or empty message is ignored without logging.
        if(msg == null || msg.equals("")) return;

        Context con = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

        // An explicit intent to this class makes the alarm broadcast land in onReceive.
        Intent intent = new Intent(con, FMNotify.class);    // BroadcastReceiver 을 바라봄
        // The whole JSON travels with the alarm and is parsed again when it fires.
        intent.putExtra("data", msg);	// 유니티 쪽에서 구성한 json data of notify

        try {
            JSONObject obj = new JSONObject(msg);
            // The JSON id is the request code. A second Register with the same id matches the same
            // PendingIntent: FLAG_UPDATE_CURRENT replaces its extras, and am.set replaces the
            // earlier alarm. Each id therefore holds at most one pending alarm.
            PendingIntent pi = PendingIntent.getBroadcast(con, obj.getInt("id"), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // "time" counts seconds from now; for example, 3600 fires about an hour after the
            // call. A trigger time already in the past fires at once.
            calendar.add(Calendar.SECOND, obj.getInt("time"));  //time sec 후에 등록 할 때
            long alarmTime = calendar.getTimeInMillis();

            Log.d(FMActivity.TAG, "alarm setting complete - alarm time : " + alarmTime);
            // On API 19 and later, set is inexact, so delivery can come somewhat after alarmTime.
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        } catch (JSONException e) {
            // Invalid JSON, or a missing "id" or "time", only prints the stack trace; no alarm is
            // set.
            e.printStackTrace();
        }
    }

    //취소
    public static void Cancel(String msg) {
        if(msg == null || msg.equals("")) return;

        Context con = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

        // No extras are needed here, because extras play no part in matching a PendingIntent; only
        // the id must match Register's.
        Intent intent = new Intent(con, FMNotify.class);    // BroadcastReceiver 을 바라봄

        try {
            JSONObject obj = new JSONObject(msg);
            // Without FLAG_NO_CREATE this call creates the PendingIntent when none exists, so the
            // null check passes and the cancel steps run even for an id that was never scheduled.
            PendingIntent sender = PendingIntent.getBroadcast(con, obj.getInt("id"), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (sender != null) {
                am.cancel(sender);
                // Cancelling the PendingIntent as well removes it, so it no longer matches future
                // lookups.
                sender.cancel();
                Log.d(FMActivity.TAG, "alarm cancel complete");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reached under FMActivity.Start's SDK check, since NotificationChannel exists from API
     * 26.
     */
    @RequiresApi(api= Build.VERSION_CODES.O)
    public static void CreateNotificationChannel() {
        Context con = UnityPlayer.currentActivity;
        String description = "Fortress Notification";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(ChannelID, "FMNotification", importance);
        channel.setDescription(description);

        NotificationManager notificationManager = con.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    //알람이 수신 되는곳
    public void onReceive(Context context, Intent intent) {
        Log.d(FMActivity.TAG, "Alarm onReceive()");

        // While the app is running, the fired alarm is dropped and no notification is shown.
        if(FMUtil.isAppRunning(context)) {
            Log.d(FMActivity.TAG, "App is running then canceled");
            return;
        }

        String msg = intent.getStringExtra("data");
        if(msg == null || msg.equals("")) {
            Log.d(FMActivity.TAG, "intent data is empty");
            return;
        }
        // NotificationManager 안드로이드 상태바에 메시지를 던지기위한 서비스 불러오고
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The tap target is the class of Unity's current activity, so when that static is
            // null, nothing is posted.
            if(UnityPlayer.currentActivity == null) {
                Log.d(FMActivity.TAG, "Cannot found UnityPlayer.currentActivity.");
            } else {
                Intent i = new Intent(context, UnityPlayer.currentActivity.getClass());
                // These flags bring an existing activity instance to the front instead of stacking
                // a new one. The fixed request code 1 with FLAG_UPDATE_CURRENT makes every
                // notification share one tap intent.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // PendingIntent는 Notification이 사용자가 탭을 했을때 반응하는 액션을 설정합니다.
                PendingIntent pi = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder b = new Notification.Builder(context);
                JSONObject obj = new JSONObject(msg);
                // getString throws JSONException for a missing key, which skips posting entirely.
                b.setTicker(obj.getString("ticker")) // 상태바에 표시될 문자열
                        .setContentTitle(obj.getString("title"))      // 확인창 제목
                        .setContentText(obj.getString("content"))     // 확인창 내용
                        .setWhen(System.currentTimeMillis())    // 시간
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)  // 디폴트 사운드와 진동
                        .setSmallIcon(R.drawable.push)            // 상태바에 표시될 아이콘
                        .setContentIntent(pi)                   // 앱을 구동하기위한 인터페이스를 지니고 있는 인텐트
                        .setAutoCancel(true)                    // 확인을 누르면 자동으로 상태바에 안내문과 아이콘이 사라집니다.
                        .setOngoing(false);

                // On API 26 and up a notification needs a channel, so it uses the one created in
                // Start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    b.setChannelId(ChannelID);

                // Reusing the JSON id as the notification id means a later alarm with the same id
                // replaces the shown notification.
                nm.notify(obj.getInt("id"), b.build()); //Notification 전달
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
