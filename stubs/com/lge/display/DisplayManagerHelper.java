// Stand-in for the LG dual-screen SDK's DisplayManagerHelper: it plays one device, whose cover
// display id and states the device side (a test, the start example) sets through the set...
// methods; a change of the cover display state or of the smart cover calls the registered callbacks.
package com.lge.display;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayManagerHelper {
    public abstract static class CoverDisplayCallback {
        public abstract void onCoverDisplayEnabledChangedCallback(int state);
    }

    public abstract static class SmartCoverCallback {
        public abstract void onTypeChanged(int type);

        public abstract void onStateChanged(int state);
    }

    private static int sCoverDisplayId;
    private static int sCoverDisplayState;
    private static int sCoverState;
    private static final Map<String, CoverDisplayCallback> sCoverDisplayCallbacks = new HashMap<>();
    private static final List<SmartCoverCallback> sSmartCoverCallbacks = new ArrayList<>();

    public DisplayManagerHelper(Context context) {
    }

    public int getCoverDisplayId() {
        return sCoverDisplayId;
    }

    public int getCoverDisplayState() {
        return sCoverDisplayState;
    }

    public int getCoverState() {
        return sCoverState;
    }

    public void registerCoverDisplayEnabledCallback(String packageName, CoverDisplayCallback callback) {
        sCoverDisplayCallbacks.put(packageName, callback);
    }

    public void unregisterCoverDisplayEnabledCallback(String packageName) {
        sCoverDisplayCallbacks.remove(packageName);
    }

    public void registerSmartCoverCallback(SmartCoverCallback callback) {
        sSmartCoverCallbacks.add(callback);
    }

    // The device side

    public static void setCoverDisplayId(int id) {
        sCoverDisplayId = id;
    }

    public static void setCoverDisplayState(int state) {
        sCoverDisplayState = state;
        for (CoverDisplayCallback callback : new ArrayList<>(sCoverDisplayCallbacks.values()))
            callback.onCoverDisplayEnabledChangedCallback(state);
    }

    public static void setSmartCoverType(int type) {
        for (SmartCoverCallback callback : new ArrayList<>(sSmartCoverCallbacks))
            callback.onTypeChanged(type);
    }

    public static void setCoverState(int state) {
        sCoverState = state;
        for (SmartCoverCallback callback : new ArrayList<>(sSmartCoverCallbacks))
            callback.onStateChanged(state);
    }
}
