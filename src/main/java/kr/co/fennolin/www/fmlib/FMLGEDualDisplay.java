/*
 * Wraps LG's DisplayManagerHelper and ActivityManagerEx for a device with a dual-screen cover
 * display. The constructor runs from FMActivity.Start. It takes services from Unity's current
 * activity and registers two callbacks that forward each event to Unity, unchanged, as a decimal
 * string through FMActivity.SendRequestResultToUnity. The getters return the helper's raw integers
 * for FMActivity to relay, and ClearCallBack undoes the cover-display registration when the
 * fragment is destroyed. AddView places a full-screen overlay ImageView on the cover display when
 * that display is showing its home screen.
 */
package kr.co.fennolin.www.fmlib;

import android.app.Activity;
import android.app.ActivityManagerEx;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lge.display.DisplayManagerHelper;
import com.lge.view.WindowManagerHelper;
import com.unity3d.player.UnityPlayer;

public class FMLGEDualDisplay
{
    /**
     * Passed as the activity type to ActivityManagerEx in both MoveToDisplayEx and IsHomeTop.
     */
    public static final int ACTIVITY_TYPE_HOME = 2;

    //Property
    private DisplayManagerHelper mDisplayManagerHelper;  //display manager helper from lge
    private MyCoverDisplayCallback mCoverDisplayCallback;
    private MySmartCoverCallback mSmartCoverCallback;
    private WindowManager mWindowManager = null;
    private DisplayManager mDisplayManager;

    /**
     * Needs UnityPlayer.currentActivity to be set. The helper is built on the application context,
     * while the window and display services come from the activity itself.
     */
    public FMLGEDualDisplay() {
        Activity act = UnityPlayer.currentActivity;

        mDisplayManagerHelper = new DisplayManagerHelper(act.getApplicationContext());

        mCoverDisplayCallback = new MyCoverDisplayCallback();
        mSmartCoverCallback = new MySmartCoverCallback();

        mWindowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        mDisplayManager = (DisplayManager) act.getSystemService(Context.DISPLAY_SERVICE);

        // This registration is keyed by package name, which is the key ClearCallBack later uses to
        // unregister.
        mDisplayManagerHelper.registerCoverDisplayEnabledCallback(act.getPackageName(), mCoverDisplayCallback);
        mDisplayManagerHelper.registerSmartCoverCallback(mSmartCoverCallback);
    }

    /**
     * The overlay is sized from the default display's metrics, not the cover display's. For
     * example, a 1080x2340 default display gives a 1080x2340 view at 0,0.
     */
    private void AddView() {
        Activity act = UnityPlayer.currentActivity;
        ImageView iv = new ImageView(act.getApplicationContext());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.y = 0;
        params.x = 0;
        // With these flags the overlay takes neither focus nor touches, so input still reaches the
        // windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        try {
            if (mDisplayManagerHelper != null) {
                int coverDisplayState = mDisplayManagerHelper.getCoverDisplayState();
                // 3 : 커버 디스플레이가 홈 화면으로 켜진 상태
                if (coverDisplayState == 3 && mDisplayManagerHelper.getCoverDisplayId() > 0) {
                    WindowManagerHelper.addView(iv, params, mDisplayManager.getDisplay(mDisplayManagerHelper.getCoverDisplayId()), act.getWindow());
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the view is simply not added.
            e.printStackTrace();
        }

        return;
    }

    /*call back*/
    // setting에서 듀얼화면 켜고 끌때 발생한다.
    private class MyCoverDisplayCallback extends DisplayManagerHelper.CoverDisplayCallback {
        @Override
        public void onCoverDisplayEnabledChangedCallback(int state) {
            // A switch with only a default branch forwards every state value to Unity.
            switch(state) {
                default:
                    FMActivity.SendRequestResultToUnity("AndroidCallCoverDisplayuEnabledChangedCallBack", Integer.toString(state));
                    break;
            }
        }
    }
    // 커버 케이스를 열고 닫을때 발생한다.
    private class MySmartCoverCallback extends DisplayManagerHelper.SmartCoverCallback {
        @Override
        public void onTypeChanged(int type) {
            // Every type value goes to Unity as a decimal string, with no filtering.
            switch(type) {
                default:
                    FMActivity.SendRequestResultToUnity("AndroidCallSmartCoverTypeChangedCallBack", Integer.toString(type));
                    break;
            }
        }

        @Override
        public void onStateChanged(int state) {
            switch(state) {
                default:
                    // The cover state is forwarded the same way, under its own Unity method name.
                    FMActivity.SendRequestResultToUnity("AndroidCallSmartCoverStateChangedCallBack", Integer.toString(state));
                    break;
            }
        }
    }

    //Get 기능
    // 콜백 해제
    public void ClearCallBack(Context c) {
        // Unregisters by the package name of the context passed in; FMActivity passes its own
        // activity.
        mDisplayManagerHelper.unregisterCoverDisplayEnabledCallback(c.getPackageName());
    }
    // 커버 디스플레이 ID 반환
    public int GetCoverDisplayId() {
        return mDisplayManagerHelper.getCoverDisplayId();
    }
    // 커버 디스플레이 상태 반환
    public int GetCoverDisplayState() {
        return mDisplayManagerHelper.getCoverDisplayState();
    }
    // 커버 상태 반환
    public int GetCoverState() {
        return mDisplayManagerHelper.getCoverState();
    }
    // 이너 화면 제어
    public void MoveToDisplayEx() {
        // Unlike IsHomeTop, no exception is caught here, so a failed cast or call propagates up to
        // the Unity caller.
        ActivityManagerEx amex = (ActivityManagerEx) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        amex.moveToDisplayEx(ACTIVITY_TYPE_HOME);
    }
    public boolean IsHomeTop() {
        // Starts false, so any exception from the LG manager yields false after it is logged.
        boolean rst = false;
        try {
            ActivityManagerEx amex = (ActivityManagerEx) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // 1 : 이너 뷰 디스플레이 타입
            rst = amex.isMatchingActivityInTop(1, ACTIVITY_TYPE_HOME);
        } catch(Exception e) {
            Log.e(FMActivity.TAG, e.getMessage());
        }
        return rst;
    }
}
