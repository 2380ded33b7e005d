// Stand-in for the Unity engine's UnityPlayer: only the members the plug-in uses. Unity sets
// currentActivity to the activity it runs in; each message sent to Unity is logged as one line
// under the tag "Unity" (game object, method, data), where the start example and the tests read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String data) {
        // Only logs, unlike Unity, which delivers the message.
        Log.i(TAG, gameObject + " " + method + " " + data);
    }
}
