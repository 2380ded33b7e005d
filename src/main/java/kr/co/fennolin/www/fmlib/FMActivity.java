/*
 * A headless fragment that connects Unity script calls to Android features and sends the results
 * back through UnitySendMessage. Start must run first: it creates the shared instance, stores the
 * target game object name, builds the dual-display helper, attaches the fragment to Unity's
 * current activity and, on API 26 and up, creates the notification channel. The static UnityCall
 * methods hand work to FMNotify, FMUtil, FMGallery and FMLGEDualDisplay. They return any answer
 * through SendRequestResultToUnity, keyed by a Unity method name. Gallery and permission results
 * reach this attached fragment and are forwarded to Unity the same way.
 */
package kr.co.fennolin.www.fmlib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class FMActivity extends Fragment
{
    /**
     * Request code passed by UnityCallOpenGallery and matched in onActivityResult to route the
     * picked image back to Unity.
     */
    private static final int PICK_FROM_ALBUM = 100;
    private static final int CROP_FROM_ALBUM = 101;

    private String gameObjectName;  //for Sending Message to UNITY

    // Class
    private static FMActivity Instance;
    /**
     * Set only in Start; onDestroy and the dual-display calls use it, so they rely on Start having
     * run.
     */
    private FMLGEDualDisplay mFmlgeDualDisplay;
    /**
     * Holds a single picked-image URI, so only one gallery pick is tracked at a time; OpenGallery
     * clears it before each pick.
     */
    private FMGallery mFmGallery = new FMGallery();

    public static final String TAG = "UnityAndroidPlugin";

    /**
     * Lazily creates the shared instance without attaching it to an activity; FMPermission uses it
     * to request permissions and build dialogs, which work only once Start has added the fragment.
     */
    public static FMActivity GetInstance()
    {
        if (Instance == null)
            Instance = new FMActivity();

        return Instance;
    }

    //Initial Method
    static public void Start(String objName)
    {
        if (Instance == null)
            Instance = new FMActivity();

        // Every later UnitySendMessage targets this name; calling Start again replaces it.
        Instance.gameObjectName = objName;

        Activity act = UnityPlayer.currentActivity;
        Instance.mFmlgeDualDisplay = new FMLGEDualDisplay();

        // Adding the fragment under TAG lets Android deliver activity and permission results to
        // this instance.
        FragmentTransaction ft = act.getFragmentManager().beginTransaction();
        ft.add( Instance, TAG );
        ft.commit();

        //create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FMNotify.CreateNotificationChannel();
        }

        Log.d(TAG, "Plugin Start Complete");

        return;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the cover-display callback that the FMLGEDualDisplay constructor registered,
        // keyed by this activity's package name.
        mFmlgeDualDisplay.ClearCallBack(getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Method Call - onActivityResult:: RequestCode - " + requestCode + " ResultCode - " + resultCode);

        // Only the gallery request is handled; results for any other request code are logged and
        // ignored.
        switch (requestCode) {
            case PICK_FROM_ALBUM:
                // If data is null, captureUri stays null because OpenGallery cleared it, so
                // GetImagePath returns "" and Unity receives an empty path.
                mFmGallery.OnResultOpenGallery(requestCode, resultCode, data);

                // Unity 에게 경로 전송
                UnityPlayer.UnitySendMessage(this.gameObjectName, "GetGalleryPath", mFmGallery.GetImagePath());
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 is the code FMPermission.requestPermission uses.
     */
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "RequestCode - "+ requestCode);

        // A null or empty result array (a cancelled request) is reported as a plain denial.
        if(grantResults == null || grantResults.length == 0) {
            SendRequestResultToUnity("OnDeny", "");
            return;
        }

        switch(requestCode) {
            case 0:
                try {
                    // Only the first entry is checked, because requestPermission asks for one
                    // permission per call.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SendRequestResultToUnity("OnAllow", "");
                        return;
                    }

                    // After a denial, a true rationale means the user can be asked again (OnDeny),
                    // and false means "never ask again" was chosen. Below API 23, a denial sends
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissions[0]))
                            SendRequestResultToUnity("OnDeny", "");
                        else
                            SendRequestResultToUnity("OnDenyAndNeverAskAgain", "");
                    }
                } catch(Exception e) {
                    // On an exception, Unity receives no result message.
                    Log.e(TAG, Log.getStackTraceString(e));
                }
        }
    }

//===================== 기능 구현 ================================
    //====================== 권한 하위 ==========================
    public static void SendRequestResultToUnity(String resKey, String resData) {
        // Messages are dropped until Start has set a game object name.
        if (Instance == null || Instance.gameObjectName == null || Instance.gameObjectName.isEmpty())
            return;

        // resKey is the Unity method invoked on the game object, and resData is its single string
        // argument.
        UnityPlayer.UnitySendMessage(Instance.gameObjectName, resKey, resData);
    }

    //====================== Notify 하위 ==========================
    // Push 등록
    static public void UnityCallRegistPush(String msg)
    {
        // msg is the notification JSON; FMNotify reads its "id" and "time" fields.
        FMNotify.Register(msg);
    }

    static public void UnityCallCancelPush(String msg)
    {
        // The alarm to remove is found through the "id" field of the same JSON.
        FMNotify.Cancel(msg);
    }

    //====================== 미디어(볼륨) 하위 ==========================
    //-- 미디어 주 볼륨 가져오기
    static public void UnityCallGetVolume()
    {
        SendRequestResultToUnity("AndroidCallGetVolume", Integer.toString(FMUtil.GetVolume()));
    }

    //====================== 갤러리 하위 ==========================
    static public void UnityCallOpenGallery()
    {
        // Starting the picker from the fragment sends the result to this fragment's
        // onActivityResult with PICK_FROM_ALBUM.
        Instance.startActivityForResult(Instance.mFmGallery.OpenGallery(), PICK_FROM_ALBUM);
    }

    //====================== LG Dual Screen 하위 ==========================
    //국가 코드
    static public void UnityCallGetCountry() {
        SendRequestResultToUnity("AndroidCallGetCountry", FMUtil.GetCountry());
    }
    //커버 디스플레이 아이디
    static public void UnityCallGetCoverDisplayId() {
        // mFmlgeDualDisplay is created by Start, so these dual-display calls need Start first.
        SendRequestResultToUnity("AndroidCallGetDisplayId", Integer.toString(Instance.mFmlgeDualDisplay.GetCoverDisplayId()));
    }
    //커버 디스플레이 상태
    static public void UnityCallGetCoverDisplayState() {
        SendRequestResultToUnity("AndroidCallGetCoverDisplayState", Integer.toString(Instance.mFmlgeDualDisplay.GetCoverDisplayState()));
    }
    //커버 상태
    static public void UnityCallGetCoverState() {
        SendRequestResultToUnity("AndroidCallGetCoverState", Integer.toString(Instance.mFmlgeDualDisplay.GetCoverState()));
    }
    //앱이 홈 위에 있는지 여부
    static public void UnityCallIsHomeTop() {
        // The boolean is sent as "1" or "0" so that Unity parses it the same way as the other
        // numeric replies.
        SendRequestResultToUnity("AndroidCallIsHomeTop", Integer.toString(Instance.mFmlgeDualDisplay.IsHomeTop() ? 1 : 0 ));
    }
    //내 앱을 이너 뷰로 이동
    static public void UnityCallMoveToDisplayEx() {
        // Nothing is reported back to Unity for this call.
        Instance.mFmlgeDualDisplay.MoveToDisplayEx();
    }
}
