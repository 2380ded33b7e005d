/*
 * Helpers that Unity calls to check and request runtime permissions and to send the user to the
 * app's system settings page. requestPermission asks only when hasPermission is false and the
 * device runs API 23 or later. It goes through the FMActivity fragment with request code 0, so
 * FMActivity.onRequestPermissionsResult reports the answer to Unity. makeDialogBox and makeNotice
 * offer denial UI: a dialog with a settings button, or a full-screen layout, replacing the Unity
 * activity's content, with settings and exit buttons. Both lead to sendAppSettings, which opens
 * the app details screen.
 */
package kr.co.fennolin.www.fmlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import kr.bririfen.com.aprogen.hng.fortressm.resources.R;

public class FMPermission {
    // request permission
    static public void requestPermission(String permission) {
        // When the permission is already held, or the API is below 23, no request is made and
        // Unity gets no result message, so Unity relies on hasPermission for those cases.
        if (!hasPermission(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //Android Ver 6 일때 SDK_INT = 23
                // The fragment must already be attached by FMActivity.Start for requestPermissions
                // to work.
                FMActivity.GetInstance().requestPermissions(new String[]{permission}, 0);    //Request Code = 0
            }   //Permission Req 후 OnRequestPermissionsResult(...) 에서 확인
        }

    }

    // has permission
    static public  boolean hasPermission(String permission) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    //사용자가 거절한(Deny) 권한 여부 상관하지 않음 ( A or B )
    }

    // 토스트 함수
    static public void makeToast(String msg) {
        Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    // 간단한 Dialog Box
    static public void makeDialogBox(String msg) {
        // The builder uses the fragment's activity, so the fragment must already be attached to an
        // activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(FMActivity.GetInstance().getActivity());
        alert.setTitle("Permission Denied");
        alert.setMessage(msg);
        alert.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendAppSettings();
            }
        });  //확인 클릭 시

        alert.setNegativeButton("IGNORE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do Nothing
            }
        });  //취소 클릭 시

        alert.show();
    }

    static public void makeNotice() {
        // setContentView and the listener setup touch views, so they run on the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity act = UnityPlayer.currentActivity;
                // Replaces the Unity player's whole content view with the notice layout; nothing
                // here restores the game view.
                act.setContentView(R.layout.permission_notice);
                Button setting = act.findViewById(R.id.settings);
                // Null checks let the layout omit either button without crashing.
                if (setting != null) {
                    setting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            sendAppSettings();
                        }
                    });
                }
                Button exit = act.findViewById(R.id.exit);
                if (exit != null) {
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Closes the Unity activity entirely.
                            UnityPlayer.currentActivity.finish();
                        }
                    });
                }
            }
        });
    }

    // send open settings action
    static public void sendAppSettings() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Activity 가 아닌 Context 에서 시작하므로 새 태스크로 연다
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "package:" URI names this app, so the settings screen opens on its own details page.
        context.startActivity(i);
    }
}
